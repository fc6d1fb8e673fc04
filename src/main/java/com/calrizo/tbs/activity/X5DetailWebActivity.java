/*
 * Shows a web page for a URL passed in the launch intent, using the Tencent smtt WebView. launch
 * puts the URL in the "url" extra. onCreate inflates the layout, wires the back button, configures
 * the WebView's settings and clients, and then loads the URL if it is non-empty. The static
 * onSslError gives package code a way to show a dialog whose buttons answer one SSL error's
 * handler. onDestroy stops and tears down the WebView.
 */
package com.calrizo.tbs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.calrizo.R;

public class X5DetailWebActivity extends AppCompatActivity {
    private AlertDialog sslDialog;
    /**
     * Handler bound to the main looper, so any work posted to it runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    private void setupWebClients() {
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        // Both clients receive this activity so they can call back into it.
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrizo_activity_x5_detail_web);
        setupContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the activity being destroyed before configureWebView assigned the
        // field. The WebView is then stopped, cleared, emptied of child views and destroyed, in
        // that order.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Package-level entry that shows the SSL dialog on the given activity; the activity must be
     * non-null, and a null handler is ignored by showSslErrorDialog.
     */
    static void onSslError(X5DetailWebActivity activity, SslErrorHandler handler) {
        activity.showSslErrorDialog(handler);
    }

    protected void setupContent(Bundle savedInstanceState) {
        findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        configureWebView();
        // A missing or empty url extra leaves the WebView blank instead of loading anything.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, X5DetailWebActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK is needed when context is not an Activity, for example an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //配置WebView
    private void configureWebView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Removes these named JavaScript interfaces from the WebView, so pages cannot call into
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 禁止密码保存
        settings.setSavePassword(false);
        // 禁止文件访问
        settings.setAllowFileAccess(false);
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 不使用缓存
        settings.setCacheMode(2);
        // 开启DOM storage
        settings.setDomStorageEnabled(true);
        // 设置默认字体编码
        settings.setDefaultTextEncodingName("UTF-8");
        // 禁止webview缩放功能
        settings.setSupportZoom(false);
        // 开启数据库
        settings.setDatabaseEnabled(true);
        // 禁用内置缩放机制
        settings.setBuiltInZoomControls(false);
        // 允许自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 隐藏webview缩放控制
        settings.setDisplayZoomControls(false);
        // 允许解析网页meta标签的viewport属性
        settings.setUseWideViewPort(true);

        // 禁止横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 禁止纵向滚动条
        webView.setVerticalScrollBarEnabled(false);

        // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored under the app's
        // cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Clients are attached last, after every setting above is in place.
        setupWebClients();
    }

    private void showSslErrorDialog(final SslErrorHandler handler) {
        if (handler == null) {
            return;
        }
        // Each error gets its own dialog, whose buttons answer that error's handler; back and
        // outside taps cannot dismiss it, so one of the buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SSL证书授权错误");
        builder.setMessage("确定继续访问该网址吗？");
        builder.setNegativeButton("取消", new SslCancelListener(this, handler));
        builder.setPositiveButton("确定", new SslContinueListener(this, handler));
        // The field holds only the most recent dialog; a later SSL error replaces the reference.
        sslDialog = builder.create();
        sslDialog.setCancelable(false);
        sslDialog.setCanceledOnTouchOutside(false);
        // A failure to show the dialog, such as the activity's window being gone, is printed
        // instead of propagating.
        try {
            sslDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
