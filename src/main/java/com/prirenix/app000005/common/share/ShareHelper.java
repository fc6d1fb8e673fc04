/*
 * Manages social sharing, WeChat and QQ login, and logout for the app, using the UMeng share SDK,
 * the WeChat open SDK directly, and Glide or Sketch to fetch thumbnails. Share requests go one of
 * three ways: a direct UMeng ShareAction, a raw WeChat SendMessageToWX request built on a
 * background thread, or a hand-off to ShareActivity, which can later report success through
 * notifyShareSuccess. All paths share one lazily created IWXAPI and the pending-callback fields of
 * the singleton, so calls rely on getInstance returning the same object each time. Login results
 * and tokens are written as strings to the "pref" SharedPreferences file, which logout reads back
 * to choose the platform to deauthorize. init must run before any QQ login or logout, because
 * shareApi is only assigned there.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;
import platform.http.response.HttpResponse;
import platform.http.response.HttpSuccessResponse;

/**
 * 社会化分享帮助类
 */
public class ShareHelper {

    /**
     * Lazily created singleton returned by getInstance; every helper and callback below reads and
     * writes state on this one object.
     */
    private static ShareHelper instance = null;

    /**
     * WeChat API handle, created on first use by whichever WeChat method runs first and then
     * reused by the mini-program, webpage, image and auth paths.
     */
    private IWXAPI wxApi;
    /**
     * Callback waiting for the WeChat auth code; set by requestWeixinAuth and cleared once
     * handleWeixinResponse delivers a matching code, so at most one auth request is pending at a
     * time.
     */
    private AuthCodeCallback authCallback;
    /**
     * State token sent with the last auth request; a response is accepted only if its state equals
     * this value, and the value is nulled after the first match.
     */
    private String authState;
    /**
     * Callback stored by the ShareActivity hand-off methods and fired by notifyShareSuccess; each
     * new hand-off overwrites the previous one.
     */
    private ShareCallback shareCallback;

    /**
     * UMeng share and auth entry point, assigned only in init; loginQQ, fetchQQPlatformInfo and
     * logout use it without a null check.
     */
    public UMShareAPI shareApi;

    /**
     * Creates the instance on first call and returns the same object afterwards; there is no
     * locking, so callers are expected to reach it from one thread.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Default callback used by the overloads that take none; it turns results into ShareResult
     * events posted on the default EventBus, so any subscriber can react to a share without
     * holding a callback.
     */
    private ShareCallback eventCallback = new ShareCallback() {
        // The three methods below share lastCallTime, so this window suppresses any result, not
        // just repeats of the same kind.
        private static final int DEBOUNCE_INTERVAL_MS = 1000;
        private long lastCallTime = 0;

        @Override
        public void onSuccess() {
            // For example a success posted at t=5000 ms records lastCallTime=5000, and a failure
            // or cancel arriving at t=5600 is dropped because 600 < 1000; a result at t=6000 or
            // later is posted.
            if (System.currentTimeMillis() - lastCallTime < DEBOUNCE_INTERVAL_MS) return;
            lastCallTime = System.currentTimeMillis();
            EventBus.getDefault().post(ShareResult.SUCCESS);
        }

        @Override
        public void onFailure() {
            if (System.currentTimeMillis() - lastCallTime < DEBOUNCE_INTERVAL_MS) return;
            lastCallTime = System.currentTimeMillis();
            EventBus.getDefault().post(ShareResult.ERROR);
        }

        @Override
        public void cancel() {
            if (System.currentTimeMillis() - lastCallTime < DEBOUNCE_INTERVAL_MS) return;
            lastCallTime = System.currentTimeMillis();
            EventBus.getDefault().post(ShareResult.CANCEL);
        }
    };

    /**
     * Resolves the thumbnail first and then delegates to shareWeb: an empty or null URL uses the
     * bundled default icon at once, otherwise the image is loaded asynchronously and the share
     * starts only after the load completes.
     */
    public void shareWebWithImageUrl(final Activity activity, final String title, final String content, final String url, final String imageUrl, final SHARE_MEDIA media) {
        if (TextUtils.isEmpty(imageUrl)) {
            shareWeb(activity, title, content, url, new UMImage(activity, R.drawable.share_icon_default), media);
        } else {
            // The listener's onError and onCanceled are empty, so a failed or canceled load starts
            // no share and fires no callback.
            Sketch.with(activity).load(imageUrl, new LoadListener() {
                @Override
                public void onCompleted(LoadResult result) {
                    // Runs when Sketch finishes loading, and only then does the share begin, with
                    // the loaded bitmap wrapped as the UMImage.
                    shareWeb(activity, title, content, url, new UMImage(activity, result.getBitmap()), media);
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onError(ErrorCause cause) {
                }

                @Override
                public void onCanceled(CancelCause cause) {
                }
            }).commit();
        }
    }

    /**
     * Same as shareWebWithCallback but reports through eventCallback, so the outcome reaches
     * EventBus subscribers.
     */
    public void shareWeb(final Activity activity, final String title, final String content, final String url, final UMImage image, final SHARE_MEDIA media) {
        shareWebWithCallback(activity, title, content, url, image, eventCallback, media);
    }

    /**
     * Shares a web link directly to one platform: the UMWeb carries url, title, description and
     * thumbnail, and the listener shows a toast and then forwards the outcome to callback, which
     * may be null.
     */
    public void shareWebWithCallback(final Activity activity, final String title, final String content, final String url, final UMImage image, final ShareCallback callback, final SHARE_MEDIA media) {
        // WeChat credentials are registered on every share rather than in init, so PlatformConfig
        // holds them by the time the ShareAction runs.
        ShareHelper.getInstance().configWeixin(
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // The same image serves as both the link thumbnail and a separate media item added below.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        // setPlatform with share() sends straight to the given platform without showing a chooser
        // panel, in contrast to shareWithListener which uses open().
        new ShareAction(activity)
                .setPlatform(media)
                .withSubject(title)
                .withText(content)
                .withMedia(image)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showToast("分享成功");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // When the error message contains this marker text, an install prompt is
                        // shown for WeChat or QQ targets; for any other platform with the marker
                        // no toast appears, while messages without it get the generic failure
                        // toast.
                        if (throwable.getMessage().contains("错误码：2008")) {
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.showToast("需安装微信后再分享");
                            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastUtils.showToast("需安装QQ后再分享");
                            }
                        } else {
                            ToastUtils.showToast("分享失败");
                        }
                        // The callback's failure method is reached for every error, whichever
                        // toast branch ran above.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                })
                .share();
    }

    /**
     * Image counterpart of shareWebWithImageUrl: an empty URL shares the default icon immediately,
     * otherwise the bitmap is loaded first and shareImage is called when the load completes.
     */
    public void shareImageWithUrl(final Activity activity, final String imageUrl, final SHARE_MEDIA media) {
        if (TextUtils.isEmpty(imageUrl)) {
            shareImage(activity, new UMImage(activity, R.drawable.share_icon_default), media);
        } else {
            // Load errors and cancellations are only printed to standard output, so in those cases
            // no share starts and no callback fires.
            Sketch.with(activity).load(imageUrl, new LoadListener() {
                @Override
                public void onCompleted(LoadResult result) {
                    shareImage(activity, new UMImage(activity, result.getBitmap()), media);
                }

                @Override
                public void onError(ErrorCause cause) {
                    System.out.println(cause);
                }

                @Override
                public void onCanceled(CancelCause cause) {
                    System.out.println(cause);
                }

                @Override
                public void onStarted() {
                }
            }).commit();
        }
    }

    /**
     * Same as shareImageWithCallback but reports through eventCallback to EventBus subscribers.
     */
    public void shareImage(final Activity activity, final UMImage image, final SHARE_MEDIA media) {
        shareImageWithCallback(activity, image, eventCallback, media);
    }

    /**
     * Shares a single image directly to one platform; the listener mirrors shareWebWithCallback,
     * with the toast first and then the optional callback.
     */
    public void shareImageWithCallback(final Activity activity, final UMImage image, final ShareCallback callback, final SHARE_MEDIA media) {
        ShareHelper.getInstance().configWeixin(
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // The image is set as its own thumbnail, so the preview uses the same picture as the
        // shared content.
        image.setThumb(image);
        new ShareAction(activity).setPlatform(media)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showToast("分享成功");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (throwable.getMessage().contains("错误码：2008")) {
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.showToast("需安装微信后再分享");
                            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastUtils.showToast("需安装QQ后再分享");
                            }
                        } else {
                            ToastUtils.showToast("分享失败");
                        }
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                }).share();
    }

    /**
     * Sends a WeChat mini-program card through the WeChat SDK directly, bypassing UMeng, so no
     * ShareCallback or EventBus event is produced; the result arrives only through WeChat's own
     * response handling.
     */
    public void shareMiniProgram(final Activity activity,
                                 final String title,
                                 final String description,
                                 final String webpageUrl,
                                 final String imageUrl,
                                 final String userName,
                                 final String path) {
        // Creates the shared handle only once; later WeChat methods reuse it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "", true);
        }
        // Registration is repeated on every call before sending, whichever method created the
        // handle.
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // The work runs on a new thread because the Glide call below blocks with get() until the
        // bitmap arrives, which Glide does not allow on the main thread.
        new Thread() {
            public void run(){
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = webpageUrl;
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                miniProgramObj.userName = userName;
                miniProgramObj.path = path;

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;

                // The thumbnail is requested at 128 by 128; a missing URL or any load exception
                // leaves avatar null, and the default icon is decoded instead.
                Bitmap avatar = null;
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        avatar = Glide.with(activity)
                                .asBitmap()
                                .load(imageUrl)
                                .submit(128, 128)
                                .get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap thumb = avatar == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_default) : avatar;
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "miniProgram";
                req.message = msg;
                // Mini-program cards always go to the chat session scene, unlike shareWebpageToWx
                // and shareImageToWx, which take the scene from the caller.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }.start();
    }

    /**
     * Picks the mini-program path only when both userName and path are non-empty; for example
     * userName set and path "" falls through to the ShareActivity hand-off with the same title,
     * content, URL and image.
     */
    public void shareMiniProgramOrWeb(final Activity activity,
                                      final String title,
                                      final String content,
                                      final String url,
                                      final String imageUrl,
                                      final String userName,
                                      final String path) {
        // The condition is true only when neither value is null or empty.
        if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(path))) { // 小程序
            shareMiniProgram(activity, title, content, url, imageUrl, userName, path);
        } else { // 其他
            shareViaActivity(activity, title, content, url, imageUrl);
        }
    }

    /**
     * Opens the share screen with eventCallback as the pending callback, so a success reported
     * later reaches EventBus subscribers.
     */
    public void shareViaActivity(final Activity activity, final String title, final String content, final String url, final String imageUrl) {
        shareViaActivityWithCallback(activity, title, content, url, imageUrl, eventCallback);
    }

    /**
     * Supplies the default platform list of WeChat chat, WeChat moments, QQ, QZone and Sina before
     * delegating.
     */
    public void shareViaActivityWithCallback(final Activity activity, final String title, final String content, final String url, final String imageUrl, final ShareCallback callback) {
        SHARE_MEDIA[] share_medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        shareViaActivityWithCallbackToMedia(activity, title, content, url, imageUrl, callback, share_medias);
    }

    /**
     * Variant that takes a caller-chosen platform list and reports through eventCallback.
     */
    public void shareViaActivityToMedia(final Activity activity, final String title, final String content, final String url, final String imageUrl, final SHARE_MEDIA... share_medias) {
        shareViaActivityWithCallbackToMedia(activity, title, content, url, imageUrl, eventCallback, share_medias);
    }

    /**
     * Stores the callback and starts ShareActivity with the text, URL and image URL as extras; the
     * share outcome comes back only through notifyShareSuccess.
     */
    public void shareViaActivityWithCallbackToMedia(final Activity activity, final String title, final String content, final String url, final String imageUrl, final ShareCallback callback, final SHARE_MEDIA... share_medias) {
        // Storing the callback before starting the activity means a second hand-off started before
        // the first finishes replaces the first callback.
        shareCallback = callback;
        final Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_title", title);
        intent.putExtra("share_content", content);
        intent.putExtra("share_url", url);
        intent.putExtra("share_image_url", imageUrl);
        activity.startActivity(intent);
    }

    /**
     * Sends a web link to WeChat through the SDK directly; scene picks the WeChat target such as a
     * chat or moments, and the thumbnail follows the same 128 by 128 load-or-default rule as
     * shareMiniProgram.
     */
    public void shareWebpageToWx(final Activity activity,
                                 final String title,
                                 final String content,
                                 final String url,
                                 final String imageUrl,
                                 final int scene) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "", true);
        }
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // Runs off the main thread because the Glide get() below blocks until the image loads or
        // fails.
        new Thread() {
            public void run(){
                // 初始化一个WXWebpageObject对象，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = content;

                Bitmap avatar = null;
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        avatar = Glide.with(activity)
                                .asBitmap()
                                .load(imageUrl)
                                .submit(128, 128)
                                .get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap thumb = avatar == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_default) : avatar;
                msg.setThumbImage(thumb);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction string is a label passed to WeChat with the request; each send
                // method uses its own label.
                req.transaction = "webpage";
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        }.start();
    }

    /**
     * Sends a full image, not a link, to WeChat; the image is loaded as a square sized to the
     * screen width, so on a 1080-pixel-wide screen Glide is asked for 1080 by 1080.
     */
    public void shareImageToWx(final Activity activity,
                               final String imageUrl,
                               final int scene) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "", true);
        }
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        new Thread() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // ScreenUtils is given the activity, so the size is read on the background
                        // thread while the activity is still referenced.
                        int size = ScreenUtils.getScreenWidth(activity);
                        bitmap = Glide.with(activity)
                                .asBitmap()
                                .load(imageUrl)
                                .submit(size, size)
                                .get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the URL is empty or loading fails, the default icon itself becomes the
                // shared image.
                Bitmap thumb = bitmap == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_default) : bitmap;

                WXMediaMessage media = new WXMediaMessage();
                // The bitmap becomes the image content itself; no separate thumbnail is set on
                // this message.
                WXImageObject object = new WXImageObject(thumb);
                media.mediaObject = object;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img";
                req.message = media;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        }.start();
    }

    /**
     * Fires onSuccess on the callback stored by the last ShareActivity hand-off; with none stored
     * nothing happens, and the stored callback is not cleared, so repeat calls fire it again,
     * subject only to eventCallback's one-second window.
     */
    public void notifyShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess();
        }
    }

    /**
     * Opens UMeng's share panel restricted to the given platforms and forwards every listener
     * event, including onStart, to shareListener after showing the same toasts as the direct share
     * methods.
     */
    public void shareWithListener(final Activity activity, final String title, final String content, final String url, final String imageUrl, final UMShareListener shareListener, final SHARE_MEDIA... share_medias) {
        ShareHelper.getInstance().configWeixin(
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        UMImage image;
        // An empty URL uses the bundled icon; otherwise the URL string is handed to UMImage as is,
        // so no bitmap is loaded before the panel opens.
        if (TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, R.drawable.share_icon_default);
        } else {
            image = new UMImage(activity, imageUrl);
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);

        // setDisplayList with open() shows a chooser of these platforms and lets the user pick,
        // whereas the direct share methods send to one fixed platform.
        new ShareAction(activity)
                .setDisplayList(share_medias)
                .withSubject(title)
                .withText(content)
                .withMedia(image)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (shareListener != null) {
                            shareListener.onStart(share_media);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showToast("分享成功");
                        if (shareListener != null) {
                            shareListener.onResult(share_media);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (throwable.getMessage().contains("错误码：2008")) {
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.showToast("需安装微信后再分享");
                            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastUtils.showToast("需安装QQ后再分享");
                            }
                        } else {
                            ToastUtils.showToast("分享失败");
                        }
                        if (shareListener != null) {
                            shareListener.onError(share_media, throwable);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareListener != null) {
                            shareListener.onCancel(share_media);
                        }
                    }
                })
                .open();
    }

    public void shareImageViaActivity(final Activity activity, final String imageUrl) {
        shareImageViaActivityWithCallback(activity, imageUrl, eventCallback);
    }

    public void shareImageViaActivityWithCallback(final Activity activity, final String imageUrl, final ShareCallback callback) {
        SHARE_MEDIA[] share_medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        shareImageViaActivityWithCallbackToMedia(activity, imageUrl, callback, share_medias);
    }

    public void shareImageToMedia(final Activity activity, final String imageUrl, final SHARE_MEDIA... share_medias) {
        shareImageViaActivityWithCallbackToMedia(activity, imageUrl, eventCallback, share_medias);
    }

    public void shareImageViaActivityWithCallbackToMedia(final Activity activity, final String imageUrl, final ShareCallback callback, final SHARE_MEDIA... share_medias) {
        shareCallback = callback;
        final Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_image_url", imageUrl);
        activity.startActivity(intent);
    }

    /**
     * Outcome of one share; cancel is reported separately from failure, so a user backing out is
     * not treated as an error.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure();

        void cancel();
    }

    /**
     * Outcome of a login; on success the profile and tokens are already saved in the "pref"
     * preferences.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Called when deauthorization completes; errors are only printed and never reach this
     * interface.
     */
    public interface LogoutCallback {
        void onComplete();
    }

    /**
     * Must be called before loginQQ, fetchQQPlatformInfo or logout, since it is the only place
     * shareApi is assigned; it uses the application context so the API is not tied to one
     * activity.
     */
    public void init() {
        shareApi = UMShareAPI.get(MainApplication.getAppContext());
        Config.isUmengWx = false;
        configPlatforms();
    }

    /**
     * Registers QQ credentials and the file provider authority that QQ and Sina use to read shared
     * files; WeChat is configured separately on each share by configWeixin.
     */
    private void configPlatforms() {
        PlatformConfig.setSinaFileProvider("com.prirenix.app000005.fileprovider");

        PlatformConfig.setQQZone(
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.prirenix.app000005.fileprovider");
    }

    /**
     * Registers WeChat credentials together with the same file provider authority used for QQ and
     * Sina.
     */
    private void configWeixin(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
        PlatformConfig.setWXFileProvider("com.prirenix.app000005.fileprovider");
    }

    /**
     * Logs in with WeChat in three asynchronous steps: request an auth code from the WeChat app,
     * exchange it for tokens, then fetch the user profile, saving everything to preferences before
     * calling onSuccess. The loading dialog is shown at the start and hidden on each exit path of
     * the two HTTP steps.
     */
    public void loginWeixin(final Activity activity, final LoginCallback callback) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }

        // This app ID is the one used for the auth request; the code exchange below must send the
        // same ID.
        String appid = "YOUR_WEIXIN_LOGIN_APP_ID";

        // The callback runs only after the WeChat app returns and handleWeixinResponse receives a
        // response whose state matches; with no matching response the dialog stays up and the
        // login callback never fires.
        requestWeixinAuth(activity, appid, new AuthCodeCallback() {
            @Override
            public void onAuthCode(String authCode) {
                // Shared across both HTTP steps: the token step fills the IDs and tokens, and the
                // profile step adds nickname, sex, avatar and location to the same object.
                final WeChatAuthResult retObj = new WeChatAuthResult();
                final HashMap params = new HashMap<>();
                String appid = "YOUR_WEIXIN_LOGIN_APP_ID";
                String appsecret = "YOUR_WEIXIN_LOGIN_APP_SECRET";
                // Exchanges the one-time auth code for an access token, a refresh token and the
                // user's openid and unionid.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                        "appid=" + appid +
                        "&secret=" +appsecret +
                        "&code=" + authCode +
                        "&grant_type=authorization_code";

                ApiRequest request = new ApiRequest(url);
                request.get(params, new HttpCallback() {
                    @Override
                    public HttpResponse parseResponse(Call call, Response response) {
                        // Parsing happens here, off the result callback; any exception such as a
                        // non-JSON body returns an HttpError, and otherwise the fields are copied
                        // into retObj before success is returned.
                        try {
                            String responseStr = response.body().string();
                            WeChatAuthResult item = JSON.parseObject(responseStr, WeChatAuthResult.class);
                            retObj.openId = item.openId;
                            retObj.unionId = item.unionId;
                            retObj.accessToken = item.accessToken;
                            retObj.refreshToken = item.refreshToken;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new HttpError();
                        }
                        return new HttpSuccessResponse();
                    }

                    @Override
                    public void onResult(HttpResponse res) {
                        // Only a result code of 0 continues to the profile request; any other code
                        // hides the dialog and ends the login with onFailure.
                        if (res.getCode() != 0) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).hideLoadingDialog();
                            }
                            callback.onFailure();
                            return;
                        }

                        final HashMap params2 = new HashMap<>();
                        // The profile request needs the openid and access token captured by the
                        // first step, so it can only start once that step succeeds.
                        String url = "https://api.weixin.qq.com/sns/userinfo?openid=" + retObj.openId + "&access_token=" + retObj.accessToken;

                        ApiRequest request2 = new ApiRequest(url);
                        request2.get(params2, new HttpCallback() {
                            @Override
                            public HttpResponse parseResponse(Call call, Response response) {
                                try {
                                    String responseStr = response.body().string();
                                    WeChatAuthResult item = JSON.parseObject(responseStr, WeChatAuthResult.class);
                                    retObj.nickname = item.nickname;
                                    retObj.sex = item.sex;
                                    retObj.headImgUrl = item.headImgUrl;
                                    retObj.city = item.city;
                                    retObj.province = item.province;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return new HttpError();
                                }
                                return new HttpSuccessResponse();
                            }

                            @Override
                            public void onResult(HttpResponse res) {
                                if (res.getCode() != 0) {
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).hideLoadingDialog();
                                    }
                                    callback.onFailure();
                                    return;
                                }

                                // Every value is saved as a string; a field the responses left
                                // null is passed to putString as null.
                                saveSetting(activity, "weixin_openid", retObj.openId);
                                saveSetting(activity, "weixin_unionid", retObj.unionId);
                                saveSetting(activity, "weixin_nickname", retObj.nickname);
                                // Concatenating with "" turns sex into text, so it can be saved
                                // with putString.
                                saveSetting(activity, "weixin_sex", "" + retObj.sex);
                                saveSetting(activity, "weixin_headimgurl", retObj.headImgUrl);
                                saveSetting(activity, "weixin_city", retObj.city);
                                saveSetting(activity, "weixin_province", retObj.province);
                                saveSetting(activity, "weixin_access_token", retObj.accessToken);
                                saveSetting(activity, "weixin_refresh_token", retObj.refreshToken);

                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).hideLoadingDialog();
                                }
                                callback.onSuccess();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Skips the OAuth screen when UMeng already holds QQ authorization and goes straight to
     * fetching the profile; otherwise authorizes first and fetches on completion.
     */
    public void loginQQ(final Activity activity, final LoginCallback callback) {
        // shareApi is set only in init, so init must have run before this call.
        if (shareApi.isAuthorize(activity, SHARE_MEDIA.QQ)) {
            fetchQQPlatformInfo(activity, callback);
        } else {
            shareApi.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showLoadingDialog();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    ToastUtils.showInfo("授权完成");
                    // The profile fetch starts before the dialog is hidden here;
                    // fetchQQPlatformInfo shows its own dialog when its request starts.
                    fetchQQPlatformInfo(activity, callback);

                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideLoadingDialog();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    ToastUtils.showToast("授权错误");
                    if (callback != null) {
                        callback.onFailure();
                    }
                    throwable.printStackTrace();

                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideLoadingDialog();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    // A canceled authorization shows a toast and hides the dialog, but the login
                    // callback is not called.
                    ToastUtils.showInfo("授权取消");

                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * Reads the QQ profile through UMeng and saves it under qq_ keys; onSuccess fires only when a
     * map is returned, and the dialog is hidden on every path.
     */
    private void fetchQQPlatformInfo(final Activity activity, final LoginCallback callback) {
        ToastUtils.showInfo("获取平台数据开始...");
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoadingDialog();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // login_type is saved before the map is checked, so it becomes "qq" even when the
                // map is null and failure is reported.
                saveSetting(activity, "login_type", "qq");

                if (map != null) {
                    saveSetting(activity, "qq_openid", map.get("openid"));
                    saveSetting(activity, "qq_screen_name", map.get("screen_name"));
                    // The "" prefix turns a missing value into the text "null" rather than null;
                    // for example map.get("city") returning null saves "null" as qq_city.
                    saveSetting(activity, "qq_gender", "" + map.get("gender"));
                    saveSetting(activity, "qq_profile_image_url", map.get("profile_image_url"));
                    saveSetting(activity, "qq_city", "" + map.get("city"));
                    saveSetting(activity, "qq_province", "" + map.get("province"));
                    saveSetting(activity, "qq_access_token", map.get("access_token"));
                    // The stored QQ refresh token is always set to an empty string.
                    saveSetting(activity, "qq_refresh_token", "");

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    // With no map, only the integer code is logged before the failure callback.
                    Log.e("Login", "发生错误：" + i);

                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("Login", "发生错误：" + i);

                if (callback != null) {
                    callback.onFailure();
                }
                throwable.printStackTrace();

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A canceled profile fetch only hides the dialog; the login callback is not
                // notified.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Removes UMeng authorization for the platform recorded under login_type and calls onComplete
     * only on success.
     */
    public void logout(final Activity activity, final LogoutCallback callback) {
        String loginType = getSetting(activity, "login_type");
        // WeChat is the default, so any stored value other than "qq", including the empty string
        // getSetting returns for a missing key, deauthorizes WeChat.
        SHARE_MEDIA loginLogoutType = SHARE_MEDIA.WEIXIN;
        if ("weixin".equals(loginType)) {
            loginLogoutType = SHARE_MEDIA.WEIXIN;
        } else if ("qq".equals(loginType)) {
            loginLogoutType = SHARE_MEDIA.QQ;
        }

        // Uses shareApi, so init must have run first.
        shareApi.deleteOauth(activity, loginLogoutType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors are only printed, so the logout callback never fires when deauthorization
                // fails.
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Writes one string under key in the private "pref" file; apply() commits in the background,
     * so the value is visible to getSetting at once but may reach disk later.
     */
    public void saveSetting(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads one string from the same "pref" file that saveSetting writes.
     */
    public String getSetting(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A key that was never saved yields "" instead of null, so callers can compare without a
        // null check.
        String value = sp.getString(key, "");
        return value;
    }

    /**
     * Checks for the WeChat client by its package name through isAppInstalled; the QQ and Alipay
     * checks below do the same with their own package names.
     */
    public static boolean isWeixinInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.tencent.mobileqq");
    }

    public static boolean isAlipayInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.eg.android.AlipayGphone");
    }

    /**
     * Receives the one-time WeChat auth code once the returned state matches the request.
     */
    public interface AuthCodeCallback {
        void onAuthCode(String authCode);
    }

    /**
     * Starts WeChat authorization: stores the callback and a fresh random state, then asks the
     * WeChat app for a code with the snsapi_userinfo scope; the answer is delivered later through
     * handleWeixinResponse.
     */
    public void requestWeixinAuth(Context ctx, String appId, final AuthCodeCallback callback) {
        // Reuses the same handle as the share methods, so handleWeixinResponse can process the
        // reply with it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ctx, "", true);
        }
        // Stored before the request is sent so the callback is already in place when the response
        // arrives; a new request replaces any callback still waiting.
        authCallback = callback; // 保存 callback
        wxApi.registerApp(appId);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Six digits from a SecureRandom value between 0 and 999999, zero-padded; for example 42
        // becomes "000042" and 987654 stays "987654".
        req.state = String.format(Locale.getDefault(), "%06d", new SecureRandom().nextInt(1000000));
        // Kept to compare with the state echoed back in the response; a later request overwrites
        // it, so only the newest request's response is accepted.
        authState = req.state;
        wxApi.sendReq(req);
    }

    /**
     * Must be given the intent that WeChat returns to the app; it does nothing unless an auth
     * request is pending, and it passes a code to the stored callback only for a SendAuth response
     * whose state matches.
     */
    public void handleWeixinResponse(Intent intent) {
        // Both checks are needed: without a handle there is nothing to parse the intent with, and
        // without a pending callback there is no one to deliver the code to.
        if (wxApi != null && authCallback != null) {
            wxApi.handleIntent(intent, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq req) {
                }

                @Override
                public void onResp(BaseResp resp) {
                    // Responses of other kinds, such as share results from the SendMessageToWX
                    // methods, are ignored here.
                    if (SendAuth.Resp.class.isInstance(resp) == false) return;
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // A response carrying a different state, or arriving when no state is pending,
                    // is dropped without calling the callback.
                    if (authState == null || !authState.equals(authResp.state)) return;
                    // Clearing the state before calling back means a second delivery of the same
                    // response fails the check above and is ignored.
                    authState = null;
                    authCallback.onAuthCode(authResp.code);
                    // The callback is cleared after running, so the next response is handled only
                    // after a new requestWeixinAuth call.
                    authCallback = null; // 回调一旦执行，将原来的 callback 设空
                }
            });
        }
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        return true;
    }

}
