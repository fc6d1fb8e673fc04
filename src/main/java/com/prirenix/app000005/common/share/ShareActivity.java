/*
 * Shows a full-width popup of share targets and hands each tap to ShareHelper. The title, content,
 * image URL and link come from the launching Intent; isImageOnly decides whether to share a bare
 * image or a web page. Each share tap records a timestamp. When the activity resumes after the
 * share app, a return more than three seconds later is reported to ShareHelper as success, and the
 * popup closes either way. Activity results are forwarded to UMShareAPI so shares started through
 * it can get their outcome.
 */
package com.prirenix.app000005.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends PopupBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys the launcher must use; a missing extra leaves its field null, which
     * isImageOnly treats the same as an empty value.
     */
    public static final String EXTRA_SHARE_TITLE = "share_title";
    public static final String EXTRA_SHARE_CONTENT = "share_content";
    public static final String EXTRA_SHARE_IMAGE_URL = "share_image_url";
    public static final String EXTRA_SHARE_URL = "share_url";

    private String title;
    private String content;
    private String imageUrl;
    private String url;

    /**
     * Zero means no share has been started yet, so onResume can tell the first resume apart from
     * the return after a share.
     */
    private long lastShareTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);

        title = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        content = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
        imageUrl = getIntent().getStringExtra(EXTRA_SHARE_IMAGE_URL);
        url = getIntent().getStringExtra(EXTRA_SHARE_URL);

        setContentView(R.layout.share_activity);

        findViewById(R.id.dismiss_button).setOnClickListener(this);
        findViewById(R.id.share_wechat_button).setOnClickListener(this);
        findViewById(R.id.share_wechat_timeline_button).setOnClickListener(this);
        findViewById(R.id.share_qq_button).setOnClickListener(this);
        findViewById(R.id.share_qzone_button).setOnClickListener(this);
        findViewById(R.id.share_sina_button).setOnClickListener(this);

        //禁用新浪微博分享
        findViewById(R.id.share_sina_button).setVisibility(View.GONE);

        // Stretches the popup window to the display width, and lets a tap outside the window close
        // the activity.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(wl);
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a tap at t=10000 ms and a return at t=14500 ms give 4500 > 3000, so success is
        // notified; a return at t=12000 ms only finishes, with no notification.
        if (lastShareTime != 0) {
            if (System.currentTimeMillis() - lastShareTime > 3000) {
                ShareHelper.getInstance().notifyShareSuccess();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, which needs it to complete share flows that return
        // through onActivityResult.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_button:
                finish();
                break;

            case R.id.share_wechat_button:
                // Every share case stamps the time before calling out, so that onResume treats the
                // next resume as the return from the share app. The two WeChat buttons differ only
                // in the final argument: 0 here and 1 for the timeline button.
                lastShareTime = System.currentTimeMillis();
                if (isImageOnly()) {
                    ShareHelper.getInstance().shareImageToWx(ShareActivity.this, imageUrl, 0);
                } else {
                    ShareHelper.getInstance().shareWebpageToWx(ShareActivity.this, title, content, url, imageUrl, 0);
                }
                break;

            case R.id.share_wechat_timeline_button:
                lastShareTime = System.currentTimeMillis();
                if (isImageOnly()) {
                    ShareHelper.getInstance().shareImageToWx(ShareActivity.this, imageUrl, 1);
                } else {
                    ShareHelper.getInstance().shareWebpageToWx(ShareActivity.this, title, content, url, imageUrl, 1);
                }
                break;

            case R.id.share_qq_button:
                lastShareTime = System.currentTimeMillis();
                if (isImageOnly()) {
                    // QQ, Qzone and Sina use ShareHelper's other pair of methods, and they pick
                    // the platform with a SHARE_MEDIA value instead of a number.
                    ShareHelper.getInstance().shareImageWithUrl(this, imageUrl, SHARE_MEDIA.QQ);
                } else {
                    ShareHelper.getInstance().shareWebWithImageUrl(this, title, content, url, imageUrl, SHARE_MEDIA.QQ);
                }
                break;

            case R.id.share_qzone_button:
                lastShareTime = System.currentTimeMillis();
                if (isImageOnly()) {
                    ShareHelper.getInstance().shareImageWithUrl(this, imageUrl, SHARE_MEDIA.QZONE);
                } else {
                    ShareHelper.getInstance().shareWebWithImageUrl(this, title, content, url, imageUrl, SHARE_MEDIA.QZONE);
                }
                break;

            case R.id.share_sina_button:
                lastShareTime = System.currentTimeMillis();
                if (isImageOnly()) {
                    ShareHelper.getInstance().shareImageWithUrl(this, imageUrl, SHARE_MEDIA.SINA);
                } else {
                    ShareHelper.getInstance().shareWebWithImageUrl(this, title, content, url, imageUrl, SHARE_MEDIA.SINA);
                }
                break;
        }
    }

    /**
     * True only when title, content and url are all null or empty and imageUrl is set. For
     * example, title null, content "", url null and an image URL give an image share. Any
     * non-empty text switches to the web-page share with all four values.
     */
    private boolean isImageOnly() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageUrl);
    }
}
