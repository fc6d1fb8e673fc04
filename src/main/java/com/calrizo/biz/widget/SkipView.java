/*
 * A skip control made of a close icon and a seconds countdown. It is built with a duration in
 * seconds, and startCountDown creates a CountDownTimer from remainingSeconds that updates the text
 * about once a second. When the timer ends, the text shows 0 and listener.onFinish2 is called.
 * Tapping the icon calls onSkip at any time. stopCountDown and release cancel the timer, and
 * release also drops the listener.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrizo.ui.ids.SkipViewIds;

import java.math.BigDecimal;

public class SkipView extends FrameLayout {

    private View rootView;
    private ImageView skipIcon;
    private TextView countDownText;

    private SkipListener listener;
    private CountDownTimer countDownTimer;
    /**
     * The tick period is given in milliseconds.
     */
    private int tickInterval = 1000;//1s

    private int totalSeconds;
    /**
     * This count goes down by one on each tick, so stopping and then restarting builds the new
     * timer from the reduced count.
     */
    private int remainingSeconds;

    public SkipView(Context context, int representTime) {
        super(context);
        this.totalSeconds = representTime;
        this.remainingSeconds = representTime;
        initView();
        bindSkipClick();
    }

    private void initView() {
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SkipViewIds.layout, this, true);
        LinearLayout container = rootView.findViewById(SkipViewIds.container);
        countDownText = rootView.findViewById(SkipViewIds.skipText);
        skipIcon = rootView.findViewById(SkipViewIds.closeIcon);
    }

    private void updateCountText() {
        if (countDownText != null) {
            countDownText.setVisibility(VISIBLE);
            countDownText.setText(remainingSeconds + " S");
        }
    }

    public void startCountDown() {
        // A duration of zero or less starts no timer and leaves the text as it is.
        if (!hasDuration()) {
            return;
        }
        createTimer();

        if (countDownTimer != null) countDownTimer.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Setting the timer to null makes a later startCountDown build a fresh one.
        countDownTimer = null;
    }

    public void release() {
        stopCountDown();
        countDownTimer = null;
        listener = null;
    }

    public void setListener(SkipListener listener) {
        this.listener = listener;
    }

    private void bindSkipClick() {
        // The skip tap does not depend on the timer and works before, during and after the
        // countdown.
        skipIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    private void createTimer() {
        if (!hasDuration()) {
            countDownText.setVisibility(GONE);
        } else {
            updateCountText();
        }

        // The duration runs in milliseconds; for example, 5 seconds gives 5000 ms with a tick
        // every 1000 ms.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds--;

                if (countDownText != null) {
                    // The displayed value comes from millisUntilFinished rounded half-up, not from
                    // remainingSeconds. For example, 3996 ms becomes 3.996 and shows "4 S".
                    // Dividing by 1000 always gives an exact decimal, so the divide call without a
                    // scale does not throw.
                    BigDecimal recivalLeftSec = new BigDecimal(millisUntilFinished);
                    recivalLeftSec = recivalLeftSec.divide(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_HALF_UP);
                    countDownText.setText(recivalLeftSec.toBigInteger() + " S");
                }
            }

            @Override
            public void onFinish() {
                // The display is forced to "0 S" before the listener is told, so it ends at zero
                // whatever the last tick showed.
                remainingSeconds = 0;
                updateCountText();

                if (listener != null) listener.onFinish2();
            }
        };
    }

    private boolean hasDuration() {
        return totalSeconds > 0;
    }

    public interface SkipListener {
        void onSkip();

        void onFinish2();
    }
}
