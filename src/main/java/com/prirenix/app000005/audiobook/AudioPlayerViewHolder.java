/*
 * Drives the player row of the audiobook screen. bind draws the blurred background, cover and
 * title, then wires the seek bar and the previous, play/pause, next, bookshelf and contents
 * controls. These controls act on the shared AudioPlayerManager rather than on the chapter passed
 * in. refresh copies the manager's chapter, position, duration and playing state into the views.
 * Only the first bind starts refresh's 500 ms repost loop; later binds refresh once.
 */
package com.prirenix.app000005.audiobook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

import platform.http.callback.HttpCallback;

class AudioPlayerViewHolder extends RecyclerView.ViewHolder {

    /**
     * True only until the first bind ends, so one timer loop is started per holder however often
     * it is rebound.
     */
    private boolean firstBind = true;

    SketchImageView backgroundImage;
    TextView titleView;
    ImageView coverImage;
    TextView currentTimeView;
    SeekBar progressBar;
    TextView totalTimeView;
    View previousButton;
    ImageView playPauseButton;
    View nextButton;
    View addBookshelfButton;
    View tableOfContentsButton;

    AudioPlayerViewHolder(View itemView) {
        super(itemView);
        backgroundImage = (SketchImageView) itemView.findViewById(R.id.audio_background_image_view);
        titleView = (TextView) itemView.findViewById(R.id.audio_title_text_view);
        coverImage = (ImageView) itemView.findViewById(R.id.audio_cover_image_view);
        currentTimeView = (TextView) itemView.findViewById(R.id.audio_current_time_text_view);
        progressBar = (SeekBar) itemView.findViewById(R.id.audio_progress_seek_bar);
        totalTimeView = (TextView) itemView.findViewById(R.id.audio_total_time_text_view);
        previousButton = itemView.findViewById(R.id.audio_previous_button);
        playPauseButton = (ImageView) itemView.findViewById(R.id.audio_play_or_pause_button);
        nextButton = itemView.findViewById(R.id.audio_next_button);
        addBookshelfButton = itemView.findViewById(R.id.audio_add_bookshelf);
        tableOfContentsButton = itemView.findViewById(R.id.audio_table_of_contents);
    }

    static AudioPlayerViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_player, parent, false);
        return new AudioPlayerViewHolder(view);
    }

    void bind(final AudioBookActivity activity, final NovelInfo novel, final ChapterInfo chapter) {
        final AudioPlayerManager manager = AudioPlayerManager.getInstance();
        // Background image
        String background = novel.pic;
        if (!TextUtils.isEmpty(background)) {
            // The same pic is loaded twice: Gaussian-blurred as the background and plain as the
            // cover. An empty pic leaves whatever background a reused holder already showed.
            Sketch.with(activity).display(background, backgroundImage).processor(me.panpf.sketch.process.GaussianBlurImageProcessor.make()).commit();
        }
        // Title
        titleView.setText(chapter.title);
        // Cover
        ImageLoader.display(coverImage, novel.pic);
        // Playback time
        currentTimeView.setText(formatTime(0));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // The seek target is the fraction of max times duration. For example, progress 250
                // of max 1000 on a 200000 ms track gives 50000 ms. The label updates at once, but
                // manager.seekTo ignores the move while paused.
                double progressPercentage = progress * 1.0 / seekBar.getMax();
                int progressInMils = (int) (progressPercentage * manager.getDuration());

                currentTimeView.setText(formatTime(progressInMils));

                manager.seekTo(progressInMils);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both times start at 00:00 and are overwritten by the refresh call at the end of bind.
        totalTimeView.setText(formatTime(0));
        // Previous button
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative beforeOrderNum means there is no previous chapter.
                if (manager.getCurrentBook() == null || manager.getCurrentChapter() == null || manager.getCurrentChapter().beforeOrderNum < 0) {
                    return;
                }
                manager.loadChapter(activity, manager.getCurrentBook(), "" + manager.getCurrentChapter().beforeOrderNum);
            }
        });
        // Play/pause button
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming goes through loadChapter, which makes a new request. For the same
                // chapter with a live player, startPlayback resumes where it paused; otherwise
                // playback starts from 0. The icon changes right away, before the request returns.
                if (manager.isPlaying()) {
                    manager.pause();
                    playPauseButton.setImageResource(R.drawable.audio_play_or_pause_play);
                } else {
                    if (manager.getCurrentBook() != null && manager.getCurrentChapter() != null) {
                        manager.loadChapter(activity, manager.getCurrentBook(), "" + manager.getCurrentChapter().orderNum);
                    }
                    playPauseButton.setImageResource(R.drawable.audio_play_or_pause_pause);
                }
                MobclickAgent.onEvent(activity, "Audio_Player_Click");
            }
        });
        // Next button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager.getCurrentBook() == null || manager.getCurrentChapter() == null || manager.getCurrentChapter().nextOrderNum < 0) {
                    return;
                }
                manager.loadChapter(activity, manager.getCurrentBook(), "" + manager.getCurrentChapter().nextOrderNum);
            }
        });
        // Add to bookshelf button
        if (novel.inBookshelf != 1) {
            // Success sets novel.inBookshelf to 1, so a later bind of the same object keeps the
            // button disabled. The request uses activity.novelId rather than novel.novelId.
            addBookshelfButton.setEnabled(true);
            addBookshelfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookCache.addToBookshelf(activity.novelId, new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            novel.inBookshelf = 1;
                            addBookshelfButton.setEnabled(false);
                            ToastUtils.show("添加成功");
                        }
                    });
                }
            });
        } else {
            // The empty listener replaces any adding listener left from an earlier bind of this
            // reused holder.
            addBookshelfButton.setEnabled(false);
            addBookshelfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Table of contents button
        tableOfContentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTableOfContents();
            }
        });

        // firstBind is read before being cleared, so only the first call passes true.
        refresh(activity, firstBind);
        firstBind = false;
    }

    /**
     * Reads everything from the manager, so the title follows the playing chapter even when it
     * differs from the bound one.
     */
    private void refresh(final AudioBookActivity activity, final boolean fromTimer) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (manager.getCurrentChapter() != null) {
            titleView.setText(manager.getCurrentChapter().title);
        }
        int position = manager.getCurrentPosition();
        int duration = manager.getDuration();
        NovelInfo book = manager.getCurrentBook();
        ChapterInfo chapter = manager.getCurrentChapter();

        currentTimeView.setText(formatTime(position));
        // Position is scaled to the bar's range. For example, 30000 of 120000 ms with max 100
        // gives 25.
        progressBar.setProgress((int) ((position * 1.0 / duration) * progressBar.getMax()));
        totalTimeView.setText(formatTime(duration));
        // Previous and next are enabled only when the neighbouring orderNum is strictly above 0.
        previousButton.setEnabled(chapter != null && chapter.beforeOrderNum > 0);
        if (manager.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.audio_play_or_pause_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.audio_play_or_pause_play);
        }
        nextButton.setEnabled(chapter != null && chapter.nextOrderNum > 0);

        // Each run schedules the next one 500 ms later through currentTimeView, so updates stay on
        // the UI thread.
        if (fromTimer) {
            currentTimeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh(activity, fromTimer);
                }
            }, 500);
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int millis) {
        // Anything above one day is treated as an invalid time
        if (millis > 86400000) {
            return "00:00";
        }
        // Integer division drops leftover milliseconds: 125500 ms becomes 125 s, then 2 min 5 s,
        // then "02:05". Minutes are not capped at 59, so 7200000 ms shows "120:00".
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds - minutes * 60;
        return String.format("%s%s%s%s", minutes < 10 ? "0" : "", minutes, seconds < 10 ? ":0" : ":", seconds);
    }
}
