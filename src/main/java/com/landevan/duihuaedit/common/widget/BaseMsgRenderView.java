/*
 * Base chat message row: onFinishInflate() looks up the shared avatar, name, status and edit
 * views, and bindMessage() loads the sender's avatar and nickname and maps the send status onto
 * the failure icon and progress bar. Subclasses call super first, then draw their own content and
 * may override the status indicator afterwards.
 */
package com.landevan.duihuaedit.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.landevan.duihuaedit.novel.bean.MessageEntity;

public abstract class BaseMsgRenderView extends RelativeLayout
{
    protected MessageEntity messageEntity;

    protected long lastCreateTime; // 用来缓存 上一条消息对应的 createTime

    protected ViewGroup parentView;

    protected CircleImageView portrait;
    protected ImageView messageFailed;
    protected ProgressBar loadingProgressBar;
    protected TextView name;
    protected ImageView titleImage;
    protected TextView timeSplitText;
    protected ImageView questionIcon;
    protected TextView company;

    protected ImageView editImg;
    protected boolean mine; // 是否是自己发送的消息
    private OnClickListener userPortraitClickListener = null;
    public boolean selected = false;

    protected BaseMsgRenderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * When portrait has already been looked up the listener is attached at once; before inflation
     * only the field is set.
     */
    public void setOnUserPortraitClickListener(OnClickListener userPortraitClickListener)
    {
        this.userPortraitClickListener = userPortraitClickListener;
        if (portrait != null) {
            portrait.setOnClickListener(userPortraitClickListener);
        }
    }

    private static final long timeGap = 60;

    @Override
    protected void onFinishInflate()
    {
        // Each lookup yields null when the inflated layout lacks that id, and the status helpers
        // below dereference messageFailed and loadingProgressBar directly.
        super.onFinishInflate();
        portrait = (CircleImageView)findViewById(R.id.user_portrait);
        messageFailed = (ImageView)findViewById(R.id.message_state_failed);
        loadingProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
        name = (TextView)findViewById(R.id.message_name);
        titleImage = (ImageView)findViewById(R.id.message_title);
        timeSplitText = (TextView)findViewById(R.id.tv_meeting_msg_time_split);
        questionIcon = (ImageView)findViewById(R.id.iv_msg_question);
        company = (TextView)findViewById(R.id.message_company);
        editImg = (ImageView)findViewById(R.id.iv_edit);
    }

    /**
     * The four status helpers only toggle messageFailed and loadingProgressBar; none of them reads
     * the entity argument.
     */
    public void showSending(MessageEntity entity){
        messageFailed.setVisibility(GONE);
        loadingProgressBar.setVisibility(VISIBLE);
    }

    public void showFailed(MessageEntity entity){
        messageFailed.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
    }
    public void showSent(MessageEntity entity){
        messageFailed.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }
    public void hideStatus(MessageEntity entity){
        messageFailed.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }


    public void setLastCreateTime(long time){
        this.lastCreateTime = time;
    }

    public void bindMessage(MessageEntity messageEntity,Context context)
    {
        this.messageEntity = messageEntity;
        // With a null entity, data or user_info the avatar, name and status indicator are left as
        // they were, though messageEntity is still replaced.
        if(messageEntity != null&&messageEntity.data != null&&messageEntity.data.user_info != null){
            String avatar = messageEntity.data.user_info.avatar;
            int messageSendState = this.messageEntity.status;
            String nameText = messageEntity.data.user_info.nickName;
            // default_user_head_view is passed as the default image resource for the avatar.
            ImageLoader.load(portrait,avatar,R.drawable.default_user_head_view);
            name.setText(nameText);
            name.setVisibility(VISIBLE);
            // Status 1 shows the spinner, 2 and 5 the failure icon, 3 hides both, and any other
            // value also hides both through hideStatus.
            switch (messageSendState){
                case 1:
                    showSending(this.messageEntity);
                    break;
                case 2:
                case 5:
                    showFailed(this.messageEntity);
                    break;
                case 3:
                    showSent(this.messageEntity);
                    break;
                default:
                    hideStatus(this.messageEntity);
                    break;
            }
        }
    }

    public ImageView getPortrait(){
        return portrait;
    }

    public ImageView getMessageFailed(){
        return messageFailed;
    }

    public ProgressBar getLoadingProgressBar(){
        return loadingProgressBar;
    }

    public TextView getName(){
        return name;
    }



}
