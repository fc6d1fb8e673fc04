package platform.push.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique on this device: the time of the first id, then one more for each id after it.
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker INSTANCE = new SequenceNumberMaker();

    private final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    public static SequenceNumberMaker getInstance() {
        return INSTANCE;
    }

    public String makeUniqueId() {
        return String.valueOf(next.getAndIncrement());
    }
}
