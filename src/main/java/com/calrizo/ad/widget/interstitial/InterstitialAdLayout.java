/*
 * Builds an envelope-style interstitial: setupView inflates the layout and picks up its views,
 * bindViews puts the video or a rounded image into the image container, and onAdShow sizes
 * everything and adds the action button and bottom area. Sizing runs as a chain that shares state.
 * resizeImage sets contentWidth and contentHeight, sizeTopImage and resizeContent derive the other
 * sizes from them, and subclasses read contentWidth2. onAdShow posts the app info after 100 ms and
 * a 600 ms entrance bounce after 1 s. release cancels any animators still running. Full-screen
 * mode swaps in smaller paddings and offsets and a 9:16 width.
 */
package com.calrizo.ad.widget.interstitial;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.style.TextStyle;
import com.calrizo.biz.widget.EnvelopeView;
import com.calrizo.biz.widget.HotAreaView;
import com.calrizo.biz.widget.roundimage.RoundImageView;
import com.calrizo.ui.ids.DrawableIds;
import com.calrizo.ui.ids.EnvelopeIds;
import com.calrizo.util.DensityUtils;

import java.util.List;

public class InterstitialAdLayout extends BaseInterstitialView {

    /**
     * Animator handles are kept so that cancelAnimations can stop them if release comes
     * mid-bounce.
     */
    private ObjectAnimator containerAnimator;

    private ObjectAnimator skipAnimator;

    private ObjectAnimator titleAnimator;

    private ObjectAnimator bottomAnimator;

    /**
     * Skip button top in px, set by positionSkipButton; it is the start and end Y of the skip
     * bounce.
     */
    private int skipTopMargin;

    private int titleTopMargin;

    /**
     * Bounce distance of the entrance animations in dp. It is also added to contentHeight and
     * taken off frameHeight. setupView drops it to 18 in full screen.
     */
    private int offsetDp = 48;

    /**
     * Radius handed as is to RoundImageView.setRadius; InterstitialCoverAd converts it with dp2px
     * first.
     */
    protected int cornerRadius = 10;

    /**
     * Total horizontal inset that resizeImage subtracts from screenWidth; it is 0 in full screen.
     */
    protected int paddingDp = 48;

    protected View hintView;

    protected FrameLayout imageContainer;

    private HotAreaView hotAreaView;

    /**
     * Gap in dp left under the inner envelope layout; 40 in full screen.
     */
    private int bottomMarginDp = 60;

    protected int imageHeight;

    protected int imageWidth;

    /**
     * Only when true does the interact container join the entrance bounce. Nothing in this class
     * sets it; InterstitialCoverAd sets it for interaction type 6.
     */
    protected boolean showBottomBar;

    /**
     * Inner envelope size and image frame size in px, all computed by resizeContent from
     * contentWidth and contentHeight.
     */
    protected int contentHeight2;
    protected int contentWidth2;
    protected int frameHeight;
    protected int frameWidth;
    private RelativeLayout bottomLayout2;

    public InterstitialAdLayout(InterstitialAdView view, InterstitialAdPresenter presenter) {
        super(view, presenter);
    }

    /**
     * Keeps the back image at a 321:212 aspect and the cover at 109:60, both as wide as
     * contentWidth, so resizeImage must run first. Example: contentWidth 963 gives an image height
     * of 636 and a cover height of 530. With screenHeight 2000 outside full screen, the cover top
     * is 2000 * 0.88 - 530 = 1230.
     */
    private void sizeTopImage() {
        View coverImage = containerView.findViewById(EnvelopeIds.envelopeBack);
        EnvelopeView envelopeCover = containerView.findViewById(EnvelopeIds.envelopeCover);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        imageWidth = contentWidth;
        imageHeight = imageWidth * 212 / 321;
        params.width = imageWidth;
        params.height = imageHeight;
        coverImage.setLayoutParams(params);

        RelativeLayout.LayoutParams envelopeCoverLp = (RelativeLayout.LayoutParams) envelopeCover.getLayoutParams();
        envelopeCoverLp.width = contentWidth;
        envelopeCoverLp.height = envelopeCoverLp.width * 60 / 109;
        // the cover's bottom edge lines up with the bottom of the image area
        envelopeCoverLp.topMargin = (int) (screenHeight * (getImageRatio() + getMarginRatio()) - envelopeCoverLp.height);

        envelopeCover.setLayoutParams(envelopeCoverLp);
    }

    private void startEntranceAnimations() {

        if (imageContainer == null) return;

        if (imageContainer != null) {
            // All four animators run the same 600 ms linear out-and-back by offsetDp, so the parts
            // move in step. The container goes from the offset to 0 and back, and the others rise
            // from their baseline and return.
            containerAnimator = ObjectAnimator.ofFloat(imageContainer, View.Y, DensityUtils.dp2px(offsetDp), 0f, DensityUtils.dp2px(offsetDp));
            containerAnimator.setInterpolator(new LinearInterpolator());
            containerAnimator.setRepeatCount(0);
            containerAnimator.setDuration(600);
            containerAnimator.start();
        }
        if (skipView != null) {
            skipAnimator = ObjectAnimator.ofFloat(skipView, View.Y, skipTopMargin, skipTopMargin - DensityUtils.dp2px(offsetDp), skipTopMargin);
            skipAnimator.setInterpolator(new LinearInterpolator());
            skipAnimator.setRepeatCount(0);
            skipAnimator.setDuration(600);
            skipAnimator.start();
        }

        if (subtitleView != null) {
            titleAnimator = ObjectAnimator.ofFloat(subtitleView, View.Y, titleTopMargin, titleTopMargin - DensityUtils.dp2px(offsetDp), titleTopMargin);
            titleAnimator.setInterpolator(new LinearInterpolator());
            titleAnimator.setRepeatCount(0);
            titleAnimator.setDuration(600);
            titleAnimator.start();
        }
        // interactContainer's current Y is the baseline here, because, unlike skip and title, it
        // has no stored margin.
        if (showBottomBar && interactContainer != null) {
            bottomAnimator = ObjectAnimator.ofFloat(interactContainer, View.Y, interactContainer.getY(), interactContainer.getY() - DensityUtils.dp2px(offsetDp), interactContainer.getY());
            bottomAnimator.setInterpolator(new LinearInterpolator());
            bottomAnimator.setRepeatCount(0);
            bottomAnimator.setDuration(600);
            bottomAnimator.start();
        }
    }

    /**
     * Each animator is cancelled and nulled, so a second call does nothing.
     */
    private void cancelAnimations() {
        if (containerAnimator != null) {
            containerAnimator.cancel();
            containerAnimator = null;
        }
        if (skipAnimator != null) {
            skipAnimator.cancel();
            skipAnimator = null;
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator = null;
        }
    }

    private void positionSkipButton() {
        // Top margin is the margin ratio of screen height plus 10 dp. For example, 2000 px outside
        // full screen gives 260 px plus 10 dp. It is stored in px for the bounce and passed to
        // addSkipView converted back to dp.
        skipTopMargin = (int) (screenHeight * getMarginRatio() + DensityUtils.dp2px(10));
        addSkipView(this.appInfoContainer, this.bottomLayout, DensityUtils.px2dp(skipTopMargin), 16);
    }

    private void positionTitle() {
        if (subtitleView == null)
            return;
        // Uses the same top as the skip button, so title and skip bounce from the same line.
        titleTopMargin = (int) (screenHeight * getMarginRatio() + DensityUtils.dp2px(10));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        lp.topMargin = titleTopMargin;
        subtitleView.setLayoutParams(lp);
    }

    /**
     * Interaction type 6 gets a null text style and every other type a bold 15-size dark style.
     * The size comes from interactType, which onAdShow sets to contentWidth. For example, 1000 px
     * gives 600 in full screen and 500 otherwise, with 70 or 100 as the other size argument.
     */
    protected void setupBottomArea() {
        int t = adData.getAdInfo().getInteractionType();

        TextStyle textStyle = null;
        if (t != 6) {
            textStyle = new TextStyle();
            textStyle.setTextSize(15);
            textStyle.setTextColor("#ff333333");
            textStyle.setShadow(false);
            textStyle.setShadowColor(0);
            textStyle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        showInteractView(fullScreen ? (int) (interactType * 0.6) : interactType / 2, "#000000", textStyle, fullScreen ? 70 : 100, !fullScreen, false);

        // The hint is shown only for types other than 6 and only once an interaction view exists.
        // A Handler on the calling thread's looper hides it again after hideDelay ms, checking
        // hintView again when it runs.
        if (t != 6 && interactionView != null) {
            if (hintView == null) return;
            hintView.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hintView != null)
                        hintView.setVisibility(View.GONE);
                }
            }, hideDelay);
        }
    }

    /**
     * Example at density 3 with screenWidth 1080 and screenHeight 2000, outside full screen:
     * contentWidth = 1080 - 144 = 936 and contentHeight = 2000 * 0.75 + 144 = 1644.
     */
    protected void resizeImage() {
        contentWidth = screenWidth - DensityUtils.dp2px(paddingDp);
        contentHeight = (int) (screenHeight * getImageRatio()) + DensityUtils.dp2px(offsetDp);
        ViewGroup.LayoutParams bottomLayoutLp = bottomLayout.getLayoutParams();
        bottomLayoutLp.width = contentWidth;
        bottomLayoutLp.height = contentHeight;
        bottomLayout.setLayoutParams(bottomLayoutLp);
    }

    /**
     * Continuing the example: contentWidth2 = 936 - 48 = 888, contentHeight2 = 1644 - 180 = 1464,
     * and frameHeight = 1464 - 144 = 1320. The bottom margin repeats the 60 dp taken off the
     * height, so the inner layout sits above that gap.
     */
    protected void resizeContent() {
        contentWidth2 = contentWidth - DensityUtils.dp2px(16);
        contentHeight2 = (int) (contentHeight - DensityUtils.dp2px(bottomMarginDp));
        RelativeLayout.LayoutParams bottomLayout2Lp = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
        bottomLayout2Lp.width = contentWidth2;
        bottomLayout2Lp.height = contentHeight2;
        bottomLayout2Lp.bottomMargin = DensityUtils.dp2px(bottomMarginDp);
        bottomLayout2.setLayoutParams(bottomLayout2Lp);

        RelativeLayout.LayoutParams imageContainerLp = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        frameWidth = contentWidth2;
        frameHeight = contentHeight2 - DensityUtils.dp2px(offsetDp);
        imageContainerLp.width = frameWidth;
        imageContainerLp.height = frameHeight;
        imageContainer.setLayoutParams(imageContainerLp);
    }

    @Override
    public void setupView() {
        // Inflated with attachToRoot false: adView only supplies layout params, and the tree is
        // returned through getAdContentView.
        containerView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(EnvelopeIds.layout, adView, false);

        appInfoContainer = containerView.findViewById(EnvelopeIds.fullScreenContainer);
        rootContainer = containerView.findViewById(EnvelopeIds.clickContainer);
        bottomLayout = containerView.findViewById(EnvelopeIds.container);
        bottomLayout2 = containerView.findViewById(EnvelopeIds.envelopeLayout);
        imageContainer = containerView.findViewById(EnvelopeIds.envelopeJump);
        titleView = containerView.findViewById(EnvelopeIds.adTarget);
        subtitleView = containerView.findViewById(EnvelopeIds.adSource);
        interactContainer = containerView.findViewById(EnvelopeIds.interactContainer);
        hintView = containerView.findViewById(EnvelopeIds.shadeMask);
        // In full screen the width is derived from the height at 9:16 (1920 gives 1080), the
        // offsets shrink, and the envelope mask is hidden.
        if (fullScreen) {
            screenWidth = screenHeight * 9 / 16;
            offsetDp = 18;
            cornerRadius = 10;
            paddingDp = 0;
            bottomMarginDp = 40;
            containerView.findViewById(EnvelopeIds.envelopeMask).setVisibility(View.GONE);
        }
    }

    /**
     * A video ad gets its view added at full width, centred vertically on a black rounded
     * background. Any other ad gets a rounded centre-crop image that fills the container and is
     * filled by loadImage.
     */
    protected void addRainView() {
        if (adData == null) return;
        if (adData.isVideoAd()) {
            View adContent = adData.createAdView(imageContainer, new ViewGroup.LayoutParams(-1, -2), 6);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            lp.gravity = Gravity.CENTER_VERTICAL;
            imageContainer.setBackgroundResource(DrawableIds.shapeBlackRadius20);
            imageContainer.addView(adContent, lp);
        } else {
            RoundImageView imageView = new RoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setRadius(cornerRadius);
            imageContainer.addView(imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            loadImage(imageView);
        }
    }


    /**
     * Fraction of screen height taken by the image area; resizeImage and sizeTopImage both scale
     * by it.
     */
    protected double getImageRatio() {
        if (fullScreen)
            return 0.8;
        return 0.75;
    }

    /**
     * Fraction of screen height above the image area; the skip, title and cover positions build on
     * it.
     */
    protected double getMarginRatio() {
        if (fullScreen)
            return 0.08;
        return 0.13;
    }


    @Override
    public View getAdContentView() {
        return containerView;
    }

    @Override
    public ViewGroup getContainer() {
        return appInfoContainer;
    }

    /**
     * Order matters: resizeImage sets contentWidth and contentHeight, which sizeTopImage and
     * resizeContent read, and the hot area and bottom area need those sizes. Landscape gets a
     * white background behind the content.
     */
    @Override
    public void onAdShow() {
        if (!isPortrait()) {
            appInfoContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        resizeImage();
        sizeTopImage();
        resizeContent();
        int t = adData.getAdInfo().getInteractionType();
        // interaction type 6 prefixes the action with the shake hint
        if (t == 6) {
            addHotArea(DrawableIds.shakePhone, "摇一摇或", fullScreen ? 14 : 18);
        } else {
            addHotArea(-1, "", 18);
        }
        // Hands the content size to the shared fields that size the interact view in
        // setupBottomArea.
        interactType = contentWidth;
        adStyle = contentHeight;
        setupBottomArea();
        if (!fullScreen) {
            setupRain();
        }
        positionSkipButton();
        positionTitle();
        // Both tasks go to one Handler on the calling thread: the app info comes after 100 ms and
        // the bounce after 1 s, when the sizes set above have been laid out.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceAnimations();
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // App info is placed 160 dp in for full screen; -1 is passed otherwise.
                showAppInfoAtDefaultMargin(fullScreen ? DensityUtils.dp2px(160) : -1);
            }
        }, 100);
    }

    @Override
    public ViewGroup getExtraContainer() {
        return rootContainer;
    }


    @Override
    public void bindViews() {
        super.bindViews();
        // Runs after the base binding and fills imageContainer, which setupView must already have
        // found.
        addRainView();
    }

    @Override
    public void release() {
        super.release();
        cancelAnimations();
    }

    /**
     * After the countdown the button keeps its right drawable and shows only the bare action text,
     * without the shake prefix. hotAreaView is the one addHotArea created.
     */
    @Override
    protected void onCountdownFinish() {
        hotAreaView.keepRightDrawable();
        if (adData == null) return;
        if (adData.getAdInfo() == null) return;
        hotAreaView.setActionText(adData.getAdInfo().getActionText());
    }

    /**
     * The button is 320 dp wide, or 200 dp in full screen. Its label is the prefix text followed
     * by the ad's action text, and it has a left logo only for a positive resId. It is aligned
     * with bottomLayout's bottom edge, centred, and lifted 20 dp. Nothing is added when the ad
     * info is missing.
     */
    protected void addHotArea(int resId, String text, float size) {
        if (adData == null) return;
        if (adData.getAdInfo() == null) return;
        int width = DensityUtils.dp2px(320);
        if (fullScreen)
            width = DensityUtils.dp2px(200);
        hotAreaView = new HotAreaView(appInfoContainer.getContext(), text + adData.getAdInfo().getActionText());
        hotAreaView.setSize(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotAreaView.setBg(DrawableIds.splashActionButtonBlue);
        hotAreaView.setFontSize(size);
        if (resId > 0) {
            hotAreaView.setLeftLogo(resId);
        }
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_BOTTOM, bottomLayout.getId());
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.bottomMargin = DensityUtils.dp2px(20);
        appInfoContainer.addView(hotAreaView, lp1);
    }

    @Override
    public List<View> getClickViews() {
        return null;
    }

}
