/*
 * Snapshot of the current reading position (paragraph, offsets, status and segment) that is handed
 * to SpeakCallback listeners.
 */
package com.prirenix.app000005.speech;

/**
 * 当前播放segment信息
 * {@link com.prirenix.app000005.speech.SpeakCallback#onSpeakInfo(ReadInfo)}
 */
public class ReadInfo {
	public int paragraphId;
	public int startOffset;
	public int endOffset;
	/* 章节读取状态 */
	public int status;
	public boolean interrupted;
	public TextRange segment;
}
