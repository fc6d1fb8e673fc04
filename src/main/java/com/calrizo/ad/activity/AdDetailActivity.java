/*
 * Shows an ad's landing page in a web view, but first tries the ad's deep-link scheme and then a
 * WeChat target, and switches to an app-download panel when the page starts a download. init reads
 * the launch extras, and onResume picks the route: scheme, then WeChat, then the landing page. The
 * landing page is either loaded straight away or, when isJson is set, fetched as JSON first, which
 * yields the real URL and a clickid. onStop and onResume report the scheme state to
 * AdCacheManager, so coming back from an opened app can close this activity. Download callbacks
 * from the web view go through onDownload to showDownloadView, which creates one DownloadPanel and
 * reuses it afterwards.
 */
package com.calrizo.ad.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calrizo.biz.compliance.ComplianceUtils;
import com.calrizo.biz.download.service.DownloadNoticeService;
import com.calrizo.biz.utils.ToastUtils;
import com.calrizo.biz.utils.UrlUtils;
import com.calrizo.biz.web.BaseWebActivity;
import com.calrizo.biz.web.WebLoader;
import com.calrizo.biz.web.WebPresenter;
import com.calrizo.biz.web.WebViewFactory;
import com.calrizo.core.feature.download.DownloadPanel;
import com.calrizo.core.feature.track.ClickRecorder;
import com.calrizo.core.landing.LandingPageLoader;
import com.calrizo.core.manager.AdCacheManager;
import com.calrizo.core.manager.SchemeHandler;
import com.calrizo.core.manager.WechatHandler;
import com.calrizo.core.net.AdLoaderManager;
import com.calrizo.ui.ids.StyleIds;
import com.calrizo.display.DensityUtils;
import com.calrizo.http.callback.HttpCallback;

import org.json.JSONObject;

public class AdDetailActivity extends BaseWebActivity implements WebViewFactory.ViewListener, WebPresenter.Listener {

    /**
     * Landing page address; when isJson is set it first points to a JSON endpoint and is replaced
     * by the parsed URL in fetchLandingPage.
     */
    private String webUrl;
    /**
     * Used once in onResume and then set to null, so later resumes do not open it again; schemeUrl
     * keeps a copy for the DownloadPanel.
     */
    private String scheme;
    private String schemeUrl;
    /**
     * Set to null after the first WeChat attempt, together with wechatPath, so each attempt runs
     * at most once.
     */
    private String wechatId;
    private String wechatPath;
    private String channel;
    private String adKey;
    private String title;
    private String appPackageName;
    private String appLogoUrl;
    private String appName;
    private String appVersion;
    private String appUpdateTime;
    private String appDeveloper;
    private String privacyPolicyInfo;
    private String privacyPolicyUrl;
    private String privacyAuthUrl;
    private int downloadType;
    private WebLoader jsonLoader;
    private boolean isJson;
    /**
     * True when SchemeHandler opened the scheme; onStop then sets status 2 and the next onResume
     * sets status 1 and may close the page.
     */
    private boolean schemeOpened;
    private LandingPageLoader landingPageLoader;
    /**
     * Guards fetchLandingPage; it is only ever set to true, so the JSON fetch runs at most once
     * per activity instance.
     */
    private boolean loading;
    private boolean complianceEnter;
    /**
     * Set in onDestroy so that download callbacks arriving afterwards are ignored.
     */
    private boolean destroyed;
    private DownloadPanel downloadPanel;

    private void closeActivity() {
        finish();
    }

    /**
     * With no URL there is nothing to show, so the page closes; otherwise a JSON address is
     * resolved first and a plain URL is loaded directly.
     */
    private void openLandingPageOrFinish() {
        if (TextUtils.isEmpty(webUrl)) {
            finish();
        } else {
            if (isJson) {
                fetchLandingPage();
            } else {
                loadWebPage();
            }
        }
    }

    private void bindDownloadPanel() {
        downloadPanel.show(this);
    }

    /**
     * Resolves a JSON landing address: the response gives the real URL and a data.clickid saved
     * for adKey. Any exception, including a missing "data" object, shows a toast and closes the
     * page.
     */
    private void fetchLandingPage() {
        if (loading) {
            return;
        }
        loading = true;
        setLoadingVisibility(View.VISIBLE);
        jsonLoader = AdLoaderManager.getInstance().createWebLoader();
        jsonLoader.load(webUrl, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // webUrl is replaced before loadWebPage, so getUrl returns the parsed address
                    // from here on.
                    webUrl = UrlUtils.parseUrl(response);
                    JSONObject json = new JSONObject(response);
                    String clickId = json.optJSONObject("data").optString("clickid");
                    // 记录落地页返回的 clickid
                    ClickRecorder.getInstance().saveClickId(adKey, clickId);
                    setLoadingVisibility(View.GONE);
                    loadWebPage();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("获取落地页信息失败!");
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show("获取落地页信息失败!");
                finish();
            }
        });
    }

    private boolean isSchemeOpened() {
        return schemeOpened;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        isJson = intent.getBooleanExtra("isJson", false);
        adKey = intent.getStringExtra("adKey");
        scheme = intent.getStringExtra("scheme");
        // Kept separately because scheme is cleared after its single use in onResume.
        schemeUrl = scheme;
        wechatId = intent.getStringExtra("wechatId");
        wechatPath = intent.getStringExtra("wechatPath");
        channel = intent.getStringExtra("channel");
        // imageUrl, desc and actionType are read here but their values are not stored.
        intent.getStringExtra("imageUrl");
        title = intent.getStringExtra("title");
        intent.getStringExtra("desc");
        appPackageName = intent.getStringExtra("appPackageName");
        appLogoUrl = intent.getStringExtra("appLogoUrl");
        appName = intent.getStringExtra("appName");
        appVersion = intent.getStringExtra("appVersion");
        appUpdateTime = intent.getStringExtra("appUpdateTime");
        appDeveloper = intent.getStringExtra("appDeveloper");
        privacyPolicyInfo = intent.getStringExtra("privacyPolicyInfo");
        privacyPolicyUrl = intent.getStringExtra("privacyPolicyUrl");
        privacyAuthUrl = intent.getStringExtra("privacyAuthUrl");
        downloadType = intent.getIntExtra("downloadType", 0);
        complianceEnter = intent.getBooleanExtra("isComplianceEnter", false);
        intent.getIntExtra("actionType", 0);

        // For a direct .apk URL, except on API 26 and 27, the content wraps and the download
        // container takes half the screen. For example, with a portrait screen 1920 pixels high
        // the container becomes 960 high; in landscape it takes half the width on the right.
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains(".apk") && Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = downloadContainer.getLayoutParams();

            if (isLandscape()) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.width = DensityUtils.getScreenWidth() / 2;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = DensityUtils.getScreenHeight() / 2;
            }
            contentLayout.setLayoutParams(layoutParams);
            downloadContainer.setLayoutParams(layoutParams1);
        }
        super.init();
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // The bar hides only at exactly 100 and reappears for any lower value.
        progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onDownload(String url, boolean isAutoDownload) {
        if (destroyed) {
            return;
        }
        if (complianceEnter) {
            showDownloadView(url, true);
            return;
        }
        showDownloadView(url, !ComplianceUtils.isComplianceMode());
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        if (fullScreen) {
            titleBar.setVisibility(View.GONE);
            // 设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            // 取消全屏设置
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getUrl() {
        return webUrl;
    }

    /**
     * Hands the app's identity to DownloadNoticeService; if startService throws, the error is
     * dropped and the download view still opens.
     */
    public void startDownloadService() {
        Intent downloadService = new Intent(this, DownloadNoticeService.class);
        downloadService.putExtra("adKey", adKey);
        downloadService.putExtra("appPackageName", appPackageName);
        downloadService.putExtra("appLogoUrl", appLogoUrl);
        downloadService.putExtra("appName", appName);
        downloadService.putExtra("title", title);
        try {
            startService(downloadService);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (downloadPanel != null) {
            downloadPanel.release();
        }
        if (landingPageLoader != null) {
            landingPageLoader.release();
            landingPageLoader = null;
        }
        if (jsonLoader != null) {
            jsonLoader.cancel();
            jsonLoader = null;
        }
        AdCacheManager.getInstance().remove(adKey);
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        onDownload(url, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (downloadPanel != null) {
            downloadPanel.onRequestPermissionsResult(requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSchemeOpened()) {
            AdCacheManager.getInstance().setStatus(adKey, 1);
            if (AdCacheManager.getInstance().shouldClose(adKey)) {
                closeActivity();
                return;
            }
        }

        if (!TextUtils.isEmpty(scheme)) {
            schemeOpened = SchemeHandler.getInstance().open(this, scheme, adKey);
            scheme = null;
            if (!schemeOpened) {
                boolean wechatOpened = WechatHandler.getInstance().open(wechatId, wechatPath, adKey);
                wechatId = null;
                wechatPath = null;
                if (wechatOpened) {
                    closeActivity();
                } else {
                    openLandingPageOrFinish();
                }
            }
        } else if (!TextUtils.isEmpty(wechatId)) {
            boolean wechatOpened = WechatHandler.getInstance().open(wechatId, wechatPath, adKey);
            wechatId = null;
            wechatPath = null;
            if (wechatOpened) {
                closeActivity();
            } else {
                openLandingPageOrFinish();
            }
        } else {
            // Cleared so onStop no longer reports status 2 once the page shows its own content.
            schemeOpened = false;
            openLandingPageOrFinish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SchemeHandler.getInstance().reset(adKey);
        if (schemeOpened) {
            AdCacheManager.getInstance().setStatus(adKey, 2);
        }
    }

    @Override
    protected WebPresenter createPresenter() {
        landingPageLoader = new LandingPageLoader(channel);
        WebPresenter presenter = new WebPresenter(this, landingPageLoader);
        presenter.setAdKey(adKey);
        presenter.setListener(this);
        return presenter;
    }

    @Override
    protected WebViewFactory createViewFactory() {
        WebViewFactory factory = new WebViewFactory(webView, this);
        factory.setListener(this);
        return factory;
    }

    /**
     * Starts the notice service and retitles the page each time it is called, but builds the panel
     * only once, so later calls reuse the first URL and auto flag. In compliance mode with all
     * seven app details present, auto-download is forced off.
     */
    private void showDownloadView(String url, boolean isAutoDownload) {
        setTheme(StyleIds.translucentStyle);
        startDownloadService();
        titleText.setText("应用详情");
        if (ComplianceUtils.isComplianceMode() && !TextUtils.isEmpty(appLogoUrl)
                && !TextUtils.isEmpty(appName)
                && !TextUtils.isEmpty(appVersion)
                && !TextUtils.isEmpty(appDeveloper)
                && !TextUtils.isEmpty(privacyPolicyInfo)
                && !TextUtils.isEmpty(privacyPolicyUrl)
                && !TextUtils.isEmpty(privacyAuthUrl)) {
            if (downloadPanel == null) {
                downloadPanel = new DownloadPanel(this, url, adKey, appLogoUrl, appName, title, appPackageName, appVersion,
                        appUpdateTime, appDeveloper, privacyPolicyInfo, privacyPolicyUrl, privacyAuthUrl, false, downloadType, schemeUrl);
                downloadContainer.addView(downloadPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            bindDownloadPanel();
        } else {
            if (downloadPanel == null) {
                downloadPanel = new DownloadPanel(this, url, adKey, appLogoUrl, appName, title, appPackageName, appVersion,
                        appUpdateTime, appDeveloper, privacyPolicyInfo, privacyPolicyUrl, privacyAuthUrl, isAutoDownload, downloadType, schemeUrl);
                downloadContainer.addView(downloadPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            downloadPanel.show(this);
        }
    }

    /**
     * loadingView may be null, in which case the call does nothing.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * Returns false here; a subclass can override it to get the right-aligned, half-width download
     * layout.
     */
    protected boolean isLandscape() {
        return false;
    }

}
