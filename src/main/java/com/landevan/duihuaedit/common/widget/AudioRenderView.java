/*
 * Renders an audio chat message as a tappable bubble. create() inflates the mine or other layout
 * and records the side and parent, onFinishInflate() looks up the child views, and bindMessage()
 * fills them from a MessageEntity. A tap plays the message's local file through the shared
 * AudioPlayManager singleton, stopping whatever is playing first, and a frame animation on the
 * bubble runs while it plays. The bubble's width follows the audio duration with a 45dp floor, and
 * the status field picks which send-state indicator is shown.
 */
package com.landevan.duihuaedit.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.landevan.duihuaedit.common.utils.AudioFileManager;
import com.landevan.duihuaedit.common.utils.AudioUtils;
import com.landevan.duihuaedit.novel.audio.AudioPlayManager;
import com.landevan.duihuaedit.novel.bean.MessageEntity;

import java.io.File;

public class AudioRenderView extends BaseMsgRenderView
{
    private View messageLayout;

    public ImageView getEditImg()
    {
        return editImg;
    }

    private View animationView;

    private TextView durationView;

    private View unreadNotifyView;

    private BtnImageListener btnImageListener;

    public void setBtnImageListener(BtnImageListener btnImageListener)
    {
        this.btnImageListener = btnImageListener;
    }

    public AudioRenderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The root of either layout must be an AudioRenderView or the cast throws; inflating with
     * attachToRoot false leaves adding the view to parent to the caller.
     */
    public static AudioRenderView create(Context ctx, ViewGroup parent, boolean mine)
    {
        int layout = mine ? R.layout.im_mine_audio_message_item
                : R.layout.im_other_audio_message_item;
        AudioRenderView msgInfo = (AudioRenderView) LayoutInflater.from(ctx).inflate(layout,
                parent, false);
        msgInfo.setMine(mine);
        msgInfo.setParentView(parent);
        return msgInfo;
    }

    /**
     * The base call resolves the portrait, status, name and edit views; these lookups add the
     * audio-specific views that bindMessage later reads.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        messageLayout = findViewById(R.id.message_layout);
        animationView = findViewById(R.id.audio_antt_view);
        durationView = (TextView) findViewById(R.id.audio_duration);
        unreadNotifyView = findViewById(R.id.audio_unread_notify);
    }

    @SuppressLint("ResourceType")
    @Override
    public void bindMessage(final MessageEntity newMessageEntity, final Context ctx)
    {
        super.bindMessage(newMessageEntity, ctx);
        final MessageEntity audioMessageEntity = newMessageEntity;
        // The path is resolved once per bind and captured by the click listener, so a null path
        // here stays null for taps until the message is bound again; file existence, by contrast,
        // is checked at tap time.
        final String localPath = AudioFileManager.getInstance().getLocalPath(
                audioMessageEntity.data.content);
        final int voicePlayState = audioMessageEntity.status;

        messageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (localPath != null && new File(localPath).exists())
                {
                    // The switch has only a default branch, so every status takes the same play
                    // path.
                    switch (voicePlayState)
                    {
                    default:
                        // Tapping the message that is already playing acts as a stop: with file A
                        // playing, a tap on A stops it and returns, while a tap on B stops A and
                        // falls through to start B.
                        final String playPath =  AudioPlayManager.getInstance().getCurrentPath();
                        if(playPath != null){
                           if( AudioPlayManager.getInstance().isPlaying()){
                                AudioPlayManager.getInstance().stopPlay();
                               if(playPath.equals(localPath)){
                                   return;
                               }
                           }
                        }
                        // This branch needs a non-null localPath, which is also the condition
                        // under which bindMessage set the voice animation as background, so the
                        // cast holds here.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
                        // The player keeps a single listener, so each play replaces it and only
                        // the most recently tapped bubble is rewound to its first frame when
                        // playback stops.
                        AudioPlayManager.getInstance().setPlayListener(new AudioPlayManager.PlayListener() {
                            @Override
                            public void onStopped() {
                                if(animationDrawable != null&&animationDrawable.isRunning()){
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                }

                            }
                        });

                        // Playback starts on a worker thread so the 200 ms wait after stopPlay
                        // does not block the UI thread.
                        Thread mythread = new Thread()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // 延迟一下 好让之前的播放有效的停止
                                    sleep(200);

                                    AudioPlayManager.getInstance().play(localPath);
                                    animationDrawable.start();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mythread.start();
                        break;
                    }

                } else
                {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.notfound_audio_file),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // With a null path the animation, duration text and width are left unchanged.
        if(localPath != null){
            // Setting the background on each bind gives a drawable at its first frame; it is
            // started only when the player's current path is this file, so a bubble rebound while
            // its audio plays keeps animating.
            int resId = mine?R.anim.tt_voice_play_mine:R.anim.tt_voice_play_other;
            animationView.setBackgroundResource(resId);
            AnimationDrawable animation = (AnimationDrawable) animationView
                    .getBackground();
            if(AudioPlayManager.getInstance().getCurrentPath()!= null&&AudioPlayManager.getInstance().getCurrentPath().equals(localPath)){
                animation.start();
            }else {
                if(animation.isRunning()){
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }
            // These values override the indicator chosen by the base bind: 4 shows the spinner, 5
            // the failure icon, 6 and 7 hide both; any other value keeps the base choice.
            switch (voicePlayState)
            {
            case 4:
                showSending(newMessageEntity);
                break;
            case 5:
                showFailed(newMessageEntity);
                break;
            case 6:
            case 7:
                showSent(newMessageEntity);
                break;
            }

            int duration = audioMessageEntity.data.audio_duration;
            durationView.setText(String.valueOf(duration) + "\"");

            // Width grows with duration through AudioUtils and is clamped below at 45dp so very
            // short clips still give a tappable bubble.
            int width = AudioUtils.getWidth(duration, ctx);
            if (width < ScreenUtils.dp2px(ctx,45.0F)){
                width = ScreenUtils.dp2px(ctx,45.0F);
            }
            // The params class must match the parent of message_layout, taken as RelativeLayout in
            // the mine layout and LinearLayout in the other.
            if (mine){
                RelativeLayout.LayoutParams  layoutParam = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
                messageLayout.setLayoutParams(layoutParam);
            }else {
                LinearLayout.LayoutParams  layoutParam = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
                messageLayout.setLayoutParams(layoutParam);
            }
        }
    }



    /**
     * Relies on bindMessage having set an AnimationDrawable background, which happens only for a
     * non-null local path.
     */
    public void startAnimation()
    {
        AnimationDrawable animation = (AnimationDrawable) animationView
                .getBackground();
        animation.start();
    }

    /**
     * Rewinding to frame 0 makes a stopped bubble show its idle image instead of a mid-cycle
     * frame.
     */
    public void stopAnimation()
    {
        AnimationDrawable animation = (AnimationDrawable) animationView
                .getBackground();
        if(animation.isRunning()){
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    /**
     * Shows the unread dot only on received messages; sent ones always have it hidden.
     */
    private void updateUnreadNotify()
    {
        if (mine) {
            unreadNotifyView.setVisibility(GONE);
        }else {
            unreadNotifyView.setVisibility(VISIBLE);
        }
    }

    private void hideUnreadNotify()
    {
        unreadNotifyView.setVisibility(GONE);
    }

    public View getMessageLayout()
    {
        return messageLayout;
    }

    public void setMine(boolean isMine)
    {
        this.mine = isMine;
    }

    public void setParentView(ViewGroup p)
    {
        this.parentView = p;
    }

    public interface BtnImageListener{
        void onStarted();
        void onStopped();
    }

}
