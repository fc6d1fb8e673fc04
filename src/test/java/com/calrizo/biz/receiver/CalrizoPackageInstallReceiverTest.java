/*
 * Exercises CalrizoPackageInstallReceiver by filling the singleton DownloadManager's task map with
 * recording tasks, then handing package-added or package-removed intents with a package: data URI
 * straight to onReceive. Each Task counts how often it was told of an install or a removal, so the
 * assertions show which tasks the receiver reached. The map outlives a single test, so clear()
 * empties it after every test to keep one test's tasks out of the next.
 */
package com.calrizo.biz.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.calrizo.core.download.DownloadManager;
import com.calrizo.core.download.task.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Installs and removals of advertised apps reach their download tasks. */
@RunWith(RobolectricTestRunner.class)
public class CalrizoPackageInstallReceiverTest {

    private final CalrizoPackageInstallReceiver receiver = new CalrizoPackageInstallReceiver();

    /**
     * Registers the task under url in the singleton's map; a repeated url would replace the
     * earlier task, so each test gives distinct keys.
     */
    private static Task task(String url, String pkg, int status) {
        Task task = new Task(pkg, status);
        DownloadManager.getInstance().getDownloadTasks().put(url, task);
        return task;
    }

    /**
     * Calls onReceive directly instead of sending a system broadcast, so the receiver runs on this
     * thread and the counters are final when the call returns.
     */
    private void broadcast(String action, String pkg) {
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(action, Uri.parse("package:" + pkg)));
    }

    @After
    public void clear() {
        DownloadManager.getInstance().getDownloadTasks().clear();
    }

    @Test
    public void onlyTheFirstTaskThatClaimsAnInstallHearsOfIt() {
        Task first = task("a", "com.example.game", 2);
        Task second = task("b", "com.example.game", 2);

        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");

        // Both tasks accept the package, so a sum of 1 shows the receiver stopped after the first
        // true from onPackageInstalled; the test asserts only the sum, not which of the two got
        // it.
        assertEquals(1, first.installs + second.installs);
    }

    @Test
    public void removalReachesDownloadedOrInstalledTasksOfThatPackage() {
        Task downloaded = task("a", "com.example.game", 2);
        Task installed = task("b", "com.example.game", 3);
        Task downloading = task("c", "com.example.game", 1);
        Task other = task("d", "com.example.other", 3);

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");

        // Status 2 and status 3 tasks of the removed package are told, while the status 1 task and
        // the task of another package keep 0.
        assertEquals(1, downloaded.removals);
        assertEquals(1, installed.removals);
        assertEquals(0, downloading.removals);
        assertEquals(0, other.removals);
    }

    private static class Task implements DownloadTask {
        final String pkg;
        final int status;
        int installs, removals;

        Task(String pkg, int status) {
            this.pkg = pkg;
            this.status = status;
        }

        @Override
        public boolean onPackageInstalled(String packageName) {
            // Returning false for another package lets the receiver go on to the next task, while
            // true claims the install.
            if (!pkg.equals(packageName)) {
                return false;
            }
            installs++;
            return true;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getPackageName() {
            return pkg;
        }

        @Override
        public void onPackageRemoved() {
            removals++;
        }
    }
}
