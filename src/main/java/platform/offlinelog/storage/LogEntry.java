/*
 * Holds one immutable log record and renders it as a single tab-separated line: header code,
 * timestamp, tag and the payload's JSON, ending with a newline.
 */
package platform.offlinelog.storage;

import platform.offlinelog.LogType;

public final class LogEntry {
    public final LogType header;
    public final long timestamp;
    public final String tag;
    public final LogPayload payload;

    public LogEntry(LogType header, long timestamp, String tag, LogPayload payload) {
        this.header = header;
        this.timestamp = timestamp;
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * Example: timestamp 5, tag "net" and a payload gives the header code, then "\t5\tnet\t", then
     * the JSON, then "\n"; a null tag prints as "null".
     */
    public String toLine() {
        return header.getCode() + "\t" + timestamp + "\t" + tag + "\t"
                + payload.toJson() + "\n";
    }
}
