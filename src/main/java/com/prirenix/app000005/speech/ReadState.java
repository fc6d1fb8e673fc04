/*
 * Base read state: each operation only logs that it is unsupported, except finish, which switches
 * SpeechManager to ReadingState and then resets it. Subclasses override only the transitions they
 * allow.
 */
package com.prirenix.app000005.speech;

import android.util.Log;

public class ReadState {

	protected void startRead() {
		Log.e(getClass().getSimpleName(), "startRead not supported");
	}

	protected void finish() {
		SpeechManager.getInstance().state = ReadingState.getInstance();
		SpeechManager.getInstance().reset();
	}

	protected void pause() {
		Log.e(getClass().getSimpleName(), "pause not supported");
	}

	protected void resume() {
		Log.e(getClass().getSimpleName(), "resume not supported");
	}

	protected void interrupt() {
		Log.e(getClass().getSimpleName(), "interrupt not supported");
	}

	protected void resumeOnInterrupt() {
		Log.e(getClass().getSimpleName(), "resumeOnInterrupt not supported");
	}
}
