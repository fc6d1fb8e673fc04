/*
 * Shows recommendations for one novel. It requests "/Recommend/readThrough" with the novel id
 * taken from the intent and hands the result to ReadThroughRecommendAdapter. isDone decides the
 * title, the adapter mode and the analytics event, and a non-empty popInfo link also opens
 * ReadThroughPopupActivity over this screen. A failed request reveals the load-fail view, which
 * reloads when tapped. The two header builders reuse the intent extras and the stored
 * recommendData: one offers a comment link and an update-reminder switch, the other shows finish
 * and read times with a share action.
 */
package com.prirenix.app000005.readthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;

public class ReadThroughRecommendActivity extends BaseActivity implements View.OnClickListener {
    private String novelId;
    private String coverUrl;
    private String novelName;
    private float rating;
    private String author;

    private TextView titleView;
    private View loadFailView;
    private ListView listView;

    private ReadThroughRecommendAdapter adapter;
    private ReadThroughInfo recommendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.read_through_recommend_activity);

        novelId = getIntent().getStringExtra("NOVEL_ID");
        // These five extra keys, including the mixed-case "COVER_Url", must match the sender's
        // keys; buildContinueHeader forwards them under the same keys to NovelCommentsActivity.
        // The rating falls back to 0 when absent.
        coverUrl = getIntent().getStringExtra("COVER_Url");
        novelName = getIntent().getStringExtra("NOVEL_NAME");
        rating = getIntent().getFloatExtra("NOVEL_RATING", 0);
        author = getIntent().getStringExtra("AUTHOR");

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.common_title_bar_title_text_view);

        ImageView rightButton = (ImageView) findViewById(R.id.common_title_bar_right_button);
        rightButton.setImageResource(R.drawable.home);
        rightButton.setOnClickListener(this);

        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ReadThroughRecommendAdapter(this);
        listView.setAdapter(adapter);
        adapter.setReadTime(novelId);
        // The first request goes out as soon as the views and adapter are wired; later requests
        // come only from tapping the load-fail view.
        loadRecommend();
    }

    private void loadRecommend() {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);

        ApiRequest request = new ApiRequest("/Recommend/readThrough");
        request.get(params, new JsonParseFailureCallback<ReadThroughInfo>() {
            @Override
            public void onSuccess(ReadThroughInfo data) {
                // Kept so the header builders and the share action can read the latest response.
                recommendData = data;

                // Only isDone == 1 counts as finished; any other value, such as 0, gives the
                // "未完待续" title, the continue mode in the adapter and the
                // READ_THROUGH_CONTINUE_VIEW event.
                titleView.setText(data.isDone == 1 ? "好书推荐" : "未完待续");
                adapter.setData(data, data.isDone == 1);
                adapter.notifyDataSetChanged();

                // INVISIBLE rather than GONE keeps the fail view's layout space, and a retry that
                // succeeds hides it again.
                loadFailView.setVisibility(View.INVISIBLE);

                MobclickAgent.onEvent(ReadThroughRecommendActivity.this, data.isDone == 1 ? "READ_THROUGH_FINISH_VIEW" : "READ_THROUGH_CONTINUE_VIEW");
                // The popup opens only when popInfo exists and has a non-empty link, because the
                // popup's continue button routes to that link.
                if (data.popInfo != null && !TextUtils.isEmpty(data.popInfo.link)) {
                    Intent intent = new Intent(ReadThroughRecommendActivity.this, ReadThroughPopupActivity.class);
                    intent.putExtra("status", data.isDone == 1 ? "本书已完结，谢谢观看。" : "本书连载中，谢谢观看");
                    intent.putExtra("type", "推荐作者新书：");
                    intent.putExtra("cover", data.popInfo.cover);
                    intent.putExtra("novel_name", data.popInfo.name);
                    intent.putExtra("introduction", data.popInfo.summary);
                    if (!TextUtils.isEmpty(data.popInfo.remainingSum)) {
                        // The amount is wrapped in HTML with a red font tag, which the popup
                        // renders through Html.fromHtml; an empty remainingSum sends "" so the
                        // popup hides its balance and greeting rows.
                        intent.putExtra("account_balance", "您的账户余额：<font color='#ef3a3a'>" + data.popInfo.remainingSum + "</font>书豆（书券）");
                    } else {
                        intent.putExtra("account_balance", "");
                    }
                    intent.putExtra("link", data.popInfo.link);
                    ReadThroughRecommendActivity.this.startActivity(intent);
                }
            }

            @Override
            protected void onError(HttpError error) {
                // After the base callback has handled the error, the fail view becomes visible so
                // a tap can call loadRecommend again.
                super.onError(error);

                loadFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 未完待续header
     */
    View buildContinueHeader(boolean showSwitch) {
        View view = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_continue_header, null, false);

        //跳转评论页
        TextView tvGs = (TextView) view.findViewById(R.id.tv_rtr_gotocomment);
        tvGs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReadThroughRecommendActivity.this, NovelCommentsActivity.class);
                intent.putExtra("NOVEL_ID", novelId);
                intent.putExtra("COVER_Url", coverUrl);
                intent.putExtra("NOVEL_NAME", novelName);
                intent.putExtra("AUTHOR", author);
                intent.putExtra("NOVEL_RATING", rating);
                startActivity(intent);
            }
        });
        // When ConfigManager.isReady() is true, the comment link is hidden with INVISIBLE, so it
        // still takes up its place in the header.
        if (ConfigManager.isReady()) {
            tvGs.setVisibility(View.INVISIBLE);
        }
        //更新提醒
        final Switch push = (Switch) view.findViewById(R.id.switch_rtr_push);
        // The state is set before the listener is attached, so this initial value from showSwitch
        // sends no reminder request.
        push.setChecked(showSwitch);
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("novel_id", novelId);
                    // "1" turns the reminder on and "2" turns it off; the toast in onSuccess uses
                    // the same captured checked value.
                    params.put("type", checked ? "1" : "2");
                    ApiRequest request = new ApiRequest("/remind/paragraph_update");
                    request.get(params, new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(checked ? "已开启更新提醒" : "已关闭更新提醒");
                        }
                    });
                } else {
                    // not logged in: undo the toggle and ask for login
                    push.setChecked(!checked);
                    AccountManager.getInstance().startLogin((Context) ReadThroughRecommendActivity.this);
                }
            }
        });

        return view;
    }

    /**
     * 完结header
     */
    View buildFinishHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_finish_header, null, false);
        FinishHeaderViews tag = new FinishHeaderViews();
        TextView finishTime = (TextView) view.findViewById(R.id.tv_rtr_finish_time_1);
        TextView readTime = (TextView) view.findViewById(R.id.tv_rtr_finish_time_2);
        TextView share = (TextView) view.findViewById(R.id.tv_rtr_share);
        view.setTag(tag);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a response with a share block has been stored.
                if (recommendData != null && recommendData.share != null) {
                    ShareHelper.getInstance().shareViaActivity(ReadThroughRecommendActivity.this, recommendData.share.title,
                            recommendData.share.desc, recommendData.share.url, recommendData.share.pic);
                }
            }
        });
        //完结时间
        if (TextUtils.isEmpty(recommendData.userReadStr)) {
            finishTime.setVisibility(View.GONE);
        } else {
            finishTime.setText(recommendData.userReadStr);
            finishTime.setVisibility(View.VISIBLE);
        }
        //阅读时间
        if (TextUtils.isEmpty(recommendData.readTime)) {
            readTime.setVisibility(View.GONE);
        } else {
            readTime.setText(recommendData.readTime);
            readTime.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button: {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("PARAM_KEY_HANDLE_POPUP", false);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the task
                // and closes the activities above it, instead of stacking a new home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
            case R.id.load_fail:
                // Tapping the fail view repeats the same request with the same novel id.
                loadRecommend();
                break;
            default:
                break;
        }
    }

    class FinishHeaderViews {
        TextView finishTime;
        TextView readTime;
    }

    class ContinueHeaderViews {
        Switch pushSwitch;
        TextView commentView;
    }
}
