/*
 * Shows one audiobook's screen: onCreate reads the novel id, an optional chapter number and a
 * from-controller flag from the Intent, then loadNovelDetail requests the book detail and, on
 * success, the chapter to read, and hands playback to the shared AudioPlayerManager through
 * fetchChapter. A separate cached-detail fetch fills the table-of-contents adapter at the same
 * time. While the screen is started it receives EventBus events: player state events open the
 * login, recharge or payment popups, and a popup's RESULT_OK comes back through onActivityResult,
 * which refetches the current chapter. The novel field stays null until the detail request
 * succeeds, and sharing, the shelf prompt and adding to the shelf all check it first.
 */
package com.prirenix.app000005.audiobook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.NetworkUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reader.nav.PageRef;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback;
import platform.http.callback.ResponseCallback;
import platform.http.error.ApiError;
import platform.http.error.HttpError;

public class AudioBookActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRefreshListener {

    /**
     * Request codes tell onActivityResult which popup returned: the first three refetch the
     * current chapter, REQUEST_LOGIN_ADD_SHELF retries the bookshelf add.
     */
    private static final int REQUEST_LOGIN_REQUIRED = 10001;
    private static final int REQUEST_RECHARGE_REQUIRED = 10002;
    private static final int REQUEST_PAYMENT_REQUIRED = 10003;
    private static final int REQUEST_LOGIN_ADD_SHELF = 10004;
    /**
     * Boolean extra; when true, loadNovelDetail fills the list but does not start or reposition
     * playback.
     */
    public static final String FROM_CONTROLLER_EXTRA = "FROM_CONTROLLER";
    // UI：标题栏，从 Activity 布局文件中拿到的
    private View titleBar;
    private View titleBarLeftButton;
    private View titleBarRightButton;
    private View titleBarDivider;
    // UI：标题栏弹出视图
    private ViewGroup moreMenuViewGroup;
    private TextView subscribeMenuItem;
    private View moreMenuDivider;
    private TextView shareMenuItem;
    // UI：下拉刷新
    private RefreshLayout refreshLayout;
    // UI：听书内容列表
    private RecyclerView recyclerView;
    private AudioBookAdapter adapter;
    // UI：听书目录
    private ViewGroup tableOfContentsViewGroup;
    private TextView tableOfContentsJiText;
    private CompoundButton sortCheckBox;
    private RecyclerView tableOfContentsRecyclerView;
    private AudioBookTableOfContentsAdapter tableOfContentsAdapter;
    // UI：加载失败
    private ViewGroup loadFailedViewGroup;
    // Data：从 Intent 解析
    String novelId;
    /**
     * Chapter order number from the Intent; loadNovelDetail sends it as order_num, or an empty
     * string when it is missing or empty.
     */
    String novelOrderNum;
    private boolean fromController;
    // Data：从 Server 获取
    NovelInfo novel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        novelId = getIntent().getStringExtra("NOVEL_ID");
        novelOrderNum = getIntent().getStringExtra("NOVEL_ORDER_NUM");
        fromController = getIntent().getBooleanExtra(FROM_CONTROLLER_EXTRA,false);

        // If another book is loaded in the shared player it is released before setup; the same
        // book keeps playing, which is what lets loadNovelDetail skip reloading it. A null novelId
        // never equals the playing id, so it also causes a release.
        AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
        // 当前播放的是其它书时，先释放播放器
        if (playerManager.getCurrentBook() != null && playerManager.getCurrentBook().novelId != null &&
                !playerManager.getCurrentBook().novelId.equals(novelId)) {
            playerManager.release();
        }

        setContentView(R.layout.audio_book_activity);

        titleBar = findViewById(R.id.title_bar);
        titleBarLeftButton = findViewById(R.id.title_bar_left_button);
        titleBarLeftButton.setOnClickListener(this);
        titleBarRightButton = findViewById(R.id.title_bar_right_button);
        titleBarRightButton.setOnClickListener(this);
        titleBarDivider = findViewById(R.id.title_bar_divider);

        moreMenuViewGroup = findViewById(R.id.more_menu_view_group);
        moreMenuViewGroup.setOnClickListener(this);
        subscribeMenuItem = findViewById(R.id.subscribe_menu_item);
        subscribeMenuItem.setOnClickListener(this);
        moreMenuDivider = findViewById(R.id.more_menu_view_group_divider_1);
        shareMenuItem = findViewById(R.id.share_menu_item);
        shareMenuItem.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioBookAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh and load-more are both switched off, so the list never pulls to refresh;
        // onRefresh only closes a refresh if one starts.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        tableOfContentsViewGroup = findViewById(R.id.table_of_contents_view_group);
        findViewById(R.id.table_of_contents_dismiss_button).setOnClickListener(this);
        tableOfContentsJiText = findViewById(R.id.table_of_contents_ji_text_view);
        sortCheckBox = findViewById(R.id.table_of_contents_sort_check_box);
        sortCheckBox.setOnCheckedChangeListener(this);
        tableOfContentsRecyclerView = findViewById(R.id.table_of_contents_recycler_view);
        tableOfContentsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tableOfContentsAdapter = new AudioBookTableOfContentsAdapter(this);
        tableOfContentsRecyclerView.setAdapter(tableOfContentsAdapter);

        loadFailedViewGroup = findViewById(R.id.load_failed_view_group);
        // The back and reload buttons inside the load-failed view; this back button leaves without
        // the bookshelf prompt.
        findViewById(R.id.title_bar_left_button_2).setOnClickListener(this);
        findViewById(R.id.reload_button).setOnClickListener(this);
        // Detail loading starts only after every view is bound, because its callbacks write to
        // both adapters and the failure view.
        loadNovelDetail();

        MobclickAgent.onEvent(this, "Audio_Book_Enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean shouldPushToStack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same shelf prompt as the title-bar back button.
        exitOrPromptShelf();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK continues; a popup dismissed with RESULT_CANCELED leaves playback as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
        // Both branches need a current book and chapter in the player, so a shelf login that
        // returns while nothing is loaded does not add the book.
        if (playerManager.getCurrentBook() != null && playerManager.getCurrentChapter() != null) {
            if (requestCode == REQUEST_LOGIN_REQUIRED || requestCode == REQUEST_RECHARGE_REQUIRED
                    || requestCode == REQUEST_PAYMENT_REQUIRED) {
                // 重新加载当前书籍 & 章节
                // 如果是付款请求，传递 data 中的自动订阅属性，否则使用默认值
                int flag = 1;
                int fromPayment = 0;
                // Example: paying with the box checked returns 0 in the extra, so the chapter is
                // refetched with fromPayment 1 and autoSubscribe 0; unchecked gives fromPayment 1
                // and autoSubscribe 1.
                if (requestCode == REQUEST_PAYMENT_REQUIRED) {
                    flag = data.getIntExtra(AudioBookPaymentRequiredActivity.AUTO_SCRIBE_EXTRA, 1);
                    fromPayment = 1;
                }
                // The current chapter is refetched from position 0, its order number passed as a
                // string.
                fetchChapter(playerManager.getCurrentBook(), "" + playerManager.getCurrentChapter().orderNum, 0, fromPayment, flag);
            } else if (requestCode == REQUEST_LOGIN_ADD_SHELF) {
                // Login state is checked again so addToBookshelf does not send the user back to
                // login a second time.
                if (AccountManager.getInstance().isLoggedIn()) {
                    addToBookshelf();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_button:
                exitOrPromptShelf();
                break;
            case R.id.title_bar_left_button_2:
                // 用户点击返回键时，返回上一级
                finish();
                break;
            case R.id.reload_button:
                loadNovelDetail();
                break;
            case R.id.title_bar_right_button:
                // The auto-subscribe item appears only for a logged-in user with a chapter in the
                // player; consumptionRemind 1 means auto-subscribe is off, so the item then offers
                // to turn it on.
                ChapterInfo chapterInfo = AudioPlayerManager.getInstance().getCurrentChapter();
                if (AccountManager.getInstance().isLoggedIn() && chapterInfo != null) {
                    subscribeMenuItem.setText(chapterInfo.consumptionRemind == 1 ? "开启自动订阅" : "关闭自动订阅");
                    subscribeMenuItem.setVisibility(View.VISIBLE);
                    moreMenuDivider.setVisibility(View.VISIBLE);
                } else {
                    subscribeMenuItem.setVisibility(View.GONE);
                    moreMenuDivider.setVisibility(View.GONE);
                }
                moreMenuViewGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.more_menu_view_group:
                // Tapping the menu's background hides it; INVISIBLE keeps its layout space.
                moreMenuViewGroup.setVisibility(View.INVISIBLE);
                break;
            case R.id.table_of_contents_dismiss_button:
                tableOfContentsViewGroup.setVisibility(View.INVISIBLE);
                break;
            case R.id.share_menu_item:
                // Sharing needs the detail response; until it arrives the tap does nothing and the
                // menu stays open.
                if (novel != null && novel.share != null) {
                    ShareHelper.getInstance().shareViaActivity(this, novel.share.title, novel.share.desc, novel.share.url, novel.share.pic);
                    moreMenuViewGroup.setVisibility(View.INVISIBLE);
                    MobclickAgent.onEvent(this, "Audio_Share_Count");
                }
                break;
            case R.id.subscribe_menu_item:
                final AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                if (playerManager.getCurrentBook() != null && playerManager.getCurrentChapter() != null) {
                    // 自动订阅
                    Map<String, String> data = new HashMap<>();
                    data.put("novel_id", playerManager.getCurrentBook().novelId);
                    // The request sends the opposite of the current consumptionRemind, e.g. 0
                    // sends 1 to turn auto-subscribe off.
                    if (playerManager.getCurrentChapter().consumptionRemind == 0) {
                        data.put("consumption_remind", String.valueOf(1));
                    } else {
                        data.put("consumption_remind", String.valueOf(0));
                    }
                    new ApiRequest("/book/consumption_remind").request(data, new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the local value and the label flip to match what was
                            // sent; nothing changes if the detail has not loaded.
                            if (novel != null) {
                                if (playerManager.getCurrentChapter().consumptionRemind == 0) {
                                    ToastUtils.show("已关闭自动订阅");
                                    subscribeMenuItem.setText("开启自动订阅");
                                    playerManager.getCurrentChapter().consumptionRemind = 1;
                                } else {
                                    ToastUtils.show("已开启自动订阅");
                                    subscribeMenuItem.setText("关闭自动订阅");
                                    playerManager.getCurrentChapter().consumptionRemind = 0;
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means descending: the label reads 倒序 and the adapter gets ascending false; the
        // list jumps to the top so the new first entry shows.
        if (buttonView.getId() == R.id.table_of_contents_sort_check_box) {
            buttonView.setText(isChecked ? "倒序" : "正序");
            tableOfContentsAdapter.setAscending(!isChecked);
            tableOfContentsRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 关闭下拉刷新
        refreshLayout.finishRefresh();
    }

    /**
     * Opens the contents overlay scrolled to the entry the adapter reports as playing.
     */
    void showTableOfContents() {
        tableOfContentsViewGroup.setVisibility(View.VISIBLE);
        tableOfContentsRecyclerView.scrollToPosition(tableOfContentsAdapter.getPlayingIndex());
    }

    /**
     * Fires two independent requests: /audiobook/detail, followed by /audiobook/read on success,
     * and BookCache.fetchBookDetail for the contents list; the reload button calls this again to
     * repeat both.
     */
    private void loadNovelDetail() {
        Map<String, String> data = new HashMap<>();
        data.put("novel_id", novelId);
        new ApiRequest("/audiobook/detail").request(data, new ResponseCallback<NovelInfo>() {
            @Override
            public void onSuccess(final NovelInfo novelInfo) {
                // A successful retry hides the failure view that onError showed.
                loadFailedViewGroup.setVisibility(View.INVISIBLE);

                // The id from the Intent is written onto the response before it becomes the novel
                // field, so addToBookshelf and the player use the id this screen was opened with.
                novelInfo.novelId = novelId;
                novel = novelInfo;

                Map<String, String> data = new HashMap<>();
                data.put("novel_id", novelId);
                data.put("order_num",  TextUtils.isEmpty(novelOrderNum) ? "" : novelOrderNum);
                new ApiRequest("/audiobook/read").request(data, new ResponseCallback<ChapterInfo>() {
                    @Override
                    public void onSuccess(final ChapterInfo chapterInfo) {
                        // The list is filled even when the checks below leave playback untouched.
                        adapter.setData(novelInfo, chapterInfo);

                        // 从播放器控制器进入时，不再重新加载播放
                        if (fromController) {
                            // Returning here also skips the non-WI-FI toast below.
                            return;
                        }

                        // 当前已在播放同一本书时，不重新加载播放
                        AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                        if (playerManager.getCurrentBook() != null && playerManager.getCurrentBook().novelId != null &&
                                playerManager.getCurrentBook().novelId.equals(novelId)) {
                            return;
                        }

                        // 从本地加载章节 + 定位
                        NovelInfo novel = BookCache.loadNovel(novelId);
                        // This local novel is the cached copy and shadows the field; its
                        // lastReadOrderNum and sortIndex resume where listening stopped, otherwise
                        // the chapter from /audiobook/read plays from position 0.
                        if (novel != null) {
                            fetchChapter(novelInfo, "" + novel.lastReadOrderNum, novel.sortIndex, 0, 1);
                        } else {
                            fetchChapter(novelInfo, "" + chapterInfo.orderNum, 0, 0, 1);
                        }
                        // 非 WI-FI 网络要 toast 提示流量消耗
                        if (!NetworkUtils.getNetworkType().equals("WIFI")) {
                            ToastUtils.show("当前非WI-FI网络，请注意流量消耗。");
                        }
                    }
                });
            }

            @Override
            protected void onError(HttpError error) {
                super.onError(error);
                loadFailedViewGroup.setVisibility(View.VISIBLE);
            }
        });

        BookCache.fetchBookDetail(this, novelId, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onSuccess(NovelInfo novelInfo) {
                // 过滤掉封底
                if (novelInfo.paragraphs.size() > 0 && novelInfo.paragraphs.get(novelInfo.paragraphs.size() - 1).title.equals("封底")) {
                    novelInfo.paragraphs.remove(novelInfo.paragraphs.size() - 1);
                }
                tableOfContentsJiText.setText("共" + novelInfo.paragraphs.size() + "集");
                tableOfContentsAdapter.setChapters(novelInfo.paragraphs);
            }
        });
    }

    // 切换到指定章节：更新列表、收起目录并加载该章节
    public void showChapter(NovelInfo novel, ChapterInfo chapterInfo) {
        adapter.setData(novel, chapterInfo);
        tableOfContentsViewGroup.setVisibility(View.INVISIBLE);
        // Starts at position 0 with autoSubscribe 1, ignoring any cached read position.
        fetchChapter(novel, "" + chapterInfo.orderNum, 0, 0, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event of each handled type, so a player
        // state posted while the screen was stopped is handled on return; unregistering in onStop
        // keeps events from reaching this screen while it is stopped.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isAudioBookControllerEnabled() {
        return false;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    public void onEventMainThread(AudioPlayerManager.PlayerStateEvent event) {
        // The sticky event is removed first so its popup opens once and is not delivered again at
        // the next onStart.
        EventBus.getDefault().removeStickyEvent(event);

        // 根据弹窗顺序，触发对应的弹窗
        ChapterInfo chapterInfo = AudioPlayerManager.getInstance().getCurrentChapter();
        // The current chapter must be non-null here. showPay wins over showConsumptionRemind;
        // example: showPay 1, hasLogin 1, paragraphEgold 30, egold 10 opens the recharge popup
        // showing 30书豆 and 10书豆. With both flags 0 nothing opens.
        if (chapterInfo.showPay == 1) {
            if (chapterInfo.hasLogin == 0) {
                // 跳至登录界面
                startActivityForResult(new Intent(this, AudioBookLoginRequiredActivity.class), REQUEST_LOGIN_REQUIRED);
            } else {
                // 跳至充值界面
                Intent intent = new Intent(this, AudioBookRechargeRequiredActivity.class);
                intent.putExtra(AudioBookRechargeRequiredActivity.TITLE_EXTRA, chapterInfo.title);
                intent.putExtra(AudioBookRechargeRequiredActivity.PRICE_EXTRA, chapterInfo.paragraphEgold + "书豆");
                intent.putExtra(AudioBookRechargeRequiredActivity.BALANCE_EXTRA, chapterInfo.egold + "书豆");
                // Each popup is started for a result so its RESULT_OK reaches onActivityResult and
                // the chapter is refetched.
                startActivityForResult(intent, REQUEST_RECHARGE_REQUIRED);
            }
        } else if (chapterInfo.showConsumptionRemind == 1) {
            Intent intent = new Intent(this, AudioBookPaymentRequiredActivity.class);
            intent.putExtra(AudioBookPaymentRequiredActivity.TITLE_EXTRA, chapterInfo.title);
            intent.putExtra(AudioBookPaymentRequiredActivity.PRICE_EXTRA, chapterInfo.paragraphEgold + "书豆");
            intent.putExtra(AudioBookPaymentRequiredActivity.BALANCE_EXTRA, chapterInfo.egold + "书豆");
            startActivityForResult(intent, REQUEST_PAYMENT_REQUIRED);
        }
    }

    /**
     * Sets the pay status text of the first contents entry whose orderNum equals page.count, then
     * redraws the whole list even if nothing matched.
     */
    public void onEventMainThread(PageRef page) {
        if (tableOfContentsAdapter.getChapters() != null) {
            for (ChapterInfo chapterInfo : tableOfContentsAdapter.getChapters()) {
                if (chapterInfo.orderNum == page.count) {
                    chapterInfo.payStatusText = page.label;
                    break;
                }
            }
        }
        tableOfContentsAdapter.notifyDataSetChanged();
    }

    /**
     * Every chapter load on this screen goes through here to the shared player, with this activity
     * as context.
     */
    private void fetchChapter(NovelInfo novel, String orderNum, int position, int fromPayment, int autoSubscribe) {
        AudioPlayerManager.getInstance().fetchChapter(this, novel, orderNum, position, fromPayment, autoSubscribe);
    }

    /**
     * Not logged in: starts login and returns; onActivityResult calls back here after a successful
     * login.
     */
    private void addToBookshelf() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_ADD_SHELF);
            return;
        }
        // Without the detail there is no id to send, so it returns without closing the screen.
        if (novel == null) return;

        BookCache.addToBookshelf(novel.novelId, new HttpCallback() {

            @Override
            public void onSuccess() {
                ToastUtils.show("添加成功");
            }

            @Override
            protected void onApiError(ApiError error) {
                // Code 20004 gets the same toast as success; other API errors show nothing here.
                if (error.code == 20004) { // 已加入
                    ToastUtils.show("添加成功");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing happens in onFinish rather than onSuccess; this is how the prompt's add
                // button leaves the screen.
                finish();
            }
        });
    }

    private void exitOrPromptShelf() {
        // Prompts only when the detail has loaded and inBookshelf is not 1; otherwise, including
        // before the detail arrives, the screen closes at once.
        if (novel != null && novel.inBookshelf != 1) {
            final StandardDialog dialog = DialogUtils.createStandardDialog(this);
            dialog.setMessage("喜欢就加入书架吧");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("加入书架", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding closes the screen later from the request callback, or opens login
                    // first.
                    addToBookshelf();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
