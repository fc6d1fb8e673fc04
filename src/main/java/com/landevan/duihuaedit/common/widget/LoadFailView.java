/*
 * A centred text view with a fixed retry prompt. Its own click listener forwards taps to the
 * ReloadListener set later, and taps do nothing while no listener is set.
 */
package com.landevan.duihuaedit.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shown in place of a list that failed to load; a tap asks its listener to load again.
 */
public class LoadFailView extends TextView {

    public interface ReloadListener {
        void onReload();
    }

    private ReloadListener reloadListener;

    /**
     * Only the constructor taking attributes is declared, so the view cannot be created from a
     * context alone.
     */
    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("加载失败，点击重试");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }
}
