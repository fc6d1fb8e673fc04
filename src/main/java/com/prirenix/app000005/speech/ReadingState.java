/*
 * Singleton idle state that begins a read. startRead first moves SpeechManager to PausedState,
 * then branches on the loaded chapter's type. Type 0 starts the chapter through onChapterStart,
 * type 1 turns to another chapter, types 5 to 7 speak the purchase hint and type 9 finishes. Any
 * other type only changes the state.
 */
package com.prirenix.app000005.speech;

public class ReadingState extends ReadState {
	private static ReadingState instance = null;

	// 双重校验锁
	public static ReadingState getInstance() {
		if (null == instance) {
			synchronized (ReadingState.class) {
				if (null == instance) {
					instance = new ReadingState();
				}
			}
		}
		return instance;
	}

	@Override
	protected void startRead() {
		SpeechManager.getInstance().state = PausedState.getInstance();

		switch (SpeakDataHelper.getInstance().chapter.type) {
			case 0:
				SpeechManager.getInstance().onChapterStart();
				break;
			case 1:
				SpeakDataHelper.getInstance().turnToChapter(1);
				break;
			case 5:
			case 6:
			case 7:
				SpeechManager.getInstance().showPurchaseHint();
				break;
			case 9:
				SpeechManager.getInstance().finishRead();
				break;
		}
	}
}
