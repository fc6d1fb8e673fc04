/*
 * Shows an interstitial with a picture at the top, for the landscape layout. setupView looks up
 * the views, and loadIcon fills the image container with the ad's video or a centre-crop picture.
 * Layout waits for the first pre-draw, when real widths exist. The container is then set to 16:9
 * and the bottom layout matched to its width, after which the bottom view, interact view, rain,
 * skip button and app info are added in that order. Only the bottom layout counts as a click view,
 * and bindViews puts the ad's button text into the action label.
 */
package com.calrizo.ad.widget.interstitial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.SdkContext;
import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.style.TextStyle;
import com.calrizo.ui.ids.PicLandscapeIds;
import com.calrizo.ui.ids.TopPicLandscapeIds;
import com.calrizo.util.DensityUtils;
import com.calrizo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialTextAd extends BaseInterstitialView {

    protected FrameLayout imageContainer;

    protected TextView descriptionText;

    public InterstitialTextAd(InterstitialAdView adView, InterstitialAdPresenter presenter) {
        super(adView, presenter);
    }

    private void addRainView() {
        // Interact view gets half of interactType, the image width set in onPreDraw, so 1600 px
        // gives 800.
        showInteractView(interactType / 2, "", new TextStyle(), 100, true, true);
    }

    @Override
    public void setupView() {
        containerView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(TopPicLandscapeIds.layout, adView, false);
        appInfoContainer = containerView.findViewById(TopPicLandscapeIds.fullScreenContainer);
        rootContainer = containerView.findViewById(TopPicLandscapeIds.clickContainer);
        bottomLayout = containerView.findViewById(TopPicLandscapeIds.container);
        imageContainer = containerView.findViewById(TopPicLandscapeIds.fragmentContainer);
        descriptionView = containerView.findViewById(TopPicLandscapeIds.desc);
        nameView = containerView.findViewById(TopPicLandscapeIds.title);
        titleView = containerView.findViewById(TopPicLandscapeIds.adTarget);
        subtitleView = containerView.findViewById(TopPicLandscapeIds.adSource);
        descriptionText = containerView.findViewById(TopPicLandscapeIds.action);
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
        // A pre-draw listener is used because imageContainer has no width until its first layout
        // pass.
        imageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver viewTreeObserver = imageContainer.getViewTreeObserver();
                // The listener is removed on its first live call, so the sizing and view additions
                // happen once. Returning true lets that frame draw.
                if (!viewTreeObserver.isAlive())
                    return true;
                viewTreeObserver.removeOnPreDrawListener(this);
                int width;
                int height;
                width = imageContainer.getWidth();
                // 16:9 height from the measured width: 1600 px gives 900.
                height = width * 9 / 16;
                ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                lp.height = height;
                imageContainer.setLayoutParams(lp);
                ViewGroup.LayoutParams lp1 = bottomLayout.getLayoutParams();
                lp1.width = width;
                bottomLayout.setLayoutParams(lp1);
                interactType = width;
                // Reads the height from the current layout; the new params only apply on the next
                // pass. 20 dp is added on top.
                adStyle = bottomLayout.getHeight() + DensityUtils.dp2px(20);
                addBottomView(containerView, DensityUtils.dp2px(60), DensityUtils.dp2px(20), -1, 800);
                addRainView();
                setupRain();
                // Skip view goes into rootContainer with 5 and 5 as its two margin arguments.
                addSkipView(rootContainer, rootContainer, 5, 5);
                showAppInfoAtDefaultMargin(-1);
                return true;
            }
        });
    }


    @Override
    public List<View> getClickViews() {
        // Only bottomLayout is returned as a click view.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bottomLayout);
        return clickViews;
    }

    @Override
    public ViewGroup getExtraContainer() {
        return rootContainer;
    }


    @Override
    public void bindViews() {
        super.bindViews();
        if (adData.getAdInfo() != null) {
            // The action label shows the ad's button text, left as inflated when ad info is
            // missing.
            descriptionText.setText(adData.getAdInfo().getButtonText());
        }
    }

    @Override
    public void loadIcon() {
        if (adData == null || adData.getAdInfo() == null)
            return;
        // A video ad's view is attached to the container. Otherwise a full-size centre-crop
        // ImageView is loaded from the image URL, reporting to imageListener.
        if (adData.isVideoAd()) {
            View adContent = adData.getView(imageContainer);
            ViewUtils.attachView(imageContainer, adContent);
        } else {
            ImageView imageView = new ImageView(imageContainer.getContext());
            RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(adImageParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            SdkContext.getInstance().getImageLoader().loadWithCallback(context, adData.getAdInfo().getImageUrl(), imageView, imageListener);
            imageContainer.addView(imageView);
        }
    }
}
