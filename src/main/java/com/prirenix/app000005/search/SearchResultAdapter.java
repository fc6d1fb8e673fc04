/*
 * Feeds the search result list: position 0 is a header showing the result count, and each later
 * position maps to bookList at index position minus one. Books whose type is 4 use the audio book
 * row layout with an AudioBookItemView tag, and every other book uses a text row with a
 * SearchItemHolder tag. Clicking a text row routes to the bound book's link, and SearchActivity
 * swaps in whole results through setSearchResult.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioBookItemView;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;

class SearchResultAdapter extends BaseListAdapter
        implements View.OnClickListener
{
    /**
     * Null before any search and right after search() clears it; otherwise it holds the merged
     * list of every page loaded so far.
     */
    private SearchBookResult searchResult;
    private Context context;

    SearchResultAdapter(Context context)
    {
        this.context = context;
    }

    SearchBookResult getSearchResult() {
        return searchResult;
    }

    void setSearchResult(SearchBookResult searchResult) {
        this.searchResult = searchResult;
        refresh();
    }

    @Override
    public int getCount() {
        // With no result or no list the count is 1, the header alone; otherwise it is one more
        // than the book count, so 10 books give 11 rows.
        if(searchResult == null || searchResult.bookList == null) {
            return 1;
        }
        return searchResult.bookList.size() + 1;
    }

	@Override
	public Object getItem(int i)
	{
		return getItemAt(i);
	}

	/**
	 * Position 0 is the header and has no book, so it returns null; every other position shifts
	 * down by one.
	 */
	public NovelInfo getItemAt(int index) {
        if(index == 0) {
            return null;
        }
        return searchResult.bookList.get(index - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
        case 0:
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.
                        search_activity_search_result_count_item, parent, false);
            }
            // Without a result the header keeps the layout's own text; with one, the count string
            // is inserted into HTML that colours it red.
            if(searchResult != null) {
                ((TextView)convertView).setText(Html.fromHtml(String.format("共找到<font " +
                        "color='#ff0000'>%s</font>部作品", searchResult.count)));
            }
            break;
        case 1:
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.
                        search_activity_search_result_item, parent, false);
                SearchItemHolder holder = new SearchItemHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.novel_cover_image_view);
                holder.nameText = (TextView) convertView.findViewById(R.id.novel_name_text_view);
                holder.tagText = (TextView) convertView.findViewById(R.id.novel_tag_text_view);
                holder.authorText = (TextView) convertView.findViewById(R.id.novel_author_text_view);
				convertView.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
				convertView.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
                holder.introText = (TextView) convertView.findViewById(R.id.novel_introduction_text_view);
                convertView.setTag(holder);
                // The click listener is set once, when the row is inflated; each bind updates
                // holder.book, so a recycled row routes to the book it now shows.
                convertView.setOnClickListener(this);
            }
            NovelInfo novelInfo = getItemAt(position);
            SearchItemHolder holder = (SearchItemHolder) convertView.getTag();
            holder.book = novelInfo;
            ImageLoader.loadImage(holder.coverImage, novelInfo.pic,
                    R.drawable.common_image_not_loaded_70_90);
            // Null fields are shown as empty text, and non-null ones are parsed as HTML.
            holder.nameText.setText(Html.fromHtml(novelInfo.novelName == null ? "" : novelInfo.novelName));
            holder.tagText.setText(Html.fromHtml(novelInfo.tagName == null ? "" : novelInfo.tagName));
            holder.authorText.setText(Html.fromHtml(novelInfo.authorName == null ? "" : novelInfo.authorName));
            holder.introText.setText(Html.fromHtml(novelInfo.summary == null ? "" : novelInfo.summary));
            break;
		case 2:
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.
						common_audio_book_item_4, parent, false);
				// Audio rows keep their AudioBookItemView as the tag and get no click listener
				// here.
				convertView.setTag(new AudioBookItemView(convertView));
			}
			NovelInfo book = getItemAt(position);
			((AudioBookItemView)convertView.getTag()).bindBook(book);
			break;
        default:
            return null;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header position is checked before getItemAt, since getItemAt returns null at
        // position 0.
        if(position < 1) {
            return 0;
        }
		NovelInfo item = getItemAt(position);
		// type 4 is an audio book
		if(item.type == 4) {
			return 2;
		}
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three types returned by getItemViewType, 0 to 2, for row recycling to
        // hand back the right layout.
        return 3;
    }

    @Override
    public void onClick(View view) {
        // Only text rows carry a SearchItemHolder tag, so any other tag is ignored.
        if(!SearchItemHolder.class.isInstance(view.getTag())) {
            return;
        }
        SearchItemHolder holder = (SearchItemHolder) view.getTag();
        if(holder.book == null) {
            return;
        }

        PushRouter.route(context, holder.book.link);
    }
}
