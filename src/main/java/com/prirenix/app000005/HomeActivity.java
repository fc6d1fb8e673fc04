/*
 * Runs the main tabbed screen. Five CompoundButton tabs feed onCheckedChanged, which calls
 * switchTab to lazily create or show the matching fragment in one FragmentTransaction and to
 * restyle the background and status bar. fragmentClasses, fragments and the TAB_ constants share
 * one index order, and currentTab keeps the last shown index for onResume. EventBus events,
 * registered as sticky in onCreate and delivered on the main thread, update red dots, badge tags,
 * recommend-tab visibility and the selected tab, and route deep links. After creation it either
 * queues the guide popups or starts a single interstitial ad.
 */
package com.prirenix.app000005;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.prirenix.app000005.account.model.ProgressHolder;
import com.prirenix.app000005.account.model.ShareInfoHolder;
import com.prirenix.app000005.active.model.ActivePlaceholder;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.bookshelf.BookShelfFragment;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.AdEventReport;
import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.ReddotManager;
import com.prirenix.app000005.common.model.BottomIconList;
import com.prirenix.app000005.common.model.ConfigUpdatedEvent;
import com.prirenix.app000005.common.model.HomeConfig;
import com.prirenix.app000005.common.model.StringList;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.trigger.FreshSignGuide;
import com.prirenix.app000005.common.guide.trigger.GoodBookGuide;
import com.prirenix.app000005.common.guide.trigger.OldUserGuide;
import com.prirenix.app000005.common.guide.trigger.PrivacyNoticeGuide;
import com.prirenix.app000005.common.guide.trigger.ReadScheduleGuide;
import com.prirenix.app000005.common.guide.trigger.RedPackageGuide;
import com.prirenix.app000005.common.guide.trigger.RequestAuthorizationGuide;
import com.prirenix.app000005.common.guide.trigger.UpdateGiftGuide;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.essence.channel.EssenceListAdapter;
import com.prirenix.app000005.find.CategoriesFragment;
import com.prirenix.app000005.personalcenter.MineFragment;
import com.prirenix.app000005.recommed.RecommendFragment;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback;

public class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * True on API level 19 and above; it gates the status-bar lookup and the bookshelf edit-mode
     * check in onBackPressed.
     */
    public static final Boolean IS_KITKAT_OR_LATER = android.os.Build.VERSION.SDK_INT >= 19;

    /**
     * Tab indexes double as positions in fragmentClasses and fragments, so the three must stay in
     * the same order.
     */
    public static final int TAB_BOOKSHELF = 0;
    public static final int TAB_ESSENCE = 1;
    public static final int TAB_RECOMMEND = 2;

    public static final int TAB_CATEGORIES = 3;

    public static final int TAB_MINE = 4;

    /**
     * Time of the last back press that showed the exit prompt; starts at 0, so the first press is
     * always far outside the 3000 ms window.
     */
    private long lastBackPressTime;

    /**
     * Badge text views, one per tab; each carries the BottomIconItem it shows as its view tag
     * while the badge is visible.
     */
    private TextView bookshelfTag;
    private TextView essenceTag;
    private TextView recommendTag;
    private TextView categoriesTag;
    private TextView mineTag;

    /**
     * Defaults to 0, so it points at the bookshelf slot until switchTab runs.
     */
    private int currentTab;
    private ImageView mineRedDot;
    private ImageView findRedDot;

    private int pageLimit = 200;

    /**
     * Fragment class per tab index, instantiated by reflection the first time its tab is selected.
     */
    @SuppressWarnings("rawtypes")
    private Class[] fragmentClasses = {BookShelfFragment.class, EssenceFragment.class,
            RecommendFragment.class, CategoriesFragment.class, MineFragment.class};
    /**
     * Lazily filled cache of tab fragments; a null slot means that tab has not been shown yet (or
     * its creation threw).
     */
    private Fragment[] fragments = new Fragment[fragmentClasses.length];
    /**
     * Lets the first essence selection skip its analytics event, since that selection is usually
     * the startup default rather than a user tap.
     */
    private boolean essenceFirstSelect = true;

    public static long lastPopupTime = 0;

    public static boolean bookshelfPopupEnabled = false;

    /**
     * Copied from the intent in onCreate; decides in showGuide between guide popups and the
     * interstitial ad path.
     */
    private boolean handlePopup;
    public static final String PARAM_KEY_HANDLE_POPUP = "PARAM_KEY_HANDLE_POPUP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra counts as true, so a plain launch shows the guides.
        handlePopup = getIntent().getBooleanExtra(PARAM_KEY_HANDLE_POPUP, true);

        if (HomeActivity.IS_KITKAT_OR_LATER) {
            // status bar height
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statusHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        setContentView(R.layout.home_activity);

        if (IS_KITKAT_OR_LATER) {
        }

        setSwipeBackEnabled(false);

        mineRedDot = findViewById(R.id.iv_mine_tab_reddot);
        findRedDot = findViewById(R.id.iv_find_tab_reddot);

        bookshelfTag = findViewById(R.id.tv_tag_1);
        essenceTag = findViewById(R.id.tv_tag_2);
        recommendTag = findViewById(R.id.tv_tag_3);
        categoriesTag = findViewById(R.id.tv_tag_4);
        mineTag = findViewById(R.id.tv_tag_5);

        CompoundButton bookshelfTab = findViewById(R.id.bookshelf_tab);
        CompoundButton essenceTab = findViewById(R.id.selection_tab);
        CompoundButton recommendTab = findViewById(R.id.recommend_tab);
        CompoundButton categoriesTab = findViewById(R.id.categories_tab);
        CompoundButton mineTab = findViewById(R.id.mine_tab);

        bookshelfTab.setOnCheckedChangeListener(this);
        essenceTab.setOnCheckedChangeListener(this);
        recommendTab.setOnCheckedChangeListener(this);
        categoriesTab.setOnCheckedChangeListener(this);
        mineTab.setOnCheckedChangeListener(this);

        // Runs before the default tab is picked, so a hidden recommend tab is never the starting
        // selection.
        updateRecommendTabVisibility();

        // This config string picks the starting tab. Checking a button fires onCheckedChanged,
        // which performs the actual switch. Unknown values fall back to essence. For example,
        // "recommend" checks the recommend tab only when hasBanner() is true; otherwise it picks
        // essence, because the recommend tab is hidden then.
        String defaultTab = ConfigManager.getInstance().getVersionName();
        switch (defaultTab) {
            case "bookshelf":
                bookshelfTab.setChecked(true);
                break;
            case "selection":
                essenceTab.setChecked(true);
                break;
            case "categories":
                categoriesTab.setChecked(true);
                break;
            case "mine":
                mineTab.setChecked(true);
                break;
            case "recommend":
                if (ConfigManager.getInstance().hasBanner()) {
                    recommendTab.setChecked(true);
                } else {
                    essenceTab.setChecked(true);
                }
                break;
            default:
                essenceTab.setChecked(true);
                break;
        }

        updateMineRedDot();
        updateFindRedDot();
        // Sticky registration delivers events posted before this activity existed, such as the
        // UrlDecoder that SplashActivity posts for a deep link.
        EventBus.getDefault().registerSticky(this);

        showPushIfNeeded();

        showGuide();

        // SplashActivity reads this flag; clearing it here means later launches skip the
        // first-login route to ChooseSexActivity.
        PreferenceUtils.putBoolean("is_first_login", false);
    }


    /**
     * Shows or hides both the recommend button and its companion view together, based on
     * hasBanner(); it is re-run on ConfigUpdatedEvent.
     */
    private void updateRecommendTabVisibility() {
        if (ConfigManager.getInstance().hasBanner()) {
            findViewById(R.id.recommend_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recommend_tab).setVisibility(View.GONE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.GONE);
        }
    }

    /**
     * Routes the configured share content through PushRouter at most once per install, because the
     * preference flag is set right after routing; an empty content string leaves the flag unset so
     * a later launch can still route.
     */
    private void showPushIfNeeded() {
        boolean isShowTuiJian = PreferenceUtils.getBoolean("is_show_tuijian", false);
        if (!isShowTuiJian) {
            String tuijian = ConfigManager.getInstance().getShareContent();
            if (!TextUtils.isEmpty(tuijian)) {
                PushRouter.route(this, tuijian);
                PreferenceUtils.putBoolean("is_show_tuijian", true);
            }
        }
    }

    /**
     * Only ever shows the dot; hiding happens when the mine tab is selected.
     */
    private void updateMineRedDot() {
        if (ReddotManager.INSTANCE.isReddot(ReddotManager.OutsideReddotType.getMineTabReddot())) {
            mineRedDot.setVisibility(View.VISIBLE);
        }
    }

    private void updateFindRedDot() {
        if (ReddotManager.INSTANCE.isReddot(ReddotManager.OutsideReddotType.getDiscoveryTabReddot())) {
            findRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Buttons also report being unchecked; only the newly checked one triggers a switch, so
        // each selection switches once.
        if (!isChecked) {
            return;
        }

        switch (buttonView.getId()) {
            case R.id.bookshelf_tab:
                switchTab(TAB_BOOKSHELF);
                clearTagView(bookshelfTag);
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_BOOKSHELF");
                break;
            case R.id.selection_tab:
                switchTab(TAB_ESSENCE);
                clearTagView(essenceTag);
                if (essenceFirstSelect) {
                    essenceFirstSelect = false;
                    // do nothing
                } else {
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_ESSENCE");
                }
                break;
            case R.id.recommend_tab:
                switchTab(TAB_RECOMMEND);
                clearTagView(recommendTag);
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_RECOMMEND");
                break;
            case R.id.categories_tab:
                switchTab(TAB_CATEGORIES);
                clearTagView(categoriesTag);
                // Selecting the tab dismisses its red dot through ReddotManager only when the dot
                // is currently visible, so dismissReddotByTime is not called on every visit.
                if (findRedDot.getVisibility() == View.VISIBLE) {
                    ReddotManager.INSTANCE.dismissReddotByTime(ReddotManager.OutsideReddotType.getDiscoveryTabReddot());
                    findRedDot.setVisibility(View.GONE);
                }
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_CATEGORIES");
                break;
            case R.id.mine_tab:
                switchTab(TAB_MINE);
                clearTagView(mineTag);
                if (mineRedDot.getVisibility() == View.VISIBLE) {
                    ReddotManager.INSTANCE.dismissReddotByTime(ReddotManager.OutsideReddotType.getMineTabReddot());
                    mineRedDot.setVisibility(View.GONE);
                }
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_MINE");
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("unchecked")
    private void switchTab(int index) {
        boolean existing = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (fragments[index] == null) {
            existing = false;
            try {
                fragments[index] = (Fragment) fragmentClasses[index].newInstance();
                transaction.add(R.id.main_content_view, fragments[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();

        // Leaving essence releases its list banners; returning to an existing essence fragment
        // refreshes its channel, while a newly added one is not refreshed here.
        if (!(fragments[index] instanceof EssenceFragment)) {
            EssenceListAdapter.releaseBanners();
        } else if (existing) {
            ((EssenceFragment) fragments[index]).refreshCurrentChannel();
        }

        // The categories tab uses the c_ffffff background and, from API 23, sets
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Every other tab uses c_ef3a3a and clears that flag,
        // keeping the other system UI bits untouched via the bitwise mask.
        if (!(fragments[index] instanceof CategoriesFragment)) {
            findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.c_ef3a3a));
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.c_ffffff));
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            ((CategoriesFragment) fragments[index]).loadCategories();
        }

        // Recorded last, after the transaction, so onResume sees the tab actually shown.
        currentTab = index;
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
    }

    /**
     * Empties the private targetToDeferredRequestCreator map of the shared Picasso instance via
     * reflection, dropping deferred requests still keyed by their targets. A missing or
     * inaccessible field only prints the exception.
     */
    private void clearPicassoCache() {
        Picasso picasso = ImageLoader.getPicasso();
        try {
            Field field = picasso.getClass().getDeclaredField("targetToDeferredRequestCreator");
            field.setAccessible(true);
            Map targetToDeferredRequestCreator = (Map) field.get(picasso);
            targetToDeferredRequestCreator.clear();
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        clearPicassoCache();

        // Pairs with registerSticky in onCreate so this instance stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bounds and null checks cover an essence fragment that failed to create or a tab that
        // has not been shown yet.
        if (currentTab >= 0 && currentTab < fragments.length && fragments[currentTab] != null
                && fragments[currentTab] instanceof EssenceFragment) {
            EssenceFragment fragment = (EssenceFragment) fragments[currentTab];
            fragment.refreshCurrentChannel();
        }
    }

    /**
     * Selects a tab programmatically by checking its button, which runs onCheckedChanged and
     * switchTab synchronously. TAB_RECOMMEND and unknown values fall into default and do nothing.
     */
    public void selectTabByEvent(int tab, Object... params) {
        switch (tab) {
            case TAB_BOOKSHELF:
                CompoundButton bookshelfTab = findViewById(R.id.bookshelf_tab);
                bookshelfTab.setChecked(true);
                break;
            case TAB_ESSENCE:
                CompoundButton essenceTab = findViewById(R.id.selection_tab);
                essenceTab.setChecked(true);
                break;
            case TAB_CATEGORIES:
                CompoundButton categoriesTab = findViewById(R.id.categories_tab);
                categoriesTab.setChecked(true);
                // The fragment exists by now because checking the button just created or showed
                // it. params must be exactly two Strings (left and right filter); any other count
                // skips the filter update.
                if (params != null && params.length == 2) {
                    String leftFilter = (String) params[0];
                    String rightFilter = (String) params[1];
                    ((CategoriesFragment) fragments[TAB_CATEGORIES]).updateFilter(leftFilter, rightFilter);
                }
                break;
            case TAB_MINE:
                CompoundButton mineTab = findViewById(R.id.mine_tab);
                mineTab.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (IS_KITKAT_OR_LATER) {
            // While the bookshelf is in edit mode, back is swallowed entirely: no exit prompt and
            // no exit.
            if (fragments[TAB_BOOKSHELF] != null && fragments[TAB_BOOKSHELF] instanceof BookShelfFragment) {
                BookShelfFragment bookShelfFragment = ((BookShelfFragment) fragments[TAB_BOOKSHELF]);
                boolean isInEditMode = bookShelfFragment.isInEditMode();
                if (isInEditMode) {
                    return;
                }
            }
        }
        long currentTime = System.currentTimeMillis();
        //第一次点击或者两次点击的间隔大于3000时,记录此时的点击时间
        if (currentTime - lastBackPressTime < 3000) {
            // Stops audiobook playback before exiting so it does not keep playing after the
            // activity stack is closed.
            if (AudioPlayerManager.getInstance().isPlaying()) {
                AudioPlayerManager.getInstance().release();
            }
            ActivityStack.exitApp(this);
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.showToast("再按一次退出程序");
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Saves the read schedule for ReadScheduleGuide, then reloads startup data and re-runs
     * showGuide once that load finishes. The callback is set before load() so it is in place when
     * the load completes.
     */
    public void onEventMainThread(ShareInfoHolder holder) {
        if (holder.info != null) {
            ReadScheduleGuide.schedule = holder.info.readSchedule;
        }
        AppStartup.setCallback(new HttpCallback() {

            @Override
            public void onFinish() {
                showGuide();
            }
        });
        AppStartup.load();
    }

    public void onEventMainThread(ProgressHolder progressHolder) {
        // The progress value is used directly as a tab index in selectTabByEvent.
        selectTabByEvent(progressHolder.progress);
    }

    /**
     * The list names red-dot types that changed; only the two tab dots this screen shows are
     * re-checked.
     */
    public void onEventMainThread(StringList list) {
        if (list.items.contains(ReddotManager.OutsideReddotType.getMineTabReddot())) {
            updateMineRedDot();
        }

        if (list.items.contains(ReddotManager.OutsideReddotType.getDiscoveryTabReddot())) {
            updateFindRedDot();
        }
    }

    public void onEventMainThread(BottomIconList list) {
        updateTags(list.bottomIcons);
    }

    /**
     * With handlePopup set, the eight guide items are handed to GuideLauncher in this array order.
     * Otherwise an ActivePlaceholder is posted, which this activity receives itself and answers
     * with the interstitial ad.
     */
    private void showGuide() {
        if (handlePopup) {
            GuideLauncher.enqueueGuides(this, new ActivityGuideItem[]{
                    new PrivacyNoticeGuide(), new OldUserGuide(), new FreshSignGuide(), new RequestAuthorizationGuide(),
                    new RedPackageGuide(), new GoodBookGuide(), new UpdateGiftGuide(), new ReadScheduleGuide()
            });
        } else {
            EventBus.getDefault().post(new ActivePlaceholder());
        }
    }

    /**
     * A non-null tag means a badge is showing. Storing its timestamp under "home_tag_<id>" marks
     * it as seen, then the view is hidden and untagged.
     */
    private void clearTagView(TextView textView) {
        if (textView.getTag() != null) {
            HomeConfig.BottomIconItem item = (HomeConfig.BottomIconItem) textView.getTag();
            PreferenceUtils.putLong("home_tag_" + item.id, item.timestamp);
            textView.setVisibility(View.GONE);
            textView.setTag(null);
        }
    }

    private void showTagView(TextView textView, HomeConfig.BottomIconItem item) {
        // A badge shows only when the config timestamp is newer than the stored one. Example:
        // stored 100, item 150, so it is shown; after the tab is tapped, 150 is stored and the
        // same item never shows again.
        if (item.timestamp > PreferenceUtils.getLong("home_tag_" + item.id, 0L)) {
            textView.setText(item.text);
            textView.setTag(item);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps config ids to the five badge views; unrecognised ids are ignored.
     */
    private void updateTags(ArrayList<HomeConfig.BottomIconItem> bottomIcons) {
        for (HomeConfig.BottomIconItem item : bottomIcons) {
            switch (item.id) {
                case "book_shelf":
                    showTagView(bookshelfTag, item);
                    break;
                case "featured":
                    showTagView(essenceTag, item);
                    break;
                case "recommend":
                    showTagView(recommendTag, item);
                    break;
                case "discovery":
                    showTagView(categoriesTag, item);
                    break;
                case "mine":
                    showTagView(mineTag, item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Waits 200 ms on a main-thread Handler before routing the decoded deep link. It then removes
     * the sticky event so a later registration does not route it again.
     */
    public void onEventMainThread(final UrlDecoder urlDecoder) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushRouter.route(HomeActivity.this, urlDecoder.decode());
                EventBus.getDefault().removeStickyEvent(urlDecoder);
            }
        }, 200);
    }

    public void onEventMainThread(ConfigUpdatedEvent updateEvent) {
        updateRecommendTabVisibility();
    }

    public void onEventMainThread(ActivePlaceholder activePlaceholder) {
        // A finishing activity does not start an ad.
        if (isFinishing()) {
            return;
        }
        showInterstitialAd();
    }

    private String logTag = "HomeActivity--";

    /**
     * Requires a non-empty channel id. interAdShown is set before loading, so each HomeActivity
     * instance requests at most one interstitial, even if that request fails. Video in the ad is
     * muted.
     */
    private void showInterstitialAd() {
        String posId = ConfigManager.getInstance().getChannelId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }

        if(interAdShown){
            Log.d(logTag, "InterAD 首页插屏广告 只展示一次");
            return;
        }

        interAdShown = true;
        ADSuyiInterstitialAd interstitialAd = new ADSuyiInterstitialAd(this);
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder().nativeAdPlayWithMute(true).setVideoWithMute(true).build();
        interstitialAd.setLocalExtraParams(extraParams);
        interstitialAd.setListener(new ADSuyiInterstitialAdListener() {

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                String msg = "";
                if (adSuyiError != null) {
                    msg = adSuyiError.toString();
                    Log.d(logTag, "onAdFailed----->" + msg);
                }
            }

            @Override
            public void onAdReady(ADSuyiInterstitialAdInfo adInfo) {
                Log.d(logTag,"");
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                // The ad is shown as soon as it is received, and that receipt is reported as a
                // request success.
                handleAdReceive((ADSuyiInterstitialAdInfo) adInfo);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                handleAdExpose((ADSuyiInterstitialAdInfo) adInfo);
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                handleAdClick((ADSuyiInterstitialAdInfo) adInfo);
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                // Releases the ad info on close; a null info is skipped.
                handleAdClose((ADSuyiInterstitialAdInfo) adInfo);
            }


            public void handleAdReceive(ADSuyiInterstitialAdInfo adInfo) {
                Log.d(logTag, "onAdReceive----->");
                ADSuyiAdUtil.showInterstitialAdConvenient(HomeActivity.this, adInfo);

                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_INTER_AD_REQUEST_SUCCESS");
                AdEventReport.reportRequestSuccess(interAdPosition);
            }

            public void handleAdExpose(ADSuyiInterstitialAdInfo adInfo) {
                Log.d(logTag, "onAdExpose----->");

                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_INTER_AD_SHOW");
                AdEventReport.reportShow(interAdPosition);
            }

            public void handleAdClick(ADSuyiInterstitialAdInfo adInfo) {
                Log.d(logTag,"");

                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_INTER_AD_CLICK");
                AdEventReport.reportClick(interAdPosition);
            }

            public void handleAdClose(ADSuyiInterstitialAdInfo adInfo) {
                Log.d(logTag,"");
                if (adInfo != null) {
                    adInfo.release();
                }
            }
        });

        // Request analytics are sent right after loadAd starts, before any listener callback
        // reports the outcome.
        interstitialAd.loadAd(posId);//加载广告

        MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_INTER_AD_REQUEST");
        AdEventReport.reportRequest(interAdPosition);
    }

    /**
     * Per-instance guard read and set in showInterstitialAd.
     */
    private boolean interAdShown = false;

    /**
     * Position label passed to every AdEventReport call for this screen's interstitial.
     */
    private String interAdPosition = "";


}
