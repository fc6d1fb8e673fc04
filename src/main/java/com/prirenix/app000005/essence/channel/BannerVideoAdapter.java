/*
 * Plays a looping carousel of video banners, one page per VideoItem, using the shared
 * VideoPlayerManager singleton for playback. Pages use the same n+2 wrap-around layout as an image
 * banner, with toDataIndex mapping positions to items. A page is selected by a swipe, on reattach,
 * or on a matching ChannelEvent. Selection resets that page's overlay; on Wi-Fi with a resumed
 * activity it moves the single player view into the page and starts playback, while off Wi-Fi the
 * pager just advances after 5 seconds. When playback ends, an end screen counts down and then
 * advances the pager. Taps on the cover, title, mask or buttons pause the player and route to a
 * detail screen or to the item's button schema.
 */
package com.prirenix.app000005.essence.channel;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.Analytics;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NetworkUtils;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.essence.BannerItem;
import com.prirenix.app000005.essence.ChannelEvent;
import com.prirenix.app000005.essence.VideoItem;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.video.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BannerVideoAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private VideoItem[] videoArray;
    /**
     * The last list passed to setVideos, kept only to skip repeated calls with the same list
     * object.
     */
    private ArrayList<VideoItem> videoList;
    final BaseActivity activity;
    private String channel;
    private ViewPager viewPager;
    /**
     * Cached page views by pager position, sized videoArray.length + 2; onPageSelected and the
     * replay button read views from here.
     */
    private View[] videoViews;
    private String logTag = "BannerVideoAdapter--";

    BannerVideoAdapter(BaseActivity activity, String channel, ViewPager viewPager) {
        this.activity = activity;
        this.channel = channel;
        this.viewPager = viewPager;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Reattaching reruns selection for the page that was showing, since detaching
                // paused every video.
                onPageSelected(viewPager.getCurrentItem());
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                stopAllVideos();
            }
        });

        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);

        // Repeat is turned off so a clip reaches its ended state, which drives the end screen in
        // bindVideoPlayer.
        resetPlayer();

        // 当前是漫画不处理
        if (!"comic".equals(this.channel)) {
            // Registering lets onEventMainThread rerun the current page's selection when this
            // channel's ChannelEvent arrives; the comic channel never registers.
            EventBus.getDefault().register(this);
        }
    }

    public void setVideos(ArrayList<VideoItem> banners) {
        // Passing the same list object again changes nothing; a different list object rebuilds
        // every page.
        if (videoList == banners) {
            return;
        }
        videoList = banners;
        if (banners != null && banners.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            videoArray = banners.toArray(new VideoItem[banners.size()]);
            videoViews = new View[videoArray.length + 2];
            notifyDataSetChanged();

            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1, false);
                }
            }, 500);
        } else {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return videoArray == null || videoArray.length == 0 ? 0 : videoArray.length + 2;
    }

    /**
     * Maps a pager position, including the two wrap-around pages, to an index in videoArray.
     */
    private int toDataIndex(int position) {
        // With 3 videos, position 0 gives 2, position 4 gives 0, and positions 1 to 3 give 0 to 2.
        if (position == 0) {
            return videoArray.length - 1;
        } else if (position == videoArray.length + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (videoArray.length == 0) {
            return null;
        }
        final int idx = toDataIndex(position);
        View itemView = videoViews[position];
        if (itemView == null) {
            // The listeners below capture this video and position, so each cached page stays bound
            // to the item it was built for.
            final VideoItem video = videoArray[idx];
            LayoutInflater inflater = LayoutInflater.from(activity);
            itemView = inflater.inflate(R.layout.essence_fragment_list_banner_item_2, container, false);

            ImageView imageView = itemView.findViewById(R.id.banner_item_image_view);
            ImageLoader.load(imageView, video.coverImg, R.drawable.common_image_not_loaded_375_150);

            ImageView coverImageView = itemView.findViewById(R.id.cover_image_view);
            ImageLoader.load(coverImageView, video.pic);
            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(video, false);
                    openDetail(video);
                }
            });

            TextView continueButton2 = itemView.findViewById(R.id.continue_reading_button_2);
            continueButton2.setText(video.btn);
            continueButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(video, false);
                    PushRouter.route(activity, video.btnSchema);
                }
            });

            TextView replayButton = itemView.findViewById(R.id.replay_button);
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the end screen also stops a running countdown, because showCountdown
                    // returns once that view is not visible.
                    videoViews[position].findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);
                    VideoPlayerManager.getInstance().seekTo(0L);
                }
            });

            TextView novelNameTextView = itemView.findViewById(R.id.novel_name_text_view);
            novelNameTextView.setText(video.novelName);
            novelNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(video, false);
                    openDetail(video);
                }
            });

            TextView continueButton = itemView.findViewById(R.id.continue_reading_button);
            continueButton.setText(video.btn);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(video, false);
                    PushRouter.route(activity, video.btnSchema);
                }
            });

            ViewGroup dotsViewGroup = itemView.findViewById(R.id.banner_item_dots_view_group);
            // One dot per video, with the selected style only at this page's index.
            for (int i = 0; i < videoArray.length; i++) {
                if (i != idx) {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_2, dotsViewGroup, false));
                } else {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected_2, dotsViewGroup, false));
                }
            }
            itemView.setTag(video);
            itemView.setOnClickListener(this);
            videoViews[position] = itemView;
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // The network type decides both the play button's visibility and whether playback or a
        // timed page advance is used.
        final boolean isWifi = NetworkUtils.isWifiConnected();

        if (videoArray == null) {
            return;
        }
        final int idx = toDataIndex(position);
        final VideoItem video = videoArray[idx];

        final View itemView = videoViews[position];
        // Pages not yet instantiated have no view to update; a later selection or ChannelEvent
        // runs this again.
        if (itemView == null) {
            // 视频卡片未创建，直接return。
            return;
        }

        if (isWifi) {
            itemView.findViewById(R.id.play_button).setVisibility(View.INVISIBLE);
        } else {
            // 非wifi环境，出现视频播放按钮
            itemView.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
        }

        // Hiding the end screen here also ends any countdown still running for this page.
        itemView.findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);

        final TextView summaryTextView = itemView.findViewById(R.id.summary_text_view);
        summaryTextView.setText(video.summary);
        summaryTextView.setVisibility(View.VISIBLE);
        // The summary appears on each selection and is hidden again 5 seconds later.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                summaryTextView.setVisibility(View.INVISIBLE);
            }
        }, 5000);

        CheckBox muteCheckBox = itemView.findViewById(R.id.mute_check_box);

        // The player volume and the checkbox are set together on each selection so the box matches
        // the real mute state: muted when the feature flag is on, full volume otherwise.
        if (AppConfig.featureEnabled) {
            // 默认静音
            VideoPlayerManager.getInstance().setVolume(0);
            muteCheckBox.setChecked(true);
        } else {
            VideoPlayerManager.getInstance().setVolume(1f);
            muteCheckBox.setChecked(false);
        }

        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    VideoPlayerManager.getInstance().setVolume(0);
                } else {
                    VideoPlayerManager.getInstance().setVolume(1);
                }
            }
        });

        final ViewGroup videoViewGroup = itemView.findViewById(R.id.video_view_group);

        itemView.findViewById(R.id.mask_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 准备拉端，停止整个PlayerManager的播放状态
                VideoPlayerManager.getInstance().setPlayWhenReady(video, false);
                openDetail(video);
            }
        });

        // Playback starts only on Wi-Fi and while the hosting activity is resumed, so a selection
        // while paused only updates the overlay.
        if (isWifi && activity.isResumed()) {
            bindVideoPlayer(itemView, video, position);
        }

        // Off Wi-Fi no video is bound, and the pager moves on after 5 seconds if this page is
        // still current.
        if (!isWifi) {
            // "非wifi条件下播放5秒钟后跳到下一条推荐内容"
            scheduleNextPage(itemView, position, 5);
        }

        final View adView = itemView;
        // The impression is logged only when the page view is at least partly on screen.
        if (adView != null && adView.getGlobalVisibleRect(new Rect())) {
            Analytics.logOfflineEvent(video.schema);
        }
    }

    /**
     * 启动并绑定Video
     * 最后结束监听
     */
    private void bindVideoPlayer(final View itemView, final VideoItem video, final int position) {
        // binding to default player manager.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,0);
        // Constraining all four sides to the parent (id 0) with zero width and height makes the
        // player view fill the video area.
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = 0;

        // The single shared player view is moved into this page at child index 1 and stays hidden
        // until the player reports ready.
        VideoPlayerManager.getInstance().addPlayerViewTo((ViewGroup) itemView.findViewById(R.id.video_view_group), 1, layoutParams);
        VideoPlayerManager.getInstance().getPlayerView().setVisibility(View.INVISIBLE);
        VideoPlayerManager.getInstance().prepare(video, video.link, true);
        VideoPlayerManager.getInstance().setEventListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The integer states follow ExoPlayer's Player constants, where 3 is STATE_READY
                // and 4 is STATE_ENDED; other states are ignored.
                switch(playbackState) {
                    // ready
                    case 3: {
                        VideoPlayerManager.getInstance().getPlayerView().setVisibility(View.VISIBLE);
                        break;
                    }
                    // ended
                    case 4: {
                        itemView.findViewById(R.id.video_end_view_group).setVisibility(View.VISIBLE);
                        // Starts a 5-second countdown on the end screen, which then advances to
                        // the next page.
                        showCountdown(itemView, position, 5);
                        break;
                    }
                }
            }
        });
        VideoPlayerManager.getInstance().setPlayWhenReady(video, true);


    }

    /**
     * Recurses once per second, updating the label from duration down to 0. With 5 it shows 5, 4,
     * 3, 2, 1, 0 over 5 seconds, then hides the end screen and scrolls to position + 1. On the
     * last real page, position + 1 is the wrap page, which onPageScrollStateChanged then swaps for
     * page 1.
     */
    private void showCountdown(final View itemView, final int position, final int duration) {
        // 视频播放结束界面未显示，则不处理倒计时
        if (itemView.findViewById(R.id.video_end_view_group).getVisibility() != View.VISIBLE) {
            return;
        }

        TextView videoEndTextView = itemView.findViewById(R.id.video_end_text_view);
        videoEndTextView.setText("更多精彩内容等你来读 " + duration + "S");

        if (duration > 0) {
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCountdown(itemView, position, duration - 1);
                }
            }, 1000);
        } else {
            itemView.findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(position + 1, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Same wrap-around as the image banner: once scrolling stops, page 0 is swapped for the
        // last real page and the final page for page 1, without animation.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(videoViews.length - 2, false);
            } else if (viewPager.getCurrentItem() == videoViews.length - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getTag() == null) {
            return;
        }
        if (!(BannerItem.class.isInstance(arg0.getTag()))) {
            return;
        }
        BannerItem item = (BannerItem) arg0.getTag();
        PushRouter.route(activity, item.schema);
    }

    /**
     * A delay of 0 acts at once; any other value reposts this call with 0 after delayTime seconds.
     * The advance happens only if the pager is still on the same position, so a manual swipe in
     * between cancels it.
     */
    private void scheduleNextPage(final View itemView, final int position, int delayTime) {
        if (delayTime == 0) {
            if (viewPager.getCurrentItem() == position) {
                viewPager.setCurrentItem(position + 1, true);
            }
        } else {
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleNextPage(itemView, position, 0);
                }
            }, delayTime * 1000);
        }
    }

    private void openDetail(VideoItem video) {
        // The route carries the novel id, the novel type code and the player's current position,
        // read at tap time after playback was paused.
        PushRouter.route(activity, "landevan://book_detail?id=" + video.novelId +
                "&type=" + NovelInfo.NovelType.Novel.code + "&videoTime=" + VideoPlayerManager.getInstance().getCurrentPosition());
    }

    public void resetPlayer() {
        VideoPlayerManager.getInstance().setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    /**
     * 暂停所有视频的播放
     */
    public void stopAllVideos() {
        // Pauses each item through the shared manager, so whichever item is playing is stopped.
        if (videoArray == null) {
            return;
        }
        for (VideoItem item : videoArray) {
            VideoPlayerManager.getInstance().setPlayWhenReady(item, false);
        }
    }

    /**
     * EventBus calls this on the main thread. When the event's channel matches this one, it reruns
     * selection for the current page 500 ms later.
     */
    public void onEventMainThread(ChannelEvent channelEvent) {
        if (channel == null) {
            return;
        }
        if (channel.equals(channelEvent.channelId)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(viewPager.getCurrentItem());
                }
            }, 500);
        }
    }
}
