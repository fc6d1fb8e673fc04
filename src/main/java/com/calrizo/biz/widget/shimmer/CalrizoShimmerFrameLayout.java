/*
 * A FrameLayout that paints a ShimmerDrawable over its children after they are drawn. The
 * drawable's config comes from XML attributes, using the colored or alpha builder, or from a
 * default alpha config, and setShimmer also picks the layer type. The drawable is resized on each
 * layout pass, may start when the view is attached and is stopped when it is detached. The view
 * registers itself as the drawable's callback and accepts it in verifyDrawable, so the drawable's
 * invalidations redraw this layout.
 */
package com.calrizo.biz.widget.shimmer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrizo.R;

public class CalrizoShimmerFrameLayout extends FrameLayout {

    /**
     * Paint handed to setLayerType for the hardware layer used when the shimmer is clipped to
     * children.
     */
    private final Paint paint = new Paint();
    private final ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
    /**
     * Checked in dispatchDraw to decide whether the shimmer is painted over the children; starts
     * true.
     */
    private boolean drawShimmer = true;

    public CalrizoShimmerFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CalrizoShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalrizoShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public CalrizoShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Clears the no-draw flag a ViewGroup sets by default, so this view takes part in the
        // normal draw pass.
        setWillNotDraw(false);
        // The drawable's invalidate requests are routed to this view; verifyDrawable must also
        // accept the drawable for those requests to cause a redraw.
        shimmerDrawable.setCallback(this);

        if (attrs == null) {
            ShimmerConfig.AlphaBuilder builder = new ShimmerConfig.AlphaBuilder();
            setShimmer(builder.build());
        } else {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.CalrizoShimmerFrameLayout, 0, 0);
            try {
                // ColorBuilder is chosen only when the colored attribute is present and true,
                // otherwise AlphaBuilder; either builder is then given the same array through
                // consumeAttributes before building.
                setShimmer((typedArray.hasValue(R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored)
                        && typedArray.getBoolean(R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored, false)
                        ? new ShimmerConfig.ColorBuilder()
                        : new ShimmerConfig.AlphaBuilder()).consumeAttributes(typedArray).build());
            } finally {
                // Recycled in finally, so the TypedArray is released even if building the config
                // throws.
                typedArray.recycle();
            }
        }
    }

    /**
     * Returns this so calls can be chained; a null config is still passed to the drawable and
     * leaves the view with no layer.
     */
    public CalrizoShimmerFrameLayout setShimmer(@Nullable ShimmerConfig shimmer) {
        shimmerDrawable.setShimmer(shimmer);

        // Use a hardware layer when the shimmer is clipped to the children, otherwise no layer.
        if (shimmer != null && shimmer.clipToChildren) {
            setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return this;
    }

    /**
     * Starts the shimmer animation.
     */
    public void startShimmer() {
        shimmerDrawable.startShimmer();
    }

    /**
     * Stops the shimmer animation
     */
    public void stopShimmer() {
        shimmerDrawable.stopShimmer();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shimmer lands on top of them.
        super.dispatchDraw(canvas);
        if (drawShimmer) {
            shimmerDrawable.draw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Start the shimmer, if configured, when this view is attached to a window.
        shimmerDrawable.maybeStartShimmer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop the shimmer when it's no longer needed.
        stopShimmer();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();

        // Bounds use local coordinates and the view's full size, so the shimmer covers the whole
        // layout including padding.
        shimmerDrawable.setBounds(0, 0, width, height);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || who == shimmerDrawable;
    }
}
