/*
 * Turns the envelope interstitial into a paper card. Its addRainView inflates a second layout that
 * holds the cover picture or video, the title, a round icon and the description, and nests it
 * inside the inherited image container. Outside full screen the image ratio follows the screen
 * height and the top margin splits the rest evenly. Interaction type 6 gets a bottom bar that
 * joins the entrance bounce.
 */
package com.calrizo.ad.widget.interstitial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrizo.SdkContext;
import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.ui.ids.EnvelopePaperIds;
import com.calrizo.util.DensityUtils;
import com.calrizo.util.ViewUtils;

import java.math.BigDecimal;

public class InterstitialCoverAd extends InterstitialAdLayout {


    public InterstitialCoverAd(InterstitialAdView adView, InterstitialAdPresenter presenter) {
        super(adView, presenter);
    }

    /**
     * The cover is as wide as contentWidth2 at 16:9, so 888 px gives 499. Only its top two corners
     * are rounded, by cornerRadius dp.
     */
    private void setupImageLayout(RoundedImageView view) {
        if (view == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = contentWidth2;
        params.height = params.width * 9 / 16;
        view.setLayoutParams(params);
        // only the top corners are rounded
        view.setCornerRadius(DensityUtils.dp2px(cornerRadius), DensityUtils.dp2px(cornerRadius), 0f, 0f);
        loadImage(view);
    }

    private void loadAdImage(RoundedImageView miniImage) {
        if (miniImage == null) return;
        if (adData == null) return;
        if (adData.getAdInfo() == null) return;
        // A 40 dp radius rounds the icon; the picture comes from the SDK image loader using the
        // ad's icon URL.
        miniImage.setCornerRadius(DensityUtils.dp2px(40));
        SdkContext.getInstance().getImageLoader().load(miniImage.getContext(), adData.getAdInfo().getIconUrl(), miniImage);
    }

    @Override
    protected void setupBottomArea() {
        // Type 6 turns on the bottom bar bounce, hides the hint and sizes the interact view 40 dp
        // shorter than a 16:9 box of contentWidth2. Its last size argument is 220 in full screen;
        // otherwise it is adStyle in dp minus 217. Other types fall back to the parent layout.
        int bottomHeight = contentWidth2 * 9 / 16;
        int t = adData.getAdInfo().getInteractionType();
        if (t == 6) {
            showBottomBar = true;
            showInteractView(bottomHeight - DensityUtils.dp2px(40), "#000000", null, fullScreen ? 220 : DensityUtils.px2dp(adStyle) - 217, !fullScreen, false);
            if (hintView != null) hintView.setVisibility(View.GONE);
        } else {
            super.setupBottomArea();
        }
    }

    @Override
    public void setupView() {
        super.setupView();
    }

    @Override
    protected void addRainView() {
        ViewGroup rainView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(EnvelopePaperIds.layout, adView, false);

        // This local imageContainer belongs to the inflated card and hides the inherited field of
        // the same name; this.imageContainer is the envelope frame that the card finally goes
        // into.
        FrameLayout imageContainer = rainView.findViewById(EnvelopePaperIds.container);
        TextView titleView = rainView.findViewById(EnvelopePaperIds.title);
        RoundedImageView miniImage = rainView.findViewById(EnvelopePaperIds.miniImage);
        TextView descView = rainView.findViewById(EnvelopePaperIds.desc);

        if (adData.isVideoAd()) {
            View adContent = adData.getView(this.imageContainer);
            ViewUtils.attachView(imageContainer, adContent);
        } else {
            setupImageLayout(rainView.findViewById(EnvelopePaperIds.cover));
        }

        if (adData != null && adData.getAdInfo() != null) {
            titleView.setText(adData.getAdInfo().getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        loadAdImage(miniImage);
        if (adData != null && adData.getAdInfo() != null) {
            descView.setText(adData.getAdInfo().getDesc());
        }
        this.imageContainer.addView(rainView);

    }

    @Override
    protected double getImageRatio() {
        if (fullScreen)
            return 0.8;
        // Ratio is 1400 / screenHeight rounded half-up to two places and capped at 0.69. For
        // example, 2400 px gives 0.58 and 1800 px gives 0.78, which is capped to 0.69.
        double r = new BigDecimal(1400).divide(new BigDecimal(screenHeight), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (r > 0.69) {
            return 0.69;
        } else {
            return r;
        }
    }


    @Override
    protected double getMarginRatio() {
        if (fullScreen)
            return 0.08;
        // The margin is half the space left by the image ratio, rounded to two places: 0.58 gives
        // (1 - 0.58) / 2 = 0.21.
        BigDecimal b1 = new BigDecimal(1).subtract(new BigDecimal(getImageRatio()));
        return b1.divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
