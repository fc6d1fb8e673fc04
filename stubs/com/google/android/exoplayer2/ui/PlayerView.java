// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served: a plain player over
// android.media.MediaPlayer with only the members the app calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows the player's video on a surface filling the view; it has no controls of its own. */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(null);
                }
            }
        });
    }

    /**
     * This only keeps the player, which gets the surface the next time surfaceCreated runs.
     * ExoPlayer's PlayerView hands its surface to the new player at once.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** The surface always fills the view. */
    public void setResizeMode(int resizeMode) {
    }

    /** There are no controls to show or hide. */
    public void setUseController(boolean useController) {
    }
}
