/*
 * Shows a limited-free channel: a title, an hours/minutes/seconds countdown to channel.overTime
 * and up to four novel cards. bind records the end time and starts the countdown, then hides all
 * four cards and fills and shows one per available novel. startCountdown redraws the three time
 * fields and reposts itself on secondText every second while time remains, with countdownTick
 * holding the one pending repost. Every shown card is passed with its schema to trackView from
 * AbstractImpressionTracker.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.holder.AbstractImpressionTracker;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;

import java.util.Locale;

class FreeLimitNovelsHolder extends AbstractImpressionTracker {

    TextView titleText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;

    RelativeLayout novelView1;
    ImageView novelCover1;
    TextView novelName1;
    TextView novelIntro1;

    RelativeLayout novelView2;
    ImageView novelCover2;
    TextView novelName2;
    TextView novelIntro2;

    RelativeLayout novelView3;
    ImageView novelCover3;
    TextView novelName3;
    TextView novelIntro3;

    RelativeLayout novelView4;
    ImageView novelCover4;
    TextView novelName4;
    TextView novelIntro4;

    // end of the free period, in seconds
    private long countdownEndTime = 0;

    // the pending one-second tick, replaced whenever the countdown is started again
    private Runnable countdownTick;

    public FreeLimitNovelsHolder(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.channel_novels_title_text_view);
        hourText = (TextView) itemView.findViewById(R.id.channel_novels_limited_free_hour_text_view);
        minuteText = (TextView)itemView.findViewById(R.id.channel_novels_limited_free_minute_text_view);
        secondText = (TextView)itemView.findViewById(R.id.channel_novels_limited_free_second_text_view);

        novelView1 = (RelativeLayout)itemView.findViewById(R.id.novel_1_view);
        // The four cards use the same child ids, so each cover, name and introduction is looked up
        // inside its own card view. Looking them up in itemView would not tell the four cards
        // apart.
        novelCover1 = (ImageView)novelView1.findViewById(R.id.novel_cover_image_view);
        novelName1 = (TextView)novelView1.findViewById(R.id.novel_name_text_view);
        novelIntro1 = (TextView)novelView1.findViewById(R.id.novel_introduction_text_view);

        novelView2 = (RelativeLayout)itemView.findViewById(R.id.novel_2_view);
        novelCover2 = (ImageView)novelView2.findViewById(R.id.novel_cover_image_view);
        novelName2 = (TextView)novelView2.findViewById(R.id.novel_name_text_view);
        novelIntro2 = (TextView)novelView2.findViewById(R.id.novel_introduction_text_view);

        novelView3 = (RelativeLayout)itemView.findViewById(R.id.novel_3_view);
        novelCover3 = (ImageView)novelView3.findViewById(R.id.novel_cover_image_view);
        novelName3 = (TextView)novelView3.findViewById(R.id.novel_name_text_view);
        novelIntro3 = (TextView)novelView3.findViewById(R.id.novel_introduction_text_view);

        novelView4 = (RelativeLayout)itemView.findViewById(R.id.novel_4_view);
        novelCover4 = (ImageView)novelView4.findViewById(R.id.novel_cover_image_view);
        novelName4 = (TextView)novelView4.findViewById(R.id.novel_name_text_view);
        novelIntro4 = (TextView)novelView4.findViewById(R.id.novel_introduction_text_view);
    }

    public void bind(final EssenceChannel channel) {
        // The end time must be set before startCountdown, which reads it on every tick. A rebind
        // with a new overTime replaces the running countdown, because startCountdown cancels the
        // old tick.
        countdownEndTime = channel.overTime;
        titleText.setText(channel.title);
        startCountdown();

        // All cards are hidden first so a channel with fewer novels than the last one shows no
        // leftover cards. With two novels, only cards one and two end up visible.
        novelView1.setVisibility(View.GONE);
        novelView2.setVisibility(View.GONE);
        novelView3.setVisibility(View.GONE);
        novelView4.setVisibility(View.GONE);

        if (channel.novels != null && channel.novels.size()>0) {
            NovelInfo novel = channel.novels.get(0);
            // note and remarks of the NovelInfo are overwritten with the channel's extraText and
            // title, so any other code holding this same object sees the new values.
            novel.note = channel.extraText;
            novel.remarks = channel.title;
            bindFirstNovel(novel);
            novelView1.setVisibility(View.VISIBLE);
            trackView(novelView1, novel.schema);
        }

        if (channel.novels != null && channel.novels.size()>1) {
            NovelInfo novel = channel.novels.get(1);
            novel.note = channel.extraText;
            novel.remarks = channel.title;
            bindSecondNovel(novel);
            novelView2.setVisibility(View.VISIBLE);
            trackView(novelView2, novel.schema);
        }

        if (channel.novels != null && channel.novels.size()>2) {
            NovelInfo novel = channel.novels.get(2);
            novel.note = channel.extraText;
            novel.remarks = channel.title;
            bindThirdNovel(novel);
            novelView3.setVisibility(View.VISIBLE);
            trackView(novelView3, novel.schema);
        }

        if (channel.novels != null && channel.novels.size()>3) {
            NovelInfo novel = channel.novels.get(3);
            novel.note = channel.extraText;
            novel.remarks = channel.title;
            bindFourthNovel(novel);
            novelView4.setVisibility(View.VISIBLE);
            trackView(novelView4, novel.schema);
        }
    }

    /**
     * Loads the cover from novel.pic through ImageLoader, fills in name and summary, and tags the
     * card and each child with the NovelInfo, so whichever of these views has its tag read yields
     * this novel. The other three bind methods do the same for their own card.
     */
    private void bindFirstNovel(final NovelInfo novel) {
        ImageLoader.loadImage(novelCover1, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novelName1.setText(novel.novelName);
        novelIntro1.setText(novel.summary);

        novelCover1.setTag(novel);
        novelName1.setTag(novel);
        novelIntro1.setTag(novel);

        novelView1.setTag(novel);
    }

    private void bindSecondNovel(final NovelInfo novel) {
        ImageLoader.loadImage(novelCover2, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novelName2.setText(novel.novelName);
        novelIntro2.setText(novel.summary);

        novelCover2.setTag(novel);
        novelName2.setTag(novel);
        novelIntro2.setTag(novel);

        novelView2.setTag(novel);
    }

    private void bindThirdNovel(final NovelInfo novel) {
        ImageLoader.loadImage(novelCover3, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novelName3.setText(novel.novelName);
        novelIntro3.setText(novel.summary);

        novelCover3.setTag(novel);
        novelName3.setTag(novel);
        novelIntro3.setTag(novel);

        novelView3.setTag(novel);
    }

    private void bindFourthNovel(final NovelInfo novel) {
        ImageLoader.loadImage(novelCover4, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novelName4.setText(novel.novelName);
        novelIntro4.setText(novel.summary);

        novelCover4.setTag(novel);
        novelName4.setTag(novel);
        novelIntro4.setTag(novel);

        novelView4.setTag(novel);
    }

    // shows the remaining time and refreshes it every second until it reaches zero
    private void startCountdown() {
        // Times are in whole seconds. For example, 3725 seconds left gives hour 1, rest 125,
        // minutes 2 and second 5, shown as 01, 02, 05. A past or unset end time makes countdown 0
        // and shows 00, 00, 00.
        long now = System.currentTimeMillis() / 1000;
        int countdown = (int)Math.max(countdownEndTime - now, 0);
        int hour = countdown/60/60;
        int rest = countdown - hour*60*60;
        int minutes = rest/60;
        int second = rest - minutes*60;

        // Hours below 10 get a leading zero, and larger values are printed in full, so 100 hours
        // shows as 100.
        if (hour < 10) {
            hourText.setText(String.format(Locale.getDefault(), "%02d", hour));
        } else {
            hourText.setText(String.format(Locale.getDefault(), "%d", hour));
        }

        minuteText.setText(String.format(Locale.getDefault(), "%02d", minutes));

        secondText.setText(String.format(Locale.getDefault(), "%02d", second));

        // The previous tick is cancelled before a new one is posted, so a rebind does not leave
        // two chains that each redraw once a second.
        secondText.removeCallbacks(countdownTick);
        // Once countdown is 0, nothing is reposted and the display stays at zero. Each tick
        // recomputes from the clock rather than subtracting one, so a late tick still shows the
        // right time.
        if (countdown > 0) {
            countdownTick = new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            };
            secondText.postDelayed(countdownTick, 1000);
        }
    }
}
