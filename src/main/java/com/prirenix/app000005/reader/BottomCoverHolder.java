/*
 * Inflates the reader's bottom cover layout once and keeps references to its child views in
 * package-private fields. Other classes in this package can then fill and show those views without
 * repeating the lookups. The fields fall into groups by layout id: the over and serialise blocks
 * with their name, description and comment texts; a talk snap block with two photo-and-text items
 * and a go-to-all link; a single novel card; a book frame holding an ad image; and a
 * FourBookItemView. The holder has no logic beyond the lookups, and binding data is left to its
 * users.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

class BottomCoverHolder {
    
    
    /**
     * The inflated layout. It is not attached to any parent, so the user must add it to a
     * container before it appears.
     */
    View rootView;
    
    TextView likeTitleView;
    
    LinearLayout overLayout;
    
    TextView overNameView;
    
    TextView overDescView;
    
    TextView overCommentView;
    
    LinearLayout serialiseLayout;
    
    TextView serialiseNameView;
    
    TextView serialiseDescView;
    
    LinearLayout talkSnapLayout;
    
    /**
     * The two talk snap items are fixed slots, each a layout holding a CircleImageView photo and a
     * text.
     */
    LinearLayout talkSnapItemOneLayout;
    
    CircleImageView talkSnapPhotoOne;
    
    TextView talkSnapTextOne;
    
    LinearLayout talkSnapItemTwoLayout;
    
    CircleImageView talkSnapPhotoTwo;
    
    TextView talkSnapTextTwo;
    
    TextView talkSnapGotoAll;
    
    ImageView serialiseWriteCommentIcon;
    
    TextView serialiseCommentView;
    
    /**
     * Views of the single novel card: cover, name, tag, author, audio icon and introduction, plus
     * the separator texts between tag and author and between author and audio icon.
     */
    RelativeLayout novelOneView;
    
    ImageView novelCoverView;
    
    TextView novelNameView;
    
    TextView novelTagView;
    
    TextView novelTagSeparatorView;
    
    TextView novelAuthorView;
    
    ImageView novelAudioIconView;
    
    TextView novelIntroView;
    
    TextView novelAuthorSeparatorView;
    
    FrameLayout bookFrame;
    
    ImageView adView;
    
    FourBookItemView fourBookItemView;
    
    public BottomCoverHolder(Context context, ViewGroup parent) {
        
        // attachToRoot is false: the parent only supplies layout parameters for the root, and the
        // view is not added to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_novel_bottom_cover, parent, false);
        // Each cast must match the view type declared in the layout, or construction fails with a
        // ClassCastException. An id missing from the layout leaves its field null.
        likeTitleView = (TextView) rootView.findViewById(R.id.tv_like_title);
        overLayout = (LinearLayout) rootView.findViewById(R.id.ll_novel_over);
        overNameView = (TextView) rootView.findViewById(R.id.tv_novel_over_name);
        overDescView = (TextView) rootView.findViewById(R.id.tv_novel_over_des);
        overCommentView = (TextView) rootView.findViewById(R.id.tv_novel_over_comment);
        serialiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_novel_serialise);
        serialiseNameView = (TextView) rootView.findViewById(R.id.tv_novel_serialise_name);
        serialiseDescView = (TextView) rootView.findViewById(R.id.tv_novel_serialise_des);
        talkSnapLayout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap);
        talkSnapItemOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap_item_1);
        talkSnapPhotoOne = (CircleImageView) rootView.findViewById(R.id.iv_talk_snap_item_photo_1);
        talkSnapTextOne = (TextView) rootView.findViewById(R.id.tv_talk_snap_item_text_1);
        talkSnapItemTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap_item_2);
        talkSnapPhotoTwo = (CircleImageView) rootView.findViewById(R.id.iv_talk_snap_item_photo_2);
        talkSnapTextTwo = (TextView) rootView.findViewById(R.id.tv_talk_snap_item_text_2);
        talkSnapGotoAll = (TextView) rootView.findViewById(R.id.tv_talk_snap_gotoall);
        serialiseWriteCommentIcon = (ImageView) rootView.findViewById(R.id.iv_serlialise_write_comment);
        serialiseCommentView = (TextView) rootView.findViewById(R.id.tv_novel_serlialise_comment);
        
        novelOneView = (RelativeLayout) rootView.findViewById(R.id.novel_1_view);
        novelCoverView = (ImageView) rootView.findViewById(R.id.novel_cover_image_view);
        novelNameView = (TextView) rootView.findViewById(R.id.novel_name_text_view);
        novelTagView = (TextView) rootView.findViewById(R.id.novel_tag_text_view);
        novelTagSeparatorView = (TextView) rootView.findViewById(R.id.novel_tag_author_separator_view);
        novelAuthorView = (TextView) rootView.findViewById(R.id.novel_author_text_view);
        novelAudioIconView = (ImageView) rootView.findViewById(R.id.novel_audio_image_view);
        novelIntroView = (TextView) rootView.findViewById(R.id.novel_introduction_text_view);
        novelAuthorSeparatorView = (TextView) rootView.findViewById(R.id.novel_author_audio_separator_view);
        bookFrame = (FrameLayout) rootView.findViewById(R.id.fl_book);
        adView = (ImageView) rootView.findViewById(R.id.iv_ad);
        
        fourBookItemView = (FourBookItemView) rootView.findViewById(R.id.four_item_view);
    }
}
