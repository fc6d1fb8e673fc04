/*
 * Singleton read state whose resume and resumeOnInterrupt both switch SpeechManager to PausedState
 * and then call onInterrupted. Every other ReadState operation keeps the base-class behaviour.
 */
package com.prirenix.app000005.speech;

public class InterruptState extends ReadState {
	private static InterruptState instance = null;

	// 双重校验锁
	public static InterruptState getInstance() {
		if (null == instance) {
			synchronized (InterruptState.class) {
				if (null == instance) {
					instance = new InterruptState();
				}
			}
		}
		return instance;
	}

	@Override
	protected void resumeOnInterrupt() {
		SpeechManager.getInstance().state = PausedState.getInstance();
		SpeechManager.getInstance().onInterrupted();
	}

	@Override
	protected void resume() {
		SpeechManager.getInstance().state = PausedState.getInstance();
		SpeechManager.getInstance().onInterrupted();
	}
}
