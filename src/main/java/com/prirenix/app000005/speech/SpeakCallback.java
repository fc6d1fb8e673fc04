/*
 * Listener contract for speech playback events: start, stop, pause, resume and changes of the
 * spoken sentence.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.model.NovelInfo;

public interface SpeakCallback {
    /**开始朗读时触发*/
    void onPrepared();
    /**取消朗读时触发*/
    void onStop();
    /**朗读句子改变时触发*/
    void onSpeakInfo(ReadInfo info);
    /**播放暂停时触发*/
    void onPause();
    /**开始恢复朗读时触发*/
    void onResume();

    /**
     * Reports progress as the novel plus a paragraph index, rather than as a ReadInfo like
     * onSpeakInfo.
     */
    void onSpeakSegment(NovelInfo book,int paragraphIndex);
}
