/*
 * Runs the launch screen that decides where the user lands. onCreate starts AppStartup, turns a
 * deep link's "schema" query parameter into a sticky UrlDecoder event for HomeActivity, and after
 * one second either downloads a configured splash image or calls gotoNextPage. gotoNextPage picks
 * ChooseSexActivity, GuideFirstActivity or HomeActivity from stored preferences and finishes this
 * activity. hasResumed makes a return from AdActivity continue to the next page.
 */
package com.prirenix.app000005;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.mega.basic.ReaderSdk;
import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.PermissionUtils;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.Version;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DownloadListener;
import me.panpf.sketch.request.DownloadResult;
import me.panpf.sketch.request.ErrorCause;

public class SplashActivity extends BaseActivity {

    /**
     * False until the first onResume; any later resume means the user came back from another
     * screen.
     */
    private boolean hasResumed;

    private ViewGroup splashContainer;

    /**
     * Handler bound to the main thread; onDestroy clears it so the delayed start-up runnable never
     * runs after destruction.
     */
    private Handler handler = new Handler();

    private String logTag = "SplashActivity--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnabled(false);

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this screen just closes, so none
        // of the start-up steps below run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.splash_activity);

        splashContainer = findViewById(R.id.splash_ad_view_group);

        // init() is called before load(); HomeActivity later calls load() again without init.
        AppStartup.init();
        AppStartup.load();

        Intent intent = getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String schema = uri.getQueryParameter("schema");
                if (!TextUtils.isEmpty(schema)) {
                    // Posted sticky because HomeActivity does not exist yet; it receives the event
                    // when it registers.
                    EventBus.getDefault().postSticky(new UrlDecoder(schema));
                }
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstLogin = PreferenceUtils.getBoolean("is_first_login", true);
                // A stored "version_code" of 0 (nothing saved) always differs from the current
                // code, so a first run counts as a new version.
                boolean isFirstLaunchThisVersion = Version.getVersionCode() != PreferenceUtils.getInt("version_code", 0);

                AppConfig.SplashScreenInfo recommedList = ConfigManager.getInstance().getRecommendConfig();
                // First login or a new version skips the splash image and routes straight on.
                // Otherwise the image is used only when the first list entry has a non-empty
                // picUrl.
                if (isFirstLogin || isFirstLaunchThisVersion) {
                    gotoNextPage();
                } else if (recommedList != null && recommedList.list != null && recommedList.list.size() > 0 &&
                        !TextUtils.isEmpty(recommedList.list.get(0).picUrl)) {

                    loadSplashImage(recommedList.list.get(0).picUrl);
                } else {
                    gotoNextPage();
                }

                // The reader SDK starts only if both storage permissions are already granted;
                // nothing requests them here.
                if (PermissionUtils.hasPermissions(SplashActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Log.d(logTag, "ViewReaderSdk start");
                    ReaderSdk.getInstance().start();
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume only sets the flag; later resumes, such as returning from AdActivity,
        // move on to the next page.
        if (hasResumed) {
            gotoNextPage();
        }
        hasResumed = true;
    }

    /**
     * Downloads the image and opens AdActivity on success without finishing; the next page follows
     * from onResume when the user returns. Errors and cancellations go straight to gotoNextPage.
     * commit() starts the request.
     */
    private void loadSplashImage(String url) {
        Sketch.with(this).download(url, new DownloadListener() {

            @Override
            public void onCompleted(DownloadResult result) {
                Intent intent = new Intent(SplashActivity.this, AdActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(ErrorCause result) {
                gotoNextPage();
            }

            @Override
            public void onCanceled(CancelCause cause) {
                gotoNextPage();
            }

            @Override
            public void onStarted() {
            }
        }).commit();
    }

    /**
     * Shows a splash ad in splashContainer. A failure or a close moves on with gotoNextPage, while
     * exposure and clicks are only logged to analytics.
     */
    private void loadSplashAd(String channelId) {
        //创建开屏广告实例
        ADSuyiSplashAd splashAd = new ADSuyiSplashAd(this, splashContainer);
        //	注册开屏广告监听
        splashAd.setImmersive(false); //设置沉浸式
        splashAd.setListener(new ADSuyiSplashAdListener() {

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                Log.d(logTag, "onAdReceive");
            }

            @Override
            public void onAdFailed(ADSuyiError adError) {
                if (adError != null) {
                    Log.d(logTag, "" + adError);
                }
                gotoNextPage();
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                Log.d(logTag, "onAdExpose");
                MobclickAgent.onEvent(SplashActivity.this, "PANGOLIN_SPLASH_AD_SHOW");

            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d(logTag,"");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                Log.d(logTag,"");
                MobclickAgent.onEvent(SplashActivity.this, "PANGOLIN_SPLASH_AD_CLICK");
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                Log.d(logTag,"");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                Log.d(logTag,"");
                gotoNextPage();
            }

            @Override
            public void onReward(ADSuyiAdInfo adInfo) {
            }
        });
        //加载广告
        splashAd.loadAd(channelId);
    }


    /**
     * Routing order: a first login goes to ChooseSexActivity; a new version goes to
     * GuideFirstActivity; otherwise HomeActivity, but only if a sex was chosen, else back to
     * ChooseSexActivity. The defaults (true for first login, false for choice) send a fresh
     * install to ChooseSexActivity.
     */
    private void gotoNextPage() {

        boolean isFirstLogin = PreferenceUtils.getBoolean("is_first_login", true);
        boolean isFirstLaunchThisVersion = Version.getVersionCode() != PreferenceUtils.getInt("version_code", 0);

        Intent intent = new Intent();
        if (isFirstLogin) {
            intent.setClass(this, ChooseSexActivity.class);
        } else if (isFirstLaunchThisVersion) {
            intent.setClass(this, GuideFirstActivity.class);
        } else {
            boolean isChooseSex = PreferenceUtils.getBoolean("is_choose_sex", false);
            if (isChooseSex) {
                intent.setClass(this, HomeActivity.class);
            } else {
                intent.setClass(this, ChooseSexActivity.class);
            }
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so back from the next screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops the pending one-second runnable so it cannot start navigation after this
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
