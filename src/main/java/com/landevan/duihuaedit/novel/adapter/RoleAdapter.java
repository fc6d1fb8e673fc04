/*
 * Feeds the editor's role bar. RoleViewHolder binds each row from its role, and taps and long
 * presses go to whatever listeners the screen has set. The list is the screen's own, so the add
 * and aside entries live in it next to the created roles. Changes show only after the caller
 * notifies the adapter.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landevan.duihuaedit.novel.bean.DuiHuaObject;
import com.prirenix.app000005.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's role bar: the created roles, then the add and aside entries.
 */
public class RoleAdapter extends RecyclerView.Adapter<RoleViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private List<DuiHuaObject.Role> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setList(List<DuiHuaObject.Role> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_role, parent, false));
    }

    @Override
    public void onBindViewHolder(final RoleViewHolder holder, int position) {
        holder.bind(list.get(position));
        // The listeners are set again on every bind. The position is read at click time, not bind
        // time, so a row that has moved reports where it is now, and a row that was removed
        // reports RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no tap follows it, whether or not a
                // listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
