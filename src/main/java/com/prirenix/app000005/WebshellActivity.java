/*
 * Has no layout of its own. It places a WebviewFragment built from the "url" extra into the
 * window's content view, and createIntent builds the matching intent.
 */
package com.prirenix.app000005;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.essence.WebviewFragment;

/**
 * Shows the web page given by the extra "url"; the page's landevan:// links go to PushRouter.
 */
public class WebshellActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, WebshellActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowStyleEnabled(false);
        // replace rather than add: a recreated activity runs this again, and replace leaves one
        // fragment instead of the restored one plus a new one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, WebviewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                .commit();
    }
}
