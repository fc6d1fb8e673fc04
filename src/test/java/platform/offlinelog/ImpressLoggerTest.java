/*
 * Checks offline logging under Robolectric. Analytics.logOfflineEvent calls must end up as lines
 * in the slogs files carrying the stat URL's parameters, a sign and a device field. EventLogger's
 * crash handler must write the exception to the logs files before passing it on to the handler it
 * replaced. readAll joins the text of every file in a directory for both checks.
 */
package platform.offlinelog;

import static org.junit.Assert.assertTrue;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.utils.Analytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Impressions logged offline land, signed and with the common fields, in files/slogs; crashes in files/logs. */
@RunWith(RobolectricTestRunner.class)
public class ImpressLoggerTest {

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        // Waits for requests still under way, so their answers land in this test.
        TestServer.settleRequests();
    }

    @Test
    public void aBatchOfImpressionsIsWrittenToTheImpressionLog() throws Exception {
        String stat = "http://stat.novel-reader.example/s?ad=7&pos=home";
        for (int i = 0; i < 10; i++) {
            // Each event carries the stat URL, encoded, as its stat_url parameter; the logged line
            // must contain the stat URL with its own parameters.
            Analytics.logOfflineEvent("http://ad.novel-reader.example/imp?stat_url=" + URLEncoder.encode(stat, "UTF-8"));
        }
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slogs");
        final String[] log = {""};
        // Polls until the files hold at least ten lines, one per event; the one-element array lets
        // the lambda hand the text out.
        TestServer.await(() -> {
            log[0] = readAll(dir);
            return log[0].split("\n").length >= 10;
        });
        // Only the first line is checked, for the stat URL, its parameters, the sign and the
        // device field.
        String line = log[0].split("\n")[0];
        assertTrue(line, line.contains("http://stat.novel-reader.example/s?"));
        assertTrue(line, line.contains("ad=7") && line.contains("pos=home") && line.contains("sign="));
        assertTrue(line, line.contains("\"device\""));
    }

    @Test
    public void aCrashIsWrittenToTheLogBeforeThePreviousHandlerEndsTheApp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        final boolean[] written = {false};
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so EventLogger keeps it as the previous handler; by the time it
        // runs, the crash must already be in the logs files.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> written[0] = readAll(dir).contains("IllegalStateException"));
        try {
            EventLogger.init(RuntimeEnvironment.getApplication());
            // Calls the handler that init installed, the same way an uncaught crash would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        } finally {
            // Restored so later tests and the runner keep their own handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(written[0]);
    }

    /** The text of every log file in dir. */
    private static String readAll(File dir) {
        String log = "";
        File[] files = dir.listFiles();
        // A missing directory lists as null and reads as empty text.
        for (File file : files == null ? new File[0] : files) {
            try {
                log += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return log;
    }
}
