/*
 * Lets a logged-in user rate a novel and write a comment, then posts both and reports the result
 * to the screen that started this one. A user who is not logged in is sent to the login screen on
 * start, and this screen closes as cancelled if login does not succeed. The publish button's color
 * tracks whether both a rating and text are present, and a remaining-length counter follows the
 * text. After a successful post the result is RESULT_OK, and unless the screen below is a comments
 * list, a comments list on its newest tab is started before this screen finishes.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.model.RewardToast;

import java.util.HashMap;
import java.util.Map;

public class WriteCommentActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	/**
	 * Keys for the extras this screen reads; the novel id uses the literal key NOVEL_ID.
	 */
	public static final String	EXTRA_COVER_URL	= "COVER_URL";
	public static final String	EXTRA_NOVEL_NAME	= "NOVEL_NAME";
	public static final String	EXTRA_AUTHOR	= "AUTHOR";
	public static final String	EXTRA_NOVEL_RATING	= "NOVEL_RATING";

	private static final int	REQUEST_CODE_LOGIN	= 1;

	private String				novelId;
	private String				coverUrl;
	private String				novelName;
	private String				author;
	/**
	 * Used only to pass on when a new comments list is opened after posting.
	 */
	private float				novelRating;

	private TextView			publishButton;
	private RatingBar			ratingBar;
	private EditText			contentEditText;
	private TextView			availableLengthTextView;
	private ImageView			coverImageView;
	private TextView			novelNameTextView;
	private TextView			authorTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel_comments_write_comment_activity);

		TextView leftButton = (TextView) findViewById(R.id.common_title_bar_left_text_view);
		leftButton.setText("取消");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
		titleTextView.setText("书评");

		publishButton = (TextView) findViewById(R.id.common_title_bar_right_text_view);
		publishButton.setText("发表");
		publishButton.setOnClickListener(this);
		publishButton.setTextColor(getResources().getColor(R.color.c_999999));
		publishButton.setVisibility(View.VISIBLE);

		ratingBar = (RatingBar) findViewById(R.id.write_comment_rating_bar);
		// Ratings move in whole stars, so star_num is sent as, for example, "4.0" for four stars.
		ratingBar.setStepSize(1.0f);
		ratingBar.setOnRatingBarChangeListener(this);

		contentEditText = (EditText) findViewById(R.id.write_comment_edit_text);
		contentEditText.addTextChangedListener(this);

		availableLengthTextView = (TextView) findViewById(R.id.write_comment_available_text_length_text_view);
		coverImageView = (ImageView) findViewById(R.id.write_comment_novel_cover_image_view);
		novelNameTextView = (TextView) findViewById(R.id.write_comment_novel_name_text_view);
		authorTextView = (TextView) findViewById(R.id.write_comment_author_text_view);

		novelId = getIntent().getStringExtra("NOVEL_ID");
		coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
		novelName = getIntent().getStringExtra(EXTRA_NOVEL_NAME);
		author = getIntent().getStringExtra(EXTRA_AUTHOR);
		novelRating = getIntent().getFloatExtra(EXTRA_NOVEL_RATING, 0.0f);

		ImageLoader.loadImage(coverImageView, coverUrl, R.drawable.common_image_not_loaded_30_40);
		novelNameTextView.setText(novelName);
		authorTextView.setText(author);

		// The form is built before the login screen opens, so it is ready if login succeeds.
		if (!AccountManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOGIN) {
			// Any result other than OK, including backing out of login, closes this screen as
			// cancelled.
			if (resultCode != Activity.RESULT_OK) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.common_title_bar_left_text_view) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (id == R.id.common_title_bar_right_text_view) {
			// The button is never disabled; an incomplete form is refused here with a toast.
			if (!isInputValid()) {
				ToastUtils.show("请输入评分和评论内容");
			} else {
				showLoadingDialog();

				Map<String, String> params = new HashMap<String, String>();
				params.put("novel_id", novelId);
				params.put("star_num", Float.toString(ratingBar.getRating()));
				params.put("content", contentEditText.getText().toString());

				new ApiRequest("/Comment/add")
						.post(params, new JsonParseFailureCallback<RewardToast>() {
							@Override
							public void onSuccess(RewardToast rewardToast) {
							    // The server's reward message is shown only when it is non-empty.
							    if (!TextUtils.isEmpty(rewardToast.showToast)) {
                                    ToastUtils.show(rewardToast.showToast);
                                }

								WriteCommentActivity.this.setResult(Activity.RESULT_OK);

								// Takes the second-last entry of the activity stack, or null when
								// the stack holds one entry or none.
								Activity previousActivity = ActivityStack.getStack().size() > 1 ? (Activity) ActivityStack.getStack().get(ActivityStack.getStack().size() - 2) : null;
								if (previousActivity == null || !(previousActivity instanceof NovelCommentsActivity)) {
									Intent intent = new Intent();
									intent.setClass(WriteCommentActivity.this, NovelCommentsActivity.class);
									intent.putExtra("NOVEL_ID", novelId);
									intent.putExtra(NovelCommentsActivity.EXTRA_COVER_URL, coverUrl);
									intent.putExtra(NovelCommentsActivity.EXTRA_NOVEL_NAME, novelName);
									intent.putExtra(NovelCommentsActivity.EXTRA_AUTHOR, author);
									intent.putExtra(NovelCommentsActivity.EXTRA_NOVEL_RATING, novelRating);
									// Opens the comments list on its "all" tab, where the newest
									// comments are listed.
									intent.putExtra(NovelCommentsActivity.EXTRA_COMMENT_TYPE, 1);
									startActivity(intent);
								}
								finish();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Hides the dialog shown before the request was sent.
								hideLoadingDialog();
							}
						});
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int color = getResources().getColor(
				isInputValid() ? R.color.c_ef3a3a : R.color.c_999999);
		publishButton.setTextColor(color);

		// The counter is 500 minus the current length, e.g. 120 characters shows 380.
		int length = 500 - editable.length();
		availableLengthTextView.setText(Integer.toString(length));
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		int color = getResources().getColor(
				isInputValid() ? R.color.c_ef3a3a : R.color.c_999999);
		publishButton.setTextColor(color);
	}

	/**
	 * Valid means at least one star and at least one character; text of only spaces also counts as
	 * valid.
	 */
	private boolean isInputValid() {
		return ratingBar.getRating() > 0 && contentEditText.getText().length() > 0;
	}
	
}
