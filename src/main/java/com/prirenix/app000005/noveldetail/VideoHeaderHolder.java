/*
 * Builds the video header row of the detail list: it sizes the view, wires play, seek, mute,
 * fullscreen, continue-reading and replay controls to the shared VideoPlayerManager instance, and
 * registers itself with the activity. The player view is moved into this layout each time the row
 * attaches to a window, and playback pauses on detach, so scrolling the header away stops the
 * video. bind loads the cover, asks the activity to set up the player, starts the progress display
 * and shows the controls briefly. firstBind and autoPlay make the continuous progress loop and the
 * automatic start happen only once per holder.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.video.VideoActivity;
import com.prirenix.app000005.video.VideoPlayerManager;

public class VideoHeaderHolder {

    NovelDetailActivity activity;
    ImageView coverImageView;
    ViewGroup controllerGroup;
    View videoMaskView;
    ImageView playPauseButton;
    TextView currentTimeView;
    SeekBar progressBar;
    TextView totalTimeView;
    CheckBox muteCheckBox;
    ImageView fullscreenButton;
    ViewGroup endGroup;
    TextView endTextView;
    TextView continueReadingButton;
    TextView replayButton;
    ConstraintLayout rootLayout;

    private boolean firstBind = true;
    private boolean autoPlay = true;

    public VideoHeaderHolder(final NovelDetailActivity activity, View convertView) {

        int screenWidth = ScreenUtils.getScreenWidth(activity);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // The height keeps a 375:210 width-to-height ratio with integer division; a 1080 px wide
        // screen gives 226800 / 375 = 604 px.
        params.height = 210 * screenWidth / 375;
        convertView.setLayoutParams(params);

        this.activity = activity;
        rootLayout = (ConstraintLayout) convertView;
        coverImageView = (ImageView) convertView.findViewById(R.id.cover_image_view);
        controllerGroup = (ViewGroup) convertView.findViewById(R.id.controller_view_group);
        videoMaskView = convertView.findViewById(R.id.video_mask_view);
        playPauseButton = (ImageView) convertView.findViewById(R.id.pause_or_resume_button);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the player's actual state; starting also hides the controls, while
                // pausing leaves them as they are.
                if (VideoPlayerManager.getInstance().isPlaying()) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(activity, false);
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
                } else {
                    VideoPlayerManager.getInstance().setPlayWhenReady(activity, true);
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);
                    controllerGroup.setVisibility(View.INVISIBLE);
                }

            }
        });
        currentTimeView = (TextView) convertView.findViewById(R.id.current_time_text_view);
        progressBar = (SeekBar) convertView.findViewById(R.id.progress_seek_bar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the bar position to milliseconds; progress 25 of max 100 on an 80000 ms
                // video seeks to 20000 ms.
                int seekProgress = seekBar.getProgress();
                float ratio = seekProgress * 1.0f / seekBar.getMax();
                int seekPositionMs = (int)(ratio * VideoPlayerManager.getInstance().getDuration());
                VideoPlayerManager.getInstance().seekTo(seekPositionMs);
            }
        });
        totalTimeView = (TextView) convertView.findViewById(R.id.total_time_text_view);
        muteCheckBox = (CheckBox) convertView.findViewById(R.id.mute_check_box);
        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is kept in AppConfig.featureEnabled, which initControls reads
                // back so the checkbox matches after a rebind; volume is 0 when checked and 1
                // otherwise.
                AppConfig.featureEnabled = isChecked;
                if (isChecked) {
                    VideoPlayerManager.getInstance().setVolume(0);
                } else {
                    VideoPlayerManager.getInstance().setVolume(1);
                }
                // Re-syncs the play icon with the player's state after the mute change.
                if (VideoPlayerManager.getInstance().isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);
                } else {
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
                }
            }
        });
        fullscreenButton = (ImageView) convertView.findViewById(R.id.fullscreen_button);

        // Captured once at construction. The fullscreen label and schema and the attach listener
        // use this snapshot, while the fullscreen URL and the continue-reading tap read the
        // activity's current novel.
        final NovelInfo novel = activity.getNovel();

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("url", activity.novel.videoInfo.link);
                // A reader with progress (last read order not -1, or a cached copy of the book)
                // gets the first label and anyone else the second; the same rule sets the
                // end-screen button below.
                if (novel != null && (novel.lastReadOrderNum != -1 || BookCache.loadNovel(novel.novelId) != null)) {
                    intent.putExtra("continue_reading_text", "继续阅读");
                } else {
                    intent.putExtra("continue_reading_text", "免费试读");
                }
                intent.putExtra("continue_reading_schema", novel != null ? novel.link : "");
                // Request code 4 identifies this launch when the activity receives the result.
                activity.startActivityForResult(intent, 4);
            }
        });
        activity.setVideoHolder(this);

        endGroup = (ViewGroup) convertView.findViewById(R.id.video_end_view_group);
        endTextView = (TextView) convertView.findViewById(R.id.video_end_text_view);
        continueReadingButton = (TextView) convertView.findViewById(R.id.continue_reading_button);
        if (novel != null && (novel.lastReadOrderNum != -1 || BookCache.loadNovel(novel.novelId) != null)) {
            continueReadingButton.setText("继续阅读");
        } else {
            continueReadingButton.setText("免费试读");
        }
        continueReadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NovelInfo novel= activity.getNovel();
                // Reads the activity's novel at tap time and does nothing if it is not loaded yet.
                if (novel == null) {
                    return;
                }
                endGroup.setVisibility(View.INVISIBLE);
                PushRouter.route(activity, novel.link);
            }
        });
        replayButton = (TextView) convertView.findViewById(R.id.replay_button);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });

        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A 0x0 size with all four edges constrained to the parent (id 0) makes the player
                // view fill the header; it is inserted at child index 1.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                params.leftToLeft = 0;
                params.topToTop = 0;
                params.rightToRight = 0;
                params.bottomToBottom = 0;
                VideoPlayerManager.getInstance().addPlayerViewTo(rootLayout, 1, params);
                if (novel != null && novel.videoInfo != null) {
                    // The third argument is whether the activity's stored video time is zero.
                    VideoPlayerManager.getInstance().prepare(activity, novel.videoInfo.link, activity.getVideoTime() == 0);

                }
                // Only the first attach starts playback; later re-attaches after scrolling back
                // stay paused until the user taps play.
                if (autoPlay) {
                    VideoPlayerManager.getInstance().setPlayWhenReady(activity, true);
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);
                } else {
                    VideoPlayerManager.getInstance().setPlayWhenReady(activity, false);
                    playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
                }
                autoPlay = false;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VideoPlayerManager.getInstance().setPlayWhenReady(activity, false);
                playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
            }
        });
    }

    public void bind(final NovelInfo novel) {
        // Without video info the holder stays unbound: no cover, no player setup and no progress
        // display.
        if (novel.videoInfo == null) {
            return;
        }
       ImageLoader.displayImage(coverImageView, novel.videoInfo.pic);
        activity.initVideoPlayer();
        playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);

        // Only the first bind starts the self-repeating 500 ms progress loop; later binds refresh
        // the display once.
        updateProgress(firstBind);

        firstBind = false;
        controllerGroup.setVisibility(View.VISIBLE);
        // The controls show for 3 seconds after each bind, then hide.
        controllerGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                controllerGroup.setVisibility(View.INVISIBLE);
            }
        }, 3000);

        initControls();
    }

    public void initControls() {
        muteCheckBox.setChecked(AppConfig.featureEnabled);
        // The player view is shared through VideoPlayerManager, so this replaces any earlier tap
        // listener with one that toggles this holder's controls.
        VideoPlayerManager.getInstance().getPlayerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup controlView = controllerGroup;
                if (controlView.getVisibility() != View.VISIBLE) {
                    controlView.setVisibility(View.VISIBLE);
                } else {
                    controlView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void updateProgress(final boolean keepUpdating) {
        int currentPosition = (int) VideoPlayerManager.getInstance().getCurrentPosition();
        int totalDuration = (int) VideoPlayerManager.getInstance().getDuration();
        currentTimeView.setText(formatTime(currentPosition));
        // Position over duration, scaled to the bar's max: 30000 of 120000 ms on a max of 100
        // gives 25. A position and duration of 0 give NaN, which casts to 0.
        progressBar.setProgress((int)(currentPosition * 1.0 / totalDuration * progressBar.getMax()));
        totalTimeView.setText(formatTime(totalDuration));

        if (keepUpdating) {
            currentTimeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateProgress(keepUpdating);
                }
            }, 500);
        }
    }

    private String formatTime(int ms) {
        // Anything over 24 hours shows as 00:00; otherwise minutes are not capped, so 75500 ms
        // gives 75 s or "01:15", and 6005000 ms gives "100:05".
        if (ms > 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = ms / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - minutes * 60;
        return (minutes < 10 ? "0" : "") + minutes + (seconds < 10 ? ":0" : ":") + seconds;
    }

    /**
     * Restarts from the beginning, marks the button as playing and hides the end screen.
     */
    private void replay() {
        VideoPlayerManager.getInstance().seekTo(0);
        playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);
        VideoPlayerManager.getInstance().setPlayWhenReady(activity, true);
        endGroup.setVisibility(View.INVISIBLE);
    }
}
