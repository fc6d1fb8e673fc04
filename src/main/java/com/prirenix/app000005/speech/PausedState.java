package com.prirenix.app000005.speech;

public class PausedState extends ReadState {
	private static PausedState instance = null;

	// 双重校验锁
	public static PausedState getInstance() {
		if (null == instance) {
			synchronized (PausedState.class) {
				if (null == instance) {
					instance = new PausedState();
				}
			}
		}
		return instance;
	}

	/**
	 * The speaking state. pause moves to InterruptState and interrupt moves to InterruptState;
	 * both pause the player through onPaused.
	 */
	@Override
	protected void pause() {
		SpeechManager.getInstance().state = InterruptState.getInstance();
		SpeechManager.getInstance().onPaused();
	}

	@Override
	protected void interrupt() {
		SpeechManager.getInstance().state = InterruptState.getInstance();
		SpeechManager.getInstance().onPaused();
	}
}
