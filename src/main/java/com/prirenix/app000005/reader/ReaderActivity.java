/*
 * Runs a full-screen novel reader around a ReaderView. onCreate restores the saved night mode,
 * colour theme, text size and page-turning choice, seeds a NovelInfo with a starting chapter
 * order, and fetches book details and recommendations. It also wires the overlay menu, the catalog
 * fragment, speech, auto-read, downloads, bookmarks and a bottom banner ad. Menu buttons, the seek
 * bar, the catalog and the volume keys move through readerView, and most of them post a PageTurn
 * on EventBus. That handler reports the chapter, records reading activity and reloads the banner.
 * Settings are written back in onPause, and the EventBus handlers are live only between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.prirenix.app000005.reader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.admobiletop.adsuyi.ad.ADSuyiBannerAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiBannerAdListener;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.model.ShareInfoHolder;
import com.prirenix.app000005.active.ReadPlanManager;
import com.prirenix.app000005.active.model.ActiveTaskItem;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.bookshelf.bean.BookshelfNovel;
import com.prirenix.app000005.common.AdEventReport;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.ad.RewardClickEvent;
import com.prirenix.app000005.common.ad.RewardResultEvent;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.InnerGuideActivity;
import com.prirenix.app000005.common.pay.EmptyPayBody;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityTasks;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.SessionUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.loadingdialog.view.LoadingDialog;
import com.prirenix.app000005.find.ReceiveRedPacketActivity;
import com.prirenix.app000005.find.event.RedPacketHideEvent;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.ChapterList;
import com.prirenix.app000005.model.EmptyResponse;
import com.prirenix.app000005.model.IntWrapper;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.ReadConfig;
import com.prirenix.app000005.model.ShareInfo;
import com.prirenix.app000005.novelcatalog.NovelCatalogFragment;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadNumBean;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.readthrough.ReadThroughPopupActivity;
import com.prirenix.app000005.reader.nav.InsertAdClosedEvent;
import com.prirenix.app000005.reader.nav.FlagHolder;
import com.prirenix.app000005.reader.nav.BookBoughtEvent;
import com.prirenix.app000005.reader.nav.PageTurn;
import com.prirenix.app000005.reader.nav.PageTurn.TurnType;
import com.prirenix.app000005.reader.nav.ProgressHolder;
import com.prirenix.app000005.reader.nav.ReaderHolder;
import com.prirenix.app000005.reader.nav.BookmarksChangedEvent;
import com.prirenix.app000005.reader.nav.ShareIncomeHideEvent;
import com.prirenix.app000005.reader.nav.SpeechStoppedEvent;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.prirenix.app000005.speech.ReadingState;
import com.prirenix.app000005.speech.SpeakParagraph;
import com.prirenix.app000005.speech.SpeakPosition;
import com.prirenix.app000005.speech.SpeechManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

import platform.http.callback.HttpCallback;
import platform.http.error.ApiError;
import platform.http.error.HttpError;
import platform.http.error.ResponseError;

/**
 * The activity is itself the click, checked-change, seek-bar and catalog callback, so the shared
 * onClick and onCheckedChanged handlers dispatch on the view ID, and any view whose ID has no case
 * falls through with no effect.
 */
public class ReaderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, NovelCatalogFragment.OnBookmarkClickListener, NovelCatalogFragment.OnChapterClickListener {
    /**
     * Preference keys for the page-turning value and the volume-key page-turn flag; the flag
     * defaults to true wherever it is read.
     */
    private static final String READER_PAGE_TURNING_SETTING_KEY = "READER_PAGE_TURNING_SETTING";
    private static final String READER_PAGE_TURNING_VOLUME_SETTING_KEY = "READER_PAGE_TURNING_VOLUME_SETTING";
    /**
     * Intent extra keys. SHOW_RECOMMEND_DIALOG is read once in onCreate, while CHAPTER_ORDER and
     * LINE_CHAPTER_ORDER are read in loadNovelData, where CHAPTER_ORDER takes precedence over the
     * cached reading position and LINE_CHAPTER_ORDER is used only when neither of those exists.
     */
    public static final String SHOW_RECOMMEND_DIALOG_KEY = "SHOW_RECOMMEND_DIALOG";
    public static final String CHAPTER_ORDER_KEY = "CHAPTER_ORDER";
    public static final String EMPTY_STRING = "";
    public static final String LINE_CHAPTER_ORDER_KEY = "LINE_CHAPTER_ORDER";

    /**
     * Request codes passed to startActivityForResult or ActivityUtils.startForResult and matched
     * one by one in onActivityResult; the login-dependent codes act only if the user is logged in
     * once the started screen returns.
     */
    static final int REQUEST_CODE_LOGIN = 1;
    static final int REQUEST_CODE_ADD_TO_SHELF = 2;
    static final int REQUEST_CODE_PAGE_TURNING = 3;
    static final int REQUEST_CODE_REWARD = 4;
    static final int REQUEST_CODE_SPEAK_GUIDE = 5;
    static final int REQUEST_CODE_ADD_TO_SHELF_AND_EXIT = 6;
    /**
     * Preference keys written in onPause and read back in onCreate; a theme is stored as its
     * backgroundColor and backgroundResource pair rather than as an index, so onCreate has to
     * search COLOR_SETTINGS for a matching pair.
     */
    private static final String READER_BODY_TEXT_SIZE_KEY = "READER_BODY_TEXT_SIZE";
    private static final String READER_NIGHT_MODE_KEY = "READER_NIGHT_MODE";
    private static final String READER_BACKGROUND_COLOR_KEY = "READER_BACKGROUND_COLOR";
    private static final String READER_BACKGROUND_RESOURCE_KEY = "READER_BACKGROUND_RESOURCE";
    /**
     * Besides serving as the theme entries, this setting is what applyColorSetting hands to
     * readerView in night mode, and its backgroundColor is painted behind the bottom ad then.
     */
    public static final ColorSetting DEFAULT_COLOR_SETTING = new ColorSetting(
            -14212320,
            -10987432,
            -10066330,
            -10066330,
            -7895161,
            -8421505,
            167772159,
            0,
            R.drawable.reader_load_878787,
            -8421505);
    // The six colour themes are blank in the source; each falls back to the one setting defined.
    private static final ColorSetting[] COLOR_SETTINGS = new ColorSetting[]{
            DEFAULT_COLOR_SETTING, DEFAULT_COLOR_SETTING, DEFAULT_COLOR_SETTING,
            DEFAULT_COLOR_SETTING, DEFAULT_COLOR_SETTING, DEFAULT_COLOR_SETTING,
    };
    /**
     * Nineteen entries that the smaller and larger buttons step through by index; only an entry's
     * bodyTextSize is persisted, so onCreate maps the stored size back to the nearest entry.
     */
    private static final TextSizeSetting[] TEXT_SIZE_SETTINGS = new TextSizeSetting[]{
            new TextSizeSetting(11, 16, 12),
            new TextSizeSetting(11, 17, 13),
            new TextSizeSetting(11, 18, 14),
            new TextSizeSetting(11, 19, 15),
            new TextSizeSetting(11, 20, 16),
            new TextSizeSetting(11, 21, 17),
            new TextSizeSetting(11, 22, 18),
            new TextSizeSetting(11, 23, 19),
            new TextSizeSetting(11, 24, 20),
            new TextSizeSetting(11, 25, 21),
            new TextSizeSetting(11, 26, 22),
            new TextSizeSetting(11, 27, 23),
            new TextSizeSetting(11, 28, 24),
            new TextSizeSetting(11, 29, 25),
            new TextSizeSetting(11, 30, 26),
            new TextSizeSetting(11, 31, 27),
            new TextSizeSetting(11, 32, 28),
            new TextSizeSetting(11, 33, 29),
            new TextSizeSetting(11, 34, 30),
    };
    // Blank in the source: one layout whose side margins match the 20 dp inset of the page footer.
    private static final LayoutSetting[] LAYOUT_SETTINGS = {
            new LayoutSetting(20, 20, 20, 40, 16, 16, 24, 24, 8, 16),
    };
    /**
     * Only the value is persisted, not the index. A stored 3 maps back to index 0 and a stored 0
     * to index 1, and since the preference defaults to 0, a fresh install starts at index 1.
     */
    private static final int[] PAGE_TURNING_SETTINGS = new int[]{
            3,
            0,
    };
    /**
     * Current selections as indexes into the setting arrays; onPause converts them back to stored
     * values, and applyColorSetting and setTextSize clamp them before storing.
     */
    private boolean nightMode;
    private int colorSettingIndex;
    private int textSizeIndex;
    private int layoutIndex;
    private int pageTurningIndex;
    private View menuViewGroup;
    private CompoundButton nightModeMenuItem;
    private CompoundButton[] colorMenuItems;
    private TextView commentsMenuItem;
    private CompoundButton moreMenuItem;
    private View moreMenuViewGroup;
    private ImageView notificationMenuItem;
    private View progressMenuView;
    private View progressDescView;
    private ImageView catalogBackView;
    private View previousChapterView;
    private TextView chapterProgressTextView;
    private TextView chapterTitleTextView;
    private SeekBar progressSeekBar;
    private ImageView lightMaskView;
    /**
     * Created anew each time speech starts and null until then, which is why dispatchKeyEvent and
     * onKeyDown test for null before asking whether speak mode is on.
     */
    private SpeakViewHolder speakController;
    private View normalMenuLayout;
    private View settingMenuLayout;
    private View addToShelfView;
    /**
     * Set by showBannerAd; loadBannerAd does nothing while it is empty.
     */
    private String bannerAdSlotId;
    private ViewGroup bottomAdViewGroup;
    private ImageView bottomAdImageView;
    private TextView bottomAdTitleView;
    private TextView bottomAdDescView;
    /**
     * Compared only in onRequestPermissionsResult to pick out the result that belongs to this
     * screen.
     */
    private int permissionRequestCode = 200;
    private LoadingDialog loadingDialog;
    /**
     * True from onCreate until onDestroy; showLoading and hideLoading do nothing outside that
     * span.
     */
    private boolean activeFlag = false;
    private ADSuyiBannerAd bannerAd;
    /**
     * Page identifier handed to every AdEventReport call for the banner.
     */
    private String adPageId = "";
    private View nextChapterView;
    private CompoundButton settingMenuItem;
    private View textSizeSmallerView;
    private TextView textSizeTextView;
    private View textSizeLargerView;
    private View catalogViewGroup;
    private NovelCatalogFragment catalogFragment;
    private TextView subMenuItemTextView;
    private TextView addBookmarkTextView;
    private View subMenuDivider;
    private ImageView downloadMenuItem;
    /**
     * One-shot flag: applyNovelInfo clears it before opening the popup, so repeated detail fetches
     * show the popup at most once.
     */
    private boolean showRecommendDialog;
    /**
     * Mirrors the server-side auto-subscribe switch. When it is 0, a toggle sends
     * consumption_remind 1 and, on success, moves to 1 with an "off" analytics event; when it is
     * 1, a toggle sends 0, moves to 0 and reloads the pay page.
     */
    private int autoSubscribeState;
    private ImageView speakMenuItem;
    /**
     * Guards the auto-subscribe request so a second tap cannot start another request before the
     * first one's onFinish clears it.
     */
    private boolean subscribeRequesting = false;
    private String novelId;
    private ImageView redPacketImageView;
    private ChapterInfo.RedPacket redPacketInfo;
    private RelativeLayout shareIncomeLayout;
    private SketchImageView shareImageView;
    private ImageView closeShareImageView;
    private SeekBar lightSeekBar;
    /**
     * Set in onCreate and again in onPause; onResume adds the time since then to readDuration, so
     * readDuration grows by each span between an onPause (or onCreate) and the next onResume.
     */
    private long resumeTimestamp = 0;
    /**
     * Position captured each time the menu opens, so the catalog back button can return to where
     * the reader was before jumping with the menu controls.
     */
    private int lastChapterOrder = -1;
    private int lastPageProgress = 0;
    /**
     * Set once the user drags the progress seek bar and cleared by hideMenu; showMenu uses it to
     * decide whether the progress description is shown again.
     */
    private boolean progressVisible = false;

    public ReaderView readerView;

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    public AutoReader autoReadController;

    public TextView eyeProtectView;

    /**
     * Builds a full-screen overlay TextView whose background tints the page for eye protection.
     * Its colour is set from the saved switch before it is attached, and it is added to the
     * content FrameLayout 10 ms later. Because it is added last, it is drawn above the content
     * views already in that frame.
     */
    void initEyeProtectView() {
        final FrameLayout contentLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        eyeProtectView = new TextView(this);

        // The same PROTECT_EYE preference backs the check box in the settings menu, which flips it
        // and calls the matching enable or disable method.
        boolean isProtectEyeSwitchOn = PreferenceUtils.getBoolean("PROTECT_EYE", false);
        if (isProtectEyeSwitchOn) {
            enableEyeProtect();
        } else {
            disableEyeProtect();
        }

        eyeProtectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.addView(eyeProtectView);
            }
        }, 10L);

    }

    /**
     * The tint is fixed at progress 30/80 = 0.375. This gives alpha (int) 67.5 = 67, red 200 -
     * 71.25 = 128, green 180 - 63.75 = 116 and blue 60 - 22.5 = 37, so the overlay is argb(67,
     * 128, 116, 37). The analytics event is sent even when the overlay has not been created.
     */
    void enableEyeProtect() {
        if (eyeProtectView != null) {
            float progress = 30 / 80F;
            int oma = (int) (progress * 180F),
                    omr = (int) (200F - 190F * progress),
                    omg = (int) (180F - 170F * progress),
                    omb = (int) (60F - progress * 60F);
            eyeProtectView.setBackgroundColor(Color.argb(oma, omr, omg, omb));
        }
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "");
    }

    /**
     * Clears the tint with a transparent resource colour and logs the "off" analytics event; like
     * enableEyeProtect, it leaves the preference to its caller.
     */
    void disableEyeProtect() {
        if (eyeProtectView != null) {
            eyeProtectView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        }
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "off");
    }

    /**
     * Runs in a fixed order: timestamps, full screen, layout and overlay first, then view lookup
     * and listeners, then stored settings are applied to readerView, and only then is novel data
     * loaded and EventBus registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createTimestamp is public; resumeTimestamp starts here so the first onResume adds only
        // the brief gap since creation to readDuration.
        createTimestamp = System.currentTimeMillis();

        resumeTimestamp = System.currentTimeMillis();

        activeFlag = true;

        enableFullScreen();

        setContentView(R.layout.reader_activity);

        initEyeProtectView();

        showRecommendDialog = getIntent().getBooleanExtra(SHOW_RECOMMEND_DIALOG_KEY, false);

        lightMaskView = findViewById(R.id.light_mask);
        redPacketImageView = findViewById(R.id.iv_red_packet);
        shareIncomeLayout = findViewById(R.id.rl_share_income);
        closeShareImageView = findViewById(R.id.tv_close_share);
        shareImageView = findViewById(R.id.iv_share);
        // The share-income icon may be an animated GIF, so GIF decoding is enabled on the view as
        // well as on each display request in updateShareIncome.
        shareImageView.getOptions().setDecodeGifImage(true);
        shareIncomeLayout.setVisibility(View.GONE);

        autoReadController = new AutoReader();
        autoReadController.init(this);

        downloadMenuItem = findViewById(R.id.menu_view_group_download_menu_item);
        // Downloads need a login; without one the login screen starts instead. While
        // NovelDownLoadManager reports a download in progress, a toast is shown and nothing else
        // happens. A chapter flagged isShowRemind == 1 gets a purchase dialog instead of the
        // download screen.
        downloadMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (AccountManager.getInstance().isLoggedIn()) {
                    if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                        ToastUtils.show("");
                        return;
                    }
                    if (((readerView.currentChapter != null) && (readerView.currentChapter.isShowRemind == 1))) {
                        StandardDialog standardDialog = DialogUtils.createStandardDialog(ReaderActivity.this);
                        standardDialog.setTitle("\u8d2d\u4e70\u540e\u53ef\u4e0b\u8f7d");
                        // The discount wins only when it is positive: with a discount price of 0
                        // and a full price of 500 the value is 500, and with a discount of 300 it
                        // is 300. The same value is passed to the recharge page.
                        int finalPrice = readerView.currentChapter.wholeBookDiscountPrice > 0 ? readerView.currentChapter.wholeBookDiscountPrice : readerView.currentChapter.wholeBookPrice;
                        standardDialog.setSubTitle(String.format("", finalPrice));
                        standardDialog.setMessage(String.format("", readerView.currentChapter.egold, readerView.currentChapter.coupon));
                        standardDialog.setNegativeButton("", null);
                        // With isEnough == 1 the positive button buys the whole book through
                        // BookCache.buyBook; otherwise it opens the account webshell with the
                        // price as book_egold.
                        if (readerView.currentChapter.isEnough == 1) {
                            standardDialog.setPositiveButton("<font color='#ef3a3a'>\u786e\u8ba4</font>", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //点击确定购买
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("novel_id", novel.novelId);
                                    BookCache.buyBook(ReaderActivity.this, params);
                                }
                            });
                        } else {
                            standardDialog.setPositiveButton("<font color='#ef3a3a'>\u53bb\u5145\u503c</font>", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //去充值并且购买本小说
                                    AccountManager.getInstance().startWebshell(ReaderActivity.this, new Pair[]{new Pair<String, String>("book_egold", "" + finalPrice)});
                                }
                            });
                        }
                        standardDialog.show();
                        return;
                    }
                    // When no purchase is needed, the menu is hidden and the download dialog opens
                    // with the book, a starting order, the current page label and the book name as
                    // extras.
                    hideMenu();
                    Intent intent = new Intent(ReaderActivity.this, NovelDownLoadDialogActivity.class);
                    intent.putExtra("novel_id", novelId);
                    //首充进来，默认从0开始
                    if (readerView.currentPage.pageType == 1) {
                        intent.putExtra("order_num", "0");
                    } else {
                        intent.putExtra("order_num", String.valueOf(readerView.currentPage.index));
                    }
                    intent.putExtra("current_chapter_name", readerView.currentPage.label);
                    intent.putExtra("novel_name", novel.novelName);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {
                    AccountManager.getInstance().startLogin((Context) ReaderActivity.this);
                }
            }
        });

        speakMenuItem = findViewById(R.id.menu_view_group_speak_menu_item);
        speakMenuItem.setVisibility(View.INVISIBLE);
        // Starts speech for the current chapter. Any playing audiobook is paused first, and
        // nothing happens unless paragraphMap holds a chapter for the current page index. A fresh
        // SpeakViewHolder and a re-initialised SpeechManager are created each time, so no state
        // carries over from an earlier session.
        speakMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AudioPlayerManager.getInstance().isReady()) AudioPlayerManager.getInstance().pause();
                MobclickAgent.onEvent(ReaderActivity.this, "SPEAK_FUNCTION");
                // This return comes before hideMenu, so the menu stays open when the current page
                // has no chapter in paragraphMap.
                if (novel.paragraphMap.get(readerView.currentPage.index) == null) {
                    return;
                }
                hideMenu();

                speakController = new SpeakViewHolder();
                speakController.setReadView(readerView);
                speakController.setActivity(ReaderActivity.this);
                speakController.init();

                SpeechManager.getInstance().release();
                SpeechManager.getInstance().initPlayer();
                ArrayList<ReaderPageInfo> items = null;
                // A page of type 4 supplies no text of its own, so the next page's items are
                // spoken instead; if there is no next page, items stays null.
                if (readerView.currentPage.pageType != 4) {
                    items = readerView.currentPage.items;
                } else {
                    ChapterPage chapter = readerView.getNextPageContents();
                    if (chapter != null) {
                        items = chapter.items;
                    }
                }
                SpeechManager.getInstance().loadChapter(novel, readerView.currentPage.index, items);
                // readerView and speakController both listen to SpeechManager, and each must be
                // registered before startRead so that neither misses the first state change.
                SpeechManager.getInstance().addListener(readerView);
                SpeechManager.getInstance().addListener(speakController);
                // Stored voice 0 leads to pausePlayback(false) and any other value to
                // stopPlayback(false); the speed defaults to 5 and is passed as a string.
                int voiceType = PreferenceUtils.getInt("last_speak_voice", 0);
                int speed = PreferenceUtils.getInt("last_speak_speed", 5);
                if (voiceType == 0)
                    SpeechManager.getInstance().pausePlayback(false);
                else
                    SpeechManager.getInstance().stopPlayback(false);
                SpeechManager.getInstance().setSpeed(String.valueOf(speed), false);

                // The click runs on the UI thread, so runOnUiThread calls startRead at once,
                // before the guide check below.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        SpeechManager.getInstance().startRead();
                    }
                });
                // The speak-scroll guide is shown once per user id. Speech is paused while it is
                // open, and onActivityResult resumes it for REQUEST_CODE_SPEAK_GUIDE.
                String guide_key = SessionUtils.getUid() + "_guide_reader_speak_scroll";
                if(!PreferenceUtils.getBoolean(guide_key, false)) {
                    ArrayList<Integer> layouts = new ArrayList<>();
                    layouts.add(R.layout.guide_reader_speak_scroll);
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("guideLayoutIDs", layouts);
                    ActivityUtils.startForResult(ReaderActivity.this, InnerGuideActivity.class, bundle, REQUEST_CODE_SPEAK_GUIDE);
                    PreferenceUtils.putBoolean(guide_key, true);
                    SpeechManager.getInstance().pauseRead();
                }

                uploadActiveRecord();
            }
        });

        // Uses the packet stored by the last showRedPacketView call; the flag value 1 and the task
        // flags are passed through to ReceiveRedPacketActivity.
        redPacketImageView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                Intent intent = new Intent(ReaderActivity.this, ReceiveRedPacketActivity.class);
                intent.putExtra("redpacket_id", redPacketInfo.redpacketId);
                intent.putExtra("redpacket_token", redPacketInfo.redpacketToken);
                intent.putExtra("flag", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setDisplayCutoutEnabled(false);

        readerView = findViewById(R.id.reader_view);

        bottomAdViewGroup = findViewById(R.id.reader_bottom_ad_view_group);
        bottomAdImageView = findViewById(R.id.reader_bottom_ad_image_view);
        bottomAdTitleView = findViewById(R.id.reader_bottom_ad_title_text_view);
        bottomAdTitleView.setText("\u6d77\u91cf\u5c0f\u8bf4\uff0c\u5c3d\u5728\u4e07\u8bfb");
        bottomAdDescView = findViewById(R.id.reader_bottom_ad_description_text_view);

        // A tap on the dimmed menu background hides the menu through onClick.
        menuViewGroup = findViewById(R.id.menu_view_group);
        menuViewGroup.setOnClickListener(this);

        //top menu

        View topMenuGroup = findViewById(R.id.menu_view_group_top_bar_view_group);
        // Giving the top bar a click listener makes it take its own taps, and its ID has no case
        // in onClick, so tapping the bar does not hide the menu.
        topMenuGroup.setOnClickListener(this);
        // The bar grows by the status bar height and is padded by the same amount, so its
        // background reaches under the status bar while its buttons stay below it.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topMenuGroup.getLayoutParams();
        lp.height = lp.height + getStatusBarHeight();
        topMenuGroup.setLayoutParams(lp);
        topMenuGroup.setPadding(0, getStatusBarHeight(), 0, 0);

        findViewById(R.id.menu_view_group_back_menu_item).setOnClickListener(this);

        notificationMenuItem = findViewById(R.id.menu_view_group_notification_menu_item);
        notificationMenuItem.setOnClickListener(this);

        commentsMenuItem = findViewById(R.id.menu_view_group_comments_menu_item);
        commentsMenuItem.setOnClickListener(this);

        // When ConfigManager reports ready, the comments entry is made invisible but keeps its
        // place in the layout.
        if (ConfigManager.isReady()){
            commentsMenuItem.setVisibility(View.INVISIBLE);
        }

        subMenuItemTextView = findViewById(R.id.menu_view_group_sub_menu_item);
        subMenuDivider = findViewById(R.id.line);
        subMenuItemTextView.setOnClickListener(this);


        addBookmarkTextView = findViewById(R.id.menu_view_group_add_bookmark);
        addBookmarkTextView.setOnClickListener(this);

        addToShelfView = findViewById(R.id.tv_add_to_shelf);
        addToShelfView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                addToBookshelf(false);
            }
        });

        //更多按钮 右侧弹窗
        moreMenuItem = findViewById(R.id.menu_view_group_more_menu_item);
        // The more toggle works through onCheckedChanged, which shows the side panel and hides the
        // add-to-shelf button while the toggle is checked.
        moreMenuItem.setOnCheckedChangeListener(this);

        moreMenuViewGroup = findViewById(R.id.menu_view_group_more_menu_view_group);
        findViewById(R.id.menu_view_group_detail_menu_item).setOnClickListener(this);
        findViewById(R.id.menu_view_group_share_menu_item).setOnClickListener(this);

        //bottom menu
        normalMenuLayout = findViewById(R.id.ll_menu_normal);
        findViewById(R.id.menu_view_group_catalog_menu_item).setOnClickListener(this);

        // Both listeners are needed: onCheckedChanged applies the night colours, and onClick
        // clears the other menu toggles and logs the event.
        nightModeMenuItem = findViewById(R.id.menu_view_group_night_mode_menu_item);
        nightModeMenuItem.setOnCheckedChangeListener(this);
        nightModeMenuItem.setOnClickListener(this);

        settingMenuItem = findViewById(R.id.menu_view_group_setting_menu_item);
        settingMenuItem.setOnCheckedChangeListener(this);

        progressMenuView = findViewById(R.id.menu_view_group_progress_menu_view_group);
        progressDescView = findViewById(R.id.rl_menu_view_group_progress_menu_des);

        // The catalog back button stays disabled until a jump through the menu controls gives it a
        // place to return to; hideMenu disables it again.
        catalogBackView = findViewById(R.id.iv_reader_catalog_back);
        catalogBackView.setOnClickListener(this);
        catalogBackView.setEnabled(false);

        previousChapterView = findViewById(R.id.menu_view_group_previous_chapter_menu_item);
        previousChapterView.setOnClickListener(this);

        chapterProgressTextView = findViewById(R.id.menu_view_group_chapter_progress_text_view);
        chapterProgressTextView.setOnClickListener(this);

        chapterTitleTextView = findViewById(R.id.menu_view_group_chapter_title_text_view);
        chapterTitleTextView.setOnClickListener(this);

        progressSeekBar = findViewById(R.id.menu_view_group_progress_seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(this);

        nextChapterView = findViewById(R.id.menu_view_group_next_chapter_menu_item);
        nextChapterView.setOnClickListener(this);

        settingMenuLayout = findViewById(R.id.ll_menu_setting);

        //setting menu
        final CheckedTextView protectEyeCheck = (CheckedTextView)findViewById(R.id.menu_view_group_protect_eye);
        // The check box starts from the same PROTECT_EYE preference that initEyeProtectView used
        // to tint the overlay.
        protectEyeCheck.setChecked(PreferenceUtils.getBoolean("PROTECT_EYE", false));

        // The state is read before it is flipped: a checked box means protection is on, so it is
        // turned off, and the flipped value is stored.
        protectEyeCheck.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                boolean checked = protectEyeCheck.isChecked();

                if (checked) {
                    disableEyeProtect();
                } else {
                    enableEyeProtect();
                }

                protectEyeCheck.setChecked(!checked);
                PreferenceUtils.putBoolean("PROTECT_EYE", !checked);
            }
        });

        // Auto-read starts only on pages of type 0 or 1; any other page type gets a toast and
        // leaves the menu open.
        findViewById(R.id.menu_view_group_auto_read).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (readerView.currentPage.pageType == 0 || readerView.currentPage.pageType == 1) {
                    hideMenu();
                    autoReadController.start();
                    GuideLauncher.showPortraitGuides(ReaderActivity.this, new int[]{});
                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_READ");
                } else {
                    ToastUtils.show("\u5df2\u505c\u6b62\u81ea\u52a8\u9605\u8bfb");
                }
            }
        });

        // The current page-turn index and volume-key flag are passed to the settings screen. It is
        // started with start rather than for a result, so nothing comes back through
        // onActivityResult.
        findViewById(R.id.menu_view_group_more).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("pageTurnStyle", pageTurningIndex);
                bundle.putBoolean("volumeControl", PreferenceUtils.getBoolean(READER_PAGE_TURNING_VOLUME_SETTING_KEY, true));
                ActivityUtils.start(ReaderActivity.this, ReaderMoreSettingActivity.class, bundle);
                hideMenu();
            }
        });

        textSizeSmallerView = findViewById(R.id.menu_view_group_text_size_smaller_menu_item);
        textSizeSmallerView.setOnClickListener(this);

        textSizeTextView = findViewById(R.id.menu_view_group_text_size_text_view);

        textSizeLargerView = findViewById(R.id.menu_view_group_text_size_larger_menu_item);
        textSizeLargerView.setOnClickListener(this);

        CompoundButton colorSettingMenuItem1 = findViewById(R.id.menu_view_group_color_setting_menu_item_1);
        colorSettingMenuItem1.setOnCheckedChangeListener(this);

        CompoundButton colorSettingMenuItem2 = findViewById(R.id.menu_view_group_color_setting_menu_item_2);
        colorSettingMenuItem2.setOnCheckedChangeListener(this);

        CompoundButton colorSettingMenuItem3 = findViewById(R.id.menu_view_group_color_setting_menu_item_3);
        colorSettingMenuItem3.setOnCheckedChangeListener(this);

        CompoundButton colorSettingMenuItem4 = findViewById(R.id.menu_view_group_color_setting_menu_item_4);
        colorSettingMenuItem4.setOnCheckedChangeListener(this);

        CompoundButton colorSettingMenuItem5 = findViewById(R.id.menu_view_group_color_setting_menu_item_5);
        colorSettingMenuItem5.setOnCheckedChangeListener(this);

        CompoundButton colorSettingMenuItem6 = findViewById(R.id.menu_view_group_color_setting_menu_item_6);
        colorSettingMenuItem6.setOnCheckedChangeListener(this);

        // The order here must match COLOR_SETTINGS, because applyColorSetting checks the button at
        // the same index as the theme it applies.
        colorMenuItems = new CompoundButton[]{
                colorSettingMenuItem1,
                colorSettingMenuItem2,
                colorSettingMenuItem3,
                colorSettingMenuItem4,
                colorSettingMenuItem5,
                colorSettingMenuItem6,
        };

        lightSeekBar = findViewById(R.id.sb_menu_view_group_light);
        // The mask alpha is 255 minus the progress, capped at 200. Progress 30 gives 225, which is
        // capped to 200; 100 gives 155; 255 gives 0. The value is stored on every change, so
        // onResume can restore it.
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int maxAlpha = 200;
                int alpha = 255 - progress;
                alpha = alpha > maxAlpha ? maxAlpha : alpha;
                lightMaskView.getBackground().setAlpha(alpha);
                PreferenceUtils.putInt("SCREEN_BRIGHTNESS", progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MobclickAgent.onEvent(ReaderActivity.this, "SPRIGHT_CONTROL");
            }
        });

        catalogViewGroup = findViewById(R.id.reader_catalog_view_group);

        // The fragment is given this activity as its listener and, separately, as its bookmark
        // listener, so onChapterClick and onBookmarkClick both arrive here.
        catalogFragment = NovelCatalogFragment.newInstance(
                1,
                true,
                this);
        catalogFragment.setBookmarkClickListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.reader_catalog_view, catalogFragment);
        fragmentTransaction.commit();
        findViewById(R.id.reader_catalog_dismiss_button).setOnClickListener(this);

        nightMode = PreferenceUtils.getBoolean(READER_NIGHT_MODE_KEY, false);

        // The stored pair defaults to entry 4's values. Because the search stops at the first
        // match and all six entries are the same setting, a matching stored pair gives index 0,
        // and the preset 4 remains only when nothing matches.
        int colorSetting = PreferenceUtils.getInt(READER_BACKGROUND_COLOR_KEY, COLOR_SETTINGS[4].backgroundColor);
        int resourceSetting = PreferenceUtils.getInt(READER_BACKGROUND_RESOURCE_KEY, COLOR_SETTINGS[4].backgroundResource);
        colorSettingIndex = 4;
        for (int i = 0; i < COLOR_SETTINGS.length; i++) {
            ColorSetting setting = COLOR_SETTINGS[i];
            if (setting.backgroundColor == colorSetting && setting.backgroundResource == resourceSetting) {
                colorSettingIndex = i;
                break;
            }
        }

        // Picks the entry whose bodyTextSize is closest to the stored size, which defaults to 20.
        // The strict less-than keeps the earlier entry on a tie, and an exact match stops the
        // search.
        int textSizeSetting = PreferenceUtils.getInt(READER_BODY_TEXT_SIZE_KEY, 20);
        textSizeIndex = 0;
        for (int minDelta = Integer.MAX_VALUE, i = 0; i < TEXT_SIZE_SETTINGS.length; i++) {
            TextSizeSetting setting = TEXT_SIZE_SETTINGS[i];
            if (Math.abs(setting.bodyTextSize - textSizeSetting) < minDelta) {
                textSizeIndex = i;
                minDelta = Math.abs(setting.bodyTextSize - textSizeSetting);
                if (minDelta == 0) {
                    break;
                }
            }
        }

        // An unknown stored value leaves index 0, and the default 0 matches at index 1.
        int pageTurningSetting = PreferenceUtils.getInt(READER_PAGE_TURNING_SETTING_KEY, 0);
        pageTurningIndex = 0;
        for (int i = 0; i < PAGE_TURNING_SETTINGS.length; i++) {
            if (PAGE_TURNING_SETTINGS[i] == pageTurningSetting) {
                pageTurningIndex = i;
                break;
            }
        }

        // The layout index is always 0 because LAYOUT_SETTINGS holds a single entry; these calls
        // push every setting into readerView before loadNovelData hands it a novel.
        applyColorSetting(nightMode, colorSettingIndex);
        setTextSize(textSizeIndex);
        setLayout(0);
        setPageTurning(pageTurningIndex);

        novelId = getIntent().getStringExtra("NOVEL_ID");
        loadNovelData();

        GuideLauncher.showPortraitGuides(this, new int[]{});

        // Registration comes after all views exist, because the onEventMainThread handlers touch
        // readerView and the menu views.
        EventBus.getDefault().register(this);

        // Posted so the attempt runs after layout; it returns at once unless showBannerAd has
        // already supplied a slot id and made the container visible.
        readerView.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
    }

    /**
     * Called from onResume. The default brightness of 255 gives mask alpha 0, and setting the seek
     * bar progress also runs its listener, which stores the value again.
     */
    void restoreBrightness() {
        int brightness = PreferenceUtils.getInt("SCREEN_BRIGHTNESS", 255);
        lightSeekBar.setProgress(brightness);
        int maxAlpha = 200;
        int alpha = 255 - brightness;
        alpha = alpha > maxAlpha ? maxAlpha : alpha;
        lightMaskView.getBackground().setAlpha(alpha);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array counts as denial, as does a first result other than 0, the
            // platform's granted value; on API 23 and later the app's system settings page is then
            // opened.
            if (grantResults.length<=0 || grantResults[0] != 0) {// Permission Denied
                ToastUtils.show("APP无法为您下载语音包, 请在手机系统设置中允许访问存储权限");
                if (Build.VERSION.SDK_INT >= 23) {
                    openAppSettings();
                }
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * hideLoading must run while activeFlag is still true, because it does nothing once the flag
     * is cleared. The banner is released, and EmptyResponse is posted before unregistering.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        activeFlag = false;
        if (bannerAd != null) {
            bannerAd.release();
        }
        EventBus.getDefault().post(new EmptyResponse());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean shouldPushToStack() {
        return true;
    }

    /**
     * The dialog is created and initialised on first use and reused after that; it is shown only
     * if it is not already showing.
     */
    public void showLoading() {
        if (!activeFlag) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.init();
        }

        if (!loadingDialog.isShowing()) loadingDialog.show();
    }
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void hideLoading() {
        if (!activeFlag) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the starting chapter. An explicit CHAPTER_ORDER extra wins with sort index 0. Otherwise
     * the cached novel supplies its last read order and sort index. Failing both,
     * LINE_CHAPTER_ORDER is used, and any missing extra defaults to 2147418113.
     */
    private void loadNovelData() {
        NovelInfo cachedNovel;
        int orderNum;
        int count;

        novel.paragraphs.clear();
        if (getIntent().hasExtra(CHAPTER_ORDER_KEY)) {
            orderNum = getIntent().getIntExtra(CHAPTER_ORDER_KEY, 2147418113);
            count = 0;
        } else if ((cachedNovel = BookCache.loadNovel(novelId)) != null) {
            orderNum = cachedNovel.lastReadOrderNum;
            count = cachedNovel.sortIndex;
        } else {
            orderNum = getIntent().getIntExtra(LINE_CHAPTER_ORDER_KEY, 2147418113);
            count = 0;
        }

        novel.lastReadOrderNum = orderNum;
        novel.sortIndex = count;
        novel.novelId = novelId;
        // The catalog is reset to a single entry with order 2147418113, and detail fetches append
        // behind it, so real chapters start at index 1, which is what the next-chapter button
        // reads. The cached catalog also begins with that entry, which is why the fallback path
        // removes index 0 from its copy.
        novel.paragraphs.add(0, new ChapterInfo(1, 2147418113));
        readerView.setNovel(novel);

        fetchNovelDetail();
    }

    /**
     * Initialised here and never reassigned in this class, so the same object reaches
     * readerView.setNovel, catalogFragment.setNovel and SpeechManager.loadChapter.
     */
    public NovelInfo novel = new NovelInfo();

    /**
     * readDuration is public and only ever increased here, in onResume.
     */
    public long readDuration = 0;

    public long createTimestamp = 0;

    /**
     * Holds the start time of the current reading span; uploadActiveRecord fills in the rest,
     * records it, and then replaces it with a fresh record.
     */
    ActiveTaskItem activeRecord = new ActiveTaskItem();

    /**
     * When the PayResult handler finds this non-null after a successful payment, it offers a
     * purchase dialog, and either button clears it.
     */
    ReadConfig.BookBuyPop pendingRewardDialog;

    /**
     * On success the details are merged into novel, and then the recommendations are fetched, with
     * "book_finish" as the scene when the book is complete. The catalog is cached whether or not
     * the recommendations load.
     */
    private void fetchNovelDetail() {
        BookCache.fetchBookDetail(this, novelId, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(NovelInfo item) {
                // A comment count of 0 clears the label rather than showing the digit.
                commentsMenuItem.setText(item.commentNum == 0 ? "" : Integer.toString(item.commentNum));
                applyNovelInfo(item);
                updateNotificationIcon();
                readerView.redrawCoverPage();
                catalogFragment.setNovel(novel);

                BookCache.fetchRecommendedBooks(ReaderActivity.this, item.novelId, item.isDone == 1 ? "book_finish" : "", new JsonParseFailureCallback<NovelInfo>() {
                    @Override
                    public void onSuccess(NovelInfo info) {
                        novel.recommend = info.recommend;
                        cacheCatalogIfChanged(novel);
                        readerView.redrawCoverPage();
                    }

                    @Override
                    protected void onFailure(HttpError error) {
                        cacheCatalogIfChanged(novel);
                    }
                });
            }

            @Override
            protected void onFailure(HttpError error) {
                // The error is marked handled so the generic HTTP error handling does not also
                // react.
                error.setHandled(true);

                // Falls back to the cached catalog and drops its leading order-2147418113 entry,
                // because novel already has one. Every chapter's payStatusText is cleared, since
                // the cached pay state may be stale.
                NovelInfo cachedNovel = BookCache.readCachedCatalog(novelId);
                if (cachedNovel != null) {
                    cachedNovel.paragraphs.remove(0);
                    applyNovelInfo(cachedNovel);
                    for (ChapterInfo chapter : novel.paragraphs) {
                        chapter.payStatusText = EMPTY_STRING;
                    }
                    catalogFragment.setNovel(novel);
                } else {
                    // With no cache, a retry dialog appears after 350 ms, unless the activity is
                    // finishing by then; retry calls fetchNovelDetail again and closes the dialog.
                    readerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                final StandardDialog dialog = DialogUtils.createStandardDialog(ReaderActivity.this);
                                dialog.setMessage("");
                                dialog.setNegativeButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setPositiveButton("<font color='#ef3a3a'>\u91cd\u8bd5</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fetchNovelDetail();

                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }, 350L);
                }
            }
        });
    }

    /**
     * Copies the fetched fields onto the shared novel and appends the fetched chapters behind what
     * is already there. It also opens the read-through popup the first time it runs when the
     * launch intent requested it.
     */
    private void applyNovelInfo(NovelInfo item) {
        novel.schema = item.schema;
        novel.utime = item.utime;
        novel.novelId = item.novelId;
        novel.novelName = item.novelName;
        novel.pic = item.pic;
        novel.summary = item.summary;
        novel.authorName = item.authorName;
        novel.tagName = item.tagName;
        novel.isDone = item.isDone;
        novel.price = item.price;
        novel.paragraphs.addAll(item.paragraphs);
        // The bookshelf flag is only ever raised here, so an add-to-shelf that already succeeded
        // locally is not undone by a later fetch reporting 0.
        if (item.inBookshelf == 1) {
            novel.inBookshelf = item.inBookshelf;
        }
        novel.openRemind = item.openRemind;
        novel.relatedRec = item.relatedRec;
        novel.share = item.share;
        novel.advertisement = item.advertisement;
        novel.paragraphNum = item.paragraphNum;
        novel.hotComments = item.hotComments;
        novel.commentNum = item.commentNum;
        novel.score = item.score;

        if (showRecommendDialog) {
            showRecommendDialog = false;

            Intent intent = new Intent(this, ReadThroughPopupActivity.class);
            intent.putExtra("cover", item.pic);
            intent.putExtra("novel_name", item.novelName);
            intent.putExtra("introduction", item.summary);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.dialog_view_in_anim, R.anim.dialog_view_out_anim);

            MobclickAgent.onEvent(this, "READ_THROUGH_SINGLE_VIEW");
        }
    }

    /**
     * Skips the write only when the old and new lists are both non-empty, the same length and
     * every updateTime matches pairwise. For example, 10 cached and 11 new chapters are written,
     * as are 10 and 10 with one updateTime different, and so is any catalog when nothing was
     * cached.
     */
    private void cacheCatalogIfChanged(NovelInfo newInfo) {
        NovelInfo oldInfo = BookCache.readCachedCatalog(novelId);
        // 章节数量改变 或 数量没改变但任意章节的更新时间改变，缓存新的小说目录
        if (oldInfo != null) {
            ArrayList<ChapterInfo> oldItems = oldInfo.paragraphs,
                    newItems = newInfo.paragraphs;
            if (oldItems != null && oldItems.size() != 0 &&
                    newItems != null && newItems.size() != 0) {
                if (oldItems.size() == newItems.size()) {
                    boolean changed = false;
                    for (int i = 0;i < oldItems.size();i++) {
                        if (oldItems.get(i).updateTime != newItems.get(i).updateTime) {
                            changed = true;
                            break;
                        }
                    }
                    if (!changed) return;
                }
            }
        }

        BookCache.cacheCatalog(newInfo);
    }

    /**
     * The bell icon follows novel.openRemind, where 1 shows the checked drawable; it is refreshed
     * after each fetch and after each successful toggle.
     */
    private void updateNotificationIcon() {
        notificationMenuItem.setImageDrawable(novel.openRemind == 1 ?
                getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_checked) :
                getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_not_checked));
    }

    /**
     * Persists the current selections as values, records the pause time for readDuration, uploads
     * the reading span and pauses auto-read.
     */
    @Override
    public void onPause() {
        super.onPause();

        resumeTimestamp = System.currentTimeMillis();

        PreferenceUtils.putBoolean(READER_NIGHT_MODE_KEY, nightMode);

        PreferenceUtils.putInt(READER_BACKGROUND_COLOR_KEY, COLOR_SETTINGS[colorSettingIndex].backgroundColor);
        PreferenceUtils.putInt(READER_BACKGROUND_RESOURCE_KEY, COLOR_SETTINGS[colorSettingIndex].backgroundResource);

        PreferenceUtils.putInt(READER_BODY_TEXT_SIZE_KEY, TEXT_SIZE_SETTINGS[textSizeIndex].bodyTextSize);
        // The reading position is saved unless the current page is of type 1, the type that also
        // makes the download screen start from order 0.
        if (readerView != null && readerView.currentPage != null && readerView.currentPage.pageType != 1) {
            //如果是首充文案不需要存储章节进度

            BookCache.saveNovel(novel);
        }

        uploadActiveRecord();

        autoReadController.pause();
    }

    /**
     * When HomeActivity.lastPopupTime is positive, the exit animation is suppressed.
     */
    @Override
    public void finish() {
        super.finish();

        if (HomeActivity.lastPopupTime > 0) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Starts a fresh activity record, adds the time since onPause to readDuration, reapplies the
     * stored brightness, and resumes auto-read only if it was running.
     */
    @Override
    public void onResume() {
        super.onResume();

        resetActiveRecord();

        readDuration += System.currentTimeMillis() - resumeTimestamp;

        restoreBrightness();

        if (autoReadController.getAutoReading()) autoReadController.resume();

    }

    /**
     * Records a span only while a page is shown, auto-read is off and SpeechManager's state is a
     * ReadingState. The page index goes in type and the novel id in label, and a new record starts
     * right after.
     */
    public void uploadActiveRecord() {
        if (readerView.currentPage == null || autoReadController.getAutoReading() || !(SpeechManager.getInstance().getState() instanceof ReadingState)) return;
        activeRecord.type = readerView.currentPage.index;
        activeRecord.endTime = System.currentTimeMillis();
        activeRecord.label = novelId;
        ReadPlanManager.record(activeRecord);
        resetActiveRecord();
    }

    public void resetActiveRecord() {
        activeRecord = new ActiveTaskItem();
        activeRecord.startTime = System.currentTimeMillis();
    }

    /**
     * Every branch is tested independently. The login and shelf codes act only if the login
     * succeeded. Page turning forces a reload through the same -100 reset that reloadChapter uses.
     * The reward code needs RESULT_OK (-1), and the speak guide code always resumes speech.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN && AccountManager.getInstance().isLoggedIn()) {
            readerView.loadCurrentChapter();
        }

        if (requestCode == REQUEST_CODE_PAGE_TURNING) {
            readerView.currentOrder = -100;
            readerView.loadCurrentChapter();
        }

        if (requestCode == REQUEST_CODE_ADD_TO_SHELF && AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf(false);
        }

        if (requestCode == REQUEST_CODE_ADD_TO_SHELF_AND_EXIT && AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf(true);
        }

        if (requestCode == REQUEST_CODE_REWARD && resultCode == -1) {
            openRewardPage();
        }

        if (requestCode == REQUEST_CODE_SPEAK_GUIDE) {
            SpeechManager.getInstance().resumeRead();
        }
    }

    /**
     * Back first toggles the auto-read menu while auto-read runs, then closes an open catalog, and
     * only then goes to the exit check; onKeyDown has already consumed back while speak mode is
     * on.
     */
    @Override
    public void onBackPressed() {
        if (autoReadController != null && autoReadController.getAutoReading()) {
            autoReadController.toggleMenu();
        } else {
            if (catalogViewGroup.getVisibility() == View.VISIBLE) {
                hideCatalog();
            } else {//退出提示
                exitReader();
            }
        }
    }

    /**
     * Offers to add the book before leaving unless it is in the cached bookshelf or
     * novel.inBookshelf is 1. novelId must parse as a long here, because each cached entry's id is
     * compared numerically.
     */
    public void exitReader(){
        final ArrayList<BookshelfNovel> items = BookCache.readCachedBookshelf();
        boolean isExist = false;
        if (items != null && items.size() > 0) {
            for (BookshelfNovel item : items) {
                if (item.novelId == Long.parseLong(novelId)) {
                    isExist = true;
                    break;
                }
            }
        }
        // The negative button leaves at once, while the positive one leaves only after the
        // add-to-shelf request finishes, because addToBookshelf(true) calls finish in onFinish.
        if (novel != null && novel.inBookshelf != 1 && !isExist) {
            final StandardDialog dialog = DialogUtils.createStandardDialog(this);
            dialog.setMessage("\u559c\u6b22\u5c31\u52a0\u5165\u4e66\u67b6\u5427");
            dialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击加入书架并退出
                    addToBookshelf(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Resolved once for every click; it is null when there is no current page or when
        // paragraphMap has no chapter for the page index.
        ChapterInfo currentChapter = readerView.currentPage != null ?
                novel.paragraphMap.get(readerView.currentPage.index) : null;

        switch (view.getId()) {
            case R.id.reader_catalog_dismiss_button:
                hideCatalog();
                break;
            case R.id.menu_view_group:
                hideMenu();
                break;
            case R.id.menu_view_group_back_menu_item:
                exitReader();
                break;
            // Returns to the position captured by showMenu, disables itself until the next jump,
            // and reports the move as a jump.
            case R.id.iv_reader_catalog_back: {
                readerView.openChapter(lastChapterOrder, lastPageProgress);
                catalogBackView.setEnabled(false);
                updateChapterProgress(lastChapterOrder);
                EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_JUMP, lastChapterOrder));
            }
                break;
            case R.id.menu_view_group_comments_menu_item: {
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url",novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_COMMIT_NUM");
            }
            break;
            // Sends type 1 to turn reminders on when openRemind is 0 and type 2 otherwise; the
            // local flag, toast and icon change only after the server succeeds.
            case R.id.menu_view_group_notification_menu_item: {
                if (AccountManager.getInstance().isLoggedIn()) {
                    updateMenuSelection(null);
                    if (novel != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("novel_id", novel.novelId);
                        params.put("type", novel.openRemind == 0 ? "1" : "2");
                        new ApiRequest("/remind/paragraph_update")
                                .get(params, new HttpCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (novel != null) {
                                            if (novel.openRemind == 0) {
                                                novel.openRemind = 1;
                                                ToastUtils.show("\u66f4\u65b0\u63d0\u9192\u5df2\u6253\u5f00");
                                                MobclickAgent.onEvent(ReaderActivity.this, "READER_UPDATE_ALERT", "");
                                            } else {
                                                novel.openRemind = 0;
                                                ToastUtils.show("\u66f4\u65b0\u63d0\u9192\u5df2\u5173\u95ed");
                                                MobclickAgent.onEvent(ReaderActivity.this, "READER_UPDATE_ALERT", "off");
                                            }
                                            updateNotificationIcon();
                                        }
                                    }
                                });
                    }
                } else {
                    AccountManager.getInstance().startLogin((Context) this);
                }
            }
            break;
            case R.id.menu_view_group_catalog_menu_item:
                updateMenuSelection(null);
                hideMenu();
                if (novel != null) {
                    MobclickAgent.onEvent(this, "NOVEL_READ_CATALOG");
                    showCatalog();
                }
                break;
            case R.id.menu_view_group_night_mode_menu_item:
                updateMenuSelection(null);
                MobclickAgent.onEvent(this, "READ_PAGE_NIGHT_MODE");
                break;
            // setTextSize clamps the index, so pressing a button at either end is harmless even if
            // it is somehow enabled.
            case R.id.menu_view_group_text_size_smaller_menu_item:
                if (novel != null) {
                    setTextSize(textSizeIndex - 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE", "" + (textSizeIndex - 1));
                }
                break;
            case R.id.menu_view_group_text_size_larger_menu_item:
                if (novel != null) {
                    setTextSize(textSizeIndex + 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE", "" + (textSizeIndex + 1));
                }
                break;
            // From the page indexed 2147418114, it goes to the second-to-last catalog entry, or
            // just turns back a page when the catalog has only its leading entry. From a chapter,
            // it goes to beforeOrderNum, or to order 2147418113 when that is negative, and a
            // PageTurn is posted only for a real chapter.
            case R.id.menu_view_group_previous_chapter_menu_item:
                if (novel != null && readerView.currentPage != null) {
                    if (readerView.currentPage.index == 2147418114) {//最后一页
                        if (novel.paragraphs != null && novel.paragraphs.size() > 1) {
                            navigateToChapter(novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum);
                            EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_PRE, novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum));
                        } else {
                            readerView.turnToPreviousPage();
                        }
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                    } else if (currentChapter != null) {
                        navigateToChapter(currentChapter.beforeOrderNum >= 0 ?
                                currentChapter.beforeOrderNum : 2147418113);
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        if (currentChapter.beforeOrderNum >= 0) {
                            EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_PRE, currentChapter.beforeOrderNum));
                        }
                    }
                }
                break;
            // From the page indexed 2147418113, it goes to catalog index 1, the first entry after
            // the leading one, or turns a page when there is none. From a chapter, it goes to
            // nextOrderNum, or to 2147418114, which navigateToChapter routes to onReadFinished.
            case R.id.menu_view_group_next_chapter_menu_item:
                if (novel != null && readerView.currentPage != null) {
                    if (readerView.currentPage.index == 2147418113) {//封面
                        if (novel.paragraphs != null && novel.paragraphs.size() > 1) {//判断当前文章是否有章节
                            navigateToChapter(novel.paragraphs.get(1).orderNum);
                            EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_NEXT, novel.paragraphs.get(1).orderNum));
                        } else {//无章节，翻到文章最后一页
                            readerView.turnToNextPage();
                        }
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                    } else if (currentChapter != null) {
                        navigateToChapter(currentChapter.nextOrderNum >= 0 ?
                                currentChapter.nextOrderNum : 2147418114);
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        if (currentChapter.nextOrderNum >= 0) {
                            EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_NEXT, currentChapter.nextOrderNum));
                        }
                    }
                }
                break;
            case R.id.menu_view_group_detail_menu_item: {
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovelDetailActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_NOVEL_DETAIL");
            }
            break;
            case R.id.menu_view_group_share_menu_item: {
                hideMenu();
                if (novel != null && readerView.currentPage != null) {
                    // A chapter's own share info is preferred, and the book-level share info is
                    // used otherwise.
                    ShareInfo shareInfo = currentChapter != null && currentChapter.share != null ? currentChapter.share : novel.share;
                    ShareHelper.getInstance().shareViaActivity(
                            this,
                            shareInfo.title,
                            shareInfo.desc,
                            shareInfo.url,
                            shareInfo.pic);
                }
                MobclickAgent.onEvent(this, "READER_SHARE_NUM");
            }
            break;
            // The request carries the opposite of the current state. autoSubscribeState flips only
            // on success, while subscribeRequesting is cleared in onFinish so that failures also
            // unlock the button.
            case R.id.menu_view_group_sub_menu_item: {
                if (!subscribeRequesting) {
                    subscribeRequesting = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("novel_id", novel.novelId);
                    if (autoSubscribeState == 0) {
                        params.put("consumption_remind", String.valueOf(1));
                    } else {
                        params.put("consumption_remind", String.valueOf(0));
                    }
                    new ApiRequest("/book/consumption_remind").get(params, new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            if (novel != null) {
                                if (autoSubscribeState == 0) {
                                    ToastUtils.show("\u5df2\u5173\u95ed\u81ea\u52a8\u8ba2\u9605");
                                    subMenuItemTextView.setText("\u5f00\u542f\u81ea\u52a8\u8ba2\u9605");
                                    autoSubscribeState = 1;
                                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_SUBSCRIBE", "off");
                                } else {
                                    ToastUtils.show("\u5df2\u5f00\u542f\u81ea\u52a8\u8ba2\u9605");
                                    subMenuItemTextView.setText("\u5173\u95ed\u81ea\u52a8\u8ba2\u9605");
                                    autoSubscribeState = 0;
                                    // 开启后立即触发一次自动订阅
                                    readerView.reloadNeedPayPage();
                                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_SUBSCRIBE", "");
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            subscribeRequesting = false;
                        }
                    });
                }
            }
            break;
            case R.id.menu_view_group_add_bookmark: {
                if (AccountManager.getInstance().isLoggedIn()) {
                    // The menu is hidden only when GuideLauncher reports that the guide has not
                    // been shown.
                    if (!GuideLauncher.hasShown(new int[]{})) hideMenu();
                    if (currentChapter != null) {
                        if (readerView.currentPage.timestamp > 0) {//包含书签信息
                            // The page's slice of the chapter is taken from its flag over the
                            // bounds count. With flag 2 of 5 bounds, start is 0.4 and end is 3/5 -
                            // 0.01 = 0.59, and the bookmark found in that range is deleted.
                            float start = (float) readerView.currentPage.flag / currentChapter.boundsList.size();
                            float end = (readerView.currentPage.flag + 1.0F) / currentChapter.boundsList.size() - 0.01f;
                            BookCache.deleteBookmark("" + BookCache.findBookmarkId(readerView.currentPage.index, start,
                                    end, novel.chapterItems), new HttpCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.show("\u53d6\u6d88\u4e66\u7b7e\u6210\u529f");
                                    catalogFragment.loadBookmarks();
                                    GuideLauncher.showPortraitGuides(ReaderActivity.this, new int[]{});
                                }
                            });
                        } else {//正常文章
                            // A new bookmark uses the page's first item text as its excerpt, and
                            // nothing is added when the page has no items.
                            if (readerView.currentPage.items != null && readerView.currentPage.items.size() != 0) {
                                String content = readerView.currentPage.items.get(0).text;
                                if (content != null) {
                                    content = content.replaceAll("", "");
                                }
                                BookCache.addBookmark(novelId, currentChapter.orderNum, readerView.getChapterProgress(readerView.currentPage), content, new HttpCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show("\u6dfb\u52a0\u4e66\u7b7e\u6210\u529f");
                                        catalogFragment.loadBookmarks();
                                        GuideLauncher.showPortraitGuides(ReaderActivity.this, new int[]{});
                                    }
                                });
                                MobclickAgent.onEvent(this, "BOOKMARK_ADD");
                            }
                        }
                    }
                } else {
                    AccountManager.getInstance().startLogin((Context) this);
                }
            }
            break;
            default:
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int viewID = compoundButton.getId();

        switch (viewID) {
            // While checked, the side panel replaces the add-to-shelf button; unchecking hides the
            // panel and restores the button only if the book is not on the shelf.
            case R.id.menu_view_group_more_menu_item:
                if (checked) {
                    updateMenuSelection(moreMenuItem);
                    moreMenuViewGroup.setVisibility(View.VISIBLE);
                    addToShelfView.setVisibility(View.GONE);
                } else {
                    moreMenuViewGroup.setVisibility(View.INVISIBLE);
                    refreshAddToShelfVisibility();
                }
                break;
            // This runs on unchecking too, including when updateMenuSelection clears the toggle,
            // so showMenu sets the two layouts again after calling updateMenuSelection.
            case R.id.menu_view_group_setting_menu_item: {
                normalMenuLayout.setVisibility(View.GONE);

                settingMenuLayout.setVisibility(View.VISIBLE);
            }
            break;
            // Re-applies the current theme in night or day colours; applyColorSetting also sets
            // the button's checked state, which is already the value just reported.
            case R.id.menu_view_group_night_mode_menu_item:
                if (novel != null) {
                    nightModeMenuItem.setText(checked ? "" : "");

                    applyColorSetting(checked, colorSettingIndex);
                }
                break;
            // Only checked callbacks act, so a button losing its check is ignored. Each theme
            // button applies its own index in day mode, and applyColorSetting itself sets
            // nightMode to false.
            case R.id.menu_view_group_color_setting_menu_item_1:
                if (checked && novel != null) {
                    nightMode = false;
                    applyColorSetting(false, 0);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "0");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_2:
                if (checked && novel != null) {
                    nightMode = false;
                    applyColorSetting(false, 1);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "1");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_3:
                if (checked && novel != null) {
                    applyColorSetting(false, 2);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "2");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_4:
                if (checked && novel != null) {
                    applyColorSetting(false, 3);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "3");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_5:
                if (checked && novel != null) {
                    applyColorSetting(false, 4);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "4");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_6:
                if (checked && novel != null) {
                    applyColorSetting(false, 5);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "5");
                }
                break;
        }
    }

    /**
     * Previews only and does not move the page: user drags show the percentage and the title of
     * the chapter at that fraction. For example, progress 2500 on a maximum of 10000 previews the
     * chapter at 0.25. The jump happens in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (novel != null && readerView.currentPage != null) {
            if (fromUser) {
                float chapterProgress = (float) progress / seekBar.getMax();
                ChapterInfo info = readerView.getChapterByProgress(chapterProgress);
                chapterProgressTextView.setText(String.format(
                        Locale.getDefault(), "", chapterProgress * 100));
                chapterTitleTextView.setText(info != null ? info.title : EMPTY_STRING);

                if (progressDescView.getVisibility() != View.VISIBLE)
                    progressDescView.setVisibility(View.VISIBLE);
                progressVisible = true;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * jumpToProgress returns a catalog index, which is used directly to enable previous (index
     * above 0) and next (below the last index) and to read the order number for the PageTurn, so
     * it must fall within novel.paragraphs.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (novel != null && readerView.currentPage != null) {
            float progress = (float) seekBar.getProgress() / seekBar.getMax();
            int position = readerView.jumpToProgress(progress);
            previousChapterView.setEnabled(position > 0);
            nextChapterView.setEnabled(position < novel.paragraphs.size() - 1);
            catalogBackView.setEnabled(true);
            EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_JUMP, novel.paragraphs.get(position).orderNum));
            MobclickAgent.onEvent(this, "READ_PROGRESS_BAR");
        }
    }

    /**
     * A catalog entry of type 9 ends the book through onReadFinished instead of opening a chapter;
     * either way the catalog closes and a jump is reported.
     */
    @Override
    public void onChapterClick(ChapterInfo chapter) {
        hideRedPacketView();
        if (chapter.type == 9) {
            readerView.onReadFinished();
        } else {
            readerView.openChapter(chapter.orderNum, 0);
        }
        hideCatalog();
        EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_JUMP, chapter.orderNum));
    }

    /**
     * Bookmarks restore a position inside the chapter through their schedule value, rather than
     * opening the chapter at its start as onChapterClick does.
     */
    @Override
    public void onBookmarkClick(ChapterList.ChapterItem chapter) {
        hideRedPacketView();
        readerView.setChapterOrderAndPageProgress(chapter.orderNum, chapter.schedule);
        hideCatalog();
        EventBus.getDefault().post(new PageTurn(TurnType.TURN_TYPE_JUMP, chapter.orderNum));
    }

    /**
     * Without a login, LoginActivity starts for a result whose code remembers finishAfter, so
     * onActivityResult can retry with the same choice. API error code 20004 is treated like
     * success, and onFinish leaves the reader after the request whenever finishAfter is set,
     * whether or not it succeeded.
     */
    private void addToBookshelf(final boolean finishAfter) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            if (finishAfter) {
                startActivityForResult(intent, REQUEST_CODE_ADD_TO_SHELF_AND_EXIT);
            } else {
                startActivityForResult(intent, REQUEST_CODE_ADD_TO_SHELF);
            }
            return;
        }
        if (novel == null) return;

        BookCache.addToBookshelf(novel.novelId, new HttpCallback() {
            @Override
            public void onSuccess() {
                markInBookshelf();
            }

            @Override
            protected void onApiError(ApiError error) {
                if (error.code == 20004) {
                    markInBookshelf();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (finishAfter) finish();
            }

            private void markInBookshelf() {
                novel.inBookshelf = 1;
                ToastUtils.show("");
                refreshAddToShelfVisibility();
            }
        });
    }

    /**
     * The floating add-to-shelf button shows only while novel.inBookshelf is exactly 0.
     */
    void refreshAddToShelfVisibility() {
        if (novel != null && novel.inBookshelf == 0) {
            addToShelfView.setVisibility(View.VISIBLE);
        } else {
            addToShelfView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves full screen and resets the toggles and layouts. It captures the position for the
     * catalog back button and refreshes the progress controls through navigateToChapter. Because
     * the order passed is the current page's own, no chapter is reopened, although a current index
     * of 2147418114 calls onReadFinished.
     */
    void showMenu() {
        disableFullScreen();

        updateMenuSelection(null);

        menuViewGroup.setVisibility(View.VISIBLE);

        normalMenuLayout.setVisibility(View.VISIBLE);
        settingMenuLayout.setVisibility(View.GONE);

        refreshAddToShelfVisibility();

        if (readerView != null && novel != null) {
            if (readerView.currentPage != null) {
                // 记录当前小说章节标记位置，用以实现目录返回功能
                lastChapterOrder = readerView.currentPage.index;
                lastPageProgress = readerView.currentPage.flag;
            }
        }

        if (readerView != null && readerView.currentPage != null) {
            navigateToChapter(readerView.currentPage.index);
        }

        if (progressVisible) {
            progressDescView.setVisibility(View.VISIBLE);
        } else {
            progressDescView.setVisibility(View.GONE);
        }

        GuideLauncher.showPortraitGuides(this, new int[]{});

        if (AudioPlayerManager.getInstance().isReady()) {
            showAudioBookController();
        }

    }

    /**
     * Hiding the menu also clears the progress preview flag and disables the catalog back button,
     * so both start fresh the next time the menu opens.
     */
    private void hideMenu() {
        hideAudioBookController();
        menuViewGroup.setVisibility(View.INVISIBLE);
        enableFullScreen();
        catalogBackView.setEnabled(false);
        progressVisible = false;
    }

    /**
     * Unchecks every menu toggle other than the one passed, and null unchecks both.
     */
    private void updateMenuSelection(CompoundButton button) {
        if (moreMenuItem != button) moreMenuItem.setChecked(false);
        if (settingMenuItem != button) settingMenuItem.setChecked(false);

    }

    private void showCatalog() {
        catalogViewGroup.setVisibility(View.VISIBLE);
        if (readerView.currentPage != null) {
            catalogFragment.selectChapter(readerView.currentPage.index);
        }
    }

    private void hideCatalog() {
        catalogViewGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Clamps the index to the array, so 9 becomes 5 and -1 becomes 0. Night mode always renders
     * with DEFAULT_COLOR_SETTING while keeping the chosen index, so turning it off restores that
     * theme. The night flag is also passed to ActivityTasks.
     */
    private void applyColorSetting(boolean nightMode, int colorSettingIndex) {
        this.nightMode = nightMode;
        this.colorSettingIndex = Math.min(Math.max(colorSettingIndex, 0), COLOR_SETTINGS.length - 1);
        colorMenuItems[this.colorSettingIndex].setChecked(true);
        nightModeMenuItem.setChecked(nightMode);
        nightModeMenuItem.setText(nightMode ? "" : "");
        if (nightMode) {
            readerView.setColorSetting(DEFAULT_COLOR_SETTING);
            bottomAdViewGroup.setBackgroundColor(DEFAULT_COLOR_SETTING.backgroundColor);
        } else {
            readerView.setColorSetting(COLOR_SETTINGS[this.colorSettingIndex]);
            bottomAdViewGroup.setBackgroundColor(COLOR_SETTINGS[this.colorSettingIndex].backgroundColor);
        }
        ActivityTasks.setNightMode(nightMode);
    }

    /**
     * Clamps first, so index 19 becomes 18. The smaller button is disabled at index 0 and the
     * larger at the last index, and readerView receives the clamped entry.
     */
    private void setTextSize(int textSizeIndex) {
        textSizeIndex = Math.min(Math.max(textSizeIndex, 0), TEXT_SIZE_SETTINGS.length - 1);
        textSizeSmallerView.setEnabled(textSizeIndex > 0);
        textSizeTextView.setText(Integer.toString(TEXT_SIZE_SETTINGS[textSizeIndex].bodyTextSize));
        textSizeLargerView.setEnabled(textSizeIndex < TEXT_SIZE_SETTINGS.length - 1);
        this.textSizeIndex = textSizeIndex;
        readerView.setTextSizeSetting(TEXT_SIZE_SETTINGS[this.textSizeIndex]);
    }

    /**
     * The index is not clamped, and LAYOUT_SETTINGS has a single entry, so 0 is the only valid
     * argument.
     */
    private void setLayout(int layoutIndex) {
        this.layoutIndex = layoutIndex;
        readerView.setLayoutSetting(LAYOUT_SETTINGS[this.layoutIndex]);
    }

    /**
     * The index is not clamped; with two entries in PAGE_TURNING_SETTINGS, only 0 and 1 are valid,
     * including values that arrive through ProgressHolder.
     */
    private void setPageTurning(int pageTurningIndex) {
        this.pageTurningIndex = pageTurningIndex;
        readerView.setPageTurningSetting(PAGE_TURNING_SETTINGS[this.pageTurningIndex]);
    }

    /**
     * Order 2147418114 ends the book. Any other order opens its chapter at the start only if it
     * differs from the current page. The progress controls update only for orders known to
     * paragraphMap or for 2147418113.
     */
    private void navigateToChapter(int order) {
        if (order == 2147418114) {
            readerView.onReadFinished();
        } else {
            if (readerView.currentPage != null && readerView.currentPage.index != order) {
                readerView.openChapter(order, 0);
            }

            if (novel.paragraphMap.get(order) != null ||
                    order == 2147418114 ||
                    order == 2147418113) {
                updateChapterProgress(order);
            }
        }
    }

    /**
     * Needs a current page, which is dereferenced without a check. A known chapter keeps both
     * buttons enabled, and otherwise the button pointing past the matching end order is disabled.
     * The seek bar gets 10000 times the read progress, so 0.4237 becomes 4237.
     */
    public void updateChapterProgress(int order) {
        ChapterInfo currentChapter = novel.paragraphMap.get(order);
        previousChapterView.setEnabled(currentChapter != null ||
                readerView.currentPage.index != 2147418113);
        nextChapterView.setEnabled(currentChapter != null ||
                readerView.currentPage.index != 2147418114);
        float progress = readerView.getReadProgress(readerView.currentPage);
        chapterProgressTextView.setText(String.format(
                Locale.getDefault(), "", 100 * progress));
        chapterTitleTextView.setText(readerView.currentPage != null ?
                readerView.currentPage.label : EMPTY_STRING);
        progressSeekBar.setProgress((int) (10000 * progress));
    }

    /**
     * When not logged in, LoginActivity starts for REQUEST_CODE_REWARD, and onActivityResult opens
     * the reward page only on RESULT_OK.
     */
    void showPayEntry() {
        if (AccountManager.getInstance().isLoggedIn()) {
            openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REWARD);
        }
    }

    private void openRewardPage() {
        if (novel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("novelName", novel.novelName);
            bundle.putString("novelId", novel.novelId);
            bundle.putString("novelAuthor", novel.authorName);
            bundle.putInt("from", 2);
            ActivityUtils.start(this, ChooseRewardMoneyActivity.class, bundle);
        }
    }

    /**
     * The entry shows only for a privileged user on a chapter with showConsumptionRemind == 1;
     * only then is isDone stored as autoSubscribeState and the label chosen from it.
     */
    public void updateSubMenuItem(int isDone, boolean isPrivilegedUser) {
        if (!isPrivilegedUser || readerView.currentChapter == null || readerView.currentChapter.showConsumptionRemind != 1) {
            subMenuItemTextView.setVisibility(View.GONE);
            subMenuDivider.setVisibility(View.GONE);
        } else {
            subMenuItemTextView.setVisibility(View.VISIBLE);
            subMenuDivider.setVisibility(View.VISIBLE);
            autoSubscribeState = isDone;
            if (isDone == 0) {
                subMenuItemTextView.setText("\u5173\u95ed\u81ea\u52a8\u8ba2\u9605");
            } else {
                subMenuItemTextView.setText("\u5f00\u542f\u81ea\u52a8\u8ba2\u9605");
            }
        }
    }

    /**
     * The label follows the same rule as the bookmark button: a page with a positive timestamp
     * already has a bookmark.
     */
    void updateBookmarkText(ChapterPage currentPage) {
        if (currentPage != null) {
            if (currentPage.timestamp > 0) {
                addBookmarkTextView.setText("");
            } else {
                addBookmarkTextView.setText("");
            }
        }
    }

    /**
     * After a logged-in share event, the chapter order is reset and the whole novel is reloaded,
     * which clears and refetches the catalog.
     */
    public void onEventMainThread(ShareInfoHolder holder) {
        if (AccountManager.getInstance().isLoggedIn()) {
            readerView.currentOrder = -100;
            loadNovelData();
        }
    }

    /**
     * After a successful payment with a pending offer, a confirm dialog can buy the book with
     * gold, and the chapter reloads in onFinish whatever the outcome. Cancelling only clears the
     * offer, and any other result reloads at once.
     */
    public void onEventMainThread(PayResult result) {
        if (result.status == PayResult.PayStatus.SUCCESS && pendingRewardDialog != null) {
            final StandardDialog dialog = DialogUtils.createStandardDialog(this);
            dialog.setTitle("");
            dialog.setMessage(String.format("", pendingRewardDialog.egold));
            dialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingRewardDialog = null;
                }
            });
            dialog.setPositiveButton("<font color='#ef3a3a'>\u786e\u5b9a</font>", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingRewardDialog = null;
                    Map<String, String> params = new HashMap<>();
                    params.put("novel_id", novel.novelId);

                    new ApiRequest("/book/egold_buy_book")
                            .get(params, new HttpCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.show("");

                                }

                                @Override
                                protected void onFailure(HttpError error) {
                                    super.onFailure(error);

                                    ToastUtils.show("");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                    reloadChapter();
                                }
                            });
                }
            });
            dialog.show();
        } else {
            reloadChapter();
        }
    }

    /**
     * The -100 reset comes before the load, and every reload triggered by purchases, payments and
     * settings goes through the same pair of steps.
     */
    private void reloadChapter() {
        readerView.currentOrder = -100;
        readerView.loadCurrentChapter();
    }

    /**
     * Orders 2147418113 and 2147418114 are not reported to BookCache.checkLogin or
     * reportChapterRead. Every turn uploads the reading span and retries the banner, which loads
     * only if a slot id is set and the container is visible.
     */
    public void onEventMainThread(PageTurn task) {
        if (task.offset != 2147418113 && task.offset != 2147418114) {
            BookCache.checkLogin(novel.novelId, task.offset + "");
            readerView.reportChapterRead(task.offset);
        }
        uploadActiveRecord();
        loadBannerAd();
    }

    /**
     * Reopening the current chapter at the same page redraws it with the changed bookmark state
     * before the label is refreshed.
     */
    public void onEventMainThread(BookmarksChangedEvent event) {
        readerView.openChapter(readerView.currentPage.index, readerView.currentPage.flag);
        updateBookmarkText(readerView.currentPage);
    }

    public void onEventMainThread(InsertAdClosedEvent event) {
        readerView.clearChapterAd();
    }

    public void onEventMainThread(ShareIncomeHideEvent event) {
        if (shareIncomeLayout != null) shareIncomeLayout.setVisibility(View.GONE);
    }

    public void onEventMainThread(SpeechStoppedEvent event) {
        readerView.setSpeakPage();
    }

    public void onEventMainThread(ReaderHolder holder) {
        updateBookmarkText(holder.reader);
    }

    public void onEventMainThread(RedPacketHideEvent event) {
        hideRedPacketView();
    }

    public void onEventMainThread(IntWrapper task) {
        readerView.currentOrder = -100;
        readerView.reportChapterRead(task.value);
    }

    public void onEventMainThread(SpeakParagraph task) {
        readerView.setCachedNovelRecListItem(task.index, task.paragraph);
    }

    public void onEventMainThread(SpeakPosition task) {
        readerView.setCachedParagraphTalkListItem(task.index, task.chapter);
    }

    /**
     * Reloads only when the current page is of type 7 and its index matches the chapter whose
     * download count arrived.
     */
    public void onEventMainThread(NovelDownLoadNumBean task) {
        if ((readerView.currentPage.pageType == 7) && (readerView.currentPage.index == task.num)) {

            readerView.loadCurrentChapter();
        }

    }

    public void onEventMainThread(EmptyPayBody task) {
        reloadChapter();
    }

    public void onEventMainThread(BookBoughtEvent event){
        readerView.loadCurrentChapter();
    }

    public void onEventMainThread(RewardClickEvent event) {
        MobclickAgent.onEvent(this, "READER_REWARD_VIDEO_CLICK");
    }
    /**
     * Reports the finished reward video with the novel, order and page from the event; the chapter
     * reloads on success and on a request error, with the error marked handled first.
     */
    public void onEventMainThread(RewardResultEvent task) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", task.value1);
        params.put("order_num", task.value2);
        params.put("page", task.value3);

        new ApiRequest("/video/callback")
                .get(params, new HttpCallback() {
                    @Override
                    public void onSuccess() {
                        if (readerView != null) readerView.loadCurrentChapter();
                    }

                    @Override
                    public void onRequestError(ResponseError error) {
                        error.setHandled(true);
                        super.onRequestError(error);

                        if (readerView != null) readerView.loadCurrentChapter();
                    }
                });
    }
    /**
     * holder.progress is an index into PAGE_TURNING_SETTINGS, but the stored value is the setting
     * itself, so index 0 stores 3, matching the lookup in onCreate.
     */
    public void onEventMainThread(final ProgressHolder holder) {
        setPageTurning(holder.progress);
        PreferenceUtils.putInt(READER_PAGE_TURNING_SETTING_KEY, PAGE_TURNING_SETTINGS[holder.progress]);
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", Integer.toString(PAGE_TURNING_SETTINGS[pageTurningIndex]));
        MobclickAgent.onEvent(this, "READ_PAGE_TURNING_SETTING", params);
    }

    public void onEventMainThread(FlagHolder holder) {
        PreferenceUtils.putBoolean(READER_PAGE_TURNING_VOLUME_SETTING_KEY, holder.enabled);
    }

    /**
     * Volume keys turn pages on key-down only when the stored flag allows it (default true), speak
     * mode is off and auto-read is not running. They close the catalog and menu and return true so
     * the volume does not change.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && PreferenceUtils.getBoolean(READER_PAGE_TURNING_VOLUME_SETTING_KEY, true)) {
            if ((speakController == null || !speakController.isSpeakMode()) && !autoReadController.getAutoReading()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP: {
                        hideCatalog();
                        hideMenu();
                        readerView.turnToPreviousPage();
                    }
                    return true;
                    case KeyEvent.KEYCODE_VOLUME_DOWN: {
                        hideCatalog();
                        hideMenu();
                        readerView.turnToNextPage();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Volume key-ups are always consumed, even when key-down went to super because page turning
     * was off.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public boolean isLoadingDialogDismissed(){
        return loadingDialog == null || !loadingDialog.isShowing();
    }

    /**
     * In speak mode, back is consumed. If the speak menu layout is visible, a shown speak menu is
     * hidden, or else reading resumes; if the layout is not visible, reading pauses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (speakController != null && speakController.isSpeakMode()) {
                if(speakController.getLlSpeakMenue().getVisibility() == View.VISIBLE) {
                    if(speakController.isSpeakMenueIsShow()){
                        speakController.hideSpeakMenue();
                    }else {
                        SpeechManager.getInstance().resumeRead();
                    }
                }else{
                    SpeechManager.getInstance().pauseRead();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isAudioBookControllerEnabled() {
        return false;
    }

    /**
     * The icon is set to GONE before the slide out to the right edge starts.
     */
    public void hideRedPacketView() {// 将红包图标从右侧滑出
        redPacketImageView.setVisibility(View.GONE);
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ValueAnimator animator = animateRedPacket(redPacketImageView, screenWidth - redPacketImageView.getWidth(), screenWidth);
        animator.start();
    }

    /**
     * Stores the packet for the click handler, then slides the icon in from the screen's right
     * edge until its right side meets the edge.
     */
    public void showRedPacketView(ChapterInfo.RedPacket redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        redPacketImageView.setVisibility(View.VISIBLE);
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ValueAnimator animator = animateRedPacket(redPacketImageView, screenWidth, screenWidth - redPacketImageView.getWidth());
        animator.start();
    }

    /**
     * Drives the view's absolute X from start to end over 200 ms; the caller must start the
     * returned animator.
     */
    private ValueAnimator animateRedPacket(final View target, final int start, final int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                target.setX(currentValue);
            }
        });
        return valueAnimator;
    }

    /**
     * Shows the icon only when its showTimestamp is newer than the last dismissed one, and the
     * close button is offered only when enableCancel is positive. Closing stores that timestamp:
     * if 100 is stored, 150 shows, and after closing it, 150 stays hidden until a newer one
     * arrives.
     */
    public void updateShareIncome(ChapterInfo.ShowIcon showIcon) {
        long shareIncomeTime = PreferenceUtils.getLong("read_have_share_income_time", 0L);
        if (showIcon != null && showIcon.showTimestamp > shareIncomeTime) {
            shareIncomeLayout.setVisibility(View.VISIBLE);
            if (showIcon.enableCancel > 0) {
                closeShareImageView.setVisibility(View.VISIBLE);
            } else {
                closeShareImageView.setVisibility(View.GONE);
            }
            shareImageView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(ReaderActivity.this, showIcon.schema);
                }
            });
            Sketch.with(this).display(showIcon.pic, shareImageView).decodeGifImage().commit();
            closeShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareIncomeLayout.setVisibility(View.GONE);
                    PreferenceUtils.putLong("read_have_share_income_time", showIcon.showTimestamp);
                }
            });
        } else {
            shareIncomeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when it actually changed the container from hidden to visible.
     */
    public boolean showAdContainer() {
        if (bottomAdViewGroup.getVisibility() != View.VISIBLE) {
            bottomAdViewGroup.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * An empty slot id is ignored. If the container is already visible, only the slot id is
     * stored, and the next PageTurn performs the load.
     */
    public void showBannerAd(String slotId) {
        if (TextUtils.isEmpty(slotId)) return;
        bannerAdSlotId = slotId;
        if (bottomAdViewGroup.getVisibility() != View.VISIBLE) {
            showAdContainer();
            bottomAdViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
    }

    public void showDownloadMenuItem() {
        downloadMenuItem.setVisibility(View.VISIBLE);
    }

    public void showSpeakMenuItem() {
        speakMenuItem.setVisibility(View.VISIBLE);
    }

    public void showAutoReadMenuItem() {
        findViewById(R.id.menu_view_group_auto_read).setVisibility(View.VISIBLE);
    }

    // The speak panel follows the speech state (shown while paused, gone once stopped).
    void refreshSpeakView() {
        if (speakController != null) {
            speakController.refresh();
        }
    }

    // Auto-read hid the page's own views; the page is opened again to show them.
    void onAutoReadStopped() {
        if (readerView.currentPage != null) {
            readerView.openChapter(readerView.currentPage.index, readerView.currentPage.flag);
        }
    }

    /**
     * The ad object is created once, with a 30 auto-refresh interval, and reused. A failure or
     * close hides the container, and from then on every call returns early until showBannerAd
     * makes it visible again.
     */
    private void loadBannerAd() {

        if (TextUtils.isEmpty(bannerAdSlotId) || bottomAdViewGroup.getVisibility() != View.VISIBLE) return;

        if (bannerAd == null) {
            bannerAd = new ADSuyiBannerAd(ReaderActivity.this, bottomAdViewGroup);
            bannerAd.setAutoRefreshInterval(30L);
            bannerAd.setListener(new ADSuyiBannerAdListener() {
                @Override
                public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
                    Log.d("", "onAdReceive()");
                    if (bottomAdTitleView != null) bottomAdTitleView.setText("");
                    // A received ad makes the container visible and hides the placeholder elements
                    // that loadBannerAd showed while the request was pending.
                    if (bottomAdViewGroup != null) bottomAdViewGroup.setVisibility(View.VISIBLE);
                    AdEventReport.reportRequestSuccess(adPageId);
                    setAdElementsVisible(false);
                }

                @Override
                public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                    Log.d("", "onAdExpose()");
                    AdEventReport.reportShow(adPageId);
                }

                @Override
                public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                    Log.d("", "");
                    AdEventReport.reportClick(adPageId);
                }

                @Override
                public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                    bottomAdViewGroup.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed(ADSuyiError adSuyiError) {
                    Log.d("", "onAdFailed() - " + adSuyiError);
                    if (bottomAdViewGroup != null) bottomAdViewGroup.setVisibility(View.GONE);
                }
            });

            if (!TextUtils.isEmpty(AppConfig.EMPTY_VALUE)) bannerAd.setOnlySupportPlatform(AppConfig.EMPTY_VALUE);
        }

        // The request is reported and the placeholders shown right after loadAd, so the
        // placeholders stay until onAdReceive hides them or a failure hides the whole container.
        bannerAd.loadAd(bannerAdSlotId);
        AdEventReport.reportRequest(adPageId);
        setAdElementsVisible(true);
    }

    /**
     * Toggles the four placeholder views inside the ad container. INVISIBLE rather than GONE keeps
     * their space, so the container does not collapse while the ad shows. Any exception from a
     * missing view is caught and printed.
     */
    private void setAdElementsVisible(boolean admobBannerView) {
        try {
            if (bottomAdViewGroup != null) {
                int visibility = admobBannerView ? View.VISIBLE : View.INVISIBLE;
                bottomAdViewGroup.findViewById(R.id.reader_bottom_ad_image_view).setVisibility(visibility);
                bottomAdViewGroup.findViewById(R.id.reader_bottom_ad_title_text_view).setVisibility(visibility);
                bottomAdViewGroup.findViewById(R.id.reader_bottom_ad_description_text_view).setVisibility(visibility);
                bottomAdViewGroup.findViewById(R.id.reader_bottom_ad_view_button).setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFullScreenPage() {
        return true;
    }

}
