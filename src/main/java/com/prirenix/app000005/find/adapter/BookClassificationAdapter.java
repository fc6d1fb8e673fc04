/*
 * Feeds a list view with novels, drawing each row with one of two layouts: a book row filled
 * through BookItemHolder, or an audio book row filled through AudioBookItemView. getItemViewType
 * picks the layout from the novel's type, and getView inflates or reuses the matching view and
 * fills it. For book rows, getView also wires a click that logs an analytics event and routes to
 * the novel's schema. setData replaces the list and the display mode together, addData appends and
 * clear empties, and each then notifies the view so it redraws; the mode set last decides for both
 * layouts whether the extra column text shows.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioBookItemView;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BookClassificationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: setData and addData copy entries into it rather than keeping the
     * caller's list, so later changes to that list do not reach the view.
     */
    ArrayList<NovelInfo> items = new ArrayList<>();

    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set only by setData and kept by addData and clear; in getView the values 0, 1, 3 and 4 show
     * the extra column text, and any other value, such as 2, hides it.
     */
    private int mode;

    @Override
    public Object getItem(int i) {
        return getNovelAt(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever rows before it are
        // replaced or removed.
        return position;
    }

    public BookClassificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public NovelInfo getNovelAt(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this yields 2, covering both values 0
        // and 1 that getItemViewType returns; ListView needs every returned type to be below this
        // count to recycle views by type.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        NovelInfo novelInfo = getNovelAt(position);
        // type 4 items are shown with the audio book layout
        if (novelInfo.type != 4) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        BookItemHolder holder;
        // ListView hands back a convertView only from a row of the same view type, which is why
        // each case can cast the tag to its own holder class.
        switch (itemViewType) {
            case 0:
                // A freshly inflated view stores its holder as the tag, so a recycled view skips
                // the findViewById lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.book_classification_item, parent, false);
                    holder = new BookItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BookItemHolder) convertView.getTag();
                }

                final NovelInfo novel = items.get(position);
                ImageLoader.load(holder.coverImage, novel.pic, R.drawable.common_image_not_loaded_70_90);
                holder.nameText.setText(novel.novelName);
                holder.tagText.setText(novel.tagName);
                // isDone 1 marks a finished book and any other value, including 0, shows the
                // ongoing label; both visibilities are set every time because a recycled row may
                // still show the other state.
                if (novel.isDone == 1) {
                    holder.doneText.setVisibility(View.VISIBLE);
                    holder.doingText.setVisibility(View.GONE);
                } else {
                    holder.doneText.setVisibility(View.GONE);
                    holder.doingText.setVisibility(View.VISIBLE);
                }

                holder.infoText.setText(novel.summary);

                // Visibility is set in both branches so a recycled row does not keep the state
                // left by an earlier mode.
                if (mode == 0 ||
                        mode == 1 ||
                        mode == 3 ||
                        mode == 4) {
                    holder.specialText.setVisibility(View.VISIBLE);
                    holder.specialText.setText(novel.columnThirdText);
                } else {
                    holder.specialText.setVisibility(View.GONE);
                }

                // A new listener is attached on every bind so the click goes to this row's novel,
                // captured as final, and not to the novel the recycled view showed before.
                convertView.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        MobclickAgent.onEvent(context, "BOOK_CLASSIFICATION_BOOK_DETAIL");
                        PushRouter.route(context, novel.schema);
                    }
                });
                return convertView;

            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.common_audio_book_item_4, parent, false);
                    // The tag is set only on inflation; a reused view already carries its
                    // AudioBookItemView, which bindBook refills. This branch attaches no click
                    // listener of its own.
                    convertView.setTag(new AudioBookItemView(convertView));
                }

                NovelInfo novelInfo = getNovelAt(position);
                AudioBookItemView viewHolder = (AudioBookItemView) convertView.getTag();
                viewHolder.bindBook(novelInfo);
                if (mode == 0 ||
                        mode == 1 ||
                        mode == 3 ||
                        mode == 4) {
                    viewHolder.specialView.setVisibility(View.VISIBLE);
                    viewHolder.specialView.setText(novelInfo.columnThirdText);
                } else {
                    viewHolder.specialView.setVisibility(View.GONE);
                }
                return convertView;
        }
        // Not reached, since getItemViewType returns only 0 or 1.
        return null;
    }

    /**
     * Replaces the rows and the mode in one step; an empty list leaves no rows but still records
     * the mode.
     */
    public void setData(ArrayList<NovelInfo> items, int mode) {
        this.mode = mode;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and keeps the mode given to the last setData call.
     */
    public void addData(ArrayList<NovelInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private String formatTime(long timestamp) {
        Date date = new Date(timestamp * 1000);
        if (date.getYear() == (new Date()).getYear()) {
            return timeFormat.format(date);
        } else {
            return dateFormat.format(date);
        }
    }

    /**
     * Caches the seven child views of one book_classification_item row; it is built once per
     * inflated view and kept in that view's tag.
     */
    public class BookItemHolder {
        ImageView coverImage;
        TextView nameText;
        TextView tagText;
        TextView doneText;
        TextView doingText;
        TextView specialText;
        TextView infoText;
        public BookItemHolder(View itemView) {
            coverImage = (ImageView) itemView.findViewById(R.id.novel_cover_image_view);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            doneText = (TextView) itemView.findViewById(R.id.tv_done);
            doingText = (TextView) itemView.findViewById(R.id.tv_doing);
            specialText = (TextView) itemView.findViewById(R.id.tv_special);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
