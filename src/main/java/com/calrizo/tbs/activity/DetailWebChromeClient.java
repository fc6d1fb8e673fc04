/*
 * Overrides nothing, so every chrome callback runs the WebChromeClient default.
 */
package com.calrizo.tbs.activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The detail page's chrome client; the page needs no chrome behaviour beyond the default.
 */
class DetailWebChromeClient extends WebChromeClient {

    DetailWebChromeClient(X5DetailWebActivity activity) {
    }
}
