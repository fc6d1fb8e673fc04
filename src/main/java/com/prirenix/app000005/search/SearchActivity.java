/*
 * Runs the book search screen, which has a keyword box, a recommendation block fetched on open, a
 * saved search history and a paged result list. onCreate wires the views, then draws the history,
 * requests recommendations and raises the keyboard. search() takes the typed text or the hint,
 * clears the adapter and calls loadResults(). loadResults() asks /book/search for the first page
 * or, once results exist, for the page after the last shown book, and onLoadMore repeats that
 * call. Each searched term moves to the front of a history of at most five, stored as JSON in
 * preferences.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.RecommendBlock;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.widget.XFlowLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, XListView.IXListViewListener
{

    /**
     * Static, so it outlives any one screen; when non-empty it replaces defaultHint as the hint,
     * and search() uses it as the term when the box is empty.
     */
    public static String hintKeyword = "";
	/**
	 * 书名/作者名/主角名
	 */
	private String defaultHint = "请输入书名/作者名/主角名";


	/**
	 * Past search terms, newest first, at most five after addHistory; the same list is written to
	 * the search_history preference as a JSON array.
	 */
	private ArrayList<String> searchHistory;
    private LinearLayout recommendLayout;
    private TextView titleText;

    private FourBookItemView fourBookView;

    private RelativeLayout novelView;
    ImageView coverImage;
    TextView novelNameText;
    TextView novelTagText;
    TextView tagAuthorSeparator;
    TextView authorText;
    ImageView audioImage;
    TextView introText;

	/**
	 * Term of the current search; loadResults reads it for every page, so load-more keeps paging
	 * the last submitted term even if the box text has changed since.
	 */
	private String keyword = "";
	private EditText keywordEdit;
	private View clearButton;
	private View searchButton;
	private LinearLayout auxLayout;
	private LinearLayout noneLayout;
	private RelativeLayout historyLayout;
	private ImageView historyDeleteButton;
	private XFlowLayout historyFlow;

	private SearchResultAdapter resultAdapter;
	private XListView resultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        searchHistory = loadHistory();
		auxLayout = (LinearLayout) findViewById(R.id.ll_aux);
		noneLayout = (LinearLayout) findViewById(R.id.search_none);
		historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
		historyDeleteButton = (ImageView) findViewById(R.id.iv_search_history_delete);
		historyDeleteButton.setOnClickListener(this);
		historyFlow = (XFlowLayout) findViewById(R.id.fl_search_history);

        recommendLayout = (LinearLayout) findViewById(R.id.ll_search_rec);
        titleText = (TextView) findViewById(R.id.tv_title);
        fourBookView = (FourBookItemView) findViewById(R.id.four_item_view);


        novelView = (RelativeLayout) findViewById(R.id.novel_1_view);
        coverImage = (ImageView) findViewById(R.id.novel_cover_image_view);
        novelNameText = (TextView) findViewById(R.id.novel_name_text_view);
        novelTagText = (TextView) findViewById(R.id.novel_tag_text_view);
        tagAuthorSeparator = (TextView) findViewById(R.id.novel_tag_author_separator_view);
        authorText = (TextView) findViewById(R.id.novel_author_text_view);
        findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        audioImage = (ImageView) findViewById(R.id.novel_audio_image_view);
        introText = (TextView) findViewById(R.id.novel_introduction_text_view);


		// Touching the area below the search box hides the keyboard; returning false leaves the
		// event unconsumed, so normal touch handling still runs.
		auxLayout.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideSoftInput();
				return false;
			}
		});

		findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
		
		keywordEdit = (EditText) findViewById(R.id.search_activity_keyword_edit_text);
		keywordEdit.setHint(TextUtils.isEmpty(hintKeyword) ? defaultHint : hintKeyword);
		keywordEdit.addTextChangedListener(this);
		
		clearButton = findViewById(R.id.search_activity_clear_button);
		clearButton.setOnClickListener(this);
		searchButton = findViewById(R.id.search_activity_search_button);
		searchButton.setOnClickListener(this);

		resultAdapter = new SearchResultAdapter(this);
		resultList = (XListView) findViewById(R.id.search_result_list_view);
		resultList.setAdapter(resultAdapter);
		// Pull-to-refresh stays off, which is why onRefresh is empty; paging is driven only by
		// load-more through onLoadMore.
		resultList.setPullRefreshEnable(false);
		resultList.setPullLoadEnable(true);
		resultList.setXListViewListener(this);

		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
			{
				if(i == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning true consumes every editor action, not only search, so no action key
				// falls through to default handling.
				return true;
			}
		});

        refreshHistory();
        loadRecommend();
		showKeyboard();

    }

	private void showKeyboard() {

		// Posts the keyboard request 200 ms later on a Handler bound to the calling thread's
		// looper; when it runs, it still checks for a missing service or edit box.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(inputMgr != null && keywordEdit != null) {
					inputMgr.showSoftInput(keywordEdit, InputMethodManager.SHOW_FORCED);
				}
			}
		}, 200);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		hideSoftInput();
	}

	private void loadRecommend() {
        // Asks /recommend/book for the book_search page; only the first returned block is shown,
        // and only when it has at least one item.
        Map<String, String> params = new HashMap<>();
        params.put("page", "book_search");
        new ApiRequest("/recommend/book").get(params,
                new JsonParseFailureCallback<SearchResult>(){
                    @Override
                    public void onSuccess(SearchResult response) {
                        if(response.recommendBooks.size() > 0
                                && response.recommendBooks.get(0).items.size() > 0) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            final RecommendBlock block = response.recommendBooks.get(0);
                            titleText.setText(block.title);
                            // 1: single novel with cover and introduction, 2: grid of up to four novels
                            if (block.template == 1) {
                                novelView.setVisibility(View.VISIBLE);
                                fourBookView.setVisibility(View.GONE);
                                // The audio icon is hidden and the name is capped at one line; a
                                // click on the single novel view routes to the first item's link.
                                audioImage.setVisibility(View.GONE);

								final RecommendBlock.RecommendItem item = block.items.get(0);
								ImageLoader.loadImage(coverImage, item.cover,
										R.drawable.common_image_not_loaded_70_90);
								novelNameText.setText(item.name);
								novelNameText.setMaxLines(1);
								novelTagText.setText(item.tagName);
								authorText.setText(item.author);
								introText.setText(item.abstractText);
                                novelView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PushRouter.route(SearchActivity.this, item.link);
                                    }
                                });
                            } else if(block.template == 2) {
                                novelView.setVisibility(View.GONE);
                                fourBookView.setVisibility(View.VISIBLE);
								// Fills one slot per available item, up to four, and ignores any
								// items after the fourth. Example: three items fill slots 1 to 3
								// and leave slot 4 as it was.
								if(block.items.size() > 0) {
									final RecommendBlock.RecommendItem item = block.items.get(0);
									fourBookView.setItem1(item.cover, item.link, item.name, "");
								}
								if(block.items.size() > 1) {
									final RecommendBlock.RecommendItem item = block.items.get(1);
									fourBookView.setItem2(item.cover, item.link, item.name, "");
								}
								if(block.items.size() > 2) {
									final RecommendBlock.RecommendItem item = block.items.get(2);
									fourBookView.setItem3(item.cover, item.link, item.name, "");
								}
								if(block.items.size() > 3) {
									final RecommendBlock.RecommendItem item = block.items.get(3);
									fourBookView.setItem4(item.cover, item.link, item.name, "");
								}
                            } else {
                                // Any other template hides the whole block, as does an empty block
                                // list or an empty first block below.
                                recommendLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

	/**
	 * Shows the area holding history and recommendations, and shows the history chips only when at
	 * least one term is saved.
	 */
	private void refreshHistory()
	{
		auxLayout.setVisibility(View.VISIBLE);
		if(searchHistory.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);

			showHistory(searchHistory);
		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the recommendations visible but swaps the history block for the no-results message.
	 */
	private void showEmptyResult()
	{
		auxLayout.setVisibility(View.VISIBLE);
		historyLayout.setVisibility(View.GONE);
		noneLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds every chip from scratch, so it is called after each change to the list. Each chip
	 * reads history.get(index) when clicked, and history is the live searchHistory, so the index
	 * matches the chips as last drawn.
	 */
	private void showHistory(final List<String> history)
	{
		historyFlow.removeAllViews();
		historyFlow.setGravity(Gravity.TOP);
		final XFlowLayout.LayoutParams layoutParams =
				new XFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Horizontal padding is 16 dp converted to pixels; vertical padding is a raw 10 pixels.
		int padding = UIUtil.dip2px(this, 16.0);

		for(int i = 0; i < history.size(); ++i) {
			TextView textView = new TextView(this);
			textView.setPadding(padding, 10, padding, 10);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setText(history.get(i));
			textView.setTextSize(UIUtil.dip2px(this, 5.0));
			textView.setTextColor(getResources().getColor(R.color.c_333333));
			final int index = i;
			textView.setOnClickListener(new OnNoRepeatClickListener()
			{
				@Override
				public void onNoRepeatClick(View v)
				{
					// Clicking a chip puts its term in the box and searches it, which moves the
					// term to the front and redraws the chips.
					keywordEdit.setText(history.get(index));
					search();
				}
			});
			historyFlow.addView(textView, layoutParams);
		}
	}

	/**
	 * Reads the search_history preference as a JSON array of strings and falls back to a new empty
	 * list when parsing yields null; the result is cast to ArrayList so later code edits it in
	 * place.
	 */
	private ArrayList<String> loadHistory()
	{
		List<String> list = JSON.parseArray(PreferenceUtils.getString("search_history", ""), String.class);
		if(list != null) {
			return (ArrayList<String>)list;
		}
		return new ArrayList<>();
	}

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.common_title_bar_left_button:
            finish();
            break;
        // Clearing the box fires afterTextChanged, which hides the clear button.
        case R.id.search_activity_clear_button:
            keywordEdit.setText("");
            break;
        case R.id.search_activity_search_button:
			search();
            break;
		case R.id.iv_search_history_delete:
			clearHistory();
			break;
        default:
            break;
        }
    }

	@Override
	public void onLoadMore()
	{
		loadResults();
	}

	@Override
	public void onRefresh()
	{

	}

	/**
	 * Empties both the stored preference and the in-memory list, then hides the history block.
	 */
	public void clearHistory() {
		PreferenceUtils.putString("search_history", "");
		searchHistory.clear();
		historyLayout.setVisibility(View.GONE);
	}

	public void search() {
		// Falls back to the hint when the box is empty and stops if that hint is the default
		// prompt. Example: with hintKeyword set to a title and an empty box, that title is
		// searched and written into the box.
		String textAsKeyword = keywordEdit.getText().toString();
		if(textAsKeyword.length() == 0) {
			textAsKeyword = keywordEdit.getHint().toString();
			if(defaultHint.equals(textAsKeyword)) {
				return;
			}
		}

		// Re-enables load-more, because an empty page from an earlier search turns it off.
		resultList.setPullLoadEnable(true);

		showLoadingDialog();
		hideSoftInput();

		// Clearing the adapter must come before loadResults so the request goes out as type new
		// with last_id 0 instead of continuing the old list; it also makes onSuccess skip the
		// merge with old books.
		resultAdapter.setSearchResult(null);

		// keyword is set before loadResults because loadResults sends it as the words parameter.
		keyword = textAsKeyword;
		keywordEdit.setText(textAsKeyword);
		loadResults();
		addHistory(textAsKeyword);
	}

	private void addHistory(String keyword)
	{
		//如果已经存在，放到最前面
		int i = 0;
		// Removes every copy of the term; the continue skips i++ because each removal shifts the
		// next entry into index i.
		while(i < searchHistory.size()) {
			if(keyword.equals(searchHistory.get(i))) {
				searchHistory.remove(i);
				continue;
			}
			i++;
		}
		// Puts the term first and trims one entry from the end, so a list of at most five stays at
		// five. Example: [a,b,c,d,e] plus c gives [c,a,b,d,e], and plus f gives [f,a,b,c,d,e],
		// which then drops e.
		searchHistory.add(0, keyword);
		if(searchHistory.size() > 5) {
			searchHistory.remove(searchHistory.size() - 1);
		}
		// Saved as a JSON array under the key loadHistory reads, then the chips are redrawn.
		PreferenceUtils.putString("search_history", JSON.toJSONString(searchHistory));
		showHistory(searchHistory);
	}

	private void loadResults()
	{
		final SearchBookResult current = resultAdapter.getSearchResult();
		Map<String, String> params = new HashMap<>();
		params.put("words", keyword);
		// A missing or empty current list means a first page (type new, last_id 0); otherwise the
		// request continues after the novelId of the last book shown.
		if(current == null
				|| current.bookList == null
				|| current.bookList.size() == 0) {
			params.put("type", "new");
			params.put("last_id", "0");
		} else {
			params.put("type", "next");
			params.put("last_id", current.bookList.get(current.bookList.size() - 1).novelId);
		}

		new ApiRequest("/book/search").get(params,
				new JsonParseFailureCallback<SearchBookResult>(){

					@Override
					public void onFinish()
					{
						// Hides the loading dialog shown by search() and ends the load-more
						// footer's loading state.
						super.onFinish();
						hideLoadingDialog();
						resultList.stopLoadMore();
					}

                    @Override
                    public void onSuccess(SearchBookResult response) {
						// An empty page means there is nothing further to load, so load-more is
						// switched off until the next search().
						if (response.bookList == null || response.bookList.size() == 0) {
							resultList.setPullLoadEnable(false);
						}
						// New books are appended after the ones already shown. Example: 20 shown
						// plus a page of 10 gives 30 with the old 20 first, while a page with a
						// null list keeps the old 20.
						SearchBookResult previous = resultAdapter.getSearchResult();
						if(previous != null
								&& previous.bookList != null
								&& previous.bookList.size() > 0) {
							if(response.bookList == null) {
								response.bookList = previous.bookList;
							} else {
								response.bookList.addAll(0, previous.bookList);
							}
						}

						// Only an empty combined list shows the no-results view; when there are
						// any books, the history and recommendation area is hidden.
						if (response.bookList == null || response.bookList.size() == 0) {
                            showEmptyResult();
						} else {
                            auxLayout.setVisibility(View.GONE);
						}
						// The merged response replaces the adapter's result, so the count header
						// shows the count from the latest page.
						resultAdapter.setSearchResult(response);
                    }
                });

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
	{

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
	{

	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// The clear button is made INVISIBLE rather than GONE when the box is empty, so it keeps
		// its space in the layout.
		if(editable.toString().length() == 0) {
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}
}
