/*
 * Checks how AdRequestCallback turns a response body or a network error into an onAdError code.
 * Recorder keeps the last reported code and ignores loaded ads, and postResult and postError are
 * called directly on the test thread with a main-looper Handler behind the callback.
 */
package com.calrizo.callback;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.calrizo.config.AdErrorCode;
import com.calrizo.core.model.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an ad request's response or failure becomes an ad or an error code. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestCallbackTest {

    private static class Recorder extends AdRequestCallback {
        int code;

        Recorder(String url) {
            super(url, new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onAdLoaded(AdData adData) {
        }

        @Override
        protected void onAdError(int code, String message) {
            this.code = code;
        }
    }

    /**
     * Feeds the body as a finished response and returns the recorded code, which stays 0 if no
     * error was reported.
     */
    private static int errorFor(String body) {
        Recorder recorder = new Recorder("https://example.com/ad");
        recorder.postResult(body);
        return recorder.code;
    }

    @Test
    public void badResponsesGiveTheirErrorCodes() {
        // A non-200 code in the body is passed through as the error, a 200 body carrying only code
        // and message gives 2110, and text that is not JSON gives 2012.
        assertEquals(500, errorFor("{\"code\":500,\"message\":\"busy\"}"));
        assertEquals(AdErrorCode.ERROR_CODE_2110, errorFor("{\"code\":200,\"message\":\"ok\"}"));
        assertEquals(AdErrorCode.ERROR_CODE_2012, errorFor("not json"));
    }

    @Test
    public void aTimeoutIsRetriedOnceWhenThereIsAUrl() {
        Recorder retried = new Recorder("https://example.com/ad");
        retried.postError(-1003, "timeout");
        // The retry reaches the ad service, which has no ad here.
        assertEquals(AdErrorCode.ERROR_CODE_2011, retried.code);

        // With an empty url there is nothing to retry, so the timeout code -1003 itself reaches
        // onAdError.
        Recorder noUrl = new Recorder("");
        noUrl.postError(-1003, "timeout");
        assertEquals(-1003, noUrl.code);
    }
}
