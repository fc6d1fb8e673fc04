/*
 * Builds the JSON body of a log line. A factory picks the label, "event" or "crash", and the
 * constructor puts it into a content object next to the "params" map; toJson later wraps that
 * content together with the phone info map. newEvent and newEventLog build the same structure.
 */
package platform.offlinelog.storage;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class LogPayload {
    public final Map<String, String> phoneInfo;
    public final JSONObject content;

    public static LogPayload newEvent(Map<String, String> phone, String name, Map<String, String> eventParams) {
        return new LogPayload(phone, new Pair<>("event", name), eventParams);
    }

    public static LogPayload newEventLog(Map<String, String> phone, String name, Map<String, String> logParams) {
        return new LogPayload(phone, new Pair<>("event", name), logParams);
    }

    public static LogPayload newCrash(Map<String, String> phone, String signature, Map<String, String> crashParams) {
        return new LogPayload(phone, new Pair<>("crash", signature), crashParams);
    }

    /**
     * Example: newCrash with signature "S" and params {a=b} gives content
     * {"crash":"S","params":{"a":"b"}}.
     */
    private LogPayload(Map<String, String> phone, Pair<String, String> content, Map<String, String> params) {
        this.phoneInfo = phone;
        JSONObject contentObj = new JSONObject();
        contentObj.put(content.first, content.second);
        contentObj.put("params", params);
        this.content = contentObj;
    }

    /**
     * The output has the shape {"phone":{...},"content":{...}}, which LogEntry places as the last
     * field of its line.
     */
    public String toJson() {
        JSONObject container = new JSONObject();
        container.put("phone", phoneInfo);
        container.put("content", content);
        return container.toJSONString();
    }
}
