/*
 * Plays a video full screen on the shared VideoPlayerManager player and, on leaving, returns the
 * player's play-when-ready flag to the caller. onCreate moves the shared player view into this
 * screen and registers a listener that shows the end panel when playback ends. It then prepares
 * the URL from the intent with this activity as owner and starts playback. The on-screen controls
 * call the manager to pause, seek, change volume and replay, while a self-posting loop refreshes
 * the time labels and seek bar every 500 ms. The cancel button and the back key both go through
 * finishWithResult, and onDestroy removes only the listener, leaving the player with its media and
 * position.
 */
package com.prirenix.app000005.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;

public class VideoActivity extends BaseActivity {

    /**
     * Intent extra holding the label shown on the continue-reading button of the end panel.
     */
    public static final String CONTINUE_READING_TEXT_KEY = "continue_reading_text";

    /**
     * Intent extra holding the route string that PushRouter.route opens when continue reading is
     * tapped.
     */
    public static final String CONTINUE_READING_SCHEMA_KEY = "continue_reading_schema";

    /**
     * Result extra carrying the player's play-when-ready flag at the moment this screen finishes.
     */
    public static final String PLAY_WHEN_READY_KEY = "result_key_play_when_ready";

    private ViewGroup fullscreenViewGroup;

    private ViewGroup controllerViewGroup;

    private View maskView;

    private ImageView pauseOrResumeButton;

    private TextView currentTimeView;

    private SeekBar progressSeekBar;

    private TextView totalTimeView;

    private CheckBox muteCheckBox;

    private ViewGroup endViewGroup;

    private TextView endTextView;

    private TextView continueReadingButton;

    private TextView replayButton;

    /**
     * Passed once to updateProgress in onCreate; the refresh loop then carries its own copy as a
     * parameter, so changing this field later does not stop a loop already running.
     */
    private boolean isProgressUpdating = true;

    private String novelId;

    private String continueReadingText;
    private String continueReadingSchema;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        enableFullScreen();
        fullscreenViewGroup = findViewById(R.id.video_fullscreen_view_group);
        maskView = findViewById(R.id.video_mask_view);
        controllerViewGroup = findViewById(R.id.video_controller_view_group);
        // Hides the controls 3 seconds after the screen opens; a tap on the player view brings
        // them back through onToggleController.
        controllerViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                controllerViewGroup.setVisibility(View.INVISIBLE);
            }
        }, 3000);
        pauseOrResumeButton = findViewById(R.id.pause_or_resume_button);
        currentTimeView = findViewById(R.id.current_time_text_view);
        progressSeekBar = findViewById(R.id.progress_seek_bar);
        totalTimeView = findViewById(R.id.total_time_text_view);
        muteCheckBox = findViewById(R.id.mute_check_box);
        endViewGroup = findViewById(R.id.video_end_view_group);
        endTextView = findViewById(R.id.video_end_text_view);
        continueReadingButton = findViewById(R.id.continue_reading_button);
        replayButton = findViewById(R.id.replay_button);
        fullscreenViewGroup.setVisibility(View.VISIBLE);
        findViewById(R.id.cancel_fullscreen_button).setOnClickListener(v -> onCancelFullscreen(v));
        String url = getIntent().getStringExtra("url");
        novelId = getIntent().getStringExtra("NOVEL_ID");
        continueReadingText = getIntent().getStringExtra(CONTINUE_READING_TEXT_KEY);
        continueReadingSchema = getIntent().getStringExtra(CONTINUE_READING_SCHEMA_KEY);
        // The single shared player view is detached from wherever it was shown and added as the
        // first child of the full-screen container, with the container's default layout params.
        VideoPlayerManager.getInstance().addPlayerViewTo(fullscreenViewGroup, 0, null);
        // Registered before prepare so no state change from loading is missed. STATE_ENDED reveals
        // the end panel.
        VideoPlayerManager.getInstance().setEventListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // playback ended
                if (playbackState == Player.STATE_ENDED) {
                    endViewGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        // reset is false, so if the manager already holds this URL it keeps the loaded position
        // and steps back one second instead of starting from zero.
        VideoPlayerManager.getInstance().prepare(this, url, false);
        // Must come after prepare, because setPlayWhenReady acts only for the owner that
        // prepare recorded, which here is this activity.
        VideoPlayerManager.getInstance().setPlayWhenReady(this, true);
        pauseOrResumeButton.setOnClickListener(v -> onPlayPauseClicked(v));
        SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the bar position to milliseconds: progress 50 of max 100 on a 200000 ms
                // video seeks to 100000 ms. The 1.0f factor forces float division; integer
                // division would give 0 for every position short of the end.
                int seek = (int) (1.0f * seekBar.getProgress() / seekBar.getMax() * VideoPlayerManager.getInstance().getDuration());
                VideoPlayerManager.getInstance().seekTo(seek);
            }
        };
        progressSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> onMuteChanged(buttonView, isChecked);
        muteCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // setChecked calls the listener only if it changes the box's state, so the volume is
        // applied here only when the stored flag differs from the box's current state.
        muteCheckBox.setChecked(AppConfig.featureEnabled);
        continueReadingButton.setText(continueReadingText);
        continueReadingButton.setOnClickListener(v -> onContinueReadingClicked(v));
        replayButton.setOnClickListener(v -> onReplayClicked(v));
        VideoPlayerManager.getInstance().getPlayerView().setOnClickListener(v -> onToggleController(v));;
        // Starts the refresh loop; the true passed here is what keeps it rescheduling every 500
        // ms.
        updateProgress(isProgressUpdating);
        isProgressUpdating = true;
    }

    private void onCancelFullscreen(View view) {
        finishWithResult();
    }

    private void onPlayPauseClicked(View view) {
        // isPlaying reports the play-when-ready flag, so this toggles the intent to play; pausing
        // shows the resume image and resuming shows the pause image.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().setPlayWhenReady(this, false);
            pauseOrResumeButton.setImageResource(R.drawable.pause_or_resume_resume);
        } else {
            VideoPlayerManager.getInstance().setPlayWhenReady(this, true);
            pauseOrResumeButton.setImageResource(R.drawable.pause_or_resume_pause);
        }
    }

    private void onMuteChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to volume 0 and unchecked to full volume; setVolume then writes the same
        // AppConfig flag again from that volume value.
        AppConfig.featureEnabled = isChecked;
        if (AppConfig.featureEnabled) {
            VideoPlayerManager.getInstance().setVolume(0.0f);
        } else {
            VideoPlayerManager.getInstance().setVolume(1.0f);
        }
        // Re-syncs the play/pause icon with the player's play-when-ready flag after the volume
        // change.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            pauseOrResumeButton.setImageResource(R.drawable.pause_or_resume_pause);
        } else {
            pauseOrResumeButton.setImageResource(R.drawable.pause_or_resume_resume);
        }
    }

    private void onContinueReadingClicked(View view) {
        // The end panel is hidden before routing; this activity itself is not finished here.
        endViewGroup.setVisibility(View.INVISIBLE);
        PushRouter.route(this, continueReadingSchema);
    }

    private void onReplayClicked(View view) {
        replay();
    }

    private void onToggleController(View view) {
        // Anything other than VISIBLE, including the INVISIBLE set by the 3-second timer, counts
        // as hidden.
        if (controllerViewGroup.getVisibility() != View.VISIBLE) {
            controllerViewGroup.setVisibility(View.VISIBLE);
        } else {
            controllerViewGroup.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen is kept on only while this activity is in the foreground; onPause clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Only the listener is removed, since it refers to this activity's end panel; the shared
        // player keeps its media and position.
        VideoPlayerManager.getInstance().clearEventListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void replay() {
        // Rewinds, shows the pause icon and resumes; setPlayWhenReady takes effect because this
        // activity is still the owner recorded by prepare.
        VideoPlayerManager.getInstance().seekTo(0);
        pauseOrResumeButton.setImageResource(R.drawable.pause_or_resume_pause);
        VideoPlayerManager.getInstance().setPlayWhenReady(this, true);
        endViewGroup.setVisibility(View.INVISIBLE);
    }

    private void updateProgress(boolean refreshing) {
        // Position and duration come in milliseconds and are narrowed to int, which holds up to
        // about 24 days.
        int current = (int) VideoPlayerManager.getInstance().getCurrentPosition();
        int total = (int) VideoPlayerManager.getInstance().getDuration();
        currentTimeView.setText(formatTime(current));
        // Scales position to the bar's range: 30000 ms of 120000 ms with max 100 sets progress 25.
        progressSeekBar.setProgress((int) (1.0 * current / total * progressSeekBar.getMax()));
        totalTimeView.setText(formatTime(total));
        if (refreshing) {
            // Schedules the next refresh 500 ms later on the UI thread through the view's handler,
            // forming a loop that runs as long as refreshing is true.
            currentTimeView.postDelayed(() -> refreshProgress(refreshing), 500);
        }
    }

    private void refreshProgress(boolean refreshing) {
        updateProgress(refreshing);
    }

    private String formatTime(int time) {
        // Values above 24 hours are shown as 00:00 instead of a large minute count.
        if (time > 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 125000 ms gives 125 s, then 2 min with 5 s left over, formatted as 02:05;
        // minutes are never folded into hours, so 3600000 ms gives 60:00.
        int sec = time / 1000;
        int min = sec / 60;
        sec = sec - min * 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (min < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(min);
        if (sec < 10) {
            stringBuilder.append(":0");
        } else {
            stringBuilder.append(":");
        }
        stringBuilder.append(sec);
        return stringBuilder.toString();
    }

    private void finishWithResult() {
        Intent result = new Intent();
        // isPlaying reads the play-when-ready flag, so a paused video reports false.
        result.putExtra(PLAY_WHEN_READY_KEY, VideoPlayerManager.getInstance().isPlaying());
        setResult(RESULT_OK, result);
        finish();
    }

}
