/*
 * Pairs an index with a RecommendBlock.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.model.RecommendBlock;

/**
 * 段落数据
 */
public class SpeakParagraph {
    public int index;
    public RecommendBlock paragraph;

    public SpeakParagraph(int index, RecommendBlock paragraph) {
        this.index = index;
        this.paragraph = paragraph;
    }
}
