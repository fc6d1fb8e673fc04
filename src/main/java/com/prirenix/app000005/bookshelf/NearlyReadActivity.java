/*
 * Shows the books read lately as a list of cover, name, tag and title rows, and a tap hands that
 * book's link to PushRouter. The list named novels is the one store for the whole page. The
 * adapter reads it for every row, the click listener looks up the tapped row in it, and the
 * bookshelf response appends to it before telling the adapter to redraw. Rows stay empty until
 * that response arrives, and stay so when it fails or holds nothing.
 */
package com.prirenix.app000005.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bookshelf.bean.BookshelfNovel;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

import platform.http.responsehandler.JsonArrayResponseHandler;

/**
 * Recently read books (jump latest_read): the list of /Bookshelf/latest; a tap routes the book's
 * link.
 */
public class NearlyReadActivity extends BaseActivity {
	/**
	 * Filled only by the response below; its positions are the list's positions, so the adapter
	 * and the click listener index it the same way.
	 */
	private final ArrayList<BookshelfNovel> novels = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearly_read);
		((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.extras_nearly_read);
		findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = findViewById(R.id.list_view);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return novels.size();
			}

			@Override
			public Object getItem(int position) {
				return novels.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list gives one and inflates a new one otherwise;
				// every field is set again below, so a reused row never keeps another book's data.
				View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_read_plan, parent, false);
				BookshelfNovel novel = novels.get(position);
				ImageLoader.display((ImageView) view.findViewById(R.id.iv_cover), novel.pic, R.drawable.common_image_not_loaded_90_120);
				((TextView) view.findViewById(R.id.tv_name)).setText(novel.novelName);
				((TextView) view.findViewById(R.id.tv_tag)).setText(novel.tagName);
				((TextView) view.findViewById(R.id.tv_introduction)).setText(novel.title);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PushRouter.route(NearlyReadActivity.this, novels.get(position).link);
			}
		});
		BookshelfAgent.getBookshelfLatest(new JsonArrayResponseHandler<BookshelfNovel>() {
			@Override
			public void success(ArrayList<BookshelfNovel> data) {
				novels.addAll(data);
				// The adapter holds no copy of its own and reads novels directly, so without this
				// the list would keep showing the old count.
				adapter.notifyDataSetChanged();
			}
		}, false);
	}
}
