/*
 * Gathers style ids for dialogs, translucent screens and alpha transitions, plus nested styleable
 * groups that read custom XML attributes for the video view, seesaw progress bar and shimmer
 * layout. Each group pairs an attribute array with index constants; the array goes to
 * obtainStyledAttributes and the indexes then read values from the returned TypedArray. An index
 * is only valid against a TypedArray built from its own group's array.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface StyleIds {

    /**
     * rewardDialogStyle and commonDialogStyle are distinct dialog themes, so reward dialogs can
     * look different from other dialogs.
     */
    int rewardDialogStyle = R.style.calrizo_reward_common_dialog;
    int commonDialogStyle = R.style.calrizo_common_dialog;
    int translucentStyle = R.style.calrizo_translucent_activity;
    int alphaEnterExitStyle = R.style.calrizo_alpha_enter_exit;

    /**
     * Attribute group for the base video view: audio focus, looping, scale type and player
     * background color.
     */
    interface VideoViewStyleable {
        /**
         * Pass videoViewAttrs to obtainStyledAttributes; the four indexes below then read from the
         * returned TypedArray, whose entries follow this array's order.
         */
        int[] videoViewAttrs = R.styleable.CalrizoVideoBaseVideoView;
        int enableAudioFocus = R.styleable.CalrizoVideoBaseVideoView_enableAudioFocus;
        int looping = R.styleable.CalrizoVideoBaseVideoView_looping;
        int screenScaleType = R.styleable.CalrizoVideoBaseVideoView_screenScaleType;
        int playerBackgroundColor = R.styleable.CalrizoVideoBaseVideoView_playerBackgroundColor;
    }

    /**
     * Attribute group for the seesaw-style progress bar, which only reads a radius attribute.
     */
    interface TeetertotterStyleable {
        int[] teetertotterAttrs = R.styleable.CalrizoTeetertotterProgressBar;
        /**
         * radius is an index into a TypedArray obtained with teetertotterAttrs, not a size value
         * itself.
         */
        int radius = R.styleable.CalrizoTeetertotterProgressBar_calrizo_radius;
    }

    /**
     * Attribute group for the shimmer layout, covering clipping, auto start, alpha and color,
     * timing and repeat, direction and shape, and size and tilt.
     */
    interface ShimmerStyleable {
        /**
         * Pass shimmerAttrs to obtainStyledAttributes; all index constants below then read from
         * the resulting TypedArray.
         */
        int[] shimmerAttrs = R.styleable.CalrizoShimmerFrameLayout;
        int clipToChildren = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_clip_to_children;
        int autoStart = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_auto_start;
        int baseAlpha = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_base_alpha;
        int highlightAlpha = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_highlight_alpha;
        int duration = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_duration;
        int repeatCount = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_count;
        int repeatDelay = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_delay;
        int repeatMode = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_mode;
        int direction = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_direction;
        int shape = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_shape;
        int dropoff = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_dropoff;
        int fixedWidth = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_fixed_width;
        int fixedHeight = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_fixed_height;
        int intensity = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_intensity;
        int widthRatio = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_width_ratio;
        int heightRatio = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_height_ratio;
        int tilt = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_tilt;
        /**
         * baseColor, highlightColor and colored are read from the same TypedArray as the alpha
         * indexes, so both alpha and color settings come from a single pass.
         */
        int baseColor = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_base_color;
        int highlightColor = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_highlight_color;
        int colored = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored;
    }
}
