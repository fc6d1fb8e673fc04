/*
 * Shows a full-picture interstitial that adapts to orientation. Sizing waits for the first
 * pre-draw of the ad image. Portrait keeps the picture at 9:16 by width and matches the bottom
 * layout to it. Landscape stretches the bottom layout over the screen and moves title and subtitle
 * to fixed margins. Both then add the bottom view (only when skipping is allowed), the interact
 * view, rain, a skip button and the app info, with margins chosen by orientation.
 */
package com.calrizo.ad.widget.interstitial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.style.TextStyle;
import com.calrizo.ui.ids.PicLandscapeIds;
import com.calrizo.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialTopAd extends BaseInterstitialView {

    public InterstitialTopAd(InterstitialAdView adView, InterstitialAdPresenter presenter) {
        super(adView, presenter);
    }


    /**
     * Bottom view is added with an 800 ms argument, and only when canSkip() is true; otherwise
     * nothing is added.
     */
    private void animateIn(final int width, final int height, final int translateX) {
        if (!canSkip())
            return;
        addBottomView(containerView, width, height, translateX, 800);
    }

    private void addRainView() {
        // Fixed 150 dp interact view, independent of the image size.
        showInteractView(DensityUtils.dp2px(150), "", new TextStyle(), 140, true, false);
    }

    @Override
    public void setupView() {
        containerView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(PicLandscapeIds.picLayout, adView, false);
        appInfoContainer = containerView.findViewById(PicLandscapeIds.fullScreenContainer);
        rootContainer = containerView.findViewById(PicLandscapeIds.clickContainer);
        bottomLayout = containerView.findViewById(PicLandscapeIds.container);
        adImage = containerView.findViewById(PicLandscapeIds.picImage);
        titleView = containerView.findViewById(PicLandscapeIds.adTarget);
        subtitleView = containerView.findViewById(PicLandscapeIds.adSource);
        interactContainer = containerView.findViewById(PicLandscapeIds.interactContainer);
    }

    @Override
    public View getAdContentView() {
        return containerView;
    }

    @Override
    public ViewGroup getContainer() {
        return appInfoContainer;
    }

    @Override
    public void onAdShow() {
        adImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver viewTreeObserver = adImage.getViewTreeObserver();
                // Runs once: the listener removes itself on its first live call and returns true
                // so the frame draws.
                if (!viewTreeObserver.isAlive())
                    return true;
                viewTreeObserver.removeOnPreDrawListener(this);
                int width;
                int height;
                if (isPortrait()) {
                    ViewGroup.LayoutParams lp = adImage.getLayoutParams();
                    width = adImage.getWidth();
                    // Portrait picture is 9:16, so a width of 900 gives a height of 1600.
                    height = width * 16 / 9;
                    lp.height = height;
                    adImage.setLayoutParams(lp);
                    ViewGroup.LayoutParams lp1 = bottomLayout.getLayoutParams();
                    lp1.width = width;
                    bottomLayout.setLayoutParams(lp1);
                    interactType = width;
                    adStyle = height;
                    // First argument is half the space left above and below the picture, plus 50
                    // dp. With screen height 2000 and picture height 1600 that is 200 px plus 50
                    // dp; a picture taller than the screen makes the half negative.
                    animateIn(((int) (DensityUtils.getScreenHeight() - height) / 2) + DensityUtils.dp2px(50), DensityUtils.dp2px(27), -1);
                } else {
                    // landscape: the content fills the whole screen
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    // Landscape: bottomLayout fills its parent with no margins, and the interact
                    // sizes come from the whole container.
                    lp.width = -1;
                    lp.height = -1;
                    lp.topMargin = 0;
                    lp.bottomMargin = 0;
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    bottomLayout.setLayoutParams(lp);
                    RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    titleLp.rightMargin = DensityUtils.dp2px(20);
                    titleLp.bottomMargin = DensityUtils.dp2px(20);
                    titleView.setLayoutParams(titleLp);

                    RelativeLayout.LayoutParams subtitleLp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
                    subtitleLp.leftMargin = DensityUtils.dp2px(10);
                    subtitleLp.topMargin = DensityUtils.dp2px(30);
                    subtitleView.setLayoutParams(subtitleLp);

                    interactType = containerView.getWidth();
                    adStyle = containerView.getHeight();
                    animateIn(DensityUtils.dp2px(60), DensityUtils.dp2px(20), -1);
                }
                addRainView();
                setupRain();
                // Skip margins are 5 and 5 in portrait, 50 and 30 in landscape. The app info
                // offset is the navigation bar height, plus 50 dp in landscape.
                addSkipView(bottomLayout, bottomLayout, isPortrait() ? 5 : 50, isPortrait() ? 5 : 30);
                showAppInfo(-1, isPortrait() ? getNavigationHeight() : getNavigationHeight() + DensityUtils.dp2px(50));
                return true;
            }
        });
    }


    @Override
    public List<View> getClickViews() {
        // An empty list: no extra click views for this layout.
        return new ArrayList<>();
    }

    @Override
    public ViewGroup getExtraContainer() {
        return rootContainer;
    }

}
