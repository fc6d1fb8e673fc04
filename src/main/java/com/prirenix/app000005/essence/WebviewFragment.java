package com.prirenix.app000005.essence;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenix.app000005.common.push.PushRouter;

public class WebviewFragment extends Fragment {
    private String url;

    public static WebviewFragment newInstance(String url) {
        WebviewFragment webviewFragment = new WebviewFragment();
        webviewFragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        webviewFragment.setArguments(args);
        return webviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); // 设置可以访问数据库
        webSettings.setJavaScriptEnabled(true); // 必须设置支持Javascript
        // If the package lookup fails, the stack trace is printed and the WebView keeps its
        // default user agent.
        try {
            // Gives the app name and the installed versionName to the page, e.g.
            // "AppnameLandevan/Android/2.1".
            String webAgent = String.format("AppnameLandevan/Android/%s", getActivity().getPackageManager().getPackageInfo("com.prirenix.app000005", 0).versionName);
            webSettings.setUserAgentString(webAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView内侧显示
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the custom-scheme link itself. Any
                // other URL, including null, returns false and loads normally.
                if (url != null && url.startsWith("landevan://")) {
                    PushRouter.route(getActivity(), url);
                    return true;
                }
                return false;

            }
        });
        // The field is null when the fragment was recreated through its no-argument constructor,
        // so the URL is recovered from the arguments that newInstance stored.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        webView.loadUrl(url);
        return webView;
    }
}
