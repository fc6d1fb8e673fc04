/*
 * Holds a list of items and one layout id. Each bound row is passed to the subclass's bind, which
 * fills it and returns the schema that a tap on that row routes through PushRouter. setItems swaps
 * the list and redraws every row.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.common.push.PushRouter;

import java.util.ArrayList;

/**
 * The base of the find page's horizontal lists: one layout an item, filled by bind, and a tap routes
 * the schema that bind returns.
 */
abstract class FindItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private ArrayList<T> items = new ArrayList<>();

    FindItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItems(ArrayList<T> items) {
        // Keeps the caller's list object itself, so later changes to it show only after another
        // setItems or notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Called on every bind, recycled rows included, so it must set every view it uses. Its return
     * value becomes the row's tap target.
     */
    abstract String bind(View view, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough, because bind looks up the child views on itemView
        // each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The schema is captured on every bind, so a recycled row routes to the item it now shows,
        // not the one it showed before.
        final String schema = bind(holder.itemView, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(context, schema);
            }
        });
    }
}
