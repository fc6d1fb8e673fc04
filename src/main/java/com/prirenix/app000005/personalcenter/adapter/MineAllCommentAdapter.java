/*
 * Binds a list of CommentPage.CommentEntry rows to item_mine_all_comment, showing the novel name,
 * the content and the time string. A tap on a row routes the entry's commentSchema through
 * PushRouter. setContext must be called before the list draws, because getView inflates with that
 * context and the click passes it on. setItems only replaces the list reference, so the caller's
 * notifyDataSetChanged is what redraws.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.personalcenter.model.CommentPage;

import java.util.ArrayList;

/**
 * Rows of a user's comments (or rewards, by type): the novel, the text and its time; a tap opens
 * the entry's comment.
 */
public class MineAllCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 instead of failing before setItems is called.
     */
    private ArrayList<CommentPage.CommentEntry> items = new ArrayList<>();
    private int type;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<CommentPage.CommentEntry> items) {
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is rebound in full, click listener included, so a reused view never keeps
        // an earlier entry's link.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_all_comment, parent, false);
        }
        final CommentPage.CommentEntry entry = items.get(position);
        ((TextView) view.findViewById(R.id.tv_novel_name)).setText(entry.novelName);
        ((TextView) view.findViewById(R.id.tv_comment)).setText(entry.content);
        ((TextView) view.findViewById(R.id.tv_time)).setText(entry.timeStr);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(context, entry.commentSchema);
            }
        });
        return view;
    }
}
