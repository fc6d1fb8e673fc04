/*
 * Shows the outcome of a reward and lets the user send a short message to the novel's author or
 * share the reward. Its extras come from the reward picker: the RewardConsumption response, the
 * novel's name, id and author, and the amount rewarded. On submit, the typed text is posted to
 * /Comment/add with the novel id and, when present, the consumption id. If nothing was typed, the
 * hint is sent in its place. The screen closes once that request succeeds.
 */
package com.prirenix.app000005.reward;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.reward.model.RewardConsumption;
import com.prirenix.app000005.reward.model.RewardToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RewardResultActivity extends BaseActivity {
    String novelName = "";
    String novelId = "";
    String novelAuthor = "";
    /**
     * Null when the extra is absent. The share button and the consumption-id step both check for
     * that.
     */
    RewardConsumption rewardResult;
    int rewardedMoney;

    EditText commentInput;
    TextView commentNumView;
    TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_result);

        // Extras must be present, because getExtras is used without a null check.
        Bundle bundle = getIntent().getExtras();
        rewardResult = (RewardConsumption) bundle.getSerializable("rewardAddResultObject");
        novelName = bundle.getString("novelName");
        novelId = bundle.getString("novelId");
        novelAuthor = bundle.getString("novelAuthor");
        rewardedMoney = bundle.getInt("rewardedMoney");

        initViews();
    }

    private void initViews() {
        View rootView = findViewById(R.id.ll_root);
        // Tapping anywhere on the root hides the soft keyboard opened by the comment box.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏软键盘
            }
        });

        findViewById(R.id.iv_titlebar_back).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_titlebar_share).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Without a response there is no share data, so the tap does nothing.
                if (rewardResult != null) {
                    ShareHelper.getInstance().shareViaActivity(RewardResultActivity.this,
                            rewardResult.share.title,
                            rewardResult.share.desc,
                            rewardResult.share.url,
                            rewardResult.share.pic);
                }
            }
        });

        ((TextView) findViewById(R.id.tv_rewarded_text)).setText(String.format(Locale.CHINA,
                "已成功打赏%d书豆", rewardedMoney));
        ((TextView) findViewById(R.id.tv_comment_title)).setText(String.format(Locale.CHINA,
                "寄语《%s》作者%s:", novelName, novelAuthor));

        commentInput = (EditText) findViewById(R.id.et_comment_content);
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        submitView = (TextView) findViewById(R.id.tv_submit);

        // The hint doubles as the message sent when the box is left empty, with the novel name
        // filled into 支持《%s》！期待精彩后续！！.
        commentInput.setHint(String.format(Locale.CHINA, "支持《%s》！期待精彩后续！！", novelName));
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, so 12 characters show as 12/500. It
                // updates only after an edit, so the counter keeps its layout text until the first
                // keystroke.
                commentNumView.setText(String.valueOf(s.length()) + "/500");
            }
        });
        submitView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("novel_id", novelId);
                // consumption_id links this comment to the reward just made, when its result came.
                if (rewardResult != null) {
                    params.put("consumption_id", rewardResult.consumptionId);
                }
                // TextUtils.isEmpty checks length only. An empty box sends the hint, but a box
                // holding only spaces sends those spaces.
                params.put("content",
                        TextUtils.isEmpty(commentInput.getText().toString()) ?
                                commentInput.getHint().toString() : commentInput.getText().toString()
                );
                new ApiRequest("/Comment/add").post(params, new JsonParseFailureCallback<RewardToast>() {
                    @Override
                    public void onSuccess(RewardToast rewardToast) {
                        // A toast appears only if the server returned text; the screen closes
                        // either way.
                        if (!TextUtils.isEmpty(rewardToast.showToast)) {
                            ToastUtils.show(rewardToast.showToast);
                        }
                        finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog covers the request and onFinish hides it again. Each
                        // override calls super first so the callback's own start and finish steps
                        // still run.
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog();
                    }
                });
            }
        });
    }
}
