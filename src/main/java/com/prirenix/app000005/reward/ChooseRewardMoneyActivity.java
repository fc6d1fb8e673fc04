/*
 * Runs a full-width, transparent picker where the user chooses one of six fixed reward amounts for
 * a novel, then either confirms the reward or goes to recharge. The caller's extras supply the
 * novel's name, id and author, an entry-point code held in from, and an amount to preselect. The
 * chosen amount lives in selectedMoney and is compared with the account's egold balance whenever
 * the confirm label is refreshed, and again when confirm is tapped. A confirmed reward is sent to
 * /reward/add. On success RewardResultActivity opens with the response and the novel details, and
 * this screen closes. The balance text is redrawn whenever a UserInfoHolder event reaches
 * onEventMainThread.
 */
package com.prirenix.app000005.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.model.UserInfoHolder;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.reward.model.RewardConsumption;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChooseRewardMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry-point codes passed in the from extra. They only choose which analytics event names are
     * logged, and the two comic codes are logged only on reward success.
     */
    public static final int FROM_BOOK_DETAIL = 1;
    public static final int FROM_READ_VIEW = 2;
    public static final int FROM_COMIC_OFF = 3;
    public static final int FROM_COMIC_ON = 4;

    String novelName = "";
    String novelId = "";
    String novelAuthor = "";
    int from;
    /**
     * The amount used by the confirm check and the request. It starts at 200 and changes only
     * through onClick, so an unmatched chooseMoney leaves it at 200.
     */
    int selectedMoney = 200;

    TextView contentView;
    TextView mineMoneyView;
    CheckedTextView money200View;
    CheckedTextView money500View;
    CheckedTextView money1000View;
    CheckedTextView money2000View;
    CheckedTextView money10000View;
    CheckedTextView money50000View;
    TextView confirmView;

    /**
     * Preselection requested by the caller. It is read once in initViews and turned there into a
     * simulated click.
     */
    int chooseMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);//去掉activity默认背景

        setSwipeBackEnabled(false);

        setContentView(R.layout.activity_choose_reward_money);

        // getExtras is dereferenced directly, so the launching intent must carry extras. A missing
        // string key gives null in place of the empty defaults above.
        Bundle bundle = getIntent().getExtras();
        novelName = bundle.getString("novelName");
        novelId = bundle.getString("novelId");
        novelAuthor = bundle.getString("novelAuthor");
        from = bundle.getInt("from");
        chooseMoney = bundle.getInt("chooseMoney");
        // initViews must run before refreshContent, because refreshContent writes into views that
        // initViews looks up. The preselection click in initViews has already computed the confirm
        // label once.
        initViews();
        refreshContent();
        // Registering before refreshUserInfo lets a UserInfoHolder posted after that refresh reach
        // onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        AccountManager.getInstance().refreshUserInfo();

        //让activity宽度铺满屏幕
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sets the window width to the display's full pixel width.
        p.width = (int) getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(p);    //设置生效
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Wires the close targets, the six amount options and the confirm button, then applies the
     * requested preselection.
     */
    private void initViews() {
        // Tapping the background area or the close icon both just finish the activity.
        findViewById(R.id.rl_choose_money_bg).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        contentView = (TextView) findViewById(R.id.tv_content);
        mineMoneyView = (TextView) findViewById(R.id.tv_mine_money);
        money200View = (CheckedTextView) findViewById(R.id.ctv_money_200);
        money500View = (CheckedTextView) findViewById(R.id.ctv_money_500);
        money1000View = (CheckedTextView) findViewById(R.id.ctv_money_1000);
        money2000View = (CheckedTextView) findViewById(R.id.ctv_money_2000);
        money10000View = (CheckedTextView) findViewById(R.id.ctv_money_10000);
        money50000View = (CheckedTextView) findViewById(R.id.ctv_money_50000);
        // All six amounts share this activity's onClick, which tells them apart by view id.
        money200View.setOnClickListener(this);
        money500View.setOnClickListener(this);
        money1000View.setOnClickListener(this);
        money2000View.setOnClickListener(this);
        money10000View.setOnClickListener(this);
        money50000View.setOnClickListener(this);

        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The balance is read again here rather than taken from the label, so confirm uses
                // the current egold. For example, egold 300 with 500 selected goes to the recharge
                // branch.
                if (AccountManager.getInstance().getUserInfo().egold >= selectedMoney) {
                    // The dialog asks the user to confirm rewarding the selected amount of 书豆.
                    // Only its positive button sends the request.
                    new AlertDialog.Builder(ChooseRewardMoneyActivity.this, 3).setMessage(String.format(Locale.CHINA, "打赏 %d 书豆", selectedMoney)).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> params = new HashMap<>();
                            params.put("novel_id", novelId);
                            // The amount is sent as a decimal string, so 2000 becomes "2000".
                            params.put("amount", selectedMoney + "");
                            new ApiRequest("/reward/add").get(params, new JsonParseFailureCallback<RewardConsumption>() {
                                @Override
                                public void onSuccess(RewardConsumption rewardAddResultObject) {
                                    // Success events are logged per entry point. The two comic
                                    // codes share one event name and pass off or on as its extra
                                    // value.
                                    if (from == FROM_BOOK_DETAIL) {
                                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "BOOK_DETAIL_REWARD_SUCCESS");
                                    } else if (from == FROM_READ_VIEW) {
                                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "READ_VIEW_REWARD_SUCCESS");
                                    } else if (from == FROM_COMIC_OFF) {
                                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "COMIC_READER_REWARD_SUCCESS", "off");
                                    } else if (from == FROM_COMIC_ON) {
                                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "COMIC_READER_REWARD_SUCCESS", "on");
                                    }

                                    // These keys match what RewardResultActivity reads in
                                    // onCreate, so renaming a key on one side breaks the other.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("rewardAddResultObject", rewardAddResultObject);
                                    bundle.putString("novelName", novelName);
                                    bundle.putString("novelId", novelId);
                                    bundle.putString("novelAuthor", novelAuthor);
                                    bundle.putInt("rewardedMoney", selectedMoney);
                                    ActivityUtils.startActivity(ChooseRewardMoneyActivity.this, RewardResultActivity.class, bundle);
                                    // User info is refreshed after a successful reward, then this
                                    // picker closes and the result screen is left on top.
                                    AccountManager.getInstance().refreshUserInfo();
                                    finish();
                                }
                            });
                        }
                    }).create().show();


                    // This event fires as soon as the dialog is shown, because show does not
                    // block. It counts opened confirmations, not completed rewards.
                    if (from == FROM_BOOK_DETAIL) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "BOOK_DETAIL_CHOOSE_MONEY_YES");
                    } else if (from == FROM_READ_VIEW) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "READ_VIEW_CHOOSE_MONEY_YES");
                    }
                } else {
                    // When the balance is too small, the recharge page opens with no extra
                    // parameters. Only the book-detail and read-view entry points log this.
                    AccountManager.getInstance().startWebshell(ChooseRewardMoneyActivity.this, new Pair[0]);
                    if (from == FROM_BOOK_DETAIL) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "BOOK_DETAIL_CHOOSE_MONEY_RECHARGE");
                    } else if (from == FROM_READ_VIEW) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this, "READ_VIEW_CHOOSE_MONEY_RECHARGE");
                    }
                }
            }
        });

        // performClick runs onClick, which checks the option, sets selectedMoney and refreshes the
        // label. confirmView is bound above, so that refresh does not hit a null view. Any other
        // value, such as 300, matches no case: every option stays unchecked and selectedMoney
        // stays 200.
        switch (chooseMoney) {
            case 200:
                money200View.performClick();
                break;
            case 500:
                money500View.performClick();
                break;
            case 1000:
                money1000View.performClick();
                break;
            case 2000:
                money2000View.performClick();
                break;
            case 10000:
                money10000View.performClick();
                break;
            case 50000:
                money50000View.performClick();
                break;
        }
    }

    private void refreshContent() {
        // The thank-you line is written only when both name and author are non-empty; otherwise
        // the layout's own text stays.
        if (!StringUtils.isEmpty(novelName) && !StringUtils.isEmpty(novelAuthor)) {
            contentView.setText(String.format(Locale.CHINA, "《%s》作者%s感谢您的支持，我会快点更新哒！",
                    novelName, novelAuthor));
        }

        refreshMineMoney();
        refreshConfirmButton();
    }

    private void refreshMineMoney() {
        // Shows the egold balance as a whole number, so 1500 appears as 书豆余额 1500.
        mineMoneyView.setText(String.format(Locale.CHINA, "书豆余额 %d", AccountManager.getInstance()
                .getUserInfo().egold));
    }

    private void refreshConfirmButton() {
        // An equal balance counts as enough. For example, egold 1000 with 2000 selected gives the
        // recharge label, while egold 2000 gives the confirm label.
        if (AccountManager.getInstance().getUserInfo().egold >= selectedMoney) {
            confirmView.setText("确定打赏");
        } else {
            confirmView.setText("余额不足 去充值");
        }
    }

    /**
     * EventBus calls this on the main thread for UserInfoHolder events, so the thank-you text,
     * balance and confirm label follow account refreshes.
     */
    public void onEventMainThread(UserInfoHolder userInfoHolder) {
        refreshContent();
    }

    @Override
    public void onClick(View view) {
        // Every option is cleared first so that at most one stays checked. An unknown id leaves
        // all of them unchecked and selectedMoney unchanged.
        money200View.setChecked(false);
        money500View.setChecked(false);
        money1000View.setChecked(false);
        money2000View.setChecked(false);
        money10000View.setChecked(false);
        money50000View.setChecked(false);

        switch (view.getId()) {
            case R.id.ctv_money_200:
                money200View.setChecked(true);
                selectedMoney = 200;
                break;
            case R.id.ctv_money_500:
                money500View.setChecked(true);
                selectedMoney = 500;
                break;
            case R.id.ctv_money_1000:
                money1000View.setChecked(true);
                selectedMoney = 1000;
                break;
            case R.id.ctv_money_2000:
                money2000View.setChecked(true);
                selectedMoney = 2000;
                break;
            case R.id.ctv_money_10000:
                money10000View.setChecked(true);
                selectedMoney = 10000;
                break;
            case R.id.ctv_money_50000:
                money50000View.setChecked(true);
                selectedMoney = 50000;
                break;
        }

        // The label is recomputed because whether the balance is enough depends on the newly
        // chosen amount.
        refreshConfirmButton();
    }
}
