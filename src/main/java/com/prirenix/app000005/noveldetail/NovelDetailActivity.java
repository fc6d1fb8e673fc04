/*
 * Shows a book or comic detail page for the id in the NOVEL_ID extra. onCreate builds the title
 * bar, list, footer and adapter, then loadNovelDetail fetches /Book/detail_v2 and hands the result
 * to NovelDetailAdapter. The novel field is shared state: it is null while a load runs, and the
 * bookshelf, reward, share and scroll paths check it before acting. Bookshelf and reward send
 * signed-out users to LoginActivity and resume the action in onActivityResult. For comics and
 * pages with a video, onScroll records row heights to estimate the scroll distance and switches
 * the title bar between a transparent style and a white style.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.holder.ListImpressionHelper;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.EmptyResponse;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.prirenix.app000005.video.VideoPlayerManager;
import com.umeng.analytics.MobclickAgent;
import platform.http.callback.HttpCallback;
import platform.http.error.ApiError;
import platform.http.error.HttpError;

import java.util.HashMap;
import java.util.Map;

public class NovelDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Request codes for startActivityForResult. onActivityResult matches them, together with
     * RESULT_OK, to resume the action that was waiting for a login or for the play state.
     */
    private static final int LOGIN_REQUEST_BOOKSHELF = 1;
    static final int REQUEST_CODE_UNUSED = 2;
    private static final int LOGIN_REQUEST_REWARD = 3;
    public static final int PLAY_WHEN_READY_REQUEST_CODE = 4;

    public static final String VIDEO_TIME_EXTRA = "video_time";
    /**
     * Shared by all instances. The next instance to resume clears it and reloads, so setting it to
     * true causes exactly one refresh.
     */
    public static boolean needsRefresh = false;
    public NovelInfo novel;
    public String novelId;
    public int novelType;
    private LinearLayout reloadLayout;
    private View backToTopButton;
    private ListView listView;
    private NovelDetailAdapter adapter;
    private ListImpressionHelper exposureTracker;
    private String logTag = "NovelDetailActivity";

    View titleBar;
    ImageView leftButton;
    TextView titleText;
    ImageView rightButton;
    View titleDivider;
    View statusMargin;

    private LinearLayout noBookLayout;
    private int firstVisibleItem = 0;
    /**
     * Keyed by list position. Each entry holds the height and top last seen while that position
     * was the first visible child; computeScrollY adds these up.
     */
    private SparseArray<ItemOffset> itemOffsets = new SparseArray<>(0);

    // 视频播控器视频组件
    private boolean hasVideo;
    private VideoHeaderHolder videoHolder;
    private int videoTime;

    View footerView;
    TextView footerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        novelType = getIntent().getIntExtra("NOVEL_TYPE", NovelInfo.NovelType.Novel.code);
        novelId = getIntent().getStringExtra("NOVEL_ID");
        // Any other open detail page for the same id is finished, so only this new page remains;
        // an empty id skips the check.
        if (!TextUtils.isEmpty(novelId)) {
            for (Activity act : ActivityStack.findActivities(NovelDetailActivity.class)) {
                NovelDetailActivity activity = (NovelDetailActivity) act;
                if (novelId.equals(activity.novelId)) {
                    activity.finish();
                }
            }
        }
        // Read before super.onCreate. It defaults to 0 when the extra is absent and is only handed
        // out through getVideoTime.
        this.videoTime = getIntent().getIntExtra(VIDEO_TIME_EXTRA, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_detail_activity);
        titleBar = findViewById(R.id.base_pull_title);
        leftButton = (ImageView) findViewById(R.id.common_title_bar_left_button);
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) findViewById(R.id.common_title_bar_right_button);
        rightButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.common_title_bar_title_text_view);
        titleDivider = findViewById(R.id.common_title_bar_divider);

        statusMargin = findViewById(R.id.status_margin);
        // The spacer gets the status bar height here; applyStatusMargin sets it again and makes
        // the spacer visible on KitKat and later.
        ViewGroup.LayoutParams layoutParams = statusMargin.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusMargin.setLayoutParams(layoutParams);
        applyStatusMargin(statusMargin);

        adapter = new NovelDetailAdapter(this);

        listView = (ListView) findViewById(R.id.novel_detail_list_view);
        listView.setOnScrollListener(this);
        reloadLayout = (LinearLayout) findViewById(R.id.ll_reload);
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                loadNovelDetail();
            }
        });
        footerView = LayoutInflater.from(this).inflate(R.layout.novel_detail_activity_footview, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_novel_foot_content);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        // Set before loadNovelDetail so the adapter has the display type before any novel arrives.
        adapter.setDisplayType(novelType);
        loadNovelDetail();

        backToTopButton = findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);

        noBookLayout = (LinearLayout) findViewById(R.id.ll_book_no);

        // Registered so that any EmptyResponse posted on the default EventBus reloads the page;
        // onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        updateTitleBarStyle();

        // The tracker is bound to the list here; onResume then asks it to report the rows
        // currently on screen.
        exposureTracker = new ListImpressionHelper(logTag);
        exposureTracker.bind(listView);
    }


    @Override
    public boolean isLightStatusBar() {
        // Comics ask for a light status bar only when a video was found; every other type always
        // does.
        if (NovelInfo.NovelType.Comic.code == novelType) {
            return hasVideo ? true : false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean shouldPushToStack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each login result replays the action that needed the login, and any other result code
        // does nothing. The play-state result needs data, a loaded novel with videoInfo and a set
        // videoHolder, because startVideoPlayback uses all three.
        if (requestCode == LOGIN_REQUEST_BOOKSHELF && resultCode == RESULT_OK) {
            addToBookshelf();
        } else if (requestCode == LOGIN_REQUEST_REWARD && resultCode == RESULT_OK) {
            openRewardPage();
        } else if (requestCode == PLAY_WHEN_READY_REQUEST_CODE && resultCode == RESULT_OK) {
            boolean playWhenReady = data.getBooleanExtra("result_key_play_when_ready", false);
            startVideoPlayback(playWhenReady);
        }
    }

    public void onEventMainThread(EmptyResponse response) {
        loadNovelDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is cleared before reloading, so it triggers only one refresh.
        if (needsRefresh) {
            needsRefresh = false;
            loadNovelDetail();
        }
        if (exposureTracker != null)
            exposureTracker.reportVisibleItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the page stops playback and leaves the controls visible with the resume icon.
        if (this.videoHolder != null) {
            VideoPlayerManager.getInstance().setPlayWhenReady(this, false);
            videoHolder.controllerGroup.setVisibility(View.VISIBLE);
            videoHolder.playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.getInstance().clearEventListener();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when the requested orientation is not landscape; in landscape
        // the press is ignored.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            finish();
        }
    }

    /**
     * Clears novel first so the guarded actions do nothing until the response arrives, and moves
     * the list to the top. onFinish hides the loading dialog however the request ends.
     */
    private void loadNovelDetail() {
        showLoadingDialog();
        novel = null;
        listView.setSelection(0);

        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        new ApiRequest("/Book/detail_v2").get(params, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onSuccess(NovelInfo novel) {
                NovelDetailActivity.this.novel = novel;
                // A video counts only when videoInfo exists and its link is non-empty. The title
                // bar is restyled before the adapter receives the new flag and novel.
                NovelDetailActivity.this.hasVideo = novel.videoInfo != null && !TextUtils.isEmpty(novel.videoInfo.link);
                updateTitleBarStyle();

                adapter.setHasVideo(hasVideo);
                adapter.setNovel(novel);
                showFooter(novel);

                reloadLayout.setVisibility(View.GONE);
            }

            @Override
            protected void onApiError(ApiError error) {
                // API code 20001 shows the no-book layout instead of the default error handling;
                // every other code goes to the default handling.
                if (error.code == 20001) {
                    noBookLayout.setVisibility(View.VISIBLE);
                } else {
                    super.onApiError(error);
                }
            }

            @Override
            protected void onHttpError(HttpError error) {
                // Network failures show the reload layout, and tapping it calls loadNovelDetail
                // again.
                super.onHttpError(error);
                reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        });
    }

    void updateTitleBarStyle() {

        // The comic branch is checked first, so a comic with a video still gets the comic title,
        // and the video branch is reached only for other types. On Android M and later, the video
        // branch also clears the light status bar flag, so the status icons turn light over the
        // video.
        if (NovelInfo.NovelType.Comic.code == novelType) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.t_00000000));
            titleText.setText("漫画详情");
            titleDivider.setVisibility(View.INVISIBLE);
        } else if (hasVideo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusMargin.setBackgroundColor(getResources().getColor(R.color.t_00000000));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                //清除亮色状态栏图标
                int option = decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                decorView.setSystemUiVisibility(option);
            }
            titleBar.setBackgroundColor(getResources().getColor(R.color.t_00000000));
            titleText.setText("");
            titleDivider.setVisibility(View.INVISIBLE);
        } else {
            statusMargin.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
            titleBar.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
            titleText.setText("书籍详情");
            titleDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示底部版权内容
     */
    private void showFooter(NovelInfo novel) {
        if (TextUtils.isEmpty(novel.copyright)) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(novel.copyright);
        }
    }

    void openRewardOrLogin() {
        // Logged-in users go straight to the reward page. Others log in first, and
        // onActivityResult opens the page when the login succeeds.
        if (AccountManager.getInstance().isLoggedIn()) {
            openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_REWARD);
        }
    }

    private void openRewardPage() {
        // Does nothing until a novel is loaded. The reward page receives the name, id, author and
        // a from value of 1.
        if (novel != null) {
            Bundle data = new Bundle();
            data.putString("novelName", novel.novelName);
            data.putString("novelId", novel.novelId);
            data.putString("novelAuthor", novel.authorName);
            data.putInt("from", 1);
            ActivityUtils.start(this, ChooseRewardMoneyActivity.class, data);
        }
    }

    void addToBookshelfOrLogin() {
        if (AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_BOOKSHELF);
        }
    }

    private void addToBookshelf() {
        // Needs a loaded novel. BookCache.addToBookshelf sends the request, and this callback
        // updates the page.
        if (novel == null) {
            return;
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess() {
                onAdded();
            }

            @Override
            protected void onApiError(ApiError error) {
                // Error code 20004 is handled the same as success. Any other API error shows
                // nothing, because super is not called.
                if (error.code == 20004) {
                    onAdded();
                }
            }

            private void onAdded() {
                // Checked again because a reload may have set novel to null while the request was
                // pending.
                if (novel == null) {
                    return;
                }

                // Marks the loaded novel as on the shelf and redraws the adapter so the list
                // reflects the new state.
                novel.inBookshelf = 1;
                adapter.refresh();
                ToastUtils.show("添加成功");
            }
        };
        BookCache.addToBookshelf(novel.novelId, callback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The back-to-top button hides while the list is moving. Once the list is idle, it shows
        // only if the first visible position is past 0.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                backToTopButton.setVisibility(View.GONE);
                break;
            case SCROLL_STATE_IDLE:
                if (listView.getFirstVisiblePosition() > 0)
                    backToTopButton.setVisibility(View.VISIBLE);
                else
                    backToTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is tracked before a novel loads, or for a plain novel without a video, whose
        // title bar keeps the style set by updateTitleBarStyle.
        if (novel == null) {
            return;
        }
        if (novelType == NovelInfo.NovelType.Novel.code && !hasVideo) {
            return;
        }

        // The current top position and the height and top of its child are stored, so
        // computeScrollY can add up the rows above it.
        this.firstVisibleItem = firstVisibleItem;
        final View topChildView = view.getChildAt(0);
        if (topChildView != null) {
            ItemOffset offset = itemOffsets.get(firstVisibleItem);
            if (offset == null) {
                offset = new ItemOffset();
            }
            offset.offsetHeight = topChildView.getHeight();
            offset.offsetTop = topChildView.getTop();
            itemOffsets.put(firstVisibleItem, offset);

            //根据滚动距离切换标题栏样式
            int scrollY = computeScrollY();
            // The switch point is 146 dp (200 - 54) with a video and 80 dp (126 - 46) otherwise,
            // converted to pixels by ScreenUtils.dpToPx.
            int threshold;
            if (hasVideo) {
                threshold = ScreenUtils.dpToPx(this, 200 - 54);
            } else {
                threshold = ScreenUtils.dpToPx(this, 126 - 46);
            }
            // Past the threshold, the bar turns white with dark icons, and on M and later the
            // status bar icons turn dark too. Below the threshold, everything goes transparent
            // with white title text. Only video pages change the title text, so a comic keeps its
            // title in both states.
            if (scrollY >= threshold) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusMargin.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getWindow();
                    View decorView = window.getDecorView();
                    //设置亮色状态栏图标
                    int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(option);
                }
                titleBar.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                leftButton.setImageResource(R.drawable.back_person_change);
                rightButton.setImageResource(R.drawable.icon_share_black);
                titleText.setTextColor(getResources().getColor(R.color.c_333333));
                if (hasVideo) {
                    titleText.setText("书籍详情");
                }
                titleDivider.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusMargin.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getWindow();
                    View decorView = window.getDecorView();
                    //清除亮色状态栏图标
                    int option = decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    decorView.setSystemUiVisibility(option);
                }
                titleBar.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                leftButton.setImageResource(R.drawable.icon_back);
                rightButton.setImageResource(R.drawable.comic_reader_menu_share);
                titleText.setTextColor(getResources().getColor(R.color.c_ffffff));
                if (hasVideo) {
                    titleText.setText("");
                }
                titleDivider.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 计算控件滚动的距离scrollY
     */
    private int computeScrollY() {
        // Adds the stored heights of every position above the first visible one, then subtracts
        // that row's top, which is 0 or negative once the row has moved up. Example: heights of
        // 300 and 200 stored for positions 0 and 1, with position 2 first at top -50, give 500 -
        // (-50) = 550. Positions never stored add 0, and a missing entry for the first row counts
        // as top 0.
        int height = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemOffset itemOffset = itemOffsets.get(i);
            if (itemOffset != null) {
                height += itemOffset.offsetHeight;
            }
        }

        ItemOffset itemOffset = itemOffsets.get(firstVisibleItem);
        if (itemOffset == null) {
            itemOffset = new ItemOffset();
        }

        return height - itemOffset.offsetTop;
    }

    private void applyStatusMargin(View statusMargin) {
        // Below KitKat the spacer keeps whatever the layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusMargin.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams LayoutParams = statusMargin.getLayoutParams();
            LayoutParams.height = getStatusBarHeight();
            statusMargin.setLayoutParams(LayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                // The share sheet opens only when a loaded novel has share data, but the
                // share-count event is logged on every tap. The success event carries the novel
                // type.
                if (novel != null && novel.share != null) {
                    ShareHelper.getInstance().shareViaActivityWithCallback(this, novel.share.title, novel.share.desc, novel.share.url, novel.share.pic, new ShareHelper.ShareCallback() {
                        @Override
                        public void onSuccess() {

                            MobclickAgent.onEvent(NovelDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS", "" + novelType);
                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM", "" + novelType);
                break;
            case R.id.essence_channel_back_to_list_top_button:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Turns off repeat and installs a listener that shows the holder's end group when playback
     * reaches STATE_ENDED. The listener reads videoHolder at that moment, so a holder must already
     * be set. onDestroy clears the listener.
     */
    public void initVideoPlayer() {
        VideoPlayerManager.getInstance().setRepeatMode(Player.REPEAT_MODE_OFF);
        VideoPlayerManager.getInstance().setEventListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 播放结束
                if (playbackState == Player.STATE_ENDED) {
                    videoHolder.endGroup.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    public void setVideoHolder(VideoHeaderHolder videoHolder) {
        this.videoHolder = videoHolder;
    }

    public NovelInfo getNovel() {
        return novel;
    }

    public int getVideoTime() {
        return videoTime;
    }

    /**
     * Ignored until a novel is loaded; after that it only asks the adapter to remove its feed ad.
     */
    public void refreshComments() {
        if (novel == null) {
            return;
        }
        adapter.removeFeedAd();
    }

    // 列表项的高度与顶部偏移
    class ItemOffset {
        /**
         * The row's height and its top relative to the list, both as last seen while the row was
         * first visible. Both default to 0 for positions not yet recorded.
         */
        int offsetHeight = 0;
        int offsetTop = 0;
    }

    /**
     * The steps run in order: the player view goes into the holder's root layout, the listener is
     * installed, the video link is prepared, then the play state is set and the controls are
     * initialised. The button shows the pause icon while playing and the resume icon while paused.
     */
    private void startVideoPlayback(boolean playWhenReady) {
        VideoPlayerManager.getInstance().addPlayerViewTo(videoHolder.rootLayout, 1, null);
        initVideoPlayer();
        VideoPlayerManager.getInstance().prepare(this, novel.videoInfo.link, false);
        VideoPlayerManager.getInstance().setPlayWhenReady(this, playWhenReady);
        videoHolder.initControls();

        if (playWhenReady) {
            videoHolder.playPauseButton.setImageResource(R.drawable.pause_or_resume_pause);
        } else {
            videoHolder.playPauseButton.setImageResource(R.drawable.pause_or_resume_resume);
        }
    }
}
