/*
 * Shows a permissions text, passed as a string extra, in a layout with a close button that
 * finishes the page. start() is the entry point; it sets FLAG_ACTIVITY_NEW_TASK so a non-activity
 * context can launch it.
 */
package com.calrizo.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrizo.biz.utils.ToastUtils;
import com.calrizo.core.listener.ClickHandler;
import com.calrizo.ui.ids.PermissionLayout;

/**
 *
 * 应用权限
 *
 */

public class AppPermissionsActivity extends Activity {

    /**
     * Extra key shared by start() and onCreate.
     */
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";

    public static void start(Context context, String permissions) {
        Intent intent = new Intent(context, AppPermissionsActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PermissionLayout.layout);
        String permissions = getIntent().getStringExtra(KEY_PERMISSIONS);
        // finish() does not return, so the lines below still run and set the empty text before the
        // page closes.
        if (TextUtils.isEmpty(permissions)) {
            ToastUtils.show("应用权限详情不存在");
            finish();
        }
        TextView textView = (TextView) findViewById(PermissionLayout.permissionText);
        textView.setText(permissions);
        findViewById(PermissionLayout.closeButton).setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });

    }

}
