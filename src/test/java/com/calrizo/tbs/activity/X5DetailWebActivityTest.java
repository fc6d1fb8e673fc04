/*
 * Opens X5DetailWebActivity the way launch does, by taking back the Intent that launch starts on
 * the application and building the activity from it, then reads the system WebView that is the
 * first child of the webView container. One test checks that the url is loaded and that the back
 * view finishes the screen. The other drives the web view client's onReceivedSslError twice and
 * answers each dialog, checking that each answer reaches the handler its dialog was shown for.
 */
package com.calrizo.tbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.calrizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad landing page in the X5 web view. */
@RunWith(RobolectricTestRunner.class)
public class X5DetailWebActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * launch only starts an Intent, which Robolectric records instead of creating the screen, so
     * the Intent is taken back and built through setup.
     */
    private X5DetailWebActivity open(String url) {
        X5DetailWebActivity.launch(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(X5DetailWebActivity.class, intent).setup().get();
    }

    /**
     * Relies on the R.id.webView view being a ViewGroup whose child 0 is an
     * android.webkit.WebView, which the shadow can ask for the last loaded url.
     */
    private static WebView systemWebView(X5DetailWebActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
    }

    @Test
    public void loadsTheUrlAndBackCloses() {
        X5DetailWebActivity activity = open("https://example.com/landing");

        assertEquals("https://example.com/landing", shadowOf(systemWebView(activity)).getLastLoadedUrl());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSslErrorIsAnsweredByItsOwnDialog() {
        X5DetailWebActivity activity = open("https://example.com/landing");
        WebView webView = systemWebView(activity);
        RecordingHandler first = new RecordingHandler();
        RecordingHandler second = new RecordingHandler();

        // Each dialog is taken right after its own error, because getLatestDialog returns the
        // second dialog once that one is shown.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, first, null);
        AlertDialog firstDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, second, null);
        AlertDialog secondDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        firstDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        secondDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper, so any answer handed on after the clicks has run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel", first.answer);
        assertEquals("proceed", second.answer);
    }

    /**
     * Records the last answer given, or null if neither was called.
     */
    private static class RecordingHandler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }
}
