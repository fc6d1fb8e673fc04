package platform.offlinelog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the offline loggers write and upload on, in order.
 */
public class LogExecutor {

    private static final LogExecutor INSTANCE = new LogExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LogExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
