/*
 * Shows a novel's header (cover, name, rating) above a paged, pull-to-refresh list of its
 * comments, switching between a hot list and a newest list with two radio buttons. Checking either
 * button clears the adapter and loads a first page. Pulling down also clears and reloads, while
 * pulling up asks for the page after the last loaded comment and appends it. Writing a comment
 * first needs the community norm to be accepted, and a successful write moves the list to the
 * newest tab and reloads it. The adapter's list is the only paging state: its last element decides
 * where the next page starts.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ListCallback;

public class NovelCommentsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener {
	/**
	 * Intent extra keys read in onCreate; callers such as WriteCommentActivity use them to open
	 * this screen.
	 */
	public static final String	EXTRA_COVER_URL	= "COVER_Url";
	public static final String	EXTRA_NOVEL_NAME	= "NOVEL_NAME";
	public static final String	EXTRA_AUTHOR	= "AUTHOR";
	public static final String	EXTRA_NOVEL_RATING	= "NOVEL_RATING";

	/**
	 * 1 opens the "all" tab; any other value, or a missing extra, opens the hot tab.
	 */
	public static final String		EXTRA_COMMENT_TYPE	= "COMMENT_TYPE";

	/**
	 * Shared with startWriteComment so onActivityResult can pick out the write screen's result.
	 */
	private static final int	REQUEST_CODE_WRITE_COMMENT	= 1;

    public static final String EXTRA_LINK = "LINK";

	private String							novelId;
	private String							coverUrl;
	private String							novelName;
	private String							author;
	
	private TextView						titleTextView;
	private RadioButton						hotRadioButton;
	private RadioButton						allRadioButton;
	private XListView							commentsListView;

	private CommentListAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.novel_comments_activity);

		ImageButton leftButton = (ImageButton) findViewById(R.id.common_title_bar_left_button);
		leftButton.setOnClickListener(this);

		TextView titleBarTextView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
		titleBarTextView.setText("书评");

		// The header opens whatever link the caller passed in EXTRA_LINK through PushRouter.
		findViewById(R.id.rl_comment_list_head).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                PushRouter.route(NovelCommentsActivity.this, getIntent().getStringExtra(EXTRA_LINK));
            }
        });

        View writeCommentView = findViewById(R.id.tv_write_comment);
        writeCommentView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view3) {
                // If the norm is not accepted yet, the dialog is shown and writing starts only
                // after the user confirms.
                if (CommunityUtils.isNormAccepted()) {
                    startWriteComment();
                } else {
                    CommunityUtils.showNormDialog(NovelCommentsActivity.this, null, new CommunityNormDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startWriteComment();
                        }
                    });
                }
            }
        });

		titleTextView = (TextView) findViewById(R.id.comments_title_text_view);
		hotRadioButton = (RadioButton) findViewById(R.id.comments_hot_radio_button);
		hotRadioButton.setOnCheckedChangeListener(this);
		allRadioButton = (RadioButton) findViewById(R.id.comments_all_radio_button);
		allRadioButton.setOnCheckedChangeListener(this);

		ImageView coverView = (ImageView) findViewById(R.id.comments_novel_cover_image_view);
		TextView novelNameView = (TextView) findViewById(R.id.comments_novel_name_text_view);
		RatingBar ratingBar = (RatingBar) findViewById(R.id.comments_novel_rating_bar);
		View noRatingView = findViewById(R.id.comments_no_rating_text_view);

		commentsListView = (XListView) findViewById(R.id.comments_list_view);
		commentsListView.setPullRefreshEnable(true);
		commentsListView.setPullLoadEnable(true);
		commentsListView.setXListViewListener(this);

		novelId = getIntent().getStringExtra("NOVEL_ID");
		coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
		novelName = getIntent().getStringExtra(EXTRA_NOVEL_NAME);
		author = getIntent().getStringExtra(EXTRA_AUTHOR);
		float novelRating = getIntent().getFloatExtra(EXTRA_NOVEL_RATING, 0.0f);

		ImageLoader.loadImage(coverView, coverUrl, R.drawable.common_image_not_loaded_30_40);
		novelNameView.setText(novelName);
		// A rating of exactly 0, which is also the value when the extra is missing, counts as no
		// rating and shows the placeholder view instead of the bar.
		if (novelRating == 0.0f) {
			ratingBar.setVisibility(View.INVISIBLE);
			noRatingView.setVisibility(View.VISIBLE);
		} else {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRating(novelRating);
			noRatingView.setVisibility(View.INVISIBLE);
		}

		// The adapter must exist before a radio button is checked below, because checking fires
		// onCheckedChanged, which clears the adapter and starts a load.
		commentAdapter = new CommentListAdapter(this);
		commentsListView.setAdapter(commentAdapter);

        commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list header takes position 0
                commentAdapter.openCommentDetail(position - 1);
            }
        });

		// Done last so the first load runs with novelId, the title view and the list view already
		// set up.
		int type = getIntent().getIntExtra(EXTRA_COMMENT_TYPE, 0);
		if (type == 1) {
			allRadioButton.setChecked(true);
		} else {
			hotRadioButton.setChecked(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_WRITE_COMMENT && resultCode == Activity.RESULT_OK) {
			// Checking the all button fires onCheckedChanged, which reloads; if it is already
			// checked, no change event fires, so the reload is started directly.
			if (!allRadioButton.isChecked()) {
				allRadioButton.setChecked(true);
			} else {
				onRefresh();
			}
		}
	}

	private void startWriteComment() {
        Intent intent = new Intent();
        intent.setClass(NovelCommentsActivity.this, WriteCommentActivity.class);
        intent.putExtra("NOVEL_ID", novelId);
        intent.putExtra("COVER_URL", coverUrl);
        // No rating extra is passed, so the write screen's rating stays at its 0 default.
        intent.putExtra("NOVEL_NAME", novelName);
        intent.putExtra("AUTHOR", author);
        startActivityForResult(intent, REQUEST_CODE_WRITE_COMMENT);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.common_title_bar_left_button) {
			finish();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// The uncheck event of the button being turned off is ignored, so a tab switch loads only
		// once.
		if (!isChecked) {
			return;
		}

		int id = view.getId();
		switch (id) {
			case R.id.comments_hot_radio_button:
				titleTextView.setText("热门书评");
				// Clearing first makes loadComments see an empty list and ask for the first page,
				// not the next page.
				commentAdapter.setComments(null);
                loadComments(0);
				break;
			case R.id.comments_all_radio_button:
				titleTextView.setText("全部书评");
				commentAdapter.setComments(null);
                loadComments(1);
				break;
		}
	}
	
	private void loadComments(int type) {
		String api;
		// Type 0 loads the hot list; any other value loads the newest list.
		if (type == 0) {
			api = "/Comment/hot_list_v2";
		} else {
			api = "/Comment/new_list_v2";
		}
		
		ArrayList<Comment> list = commentAdapter.getComments();

		Map<String, String> params = new HashMap<String, String>();
		params.put("novel_id", novelId);

		// An empty list starts over from the first page and turns load-more back on, which an
		// earlier empty page may have turned off. Otherwise the last loaded comment's id and reply
		// time mark where the next page begins.
		if (list == null || list.size() == 0) {
			params.put("type", "new");
			commentsListView.setPullLoadEnable(true);
		} else {
			params.put("type", "next");
			params.put("last_comment_id", list.get(list.size() - 1).commentId);
            params.put("last_reply_time", list.get(list.size() - 1).lastReplyTime);
		}
		
		new ApiRequest(api).get(params, new ListCallback<Comment>() {
			@Override
			public void onSuccess(ArrayList<Comment> list) {
				// An empty page means there is nothing more to load, so pull-up stays off until
				// the next first-page load.
				if (list.size() == 0) {
					commentsListView.setPullLoadEnable(false);
				}
				
				ArrayList<Comment> tmp = commentAdapter.getComments();
				if (tmp != null && tmp.size() > 0) {
					// The new page goes after the comments already shown, e.g. 20 shown plus 20
					// fetched gives 40 rows; if a reset cleared the adapter in the meantime, the
					// page stands alone.
					list.addAll(0, tmp);
				}
				
				commentAdapter.setComments(list);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// Both indicators are stopped, whichever gesture started the request.
				commentsListView.stopRefresh(true);
				commentsListView.stopLoadMore();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Clearing turns the next load into a first-page request for the current tab.
		commentAdapter.setComments(null);
		loadComments(hotRadioButton.isChecked() ? 0 : 1);
	}

	@Override
	public void onLoadMore() {
		// The list is kept, so loadComments asks for the page after its last comment.
		loadComments(hotRadioButton.isChecked() ? 0 : 1);
	}
}
