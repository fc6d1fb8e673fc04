/*
 * Plays audiobook chapters through one app-wide MediaPlayer held by a single static instance.
 * fetchChapter requests a chapter from /audiobook/read and hands it to startPlayback.
 * startPlayback then does one of three things: plays a short asset prompt for a gated chapter,
 * resumes the same loaded chapter, or builds a new player for the chapter's audioUrl. On
 * completion it loads the next chapter. Player, current book, current chapter and the playing flag
 * are shared fields that the UI reads through getters. Pausing or switching chapters writes the
 * position to BookCache through saveProgress.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.prirenix.MainApplication;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.reader.AudioNotificationManager;
import com.prirenix.app000005.reader.nav.PageRef;
import com.prirenix.app000005.video.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ResponseCallback;
import platform.http.error.HttpError;

public class AudioPlayerManager {

    /**
     * Created eagerly when the class loads, so the constructor's MainApplication.getAppContext
     * call must already return a context at that point.
     */
    private static AudioPlayerManager instance = new AudioPlayerManager();

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    public static class PlayerStateEvent {
    }

    private static final boolean debug = false;

    private AudioManager audioManager;
    /**
     * Every gain type restarts the player and every loss type pauses it, including a can-duck
     * loss. The playing flag is not updated here.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mediaPlayer == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                case AudioManager.AUDIOFOCUS_GAIN:
                    mediaPlayer.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mediaPlayer.pause();
                    break;
            }
        }
    };

    /**
     * Receives onShow when playback starts or resumes, onPrevPage on a user pause, and
     * cancelNotification on release.
     */
    private AudioNotificationManager readerManager = new AudioNotificationManager();
    private MediaPlayer mediaPlayer;
    private NovelInfo currentBook;
    private ChapterInfo currentChapter;
    /**
     * Kept by this class rather than read from MediaPlayer. It becomes true as soon as preparation
     * starts, before any audio is heard.
     */
    private boolean playing;

    private AudioPlayerManager() {
        audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Readiness needs only a book with an id and a chapter. The player itself can be null, as
     * after a gated chapter.
     */
    public boolean isReady() {
        return currentBook != null
                && !TextUtils.isEmpty(currentBook.novelId)
                && currentChapter != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public NovelInfo getCurrentBook() {
        return currentBook;
    }

    public ChapterInfo getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Starts from position 0 and sends buy=0 and consumption_remind=1.
     */
    public void loadChapter(BaseActivity activity, NovelInfo book, String order) {
        fetchChapter(activity, book, order, 0, 0, 1);
    }

    /**
     * Returns without a request when novel, its id or orderNum is missing. The loading dialog
     * shown here is hidden later by startPlayback, the player callbacks, or onFailure. preload is
     * always sent as "0".
     */
    public void fetchChapter(final BaseActivity activity, final NovelInfo novel, final String orderNum, final int seekPosition, int buy, int consumptionRemind) {
        if (novel == null || TextUtils.isEmpty(novel.novelId) || TextUtils.isEmpty(orderNum)) {
            return;
        }
        if (activity != null) {
            activity.showLoadingDialog();
        }
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novel.novelId);
        params.put("order_num", orderNum);
        params.put("buy", buy + "");
        params.put("consumption_remind", consumptionRemind + "");
        params.put("preload", "0");

        new ApiRequest("/audiobook/read").get(params, new ResponseCallback<ChapterInfo>() {

            // After startPlayback runs, a PageRef carrying the chapter's orderNum and pay status
            // text is posted on EventBus for subscribers.
            @Override
            public void onSuccess(ChapterInfo response) {
                startPlayback(activity, novel, response, seekPosition);
                EventBus.getDefault().post(new PageRef(response.orderNum, response.payStatusText));
            }

            @Override
            protected void onFailure(HttpError error) {
                super.onFailure(error);
                if (activity != null) {
                    activity.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Chooses a path in order: gated chapter, same chapter already loaded, or new player. Before
     * that, video volume is set to 0. Any running chapter audio is also paused with its position
     * saved, so the old place is kept whichever path follows.
     */
    private void startPlayback(final BaseActivity activity, final NovelInfo book, final ChapterInfo chapter, final int seekPosition) {
        if (book == null || TextUtils.isEmpty(book.novelId) || chapter == null) {
            if (activity != null) {
                activity.hideLoadingDialog();
            }
            return;
        }
        VideoPlayerManager.getInstance().setVolume(0.0F);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            saveProgress();
        }
        // A nonzero showPay or showConsumptionRemind releases and nulls the player. Book and
        // chapter are still recorded, so isReady stays true while getDuration returns 1 and
        // getCurrentPosition returns 0.
        if (chapter.showPay != 0 || chapter.showConsumptionRemind != 0) {
            if (activity != null) {
                activity.hideLoadingDialog();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            currentBook = book;
            currentChapter = chapter;
            // The recharge prompt plays only when hasLogin is 1. The reminder plays once per
            // novel, tracked in BookCache. showPay is checked first, so a chapter with both flags
            // at 1 never plays the reminder.
            if (chapter.showPay == 1) {
                if (chapter.hasLogin == 1) {
                    playAsset("audio_book_need_recharge.mp3");
                }
            } else if (chapter.showConsumptionRemind == 1 && !BookCache.isAudioPlayed(currentBook.novelId)) {
                BookCache.markAudioPlayed(currentBook.novelId);
                playAsset("audio_book_consumption_remind.mp3");
            }
            // Posted sticky, so a subscriber that registers later still receives the latest state.
            EventBus.getDefault().postSticky(new PlayerStateEvent());
            playing = false;
            return;
        }
        // Same novelId and orderNum with a live player resumes that player from where it paused.
        // seekPosition is not used on this path.
        if (mediaPlayer != null
                && currentBook != null
                && currentBook.novelId.equals(book.novelId)
                && currentChapter != null
                && currentChapter.orderNum == chapter.orderNum) {
            if (activity != null) {
                activity.hideLoadingDialog();
            }
            currentBook = book;
            currentChapter = chapter;
            requestAudioFocus();
            mediaPlayer.start();
            playing = true;
            readerManager.onShow();
            return;
        }
        try {
            currentBook = book;
            currentChapter = chapter;

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // Parses audioUrl as a Uri. setDataSource can throw IOException, which the catch below
            // handles by hiding the dialog.
            mediaPlayer.setDataSource(MainApplication.getAppContext(), Uri.parse(currentChapter.audioUrl));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (activity != null) {
                        activity.hideLoadingDialog();
                    }
                    // This check covers release() nulling the field while preparation was still
                    // pending.
                    if (mediaPlayer == null) {
                        return;
                    }
                    requestAudioFocus();
                    mediaPlayer.start();
                    // The seek target is clamped to 0..duration after start. For example, 120000
                    // on a 90000 ms track seeks to 90000, and -5 seeks to 0.
                    mediaPlayer.seekTo(Math.min(Math.max(seekPosition, 0), mediaPlayer.getDuration()));
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (activity != null) {
                        activity.hideLoadingDialog();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ignores completion from a player that has since been replaced.
                    if (mediaPlayer != mp) {
                        return;
                    }
                    // Auto-advance needs an ungated chapter with nextOrderNum of 0 or more. A
                    // negative nextOrderNum marks the last chapter, which pauses instead.
                    if (currentChapter != null && currentChapter.showPay == 0 && currentChapter.showConsumptionRemind == 0 && currentChapter.nextOrderNum >= 0) {
                        loadChapter(activity, currentBook, currentChapter.nextOrderNum + "");
                    }
                    if (currentChapter != null && currentChapter.nextOrderNum < 0) {
                        pause();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (activity != null) {
                activity.hideLoadingDialog();
            }
            e.printStackTrace();
        }
        playing = true;
        readerManager.onShow();
    }

    /**
     * Plays an asset on its own local MediaPlayer, separate from the chapter player. It prepares
     * synchronously and releases itself on completion. No audio focus is requested for it.
     */
    private void playAsset(String name) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFile = MainApplication.getAppContext().getAssets().openFd(name);
            mediaPlayer.setDataSource(assetFile.getFileDescriptor(), assetFile.getStartOffset(), assetFile.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        pausePlayback(true);
    }

    /**
     * Pauses, then releases and drops the player, and drops the book and chapter, so isReady
     * becomes false.
     */
    public void release() {
        pausePlayback(false);
        readerManager.cancelNotification();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        currentBook = null;
        currentChapter = null;
    }

    /**
     * Focus is abandoned and progress saved either way. The flag only decides whether
     * readerManager.onPrevPage runs: pause() passes true and release() passes false. playing is
     * cleared even when there is no player.
     */
    private void pausePlayback(boolean abandonFocus) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            abandonAudioFocus();
            saveProgress();
            if (abandonFocus) {
                readerManager.onPrevPage();
            }
        }
        playing = false;
    }

    /**
     * Callers reach this only with a non-null mediaPlayer. It stores the chapter orderNum as
     * lastReadOrderNum and the position as sortIndex, e.g. chapter 12 at 95000 ms, where
     * AudioBookActivity reads them back.
     */
    private void saveProgress() {
        if (currentBook != null && currentChapter != null) {
            NovelInfo novel = new NovelInfo();
            novel.novelId = currentBook.novelId;
            novel.lastReadOrderNum = currentChapter.orderNum;
            novel.sortIndex = mediaPlayer.getCurrentPosition();
            BookCache.saveNovel(novel);
        }
    }

    /**
     * A negative beforeOrderNum means there is no previous chapter. The order number is sent as
     * its decimal string.
     */
    public void playPreviousChapter(BaseActivity activity) {
        if (currentBook == null || currentChapter == null || currentChapter.beforeOrderNum < 0) {
            return;
        }
        loadChapter(activity, currentBook, currentChapter.beforeOrderNum + "");
    }

    public void playNextChapter(BaseActivity activity) {
        if (currentBook == null || currentChapter == null || currentChapter.nextOrderNum < 0) {
            return;
        }
        loadChapter(activity, currentBook, currentChapter.nextOrderNum + "");
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Seeks are ignored while paused or with no player.
     */
    public void seekTo(int position) {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.seekTo(position);
    }

    /**
     * Returning 1 with no player pairs with getCurrentPosition's 0, so refresh computes 0/1 = 0
     * progress.
     */
    public int getDuration() {
        if (mediaPlayer == null) {
            return 1;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * Uses the same listener that abandonAudioFocus later removes, with long-term focus on the
     * music stream.
     */
    private void requestAudioFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }
}
