/*
 * Builds the block shown after a chapter in the reading page: reward text, a preview of up to two
 * chapter comments, and one recommended book. The constructor inflates the layout unattached and
 * caches its views. bindRecommend and bindTalkSnap fill those views, and bindTalkSnap sets the
 * hasTalkSnap flag that adjustLayout reads, so it should run first. adjustLayout then measures the
 * block and drops sections until it fits a height. captureBitmap lays the block out at a fixed
 * size and returns its drawing cache as an image.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.RecommendBlock;
import com.prirenix.app000005.reader.page.ChapterListResponse;
import platform.face.EmojiParser;

/**
 * 阅读页打赏界面。
 */

class NovelRewardView {

    Context context;

    //根布局。
    ViewGroup rootView;
    //打赏文案。
    TextView rewardText;
    //展示本章说缩略信息。
    TextView talkBelowText;
    /**
     * Shortest comment label, shown only in the tightest layout, where the reward text moves to
     * the right edge.
     */
    TextView talkLeftText;
    //本章说缩略信息布局。
    View talkSnapLayout;
    //更多本章说按钮。
    TextView talkSnapGotoAll;
    //推荐布局。
    View recLayout;
    TextView recTagText;
    ImageView recCoverImage;
    TextView recTitleText;
    TextView recContentText;

    //本章说是否显示，方便之后调整view位置。
    boolean hasTalkSnap = false;

    public NovelRewardView(Context context, ViewGroup parent) {
        this.context = context;

        // parent only supplies layout params; the inflated view is not attached to it here.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reader_view_novel_reward, parent, false);
        rewardText = rootView.findViewById(R.id.tv_reward);
        talkBelowText = rootView.findViewById(R.id.tv_talk_below);
        talkLeftText = rootView.findViewById(R.id.tv_talk_left);
        talkSnapLayout = rootView.findViewById(R.id.ll_talk_snap);
        talkSnapGotoAll = rootView.findViewById(R.id.tv_talk_snap_gotoall);
        recLayout = rootView.findViewById(R.id.rl_rec);
        recTagText = rootView.findViewById(R.id.tv_rec_tag);
        recCoverImage = rootView.findViewById(R.id.iv_rec_cover);
        recTitleText = rootView.findViewById(R.id.tv_rec_title);
        recContentText = rootView.findViewById(R.id.tv_rec_content);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public void bindRecommend(RecommendBlock block, ColorSetting colorSetting) {
        // Only the first item is shown, and a null block or an empty list hides the whole section.
        // A non-null block must carry a non-null items list.
        if (block != null && block.items.size() > 0) {
            final RecommendBlock.RecommendItem recommendItem = block.items.get(0);
            recLayout.setVisibility(View.VISIBLE);

            recTagText.setText(block.title);
            recTagText.setTextColor(colorSetting.coverTextColor1);
            // For example, tagName 科幻 and name Star give 【科幻】Star.
            recTitleText.setText("【" + recommendItem.tagName + "】" + recommendItem.name);
            recTitleText.setTextColor(colorSetting.titleSmallTextColor);
            recContentText.setText(recommendItem.abstractText);
            recContentText.setTextColor(colorSetting.coverTextColor1);
            recContentText.setClickable(true);

            // Cancels any pending load on this cover view before starting a new one, so an older
            // request cannot finish later and replace this cover.
            cancelImage(recCoverImage);
            ImageLoader.loadImageWithPlaceholder(recCoverImage, recommendItem.cover, R.drawable.common_image_not_loaded_70_90);

            // The cover and the title both route to the item's link through PushRouter.
            recCoverImage.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(context, recommendItem.link);
                }
            });

            recTitleText.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(context, recommendItem.link);
                }
            });

        } else {
            recLayout.setVisibility(View.GONE);
        }
    }

    public void bindTalkSnap(ChapterListResponse response, ColorSetting colorSetting, int newGiftNum) {
        // With at least one comment, the box shows the first comment, and the second only if it
        // exists. With none, hasTalkSnap becomes false and the labels invite a first post instead.
        if (response != null && response.chapters.size() > 0) {
            hasTalkSnap = true;

            ImageView simpleUserAvatar = talkSnapLayout.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView simpleUserAvatar2 = talkSnapLayout.findViewById(R.id.iv_talk_snap_item_photo_2);
            TextView simpleContent = talkSnapLayout.findViewById(R.id.tv_talk_snap_item_text_1);
            TextView simpleContent2 = talkSnapLayout.findViewById(R.id.tv_talk_snap_item_text_2);
            TextView gotoAllText = talkSnapLayout.findViewById(R.id.tv_talk_snap_gotoall);

            //设置边框颜色。
            GradientDrawable drawable = (GradientDrawable) talkSnapLayout.getBackground();
            // The background must be a GradientDrawable or this cast throws. Its border becomes
            // 0.5dp in converted pixels, drawn in the theme's third cover text color.
            drawable.setStroke(ScreenUtils.dp2px(rootView.getContext(), 0.5f), colorSetting.coverTextColor3);

            cancelImage(simpleUserAvatar);
            ImageLoader.loadImage(simpleUserAvatar, response.chapters.get(0).headImgUrl);
            simpleContent.setText(EmojiParser.getInstance().parse(context, response.chapters.get(0).content));
            simpleContent.setTextColor(colorSetting.coverTextColor1);


            if (response.chapters.size() > 1) {
                talkSnapLayout.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.VISIBLE);
                cancelImage(simpleUserAvatar2);
                ImageLoader.loadImage(simpleUserAvatar2, response.chapters.get(1).headImgUrl);
                simpleContent2.setText(EmojiParser.getInstance().parse(context, response.chapters.get(1).content));
                simpleContent2.setTextColor(colorSetting.coverTextColor1);

            } else {
                talkSnapLayout.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.GONE);
            }

            // For example, totalNum 12 gives 全部本章说(12) > on the box link and the below label, and
            // 本章说(12) on the left label.
            gotoAllText.setText("全部本章说(" + response.totalNum + ") >");
            talkBelowText.setText("全部本章说(" + response.totalNum + ") >");
            talkLeftText.setText("本章说(" + response.totalNum + ")");
        } else {
            hasTalkSnap = false;
            talkBelowText.setText("第一个发表本章说 >");
            talkLeftText.setText("第一个发表本章说");
        }

        // Runs after both branches, so a positive newGiftNum replaces whatever labels were set
        // above with the new-user review prompt.
        if (newGiftNum > 0) {
            talkBelowText.setText("新用户发表书评  赚书券 >");
            talkLeftText.setText("新用户发表书评  赚书券");
            talkSnapGotoAll.setText("新用户发表书评  赚书券 >");
        }
    }

    /**
     * Fits the block into height by hiding parts in a fixed order, re-measuring each time at the
     * full display width with unbounded height. Example with height 500 and a first measure of
     * 620: the recommendation is hidden first. If that gives 480 and a snapshot exists, the box
     * stays. At 560 the box gives way to the below label, and if the block still exceeds 500, the
     * left label takes over and the reward text moves to the right edge.
     */
    public void adjustLayout(int height) {

        //首先按照普通情况显示。
        talkSnapLayout.setVisibility(View.VISIBLE);
        talkBelowText.setVisibility(View.GONE);
        talkLeftText.setVisibility(View.GONE);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
        RelativeLayout.LayoutParams rewardLayoutParams = (RelativeLayout.LayoutParams) rewardText
                .getLayoutParams();
        // Passing 0 clears the right-align rule that an earlier call may have set, so the reward
        // text starts centered.
        rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rewardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        int totalHeight = rootView.getMeasuredHeight();

        if (totalHeight > height) {//尝试去除推荐板块。
            recLayout.setVisibility(View.GONE);

            rootView.measure(widthSpec, heightSpec);

            totalHeight = rootView.getMeasuredHeight();
        }

        // Without a snapshot, the box is swapped for the below label even when the block already
        // fits.
        if (!hasTalkSnap || totalHeight > height) {
            talkSnapLayout.setVisibility(View.GONE);
            talkBelowText.setVisibility(View.VISIBLE);

            rootView.measure(widthSpec, heightSpec);

            if (rootView.getMeasuredHeight() > height) {
                talkBelowText.setVisibility(View.GONE);
                talkLeftText.setVisibility(View.VISIBLE);

                rewardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                float density = Resources.getSystem().getDisplayMetrics().density;
                // 20dp in pixels, for example 60 at density 3.0.
                rewardLayoutParams.rightMargin = (int) (20 * density);
            }
        }

        // Runs last so the comment switch in ConfigManager overrides every visibility chosen
        // above.
        hideTalkViews();
    }

    /**
     * 本章说显示配置。
     */
    private void hideTalkViews() {

        // With comments disabled, every comment view is hidden, including the link to all
        // comments.
        if (!ConfigManager.getInstance().isCommentEnabled()) {
            talkBelowText.setVisibility(View.GONE);
            talkLeftText.setVisibility(View.GONE);
            talkSnapLayout.setVisibility(View.GONE);
            talkSnapGotoAll.setVisibility(View.GONE);
        }
    }

    /**
     * Measures at exactly screenWidth by height and lays the view out at the origin before reading
     * the drawing cache. The cache is drawn from the laid-out view, so measure and layout have to
     * come first.
     */
    public Bitmap captureBitmap(int screenWidth, int height) {
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, rootView.getMeasuredWidth(),
                rootView.getMeasuredHeight());
        return rootView.getDrawingCache();
    }

    /**
     * Cancels the avatar and cover loads directly; unlike cancelImage, exceptions from the loader
     * are not caught here.
     */
    public void cancelImageLoads() {

        if (talkSnapLayout != null) {
            ImageView simpleUserAvatar = talkSnapLayout.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView simpleUserAvatar2 = talkSnapLayout.findViewById(R.id.iv_talk_snap_item_photo_2);

            ImageLoader.getLoader().cancelRequest(simpleUserAvatar);
            ImageLoader.getLoader().cancelRequest(simpleUserAvatar2);
        }
        ImageLoader.getLoader().cancelRequest(recCoverImage);
    }

    //收回请求。
    private void cancelImage(ImageView imageView) {
        // A failure while cancelling is printed and swallowed, so the caller still goes on to
        // start the new load.
        try {
            if (imageView != null) {
                ImageLoader.getLoader().cancelRequest(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
