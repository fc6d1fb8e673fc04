/*
 * Runs as a capture job, not a regular test: after a first run to home it taps each visible tab,
 * lets the UI settle for 2000 ms, and writes the tab's label and texts to tabs.txt plus a
 * full-window PNG per tab under target/start. Native graphics mode and the fixed
 * w360dp-h640dp-xhdpi qualifiers make the bitmaps real drawings with a stable size.
 */
package com.prirenix.app000005;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * The README's start command (not one of the tests: run it with -Dtest=StartCommand). Runs the app
 * in Robolectric against the server stand-in: MainApplication, SplashActivity, the first-run screens,
 * then HomeActivity; shows each tab in turn and writes what it shows to target/start/tabs.txt and a
 * screenshot of home with that tab to target/start/home-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCommand {

    /**
     * The array order sets N in home-N.png: index 0 becomes home-1.png.
     */
    private static final int[] TABS = {R.id.selection_tab, R.id.bookshelf_tab, R.id.recommend_tab,
            R.id.categories_tab, R.id.mine_tab};

    @Test
    public void startToHome() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        HomeActivity home = HomeScreen.firstRunToHome();
        View root = home.getWindow().getDecorView();
        try (PrintWriter tabs = new PrintWriter(new File(out, "tabs.txt"), StandardCharsets.UTF_8.name())) {
            for (int i = 0; i < TABS.length; i++) {
                // A hidden tab is skipped and gets neither a section in tabs.txt nor an image.
                if (!home.findViewById(TABS[i]).isShown()) {
                    continue;
                }
                HomeScreen.tap(home.findViewById(TABS[i]));
                HomeScreen.settle(2000);
                View page = home.findViewById(R.id.main_content_view);
                // The tab's first text serves as the heading line of its section.
                tabs.println("== " + HomeScreen.texts(home.findViewById(TABS[i])).get(0));
                for (String text : HomeScreen.texts(page)) {
                    tabs.println(text);
                }
                File png = new File(out, "home-" + (i + 1) + ".png");
                // The bitmap takes the laid-out size of the decor view, so the drawing covers the
                // whole window.
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                try (OutputStream file = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality of 100 has no effect.
                    shot.compress(Bitmap.CompressFormat.PNG, 100, file);
                }
            }
        }
        System.out.println("start: wrote " + out.getAbsolutePath() + "/tabs.txt and home-1..5.png");
    }
}
