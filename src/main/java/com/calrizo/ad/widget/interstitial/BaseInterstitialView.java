/*
 * Abstract base for interstitial ad layouts. Subclasses build views in setupView and expose their
 * containers. The base class attaches shared extras into those containers: skip countdown, rain
 * overlay, bottom action bar, app info row and timed interaction view. The static create factory
 * picks a subclass from a type code and the full-screen flag. It then applies screen size, skip
 * style and image listener before the caller runs start, which calls setupView and then onAdShow.
 * Ad data and context come from the constructor and are read by every helper. release drops views
 * and listeners so delayed tasks find null fields and do nothing.
 */
package com.calrizo.ad.widget.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.SdkContext;
import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.style.TextStyle;
import com.calrizo.biz.utils.AnimationUtils;
import com.calrizo.biz.utils.ImmersiveUtils;
import com.calrizo.biz.widget.AppInfoView;
import com.calrizo.biz.widget.InteractionView;
import com.calrizo.biz.widget.SkipView;
import com.calrizo.biz.widget.interaction.slideanimalview.style.InstantInteractionStyle;
import com.calrizo.biz.widget.rain.RainView;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.image.ImageLoadListener;
import com.calrizo.ui.ids.ActionBarIds;
import com.calrizo.ui.listener.ClickHandler;
import com.calrizo.utils.DensityUtils;
import com.calrizo.utils.ViewUtils;

import java.util.List;

public abstract class BaseInterstitialView {

    /**
     * Passed unchanged to the InteractionView builder as its ad style.
     */
    protected int adStyle;
    /*
     * 屏幕尺寸
     */
    protected int screenWidth;
    /**
     * Together with screenWidth, filled by setFullScreen from display metrics; in full-screen mode
     * the pair is swapped so width holds the longer side.
     */
    protected int screenHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected RelativeLayout appInfoContainer;
    protected ViewGroup rootContainer;
    protected RelativeLayout bottomLayout;
    protected ImageView adImage;
    protected TextView titleView, subtitleView;
    protected TextView descriptionView;
    protected TextView nameView;
    protected SkipView skipView;
    protected ViewGroup bottomAdView;
    protected ViewGroup containerView;
    protected ImageLoadListener imageListener;
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT by isPortrait; stays 0, which is not
     * portrait, until setOrientation is called.
     */
    protected int orientation;
    protected boolean fullScreen;
    protected ClickHandler clickListener;
    /**
     * Invoked with the skip view both when the countdown finishes and when the user skips, so
     * callers cannot tell the two apart.
     */
    private ClickHandler skipClickListener;
    protected InterstitialAdView.InteractListener interactListener;
    /**
     * Handed to the SkipView constructor in addSkipView; create sets it.
     */
    private int skipStyle;
    private RainView rainView;

    protected InteractionView interactionView;
    protected RelativeLayout interactContainer;
    protected int interactType;
    /**
     * Only used when needHide is true, as the delay in milliseconds before showInteractView tears
     * the interaction view down.
     */
    protected int hideDelay = 4000; // 默认4秒隐藏
    protected boolean needHide = true;

    /*
     * ad base info
     */
    protected InterstitialAdView adView;
    protected InterstitialAdPresenter adData;
    protected Context context;


    /**
     * The context is read from the view, so view must not be null.
     */
    public BaseInterstitialView(InterstitialAdView view, InterstitialAdPresenter data) {
        this.adView = view;
        this.adData = data;
        context = view.getContext();
    }

    /**
     * Type 1 gives a text layout and type 2 a top layout, each with a separate full-screen
     * variant. Types 4, 6 and 7 ignore fullScreen, and any other type returns null with nothing
     * configured. For example, type 2 with fullScreen true yields InterstitialFullTopAd.
     * setFullScreen is applied first so screen size is known before setupView.
     */
    public static BaseInterstitialView create(InterstitialAdView view, int type,
                                              InterstitialAdPresenter data,
                                              ImageLoadListener imageListener,
                                              boolean fullScreen,
                                              int skipStyle) {
        BaseInterstitialView v = null;
        switch (type) {
            case 1:
                if (fullScreen) {
                    v = new InterstitialFullTextAd(view, data);
                } else {
                    v = new InterstitialTextAd(view, data);
                }
                break;
            case 2:
                if (fullScreen) {
                    v = new InterstitialFullTopAd(view, data);
                } else {
                    v = new InterstitialTopAd(view, data);
                }
                break;
            case 4:
                v = new InterstitialBigImageAd(view, data);
                break;
            case 6:
                v = new InterstitialAdLayout(view, data);
                break;
            case 7:
                v = new InterstitialCoverAd(view, data);
                break;
            default:
                break;
        }
        if (v != null) {
            v.setFullScreen(fullScreen);
            v.setSkipStyle(skipStyle);
            v.setImageListener(imageListener);
        }
        return v;
    }

    /**
     * 添加RainView
     */
    private void addRainView() {
        // No rain in full-screen mode, without ad info, or with an empty rain image list.
        if (fullScreen) {
            return;
        }
        if (adData == null || adData.getAdInfo() == null) {
            return;
        }
        if (adData.getAdInfo().getRainImages() == null || adData.getAdInfo().getRainImages().size() == 0) {
            return;
        }
        rainView = new RainView(context);
        rainView.setRainImages(adData.getAdInfo().getRainImages());
        rainView.setInteractClickListener(interactListener);
        // If the subclass has no container yet, the rain view is created but never attached.
        if (getContainer() != null) {
            getContainer().addView(rainView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Views must exist before onAdShow runs, hence this order.
     */
    public void start() {
        setupView();
        onAdShow();
    }

    protected void setupRain() {
        addRainView();
    }

    public abstract void setupView();

    /**
     * Empty hook for subclasses reacting to size changes.
     */
    public void onSizeChange(int w, int h) {

    }

    public abstract View getAdContentView();

    public abstract ViewGroup getExtraContainer();

    /**
     * Parent for the rain and skip views; may return null, in which case those views are not
     * attached.
     */
    public abstract ViewGroup getContainer();

    public abstract void onAdShow();

    public abstract List<View> getClickViews();

    public void addBottomView(final ViewGroup parentView, int marginBottom, int marginHorizontal, int maxWidth, long showDelay) {

        // The bar is added hidden and only becomes visible after showDelay milliseconds with the
        // show animation.
        if (parentView == null) {
            return;
        }

        bottomAdView = createBottomView();
        bottomAdView.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, parentView.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, parentView.getId());
        lp.bottomMargin = marginBottom;
        lp.leftMargin = marginHorizontal;
        lp.rightMargin = marginHorizontal;
        bottomAdView.setVisibility(View.GONE);
        parentView.addView(bottomAdView, lp);
        // The handler uses the calling thread's looper; the null check in run covers release
        // having cleared bottomAdView during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomAdView != null) {
                    bottomAdView.setVisibility(View.VISIBLE);
                    bottomAdView.setAnimation(AnimationUtils.getShowAnimation());
                }
            }
        }, showDelay);
    }

    /**
     * Loads the ad's main image; loadImageUrl silently skips a null view or empty URL.
     */
    public void loadImage(ImageView imageView) {
        if (adData == null) return;
        if (adData.getAdInfo() == null) return;
        String url = adData.getAdInfo().getImageUrl();
        loadImageUrl(imageView, url);
    }

    public void setInteractListener(InterstitialAdView.InteractListener listener) {
        this.interactListener = listener;
    }

    public void setClickListener(ClickHandler clickHandler) {
        this.clickListener = clickHandler;
    }

    public void setImageListener(ImageLoadListener imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * Reads current display metrics each call. Example: 1080x2340 in full screen becomes width
     * 2340 and height 1080, while non-full-screen keeps the reported values.
     */
    public void setFullScreen(boolean fullScreen) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.fullScreen = fullScreen;
        if (fullScreen && screenHeight > screenWidth) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
    }

    public void setSkipClickListener(ClickHandler skipClickListener) {
        this.skipClickListener = skipClickListener;
    }

    public void setSkipStyle(int style) {
        this.skipStyle = style;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The top margin equals the navigation bar height.
     */
    public void showAppInfoAtDefaultMargin(int maxWidth) {
        addAppInfoView(maxWidth, true, getNavigationHeight());
    }

    public boolean isPortrait() {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * First calls destroyAd, which starts loading the main image into adImage. It then fills
     * whichever text views the subclass created. The subtitle is made visible only when non-empty;
     * otherwise its visibility is left as the layout set it.
     */
    public void bindViews() {
        destroyAd();
        if (adData != null && nameView != null && adData.getAdInfo() != null) {
            nameView.setText(adData.getAdInfo().getName());
        }
        if (adData != null && descriptionView != null && adData.getAdInfo() != null) {
            descriptionView.setText(adData.getAdInfo().getDesc());
        }
        if (adData != null && titleView != null && adData.getAdInfo() != null) {
            titleView.setText(adData.getAdInfo().getTitle());
        }
        if (adData != null && subtitleView != null && adData.getAdInfo() != null) {
            if (!TextUtils.isEmpty(adData.getAdInfo().getSubtitle())) {
                subtitleView.setText(adData.getAdInfo().getSubtitle());
                subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike loadImageUrl, the URL is passed to the image loader without an empty check.
     */
    public void destroyAd() {
        if (adData != null && adImage != null && adData.getAdInfo() != null) {
            SdkContext.getInstance().getImageLoader().loadImage(adImage.getContext(), adData.getAdInfo().getImageUrl(), adImage, imageListener);
        }
    }

    public void pauseCountdown() {
        if (skipView != null) {
            skipView.pause();
        }
    }

    public void resumeCountdown() {
        if (skipView != null) {
            skipView.resume();
        }
    }

    /**
     * Tears down interaction, rain and skip views and clears listeners. Pending delayed tasks then
     * see null fields and skip their view work.
     */
    public void release() {
        removeInteractView();
        if (rainView != null) {
            rainView.release();
            rainView = null;
        }
        bottomAdView = null;
        clickListener = null;
        imageListener = null;
        if (skipView != null) {
            skipView.release();
            skipView = null;
        }
    }

    public void onResume() {

    }

    /**
     * Called after the interaction view is removed by the hide timer in showInteractView.
     */
    protected void onCountdownFinish() {

    }

    /**
     * Detaches the interaction view before destroying it; the field is nulled so repeated calls
     * are no-ops.
     */
    public void removeInteractView() {
        if (interactionView != null) {
            if (interactionView.getView() != null) {
                ViewUtils.removeFromParent(new View[]{interactionView.getView()});
            }
            interactionView.destroy();
            interactionView = null;
        }
    }


    /**
     * 如果无bottomview 可以使用这个实例
     */
    public ViewGroup createBottomView() {
        // Inflated with adView as parent for layout params but not attached. Text fields keep
        // their inflated values when there is no ad info, and the icon is shown with 10dp corners
        // only when an icon URL exists.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(ActionBarIds.layout, adView, false);
        TextView title = view.findViewById(ActionBarIds.title);
        TextView desc = view.findViewById(ActionBarIds.desc);
        TextView action = view.findViewById(ActionBarIds.action);
        RoundedImageView image = view.findViewById(ActionBarIds.image);
        image.setCornerRadius(DensityUtils.dp2px(10));

        if (adData != null && adData.getAdInfo() != null) {
            title.setText(adData.getAdInfo().getActionTitle());
            desc.setText(adData.getAdInfo().getDesc());
            if (!TextUtils.isEmpty(adData.getAdInfo().getIconUrl())) {
                SdkContext.getInstance().getImageLoader().loadImage(context, adData.getAdInfo().getIconUrl(), image);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            action.setText(adData.getAdInfo().getActionText());
        }
        return view;
    }

    /**
     * 隐藏底部
     */
    public void hideBottomView() {
        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }
    }

    /**
     * 回去底部为航栏distance
     */
    protected int getNavigationHeight() {
        // Falls back to 24dp if reading the navigation bar height throws.
        int distance;
        try {
            distance = (int) ImmersiveUtils.getNavigationBarHeight(context);
        } catch (Exception e) {
            distance = DensityUtils.dp2px(24);
        }
        return distance;
    }

    public SkipView getSkipView() {
        return skipView;
    }

    /**
     * Full-screen ads are never skippable; otherwise skipping needs the presenter to report ad
     * content.
     */
    protected boolean canSkip() {
        if (fullScreen) {
            return false;
        }
        return adData != null && adData.hasAdContent();
    }

    /**
     * 添加右上角点击跳过
     *
     * @param anchor      放在那个view下面
     * @param alignParent 跟谁对齐
     * @param topMargin   距离上面
     * @param rightMargin 距离右边
     */
    protected void addSkipView(ViewGroup anchor, ViewGroup alignParent, int topMargin, int rightMargin) {
        // Top and right margins are given in dp and converted here. The view aligns its top with
        // anchor and its right edge with alignParent, which both need valid ids inside the same
        // RelativeLayout.
        if (anchor == null || alignParent == null) {
            return;
        }
        int bottomViewId = anchor.getId();
        int alignParentId = alignParent.getId();
        skipView = new SkipView(context, skipStyle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dp2px(topMargin), DensityUtils.dp2px(rightMargin), 0);
        params.addRule(RelativeLayout.ALIGN_TOP, bottomViewId);
        params.addRule(RelativeLayout.ALIGN_RIGHT, alignParentId);
        if (getContainer() != null) {
            getContainer().addView(skipView, params);
        }
        // Both callbacks route to the same skip listener; the skipView check covers calls after
        // release nulled it.
        skipView.setListener(new SkipView.SkipListener() {
            @Override
            public void onFinish2() {
                if (skipClickListener != null && skipView != null) {
                    skipClickListener.onClick(skipView);
                }
            }

            @Override
            public void onSkip() {
                if (skipClickListener != null && skipView != null) {
                    skipClickListener.onClick(skipView);
                }
            }
        });
    }


    /**
     * @param maxWidth 最大宽度， 如果是-1表示设备宽度
     */
    public void showAppInfo(int maxWidth, int navigationHeight) {
        // Always applies the 10dp side margins.
        addAppInfoView(maxWidth, true, navigationHeight);
    }

    /**
     * @param maxWidth          最大宽度， 如果是-1表示设备宽度
     * @param needLeftRightSpan 是否需要左右10间隔
     */
    public void addAppInfoView(int maxWidth, boolean needLeftRightSpan, int navigationHeight) {
        // Stops quietly unless the ad has non-empty app info. appInfoContainer must already have
        // been created by the subclass.
        if (adData == null) {
            return;
        }
        if (adData.getAdInfo() == null) {
            return;
        }
        if (!adData.getAdInfo().hasAppInfo()) {
            return;
        }
        if ((adData.getAdInfo().getAppInfo()) == null) {
            return;
        }
        if (adData.getAdInfo().getAppInfo().isEmpty()) {
            return;
        }

        AppInfoView appInfoView = new AppInfoView(context);
        // A non-positive maxWidth tells AppInfoView to size to the device width.
        appInfoView.setAdAppInfo(adData.getAdInfo().getAppInfo(), maxWidth <= 0);
        // maxWidth is used directly as the layout width, so -1 equals MATCH_PARENT and fills the
        // container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (needLeftRightSpan) {
            lp.setMargins(DensityUtils.dp2px(10), navigationHeight, DensityUtils.dp2px(10), 0);
        }
        appInfoContainer.addView(appInfoView, lp);
    }

    public void loadImageUrl(ImageView imageView, String url) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SdkContext.getInstance().getImageLoader().loadImage(imageView.getContext(), url, imageView, imageListener);
    }

    /**
     * The interactType field goes to the builder as interact type, while the interactType
     * parameter goes to it as button type. Nothing is shown without a container or ad info.
     */
    protected void showInteractView(int interactType, String text, TextStyle textStyle, int position, final boolean needGuide, final boolean needDim) {
        if (interactContainer == null) {
            return;
        }
        if (adData == null) {
            return;
        }
        if (adData.getAdInfo() == null) {
            return;
        }
        final int interactionType = adData.getAdInfo().getActionType();
        final int subType = adData.getAdInfo().getActionSubType();
        (interactionView = new InteractionView.Builder<>(InteractionView.class)
                .setContainer(interactContainer)
                .setActionType(interactionType)
                .setSubType(subType)
                .setInteractType(this.interactType)
                .setAdStyle(this.adStyle)
                .setInteractListener(interactListener)
                .setHotZone(adData.getAdInfo().getHotZone())
                .setShowGuide(needGuide)
                .setCanSkip(canSkip())
                .setGravity(adData.getAdInfo().getGravity())
                .setInteractionConfig(adView.getAd().getInteractionConfig())
                .setStyle(new InstantInteractionStyle())
                .setButtonType(interactType)
                .setText(text)
                .setPosition(position)
                .setTextStyle(textStyle)
                .build()).init();
        // init runs inside the builder expression, so start here operates on an initialised view.
        interactionView.start();
        // Only action type 2 with needDim tints the container; the delayed task later replaces the
        // tint with the second colour.
        if (needDim && interactionType == 2) {
            interactContainer.setBackgroundColor(Color.parseColor("#32000000"));
        }
        // After hideDelay the task removes the interaction view and then fires onCountdownFinish;
        // needDim and interactionType are captured as finals for it.
        if (needHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needDim && interactContainer != null && interactionType == 2) {
                        interactContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    removeInteractView();
                    onCountdownFinish();
                }
            }, hideDelay);
        }
    }

}
