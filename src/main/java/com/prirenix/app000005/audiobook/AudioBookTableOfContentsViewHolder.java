/*
 * Builds and fills one table-of-contents row. create inflates the row layout and forces its width
 * to the screen width. bind compares the chapter with AudioPlayerManager's current chapter: the
 * playing chapter gets an animated GIF marker and a red title, and any other chapter gets no
 * marker and the normal color. A tap asks the activity to show that chapter of activity.novel.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.ChapterInfo;

class AudioBookTableOfContentsViewHolder extends RecyclerView.ViewHolder {

    public static AudioBookTableOfContentsViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.novel_catalog_list_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is overwritten after inflation, so each row takes the full screen width
        // whatever the layout declared.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        view.setLayoutParams(layoutParams);
        return new AudioBookTableOfContentsViewHolder(view);
    }

    private ImageView icon;
    private TextView titleView;
    private TextView priceView;

    public AudioBookTableOfContentsViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.catalog_list_item_icon);
        titleView = (TextView) itemView.findViewById(R.id.catalog_list_item_title_text_view);
        priceView = (TextView) itemView.findViewById(R.id.catalog_list_item_price_text_view);
    }

    public void bind(final AudioBookActivity activity, final ChapterInfo chapter) {
        final AudioPlayerManager manager = AudioPlayerManager.getInstance();
        // Only orderNum is compared; the current book is not checked.
        if (manager.getCurrentChapter() != null && manager.getCurrentChapter().orderNum == chapter.orderNum) {
            Glide.with(activity).asGif().load(R.drawable.audio_book_table_of_contents_current).into(icon);
            icon.setVisibility(View.VISIBLE);
            titleView.setTextColor(activity.getResources().getColor(R.color.c_ef3a3a));
        } else {
            // Both branches set visibility and color. RecyclerView reuses holders, so a recycled
            // row would otherwise keep the marker and color of an earlier chapter.
            icon.setVisibility(View.GONE);
            titleView.setTextColor(activity.getResources().getColor(R.color.c_333333));
        }
        titleView.setText(chapter.title);
        // payStatusText is rendered as HTML; the title is plain text.
        priceView.setText(Html.fromHtml(chapter.payStatusText));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showChapter(activity.novel, chapter);
            }
        });
    }
}
