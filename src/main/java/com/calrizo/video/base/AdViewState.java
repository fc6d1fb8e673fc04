package com.calrizo.video.base;

/**
 * Base type of the video ad view flags (AutoPlayFlag, LoopFlag); each flag holds its own state.
 */
public class AdViewState {
}
