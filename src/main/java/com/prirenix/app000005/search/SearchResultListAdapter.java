/*
 * Feeds a ListView of search results. Row 0 shows the total hit count, and each later row shows
 * one Novel from the SearchResult given to setData. getItemViewType splits rows into three kinds,
 * so the first novel row gets its own layout and recycled views are only reused for rows of the
 * same kind. Novel rows are built once with a SearchResultHolder stored as the view tag, rebound
 * on each getView call, and share this adapter as their click listener. A click reads the holder
 * back and opens NovelDetailActivity with the novel's id.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

class SearchResultListAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Null until setData is first called. getCount and the header row both tolerate null.
     */
    private SearchResult data;
    /**
     * Used both to inflate row layouts and to start the detail activity on click.
     */
    private Context context;

    SearchResultListAdapter(Context context) {
        this.context = context;
    }

    SearchResult getData() {
        return data;
    }

    /**
     * Replaces the whole result set and calls notifyDataSetChanged so the list redraws with the
     * new rows.
     */
    void setData(SearchResult data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The header row is always counted. With null data or null novels the count is 1; with 3
     * novels it is 4.
     */
    @Override
    public int getCount() {
        return data == null || data.novels == null ?
                1 : data.novels.size() + 1;
    }

    /**
     * Position 0 is the header and yields null; position n yields novels[n-1], so position 1 gives
     * index 0. Any position above 0 needs non-null data and novels.
     */
    @Override
    public Novel getItem(int position) {
        return position == 0 ?
                null : data.novels.get(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        int type = getItemViewType(position);
        switch (type) {
            // search result count
            case 0:
                // Reusing convertView is valid because the list passes back only views of the same
                // type, given the three types declared below.
                view = convertView;

                if (view == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.search_activity_search_result_count_item, parent, false);
                }

                // With null data the header keeps its layout's default text. Otherwise
                // Html.fromHtml renders the count in red inside the fixed sentence.
                if (data != null) {
                    ((TextView) view).setText(Html.fromHtml(String.format("共找到<font color='#ff0000'>%d</font>部作品", data.count)));
                }

                break;

            // novel
            case 1:
                // Type 1 is only position 1, the first novel, which uses the item_0 layout. Later
                // novels use type 2 and the plain item layout.
                view = convertView;

                if (view == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.search_activity_search_result_item_0, parent, false);

                    SearchResultHolder holder = new SearchResultHolder();
                    holder.coverImageView = (ImageView) view.findViewById(R.id.novel_cover_image_view);
                    holder.nameTextView = (TextView) view.findViewById(R.id.novel_name_text_view);
                    holder.tagTextView = (TextView) view.findViewById(R.id.novel_tag_text_view);
                    holder.authorTextView = (TextView) view.findViewById(R.id.novel_author_text_view);
                    // The audio separator and audio icon are hidden only at inflation, and
                    // recycled views keep them GONE.
                    view.findViewById(R.id.novel_author_audio_separator_view)
                            .setVisibility(View.GONE);
                    view.findViewById(R.id.novel_audio_image_view)
                            .setVisibility(View.GONE);
                    holder.introductionTextView = (TextView) view.findViewById(R.id.novel_introduction_text_view);

                    // The tag and listener are set once per inflated view. onClick depends on the
                    // tag holding this holder.
                    view.setTag(holder);
                    view.setOnClickListener(this);
                }

                Novel novel = getItem(position);
                SearchResultHolder holder = (SearchResultHolder) view.getTag();
                // holder.novel is reassigned on every bind, so a recycled row opens the novel it
                // now shows and not the one it was built for.
                holder.novel = novel;

                // The placeholder drawable shows in the cover until the image at coverUrl loads.
                ImageLoader.load(holder.coverImageView, R.drawable.common_image_not_loaded_70_90, novel.coverUrl);
                holder.nameTextView.setText(novel.name);
                holder.tagTextView.setText(novel.tag);
                holder.authorTextView.setText(novel.author);
                holder.introductionTextView.setText(novel.introduction);

                break;

            // novel
            case 2:
                view = convertView;

                if (view == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.search_activity_search_result_item, parent, false);

                    // holder and novel were declared in case 1, and switch cases share one scope,
                    // so they are reused here and always assigned before use.
                    holder = new SearchResultHolder();
                    holder.coverImageView = (ImageView) view.findViewById(R.id.novel_cover_image_view);
                    holder.nameTextView = (TextView) view.findViewById(R.id.novel_name_text_view);
                    holder.tagTextView = (TextView) view.findViewById(R.id.novel_tag_text_view);
                    holder.authorTextView = (TextView) view.findViewById(R.id.novel_author_text_view);
                    view.findViewById(R.id.novel_author_audio_separator_view)
                            .setVisibility(View.GONE);
                    view.findViewById(R.id.novel_audio_image_view)
                            .setVisibility(View.GONE);
                    holder.introductionTextView = (TextView) view.findViewById(R.id.novel_introduction_text_view);

                    view.setTag(holder);
                    view.setOnClickListener(this);
                }

                novel = getItem(position);
                holder = (SearchResultHolder) view.getTag();
                holder.novel = novel;

                ImageLoader.load(holder.coverImageView, R.drawable.common_image_not_loaded_70_90, novel.coverUrl);
                holder.nameTextView.setText(novel.name);
                holder.tagTextView.setText(novel.tag);
                holder.authorTextView.setText(novel.author);
                holder.introductionTextView.setText(novel.introduction);

                break;

            default:
                break;
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps position 0 to 0, 1 to 1, and every later position to 2. Position 5, for example,
        // gives type 2.
        return position >= 2 ? 2 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns (0, 1 and 2). A lower count would
        // let the list recycle views of the wrong layout.
        return 3;
    }

    @Override
    public void onClick(View view) {
        // The header row has no tag. It never gets this listener, and even if it did, isInstance
        // would reject the null tag.
        Object object = view.getTag();
        if (SearchResultHolder.class.isInstance(object)) {
            SearchResultHolder holder = (SearchResultHolder) object;
            // A holder with no novel is skipped, so no activity starts.
            if (holder.novel != null) {
                Intent intent = new Intent();
                intent.setClass(context, NovelDetailActivity.class);
                // The detail screen receives the novel's id under the key "NOVEL_ID".
                intent.putExtra("NOVEL_ID", holder.novel.id);
                context.startActivity(intent);
            }
        }
    }

}
