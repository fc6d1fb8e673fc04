/*
 * Wires the reader's listening panel to SpeechManager. init finds the panel views, restores the
 * saved speed and voice and hooks up the buttons, and each state callback calls refresh so the
 * panel follows the speech state. setActivity must come before init, because init looks up every
 * view through that activity. init must run before refresh or the visibility getters, which use
 * the views it finds. The resume and exit taps change no visibility themselves; the panel is
 * redrawn only by refresh.
 */
package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.speech.InterruptState;
import com.prirenix.app000005.speech.ReadInfo;
import com.prirenix.app000005.speech.SpeakCallback;
import com.prirenix.app000005.speech.SpeechManager;

/**
 * The reader's listening panel: shown while reading aloud is paused, with resume and exit, and a
 * settings part for the speed and the voice (kept in last_speak_speed and last_speak_voice).
 */
class SpeakViewHolder implements SpeakCallback, View.OnClickListener {
    private ReaderView readerView;
    private ReaderActivity activity;
    /**
     * The panel holding resume, exit and the settings button; refresh makes it visible only while
     * the speech state is an InterruptState.
     */
    private View speakMenu;
    /**
     * The speed and voice part. The settings button toggles it, and it is hidden again whenever
     * the panel hides.
     */
    private View settingMenu;

    void setReadView(ReaderView readerView) {
        this.readerView = readerView;
    }

    void setActivity(ReaderActivity activity) {
        this.activity = activity;
    }

    void init() {
        speakMenu = activity.findViewById(R.id.ll_speak_menue);
        settingMenu = activity.findViewById(R.id.ll_speak_setting);
        activity.findViewById(R.id.tv_speak_resume).setOnClickListener(this);
        activity.findViewById(R.id.tv_speak_exit).setOnClickListener(this);
        activity.findViewById(R.id.tv_speak_setting).setOnClickListener(this);
        SeekBar speedBar = activity.findViewById(R.id.sb_speak_speed);
        // Restores the saved speed, or 5 when none was saved.
        speedBar.setProgress(PreferenceUtils.getInt("last_speak_speed", 5));
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving and applying only when the finger lifts means a drag sets the speed once
                // instead of at every step.
                PreferenceUtils.putInt("last_speak_speed", seekBar.getProgress());
                // a new speed stops the sentence, so it is spoken again at that speed
                SpeechManager.getInstance().setSpeed(String.valueOf(seekBar.getProgress()), true);
                // Redraws the panel for whatever state the speed change leaves speech in.
                refresh();
            }
        });
        CompoundButton femaleVoice = activity.findViewById(R.id.cb_speak_female);
        // Voice 0 is stored for a checked box and 1 for an unchecked one, so with no saved value
        // the box starts checked.
        femaleVoice.setChecked(PreferenceUtils.getInt("last_speak_voice", 0) == 0);
        femaleVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.putInt("last_speak_voice", isChecked ? 0 : 1);
                if (isChecked) {
                    SpeechManager.getInstance().pausePlayback(false);
                } else {
                    SpeechManager.getInstance().stopPlayback(false);
                }
            }
        });
        refresh();
    }

    boolean isSpeakMode() {
        return !SpeechManager.getInstance().isReading();
    }

    View getLlSpeakMenue() {
        return speakMenu;
    }

    /**
     * Reports whether the settings part is showing; the panel itself is the view returned by
     * getLlSpeakMenue.
     */
    boolean isSpeakMenueIsShow() {
        return settingMenu.getVisibility() == View.VISIBLE;
    }

    void hideSpeakMenue() {
        settingMenu.setVisibility(View.GONE);
    }

    /**
     * Shows the panel while reading is paused and hides it (with its settings) otherwise.
     */
    void refresh() {
        // Paused is judged by the state's class: only an InterruptState, or a subclass of it,
        // shows the panel.
        boolean paused = SpeechManager.getInstance().getState() instanceof InterruptState;
        speakMenu.setVisibility(paused ? View.VISIBLE : View.GONE);
        // Hiding the settings together with the panel means they start closed the next time
        // reading pauses.
        if (!paused) {
            hideSpeakMenue();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_speak_resume:
                SpeechManager.getInstance().resumeRead();
                break;
            case R.id.tv_speak_exit:
                SpeechManager.getInstance().finishRead();
                break;
            case R.id.tv_speak_setting:
                // Each tap flips the settings part between shown and hidden.
                settingMenu.setVisibility(isSpeakMenueIsShow() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPrepared() {
        // onPrepared, onStop, onPause and onResume all redraw from the current state, while
        // onSpeakInfo and onSpeakSegment leave the panel alone.
        refresh();
    }

    @Override
    public void onStop() {
        refresh();
    }

    @Override
    public void onSpeakInfo(ReadInfo info) {
    }

    @Override
    public void onPause() {
        refresh();
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onSpeakSegment(NovelInfo book, int paragraphIndex) {
    }
}
