/*
 * Shows each comment of a novel as a row: the commenter's head picture, the name, and the text
 * with its face codes turned into images by EmojiParser. setContext must run before the first
 * getView, because both the inflater and the face parser use that context. setList keeps the
 * caller's list itself rather than a copy, so the caller changes that list and then asks for a
 * refresh.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.Comment;

import java.util.ArrayList;
import java.util.List;

import platform.face.EmojiParser;

/**
 * A novel's comments: the commenter's head and name, and the comment with its faces.
 */
public class CommentAdapter extends BaseListAdapter {
    /**
     * Null until setContext is called; getView reads it both to inflate rows and to parse faces.
     */
    private Context context;
    private List<Comment> list = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so nothing from an
        // earlier comment shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_novel_comment, parent, false);
        }
        Comment comment = list.get(position);
        ImageLoader.displayHead((ImageView) convertView.findViewById(R.id.iv_head), comment.headImgUrl);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.userName);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(EmojiParser.getInstance().parse(context, comment.content));
        return convertView;
    }
}
