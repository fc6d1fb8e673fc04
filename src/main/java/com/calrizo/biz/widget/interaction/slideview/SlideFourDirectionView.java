/*
 * Shows a finger icon moving over a background image as a swipe hint, and reports a finished
 * gesture from either touch or a device sensor. startSlideAnimation loops the finger along a
 * down-then-right path whose offsets come from the background and finger sizes. bindTouchListener
 * turns a long enough drag, or optionally an exact tap, into onSlideComplete. setSensitivity
 * starts a SensorHelper; its trigger goes through dispatchResult to a main-thread handler that
 * calls the slide listener. Window focus and visibility pause and resume that sensor, and release
 * tears everything down.
 */
package com.calrizo.biz.widget.interaction.slideview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.biz.utils.HintHelper;
import com.calrizo.biz.utils.SensorHelper;
import com.calrizo.ui.ids.FourDirectionIds;
import com.calrizo.utils.DensityUtils;

public class SlideFourDirectionView extends SlideView {

    private ImageView bgView;
    private ImageView fingerView;

    /**
     * Pixel sizes taken from DensityUtils.dp. They feed the animation offsets and can be changed
     * with setBgSize and setFingerSize.
     */
    private int bgWidth = DensityUtils.dp(147);
    private int bgHeight = DensityUtils.dp(147);

    private int fingerWidth = DensityUtils.dp(27);
    private int fingerHeight = DensityUtils.dp(27);

    private AnimatorSet animatorSet;

    private HintHelper hintHelper;
    private SensorHelper sensorHelper;

    /**
     * Each call creates and starts a new SensorHelper with the sensitivity converted by
     * SensorHelper.convertSensitivity. A trigger dispatches result 2, which the handler turns into
     * onSlide with 1.
     */
    public void setSensitivity(double sensitivity) {
        sensorHelper = new SensorHelper(getContext(), SensorHelper.convertSensitivity(sensitivity),
                new SensorHelper.Callback() {
                    @Override
                    public void onTrigger() {
                        dispatchResult(2);
                    }

                });
        sensorHelper.start();
    }

    @Override
    public void stopSlideAnimation() {
        super.stopSlideAnimation();
        // The animator set is cancelled but kept, so startSlideAnimation can restart it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void setTips(String tips) {
        if (tips != null) {
            setInteractionTips(tips);
        }
    }

    public void setTipsLogo(int logo) {
        // logo is used as a drawable resource id; 0 or a negative value leaves the tips unchanged.
        if (logo > 0) {
            TextView tips = contentView.findViewById(FourDirectionIds.tips);
            Drawable logoDrawable = getResources().getDrawable(logo);
            logoDrawable.setBounds(0, 0, DensityUtils.dp(20), DensityUtils.dp(20));//前两个0是距左边和上边的距离，后两个值分别是宽高
            tips.setCompoundDrawables(logoDrawable, null, null, null);//只放左边
            tips.setCompoundDrawablePadding(DensityUtils.dp(10));
        }

    }

    public SlideFourDirectionView(Context context) {
        super(context, false, false);
        setSwipeDirection(5);
    }

    public SlideFourDirectionView(Context context,boolean isShowHalfSphere) {
        super(context, false, isShowHalfSphere);
        setSwipeDirection(5);
    }

    @Override
    protected void initView() {
        contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(FourDirectionIds.layout, this, true);
        bgView = contentView.findViewById(FourDirectionIds.bgIcon);
        fingerView = contentView.findViewById(FourDirectionIds.fingerIcon);
    }

    @Override
    public void startSlideAnimation() {
        // Built once, from the sizes current at the first call, so later calls to setBgSize or
        // setFingerSize do not change the motion. Each animator has three evenly spaced keyframes.
        // X holds at bgWidth/2 and then moves to bgWidth - fingerWidth. Y moves from
        // fingerHeight/2 to bgHeight/2 and then holds. The finger therefore goes down, then right.
        // If dp(147) returns 147 and dp(27) returns 27, integer division gives X 73, 73, 120 and Y
        // 13, 73, 73.
        if (animatorSet == null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(fingerView, "translationX",
                    bgWidth / 2, bgWidth / 2, bgWidth - fingerWidth);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(fingerView, "translationY",
                    fingerHeight / 2, bgHeight / 2, bgHeight / 2);
            // -1 is ValueAnimator.INFINITE. With REVERSE, the finger runs the path and then goes
            // back along it.
            animator1.setRepeatCount(-1);
            animator2.setRepeatCount(-1);

            animator1.setRepeatMode(ObjectAnimator.REVERSE);
            animator2.setRepeatMode(ObjectAnimator.REVERSE);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1,animator2);
            // The set's duration is applied to both animators, so each pass takes two seconds.
            animatorSet.setDuration(2000);
        }
        animatorSet.start();
    }

    /**
     * 增加点击监听
     * @param view 指定view
     * @param smartClick 是否真的可以点
     */
    @Override
    public void bindTouchListener(View view, boolean smartClick) {
        if (view == null) return;
        // Making the view clickable lets its own touch handling accept ACTION_DOWN. The later
        // ACTION_UP then still reaches this listener, even though onTouch returns false.
        view.setClickable(true);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touchPoints comes from SlideView; without it the listener does nothing.
                if (touchPoints == null)
                    return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float downX = event.getX();
                    float downY = event.getY();
                    touchPoints.put("downX", downX);
                    touchPoints.put("downY", downY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float downXInner = touchPoints.get("downX");
                    float downYInner = touchPoints.get("downY");
                    float upX = event.getX();
                    float upY = event.getY();

                    //滑动
                    if (Math.abs(downYInner - upY) >= slideDistance ||
                            Math.abs(downXInner - upX) >= slideDistance) {
                        onSlideComplete();
                    }

                    //smartClick = true，点击完成
                    if (smartClick) {
                        // Only an exact match of the down and up coordinates counts as a click;
                        // any movement, even one shorter than slideDistance, does not.
                        if (downXInner == upX && downYInner == upY) {
                            onSlideComplete();
                        }
                    }
                }

                // Returning false leaves the event to the view's normal handling.
                return false;
            }
        });

    }

    public void setBgSize(int bgWidth, int bgHeight) {
        this.bgWidth = bgWidth;
        this.bgHeight = bgHeight;
        if (bgView != null) {
            // Assumes bgView sits in a RelativeLayout. The new size applies right away, while a
            // cached animation keeps its old offsets.
            RelativeLayout.LayoutParams bgViewlayoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
            bgViewlayoutParams.width = this.bgWidth;
            bgViewlayoutParams.height = this.bgHeight;
            bgView.setLayoutParams(bgViewlayoutParams);
        }
    }

    public void setFingerSize(int width, int height) {
        // These values are only stored for the animation; fingerView's own layout size is not
        // changed.
        this.fingerWidth = width;
        this.fingerHeight = height;
    }

    @Override
    public void release() {
        // The parent release runs first; then the finger animation, the animator set and the
        // sensor are stopped and dropped.
        super.release();
        if (fingerView != null) {
            fingerView.clearAnimation();
            fingerView = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (sensorHelper != null) {
            sensorHelper.release();
            sensorHelper = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (sensorHelper != null) {
            // Sensor listening pauses while the window lacks focus and resumes when focus returns.
            if (!hasWindowFocus) {
                sensorHelper.pause();
            } else {
                sensorHelper.resume();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (sensorHelper != null) {
            // Only GONE pauses the sensor; VISIBLE and INVISIBLE both resume it.
            if (visibility == GONE) {
                sensorHelper.pause();
            } else {
                sensorHelper.resume();
            }
        }
    }

    /**
     * Bound to the main looper, so slideListener is called on the UI thread wherever
     * dispatchResult ran. Message 2 reports onSlide with 1 and message 3 reports it with 5; other
     * codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (slideListener != null) {
                        slideListener.onSlide(SlideFourDirectionView.this, 1);
                    }
                    break;
                case 3:
                    if (slideListener != null) {
                        slideListener.onSlide(SlideFourDirectionView.this, 5);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void dispatchResult(int result) {
        if (handler != null) {
            // The listener is notified 100 ms later, while the sensor and hint helpers are stopped
            // at once.
            handler.sendEmptyMessageDelayed(result, 100);
            if (sensorHelper != null) {
                sensorHelper.stop();
            }
            if (hintHelper != null) {
                hintHelper.stop();
            }

        }
    }

}
