/*
 * Drives spoken reading of a novel chapter. SpeakDataHelper supplies the position and text,
 * XunfeiTtsPlayer speaks it, and SpeakCallback listeners and an AudioNotification are told of
 * progress. The ReadState singleton held in the shared state field decides what startRead,
 * pauseRead, resumeRead and finishRead do, and the states call back into onChapterStart, onPaused,
 * onInterrupted and reset. dispatchRead picks an action from the chapter type, and speakListener's
 * callbacks post messages to a Handler, so listener notifications run on that handler's looper.
 * Many methods return at once while running is false.
 */
package com.prirenix.app000005.speech;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.prirenix.MainApplication;
import com.prirenix.app000005.active.ReadPlanSpeakManager;
import com.prirenix.app000005.active.model.ActiveTaskItem;
import com.prirenix.app000005.common.utils.PrivacyHelper;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.reader.AudioNotification;
import com.prirenix.app000005.reader.ReaderPageInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechManager {

	/**
	 * volatile is needed by the double-checked locking in getInstance, so that another thread
	 * never sees a half-built instance.
	 */
	private volatile static SpeechManager instance;
	private String logTag = "SpeakXFManager--";
	/**
	 * Statistics span for the current reading stretch; startRead and each reportStats call begin a
	 * new one stamped with the current time.
	 */
	ActiveTaskItem session = new ActiveTaskItem();
	/**
	 * Zero means no limit; otherwise it is an absolute System.currentTimeMillis deadline, checked
	 * each time a segment finishes speaking and cleared by reset.
	 */
	private long timeout = 0;
	private ArrayList<SpeakCallback> listeners = new ArrayList<>();
	private AudioNotification notification = new AudioNotification();
	public ReadState state = ReadingState.getInstance();
	private boolean running = false;

	private final int MSG_PARAGRAPH_READY = 1;
	private final int MSG_SPEAK_DONE = 2;
	private final int MSG_SKIP = 3;
	private final int MSG_INTERRUPT = 4;
	private final int MSG_RETRY = 5;
	private final int MSG_CHAPTER_END = 6;

	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
	 * the messages below are handled there.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PARAGRAPH_READY:
					// Posted when speech begins; it sends SpeakDataHelper's current position to
					// every listener.
					ReadInfo speakInfo = SpeakDataHelper.getInstance().getSpeakInfo();
					for (SpeakCallback listener : listeners) {
						listener.onSpeakInfo(speakInfo);
					}
					break;
				case MSG_SPEAK_DONE:
					// With a deadline set and passed, reading finishes; otherwise seekBackward(1)
					// advances via SpeakDataHelper.moveNext. Either way, listeners then get
					// onResume. With timeout 0, it always advances.
					if (timeout != 0 && timeout <= System.currentTimeMillis()) {
						SpeechManager.getInstance().finishRead();
					} else {
						seekBackward(1);
					}
					for (SpeakCallback listener : listeners) {
						listener.onResume();
					}
					break;
				case MSG_INTERRUPT:
					// Posted when a chapter's opening segment is spoken; paragraphId carries the
					// chapter index, not a paragraph.
					ReadInfo readInfo = new ReadInfo();
					readInfo.interrupted = true;
					readInfo.paragraphId = SpeakDataHelper.getInstance().chapterIndex;
					for (SpeakCallback listener : listeners) {
						listener.onSpeakInfo(readInfo);
					}
					break;
				case MSG_CHAPTER_END:
					// Listeners get status 9 before finishRead runs, so they are notified before
					// reset clears them.
					ReadInfo readInfo2 = new ReadInfo();
					readInfo2.status = 9;
					readInfo2.paragraphId = SpeakDataHelper.getInstance().chapterIndex;
					for (SpeakCallback listener : listeners) {
						listener.onSpeakInfo(readInfo2);
					}
					ToastUtils.showToast("朗读结束");
					finishRead();
					break;
				default:
					break;
			}
		}
	};

	// 合成监听器
	private SynthesizerListener speakListener = new SynthesizerListener() {

		private String tag = "tts_listener";

		@Override
		public void onBufferProgress(int i, int i1, int i2, String s) {
		}

		// 开始播放
		@Override
		public void onSpeakBegin() {
			log(tag + "开始播放");
			handler.sendEmptyMessage(MSG_PARAGRAPH_READY);
		}

		// 暂停播放
		@Override
		public void onSpeakPaused() {
			log(tag + "暂停播放");
		}

		// 播放进度通知
		@Override
		public void onSpeakProgress(int i, int i1, int i2) {
		}

		// 恢复播放
		@Override
		public void onSpeakResumed() {
			log(tag + "继续播放");
		}

		// 会话结束回调接口
		@Override
		public void onCompleted(SpeechError error) {
			// Only a successful completion posts MSG_SPEAK_DONE; an error is only logged and posts
			// nothing.
			if (error == null) {
				log(tag + "完成播放");
				handler.sendEmptyMessage(MSG_SPEAK_DONE);
			} else {
				log(tag + error.toString());
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			if (20001 == eventType) {
				String sid = obj.getString("audio_url");
				log(tag + "session id:" + sid);
			}
		}
	};

	/**
	 * Used only for the purchase hint; a successful completion calls finishRead directly instead
	 * of advancing to the next segment.
	 */
	private SynthesizerListener unusualSpeakListener = new SynthesizerListener() {
		private String tag = "unusual_tts_listener";

		@Override
		public void onBufferProgress(int i, int i1, int i2, String s) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				log(tag + "完成播放");
				finishRead();
			} else {
				log(tag + error.toString());
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			if (20001 == eventType) {
				String sid = obj.getString("audio_url");
				log(tag + "session id:" + sid);
			}
		}

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakProgress(int i, int i1, int i2) {
		}

		@Override
		public void onSpeakResumed() {
		}
	};

	private SpeechManager() {
	}

	// 双重校验锁
	public static SpeechManager getInstance() {
		if (null == instance) {
			synchronized (SpeechManager.class) {
				if (null == instance) {
					instance = new SpeechManager();
				}
			}
		}
		return instance;
	}


	/**
	 * Pauses, switches to the default voice and, if asked, re-dispatches so the current text is
	 * spoken again with it.
	 */
	public void stopPlayback(boolean isContinue) {
		XunfeiTtsPlayer.getInstance().pause();
		XunfeiTtsPlayer.getInstance().useDefaultVoice();
		if (isContinue) dispatchRead();
	}

	public void pausePlayback(boolean isContinue) {
		XunfeiTtsPlayer.getInstance().pause();
		XunfeiTtsPlayer.getInstance().useFemaleVoice();
		if (isContinue) dispatchRead();
	}

	/**
	 * The speed string is parsed as an integer and multiplied by ten, e.g. "5" becomes "50"; a
	 * non-numeric string throws NumberFormatException after the player has already been stopped.
	 */
	public void setSpeed(String speed, boolean isContinue) {
		XunfeiTtsPlayer.getInstance().stop();
		int m = Integer.parseInt(speed);
		int speedCode = 10 * m;
		XunfeiTtsPlayer.getInstance().setSpeed("" + speedCode);
		if (isContinue) dispatchRead();
	}

	public ReadState getState() {
		return state;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	private void log(String msg) {
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * True while the state is PausedState, which startRead and dispatchRead set when speech
	 * starts.
	 */
	public boolean isPaused() {
		return state instanceof PausedState;
	}

	public boolean isReading() {
		return state instanceof ReadingState;
	}

	/**
	 * Must come before startRead, because ReadingState reads SpeakDataHelper's chapter type
	 * without a null check.
	 */
	public void loadChapter(NovelInfo novelInfo, int chapterIndex, ArrayList<ReaderPageInfo> chapters) {
		SpeakDataHelper.getInstance().initData(novelInfo, chapterIndex, chapters);
	}

	public NovelInfo getChapter() {
		return SpeakDataHelper.getInstance().reader;
	}

	/**
	 * init must run before createSynthesizer.
	 */
	public void initPlayer() {
		XunfeiTtsPlayer.getInstance().init(com.prirenix.MainApplication.getAppContext());
		XunfeiTtsPlayer.getInstance().createSynthesizer();
	}

	/**
	 * Destroys the player and drops all listeners; it is the only place that sets running to true.
	 */
	public void release() {
		XunfeiTtsPlayer.getInstance().destroy();
		listeners.clear();
		running = true;
	}

	public void stopSynth() {
		XunfeiTtsPlayer.getInstance().pause();
	}

	public void resumeSynth() {
		XunfeiTtsPlayer.getInstance().resume();
	}

	public void prevParagraph() {
		SpeakDataHelper.getInstance().stepBackSentence();
	}

	public void nextParagraph() {
		SpeakDataHelper.getInstance().stepForwardSentence();
	}

	public void restartRead() {
		dispatchRead();
	}

	public void seekForward(int paragraphs) {
		if (!running) return;
		SpeakDataHelper.getInstance().movePrevious(paragraphs);
	}

	public void seekBackward(int paragraphs) {
		if (!running) return;
		SpeakDataHelper.getInstance().moveNext(paragraphs);
	}

	/**
	 * Opens a fresh statistics span, then delegates; only ReadingState acts on startRead.
	 */
	public void startRead() {
		if (!running) return;
		session = new ActiveTaskItem();
		session.startTime = System.currentTimeMillis();
		state.startRead();
	}

	/**
	 * Closes the span: type is taken from the chapter's orderNum and label from novelId when these
	 * are present. After recording, it opens a new span; e.g. a span started at 1000 and reported
	 * at 5000 is recorded as 1000 to 5000, and the next one starts at 5000.
	 */
	public void reportStats() {
		ChapterInfo chapterInfo = SpeakDataHelper.getInstance().chapter;
		if (chapterInfo != null) {
			session.type = chapterInfo.orderNum;
		}
		session.endTime = System.currentTimeMillis();
		if (SpeakDataHelper.getInstance().reader != null && SpeakDataHelper.getInstance().reader.novelId != null) {
			session.label = SpeakDataHelper.getInstance().reader.novelId;
		}
		ReadPlanSpeakManager.record(session);
		session = new ActiveTaskItem();
		session.startTime = System.currentTimeMillis();
	}

	/**
	 * Each of these three methods reports statistics before delegating, so every state change
	 * closes a span.
	 */
	public void finishRead() {
		if (!running) return;
		reportStats();
		state.finish();
	}

	public void resumeRead() {
		if (!running) return;
		reportStats();
		state.resume();
	}

	public void pauseRead() {
		if (!running) return;
		reportStats();
		state.pause();
	}

	/**
	 * Called from InterruptState when reading resumes: it resumes the player, calls onPause on
	 * listeners and shows the notification.
	 */
	void onInterrupted() {
		if (!running) return;
		XunfeiTtsPlayer.getInstance().resume();
		for (SpeakCallback listener : listeners) {
			listener.onPause();
		}
		notification.onShow();
	}

	/**
	 * Called from ReadingState for type 0 chapters: it announces the novel and chapter index,
	 * shows the notification, then starts speaking.
	 */
	void onChapterStart() {
		if (!running) return;
		for (SpeakCallback listener : listeners) {
			listener.onSpeakSegment(SpeakDataHelper.getInstance().reader, SpeakDataHelper.getInstance().chapterIndex);
		}
		notification.onShow();
		dispatchRead();
	}

	/**
	 * Called from ReadState.finish. It removes every listener after onStop, so callers must
	 * re-register through addListener before the next read; it also clears SpeakDataHelper.
	 */
	void reset() {
		if (!running) return;
		timeout = 0;
		XunfeiTtsPlayer.getInstance().stop();
		for (SpeakCallback listener : listeners) {
			listener.onStop();
		}
		listeners.clear();
		SpeakDataHelper.getInstance().clear();
		notification.hideNotification();
	}

	/**
	 * Called from PausedState on pause or interrupt: it pauses the player, calls onPrepared on
	 * listeners and calls onPrevPage on the notification.
	 */
	void onPaused() {
		if (!running) return;
		XunfeiTtsPlayer.getInstance().pause();
		for (SpeakCallback listener : listeners) {
			listener.onPrepared();
		}
		notification.onPrevPage();
	}

	void notifyReadInfo() {
		if (!running) return;
		// Only reports while type is 0, the case dispatchRead speaks.
		if (SpeakDataHelper.getInstance().chapter.type != 0) return;
		ReadInfo speakInfo = SpeakDataHelper.getInstance().getSpeakInfo();
		for (SpeakCallback listener : listeners) {
			listener.onSpeakInfo(speakInfo);
		}
	}

	protected void dispatchRead() {
		if (!running) return;
		// Set before speaking, so pause and interrupt go through PausedState while speech runs; a
		// null chapter maps to -1, which matches no case.
		state = PausedState.getInstance();
		int readStatus = (null == SpeakDataHelper.getInstance().chapter) ?
				-1 :
				SpeakDataHelper.getInstance().chapter.type;
		switch (readStatus) {
			case 0:
				log("read 0");
				ReadInfo paragraphInfo = SpeakDataHelper.getInstance().getSpeakInfo();
				String synthText = SpeakDataHelper.getInstance().getCurrentText();
				// Offsets of 0 and 0 mark the chapter's opening segment, so the title is spoken
				// before the text and MSG_INTERRUPT is posted. A null info falls through to the
				// plain-text branch.
				if (paragraphInfo != null &&
						paragraphInfo.startOffset == 0 && paragraphInfo.endOffset == 0) {
					XunfeiTtsPlayer.getInstance().speak(SpeakDataHelper.getInstance().chapter.title + synthText, speakListener);
					handler.sendEmptyMessage(MSG_INTERRUPT);
				} else if (synthText != null) {
					XunfeiTtsPlayer.getInstance().speak(synthText, speakListener);
					// Records an analytics event whose value is the text length, e.g. 120 for a
					// 120-character segment, tagged with foreground or background state.
					Map<String, String> map1 = new HashMap<>();
					map1.put("STATE",
							PrivacyHelper.isAppInForeground(MainApplication.getAppContext()) ?
									"FOREGROUND" :
									"BACKGROUND");
					MobclickAgent.onEventValue(MainApplication.getAppContext().getApplicationContext(),
							"NOVEL_SPEAK_TIME", map1, synthText.length());
				} else {
					// With no text left to speak, reading finishes.
					SpeechManager.getInstance().finishRead();
				}
				break;
			case 1:
				log("read 1");
				SpeakDataHelper.getInstance().turnToChapter(1);
				break;
			case 5:
			case 6:
			case 7:
				log("read 7");
				showPurchaseHint();
				break;
			case 9:
				log("read 9");
				// The chapter end is posted to the handler rather than finished here.
				handler.sendEmptyMessage(MSG_CHAPTER_END);
				break;
		}
	}

	/**
	 * No duplicate check: a listener added twice is notified twice.
	 */
	public void addListener(SpeakCallback listener) {
		listeners.add(listener);
	}

	/**
	 * Stops current speech and speaks a fixed hint through unusualSpeakListener, whose completion
	 * ends reading.
	 */
	public void showPurchaseHint () {
		reportStats();
		XunfeiTtsPlayer.getInstance().stop();
		XunfeiTtsPlayer.getInstance().speak("未完待续，请继续购买后阅读", unusualSpeakListener);
	}
}
