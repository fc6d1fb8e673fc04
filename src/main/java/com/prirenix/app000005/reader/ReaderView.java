/*
 * Paginates a novel's chapters into screen-sized pages, renders them onto two offscreen bitmaps
 * and animates turns between them inside a custom Android reader view. Chapters live in
 * novel.paragraphMap, keyed by order number. paginateChapter calls buildPage with rising page
 * indexes to fill each chapter's boundsList with page start positions, and buildPage turns one of
 * those positions into a ChapterPage of measured lines. setOldPageContents and setNewPageContents
 * draw the current and incoming pages into oldPageBitmap and nextPageBitmap; onDraw copies the
 * first, or composes both while a drag or Scroller animation runs. Page types pick text, ad,
 * cover, reload or payment content, with lazily built overlay views that are snapshotted into the
 * bitmaps and shown live once movement stops.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.model.UserInfo;
import com.prirenix.app000005.active.ReadPlanManager;
import com.prirenix.app000005.active.ReadPlanSpeakManager;
import com.prirenix.app000005.bookshelf.bean.BookshelfPlaceholder;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityUtils;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.Bounds;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.ReadConfig;
import com.prirenix.app000005.model.RecommendBlock;
import com.prirenix.app000005.noveldetail.NovelDetailBottomAdResponse;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.UpdateCacheManager;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadStatusBean;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reader.nav.PageRef;
import com.prirenix.app000005.reader.nav.PageTurn;
import com.prirenix.app000005.reader.nav.ReaderHolder;
import com.prirenix.app000005.reader.nav.SpeechStoppedEvent;
import com.prirenix.app000005.reader.page.ChapterListResponse;
import com.prirenix.app000005.reader.page.ReadPosition;
import com.prirenix.app000005.reader.popup.BookBuyPopActivity;
import com.prirenix.app000005.reader.popup.DailyPopActivity;
import com.prirenix.app000005.reader.popup.FreePopActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;
import com.prirenix.app000005.search.SearchResult;
import com.prirenix.app000005.speech.ReadInfo;
import com.prirenix.app000005.speech.SpeakCallback;
import com.prirenix.app000005.speech.SpeechManager;
import com.prirenix.app000005.speech.TextRange;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import platform.http.callback.ResponseCallback;
import platform.http.error.HttpError;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReaderView extends FrameLayout implements View.OnClickListener, SpeakCallback {

    /**
     * Placeholder used as the page label when a chapter is not in memory, and as the text wrapped
     * around the author name when buildPage lays out the author note.
     */
    private static final String emptyText = "";
    /**
     * A chapter with ad data turns every fifth page into an ad page; page indexes 4, 9 and 14 pass
     * (index + 1) % 5 == 0, while 0 to 3 stay text pages.
     */
    private static final int adPageInterval = 5;
    /**
     * Evaluated once per process. On these releases the constructor switches the view to a
     * software layer and computeScroll requests redraws with postInvalidate rather than
     * invalidate.
     */
    private static final boolean isLegacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    /**
     * Density from the system display metrics, used to turn dp settings into pixels; for example a
     * 20dp margin becomes 60px at density 3.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Formats the current time for the clock in the page footer; a single shared instance is
     * reused by every drawPage call.
     */
    private static final Format timeFormat = new SimpleDateFormat("", Locale.getDefault());
    /**
     * Characters that buildPage will not let start a line. An instance initializer fills the set
     * once, from the characters of a string literal.
     */
    private static final Set<Character> noBreakChars = new HashSet<Character>() {
        {
            for (char c : "".toCharArray()) {
                add(c);
            }
        }
    };

    /**
     * Shared paint for measuring in buildPage and drawing in drawPage. Both methods set size,
     * color and typeface before each use, so whatever state one call leaves behind is overwritten
     * by the next.
     */
    private Paint textPaint;
    /**
     * Fills the rectangles behind speech-highlighted characters. drawPage sets its color to
     * coverTextColor3 with alpha 77 before any text is drawn.
     */
    private Paint highlightPaint;
    private Activity activity;
    /**
     * Drives the automatic part of a page turn. isFinished() serves as the 'no turn running' test
     * that gates touches, tap turns and the payment overlays.
     */
    private Scroller scroller;

    /**
     * Full-view rectangles used for every bitmap copy. They stay null until the first non-zero
     * size, or after an allocation failure; onDraw then draws the page straight onto its own
     * canvas.
     */
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Offscreen image of currentPage, redrawn by setCurrentPage. RGB_565 stores two bytes per
     * pixel, half of ARGB_8888, and every page is first filled with an opaque background color.
     */
    private Bitmap oldPageBitmap;
    private Canvas oldPageCanvas;
    /**
     * Offscreen image of nextPage, the page being turned to; setNewPageContents draws into it.
     */
    private Bitmap nextPageBitmap;
    private Canvas nextPageCanvas;

    /**
     * True from ACTION_DOWN until ACTION_UP. Move and up handling only act while it is set.
     */
    private boolean isDragging = false;
    /**
     * 0 while no direction has been chosen, 1 for a turn to the previous page, -1 for the next
     * page. A non-zero value also keeps onTouchEvent from passing the gesture on to click
     * handling.
     */
    private int scrollDirection;
    /**
     * Horizontal distance from downPoint to movePoint, positive while paging back. Its sign picks
     * the bitmap order in onDraw, and 0 means the resting current page is shown.
     */
    private float dragOffset;
    /**
     * Touch-down position. onClick uses it to pick the tap zone and handleTalkTap to hit-test
     * links; the tap-turn methods overwrite it with a synthetic start point.
     */
    private final PointF downPoint = new PointF();
    private final PointF movePoint = new PointF();
    /**
     * Set during touches so that checkbox changes caused by page redraws are not recorded as the
     * user's auto-buy choice by the pay checkbox listener.
     */
    private boolean userDragging = false;
    /**
     * The user's last auto-buy choice on the pay page checkbox. setCurrentPage, and a drag that
     * snaps back, put it back onto the checkbox.
     */
    private boolean autoBuyChecked = true;
    /**
     * Set by the continue-read button so that the next chapter request from a type 7 page carries
     * buy=1. It is cleared when that request finishes.
     */
    private boolean continueReadRequested = false;
    /**
     * Marks a backward turn that crossed into the previous chapter, so postChapterTurnEvent posts
     * a previous-turn event when that chapter's last page becomes current. It is cleared once
     * posted, or by a forward chapter crossing.
     */
    private boolean turnToPrevious;
    /**
     * Lets the bookshelf event from the read report be posted at most once for each view instance.
     */
    private boolean pendingBookshelfEvent = true;
    /**
     * Value from the read report. The reward view receives it, and a positive value switches the
     * back cover comment prompts to the new-user text.
     */
    private int newUserCount = 0;
    /**
     * Draws both page bitmaps during a turn and starts the Scroller animation; its mode comes from
     * setPageTurningSetting.
     */
    private final PageCurl pageTurnRenderer = new PageCurl();

    /**
     * Theme colors copied in setColorSetting. Their names differ from the setting's fields: for
     * example primaryTextColor comes from titleSmallTextColor and headingColor from
     * titleLargeTextColor.
     */
    private int backgroundColor;
    private int primaryTextColor;
    private int headingColor;
    private int bodyTextColor;
    private int secondaryTextColor;
    private int dimTextColor;
    private int accentColor;
    private int buttonTextColor;
    /**
     * Optional background image, stretched over dstRect after the background color. It is null
     * when the setting has no resource or when decoding ran out of memory.
     */
    private Bitmap backgroundTexture;
    private int reloadBackgroundRes;
    /**
     * Text sizes in pixels, set by setTextSizeSetting as the dp values times density.
     */
    private float contentTextSize;
    private float headingTextSize;
    private float bodyTextSize;

    /**
     * Spacings and paddings in pixels, set by setLayoutSetting. buildPage measures with them and
     * drawPage draws with them times the canvas scale, so a change only takes effect after
     * repagination, which setLayoutSetting performs.
     */
    private int lineSpacing;
    private int noteLineSpacing;
    private int paragraphSpacing;
    private int titleTopSpacing;
    private int titleBottomSpacing;
    private int headingTopSpacing;
    private int headingBottomSpacing;
    private int noteBottomSpacing;

    private int topPadding;
    private int leftPadding;
    private int rightPadding;
    private int bottomPadding;

    /**
     * Colors for link characters: linkColor for body text and noteColor for the author note.
     */
    private int linkColor;
    private int noteColor;
    /**
     * Paint color saved while a link character is tinted. 0 means nothing is saved, so
     * restoreLinkColor only resets the paint after a color was stored.
     */
    private int savedTextColor;

    /**
     * Registered in the constructor and unregistered on detach. Its level value sets the width of
     * the footer battery gauge.
     */
    private BatteryBroadcastReceiver batteryReceiver;
    /**
     * Per chapter order: talk data and first recommendation block fetched in reportChapterRead,
     * bound into the reward view when drawPage draws it.
     */
    private SparseArray<ChapterListResponse> paragraphTalkCache = new SparseArray<>();
    private SparseArray<RecommendBlock> recommendNovelCache = new SparseArray<>();
    /**
     * Order of the chapter last reported. It starts at -100, so the first report for any other
     * order runs, and reportChapterRead returns at once for an order it has already reported.
     */
    public int currentOrder = -100;

    private ColorSetting colorSetting;
    /**
     * Recommendation results per chapter order, loaded when the chapter's firstPay asks for them
     * and bound into the logged-in pay overlay. reportChapterRead drops the entry when the chapter
     * is reported again.
     */
    private SparseArray<SearchResult> recommendCache = new SparseArray<>();
    private NovelInfo novel;
    /**
     * currentPage is what the user sees and what oldPageBitmap holds. nextPage is the page being
     * turned to, and null when there is none.
     */
    ChapterPage currentPage;
    ChapterPage nextPage;
    /**
     * Latest speech position from onSpeakInfo. drawLine and drawJustifiedLine shade the characters
     * inside its segment, and drawPage highlights the heading when it is marked interrupted.
     */
    private ReadInfo speakHighlight;
    /**
     * Last chapter handed to onChapterLoaded. Its purchase and video fields drive the pay overlay
     * buttons in onClick.
     */
    public ChapterInfo currentChapter;
    private Bitmap bookmarkBitmap;

    /**
     * Overlay holders are created lazily by the get...ViewGroup methods, added as children once
     * and hidden together by hideOverlayViews. drawPage also snapshots them into the page bitmaps.
     */
    private LoadFailHolder reloadViewHolder;
    private NovelCoverHolder coverViewHolder;
    private ReaderInsertAdHolder promoViewHolder;
    private NeedChargeNotLoggedInHolder loginChargeViewHolder;
    private NeedChargeLoggedInHolder privilegeViewHolder;
    private NeedPayView buyViewHolder;
    private BottomCoverHolder backCoverViewHolder;
    private NovelRewardView rewardViewHolder;
    /**
     * Recommendation directive from the last read report. onReadFinished uses it to choose between
     * the recommendation screen and routing to a schema.
     */
    private ReadConfig.RecommendLink recommendAction;

    /**
     * Receives chapter refresh results from UpdateCacheManager. For the chapter on screen it asks
     * the user first, then swaps in the cached copy and reopens at page 0; for any other chapter
     * of this novel it replaces the map entry at once.
     */
    private UpdateCacheManager.UpdateCacheListener downloadListener = new UpdateCacheManager.UpdateCacheListener() {
        @Override
        public void updateSuccess(String novelId, final int order) {
            if (novelId.equals(novel.novelId)) {
                // Only the chapter on screen needs the dialog, because replacing it changes the
                // pages under the reader.
                if (order == currentPage.index) {
                    StandardDialog dialog = DialogUtils.createStandardDialog(ReaderView.this.getContext());
                    dialog.setMessage("当前章节有更新，更新后再看吧～");
                    dialog.setConfirmButton("<font color='#ef3a3a'>我知道了</font>", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A paused speech session is finished before the text it was reading
                            // is replaced.
                            if (SpeechManager.getInstance().isPaused()) {
                                SpeechManager.getInstance().finishRead();
                            }
                            ChapterInfo chapterInfo = BookCache.readCachedChapter(novel.novelId, Integer.toString(order));
                            // If the cached copy cannot be read, the old chapter stays on screen
                            // unchanged.
                            if (chapterInfo == null) return;
                            novel.paragraphMap.put(order, chapterInfo);
                            // Repaginate first so that buildPage below finds the new boundsList.
                            paginateChapter(order);
                            setCurrentPage(buildPage(order, 0, 0));
                            showOverlayView();
                            invalidate();
                            if (ReaderView.this.getContext() instanceof ReaderActivity) {
                                ((ReaderActivity) ReaderView.this.getContext()).updateChapterProgress(order);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    ChapterInfo chapterInfo = BookCache.readCachedChapter(novel.novelId, Integer.toString(order));
                    novel.paragraphMap.put(order, chapterInfo);
                }
            }
        }
    };

    /**
     * Casts the context to Activity, so the view must be inflated in an Activity. It registers the
     * battery receiver for the sticky ACTION_BATTERY_CHANGED broadcast and prepares the paints,
     * link colors and bookmark icon.
     */
    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        scroller = new Scroller(getContext());
        setOnClickListener(this);
        batteryReceiver = new BatteryBroadcastReceiver();
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (isLegacyDevice) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        linkColor = context.getResources().getColor(R.color.c_3b80e3);
        noteColor = context.getResources().getColor(R.color.c_ef3a3a);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bookmarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_reader_view_bookmark);
    }

    /**
     * Reallocates both page bitmaps at the new size, repaginates the current chapter and reopens
     * it through setChapterOrderAndPageProgress. It then resets the auto-read controller and gives
     * it the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            try {
                // References are dropped before allocating so the old bitmaps can be collected
                // first, lowering peak memory during the swap.
                srcRect = null;
                dstRect = null;
                oldPageBitmap = null;
                oldPageCanvas = null;
                nextPageBitmap = null;
                nextPageCanvas = null;
                srcRect = new Rect(0, 0, w, h);
                dstRect = new Rect(0, 0, w, h);
                // The text paint is borrowed to pre-fill both new bitmaps with the background
                // color.
                textPaint.setColor(backgroundColor);
                oldPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                oldPageCanvas = new Canvas(oldPageBitmap);
                oldPageCanvas.drawRect(srcRect, textPaint);
                nextPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                nextPageCanvas = new Canvas(nextPageBitmap);
                nextPageCanvas.drawRect(srcRect, textPaint);
            } catch (OutOfMemoryError e) {
                srcRect = null;
                dstRect = null;
                oldPageBitmap = null;
                oldPageCanvas = null;
                nextPageBitmap = null;
                nextPageCanvas = null;
            }
            if (currentPage != null && this.novel != null && this.novel.paragraphMap != null) {
                paginateChapter(currentPage.index);
                ChapterInfo chapterInfo = this.novel.paragraphMap.get(currentPage.index);
                // Relative position after repagination: the old index is clamped to the new page
                // range and divided by the last index, e.g. flag 5 with 11 pages gives 5 / 10 =
                // 0.5; a chapter with one page or none maps to 0.
                float scale = chapterInfo == null || chapterInfo.boundsList == null || chapterInfo.boundsList.size() <= 1
                        ? 0f
                        : 1f * Math.min(Math.max(currentPage.flag, 0), chapterInfo.boundsList.size() - 1) / (chapterInfo.boundsList.size() - 1);
                setChapterOrderAndPageProgress(currentPage.index, scale);
                invalidate();
            }
            ((ReaderActivity) activity).autoReadController.reset();
            ((ReaderActivity) activity).autoReadController.updatePageBitmaps(w, h);
        }
    }

    /**
     * Cancels pending image loads on the overlay holders, releases holders that own resources and
     * unregisters the battery receiver. The unregister is wrapped because
     * Context.unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (privilegeViewHolder != null) {
            privilegeViewHolder.release();
        }
        if (rewardViewHolder != null) {
            rewardViewHolder.cancelImageLoads();
        }
        if (backCoverViewHolder != null) {
            ImageLoader.getInstance().cancelRequest(backCoverViewHolder.novelCoverView);
            ImageLoader.getInstance().cancelRequest(backCoverViewHolder.talkSnapPhotoTwo);
            ImageLoader.getInstance().cancelRequest(backCoverViewHolder.talkSnapPhotoOne);
        }
        if (coverViewHolder != null) {
            ImageLoader.getInstance().cancelRequest(coverViewHolder.coverImageView);
        }
        if (backCoverViewHolder != null) {
            ImageLoader.getInstance().cancelRequest(backCoverViewHolder.adView);
        }
        try {
            if (batteryReceiver != null) {
                getContext().unregisterReceiver(batteryReceiver);
            }
            if (promoViewHolder != null) {
                promoViewHolder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the theme colors, decodes the optional background texture and redraws the current
     * page into oldPageBitmap. setBackgroundColor also triggers a redraw of the view.
     */
    void setColorSetting(ColorSetting colorSetting) {
        this.colorSetting = colorSetting;
        backgroundColor = colorSetting.backgroundColor;
        primaryTextColor = colorSetting.titleSmallTextColor;
        headingColor = colorSetting.titleLargeTextColor;
        bodyTextColor = colorSetting.bodyTextColor;
        secondaryTextColor = colorSetting.coverTextColor1;
        dimTextColor = colorSetting.coverTextColor2;
        accentColor = colorSetting.coverTextColor3;
        buttonTextColor = colorSetting.buttonTextColor;
        backgroundTexture = null;
        reloadBackgroundRes = colorSetting.reloadBackgroundRes;
        if (colorSetting.backgroundResource != 0) {
            try {
                // RGB_565 with no subsampling keeps the texture at full size and two bytes per
                // pixel. On OutOfMemoryError an analytics event is sent and the page falls back to
                // the plain color.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                backgroundTexture = BitmapFactory.decodeResource(getResources(), colorSetting.backgroundResource, options);
            } catch (OutOfMemoryError e) {
                Map<String, String> values = new HashMap<>();
                values.put("ACTION", "READER_SET_BACKGROUND_TEXTURE");
                values.put("EXCEPTION", e.getMessage());
                MobclickAgent.onEventValue(getContext(), "PREVENTED_CRASH", values, 1);
            }
        }
        setBackgroundColor(backgroundColor);
        if (currentPage != null) {
            setOldPageContents(currentPage);
        }
    }

    /**
     * Converts the sizes to pixels, then reopens the current chapter at the same fraction of its
     * pages. setChapterOrderAndPageProgress repaginates with the new sizes: page 3 of 7 gives 3 /
     * 6 = 0.5, and if the chapter now has 13 pages it opens round(12 * 0.5) = 6.
     */
    void setTextSizeSetting(TextSizeSetting textSizeSetting) {
        this.contentTextSize = textSizeSetting.titleSmallTextSize * density;
        this.headingTextSize = textSizeSetting.titleLargeTextSize * density;
        this.bodyTextSize = textSizeSetting.bodyTextSize * density;
        if (currentPage != null && this.novel != null && this.novel.paragraphMap != null) {
            ChapterInfo chapterInfo = this.novel.paragraphMap.get(currentPage.index);
            float scale = chapterInfo == null || chapterInfo.boundsList == null || chapterInfo.boundsList.size() <= 1 ? 0f : 1f * currentPage.flag / (chapterInfo.boundsList.size() - 1);
            setChapterOrderAndPageProgress(currentPage.index, scale);
        }
    }

    /**
     * Converts margins and spacings to pixels; the author note spacings reuse the body values. It
     * then repaginates and reopens the current chapter at the same page index, clamped to the new
     * count, e.g. page 12 becomes page 9 when only 10 pages remain.
     */
    void setLayoutSetting(LayoutSetting layoutSetting) {
        this.topPadding = (int) (layoutSetting.textMarginTop * density);
        this.leftPadding = (int) (layoutSetting.textMarginLeft * density);
        this.rightPadding = (int) (layoutSetting.textMarginRight * density);
        this.bottomPadding = (int) (layoutSetting.textMarginBottom * density);
        this.titleTopSpacing = (int) (layoutSetting.titleSmallMarginTop * density);
        this.titleBottomSpacing = (int) (layoutSetting.titleSmallMarginBottom * density);
        this.headingTopSpacing = (int) (layoutSetting.titleLargeMarginTop * density);
        this.headingBottomSpacing = (int) (layoutSetting.titleLargeMarginBottom * density);
        this.lineSpacing = (int) (layoutSetting.bodyLineSpacing * density);
        this.paragraphSpacing = (int) (layoutSetting.bodyParagraphSpacing * density);
        this.noteBottomSpacing = (int) (layoutSetting.bodyParagraphSpacing * density);
        this.noteLineSpacing = (int) (layoutSetting.bodyLineSpacing * density);
        if (currentPage != null) {
            int pageCount = paginateChapter(currentPage.index);
            openChapter(currentPage.index, Math.min(currentPage.flag, pageCount - 1));
        }
    }

    void setPageTurningSetting(int pageTurningIndex) {
        this.pageTurnRenderer.setMode(pageTurningIndex);
    }

    /**
     * Deferred with post so it runs from the message queue. A null novel clears both page bitmaps;
     * otherwise the saved lastReadOrderNum and sortIndex reopen the book.
     */
    void setNovel(final NovelInfo novelInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                if (novelInfo == null) {
                    ReaderView.this.novel = null;
                    ReaderView.this.setOldPageContents(null);
                    ReaderView.this.setNewPageContents(null);
                } else {
                    ReaderView.this.novel = novelInfo;
                    ReaderView.this.openChapter(novelInfo.lastReadOrderNum, novelInfo.sortIndex);
                }
            }
        });
    }

    /**
     * Linear search of novel.paragraphs for the entry with this order. An unknown order maps to
     * the last index, e.g. order 999 in a 50-entry list returns 49, and an empty list gives -1.
     */
    int getChapterIndex(int order) {
        boolean exist = false;
        int i = 0;
        for (; i < novel.paragraphs.size(); i++) {
            if (novel.paragraphs.get(i).orderNum == order) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            i = novel.paragraphs.size() - 1;
        }
        return i;
    }

    /**
     * Repaginates the chapter and makes one of its pages current. The index is clamped to the page
     * count (8 with 5 pages becomes 4), while -1 passes through and buildPage treats it as the
     * last page. When the count is 0 the index is used unchanged.
     */
    void openChapter(int order, int index) {
        // Outside a drag, checking the box fires its listener, which sets autoBuyChecked back to
        // true, so each opened chapter starts with auto-buy on.
        if (buyViewHolder != null) {
            buyViewHolder.payCheckBox.setChecked(true);
        }
        int count = paginateChapter(order);
        int index1 = count >= 1 ? Math.min(index, count - 1) : index;
        ChapterPage previousPage = buildPage(order, index1, 0f);
        setOldPageContents(previousPage);
        showOverlayView();
        // Other components learn the page now shown through a ReaderHolder event.
        EventBus.getDefault().post(new ReaderHolder(previousPage));
    }

    /**
     * Opens chapter order at a fraction of its pages, index = round((count - 1) * scale): 0.5 of 9
     * pages gives page 4 and 1.0 gives page 8. The count is capped at the chapter's boundsList
     * size when that list is non-empty.
     */
    public void setChapterOrderAndPageProgress(int order, float scale) {
        if (buyViewHolder != null) {
            buyViewHolder.payCheckBox.setChecked(true);
        }
        int count = paginateChapter(order);
        if (novel.paragraphMap.get(order) != null && novel.paragraphMap.get(order).boundsList != null && novel.paragraphMap.get(order).boundsList.size() > 0) {
            if (count > novel.paragraphMap.get(order).boundsList.size()) {
                count = novel.paragraphMap.get(order).boundsList.size();
            }
        }

        int index = Math.round((count - 1) * scale);
        ChapterPage pageInfo = buildPage(order, index, scale);
        setOldPageContents(pageInfo);
        showOverlayView();
        EventBus.getDefault().post(new ReaderHolder(pageInfo));
    }

    /**
     * Progress through the whole book, from 0 to 1. Each entry of novel.paragraphs gets an equal
     * share, and the page position inside the chapter adds a part of that share: with 20 entries
     * (share 0.05), the chapter at index 4 and page 3 of 10 gives 4 * 0.05 + 0.05 * 3 / 10 =
     * 0.215.
     */
    float getReadProgress(ChapterPage page) {
        // Order 2147418113 counts as 0 and 2147418114 as 1. A book with two or fewer entries, or a
        // chapter that is not paginated, reports 0.
        if (page != null && page.index != 2147418113) {
            if (page.index == 2147418114) {
                return 1f;
            } else if (novel == null || novel.paragraphs == null || novel.paragraphs.size() <= 2 || novel.paragraphMap.get(page.index) == null
                    || novel.paragraphMap.get(page.index).boundsList == null || novel.paragraphMap.get(page.index).boundsList.size() == 0) {
                return 0f;
            } else {
                float unit = getProgressUnit();
                float value = getChapterIndex(page.index) * unit + unit * page.flag / novel.paragraphMap.get(page.index).boundsList.size();
                return Math.min(Math.max(value, 0f), 1f);
            }
        } else {
            return 0f;
        }
    }

    /**
     * Fraction of the chapter before this page: page index over page count, so the first page
     * gives 0 and the last of 4 pages gives 0.75, never 1.
     */
    float getChapterProgress(ChapterPage page) {
        if (page != null && page.index != 2147418113 && page.index != 2147418114) {
            if (novel == null || novel.paragraphs == null || novel.paragraphs.size() <= 2 || novel.paragraphMap.get(page.index) == null
                    || novel.paragraphMap.get(page.index).boundsList == null || novel.paragraphMap.get(page.index).boundsList.size() == 0) {
                return 0f;
            } else {
                return 1f * page.flag / novel.paragraphMap.get(page.index).boundsList.size();
            }
        } else {
            return 0f;
        }
    }

    /**
     * Maps a book-wide fraction to an entry of novel.paragraphs, or null when the book has two or
     * fewer entries.
     */
    ChapterInfo getChapterByProgress(float scale) {
        if (novel == null || novel.paragraphs == null || novel.paragraphs.size() <= 2) {
            return null;
        }
        return novel.paragraphs.get(getChapterIndexByProgress(scale));
    }

    /**
     * Seeks to the chapter at this fraction and opens its first page. Choosing the last entry does
     * not open it; onReadFinished runs instead. Returns the chosen index, or 0 for books with two
     * or fewer entries.
     */
    int jumpToProgress(float scale) {
        if (novel == null || novel.paragraphs == null || novel.paragraphs.size() <= 2) {
            return 0;
        }
        int index = getChapterIndexByProgress(scale);
        if (index < novel.paragraphs.size() - 1) {
            setChapterOrderAndPageProgress(novel.paragraphs.get(index).orderNum, 0f);
        } else {
            onReadFinished();
        }
        return index;
    }

    /**
     * Share of the book per entry. It divides by the list size, so callers first check that the
     * book has more than two entries.
     */
    private float getProgressUnit() {
        return 1f / novel.paragraphs.size();
    }

    /**
     * Example: 40 entries give a share of 0.025; a scale of 0.51 gives (int) 20.4 = 20, and a
     * scale of 1.0 gives 40, clamped to 39.
     */
    private int getChapterIndexByProgress(float scale) {
        return Math.min((int) (scale / getProgressUnit()), novel.paragraphs.size() - 1);
    }

    /**
     * Makes contents the current page and redraws it. When the chapter order changes it first
     * hides the red packet view and reports the new chapter; loadCurrentChapter then fetches text
     * if the page type needs it.
     */
    public void setOldPageContents(ChapterPage contents) {
        if (currentPage != null && contents != null && currentPage.index != contents.index) {
            if (getContext() instanceof ReaderActivity) {
                ((ReaderActivity) getContext()).hideRedPacketView();
            }
            reportChapterRead(contents.index);
        }
        setCurrentPage(contents);
        // Placeholder, reload and pay pages (types -1, -2, 5, 6 and 7) start a fetch here; the
        // result replaces the page when it arrives.
        loadCurrentChapter();
        invalidate();
        postChapterTurnEvent(contents);
    }

    /**
     * Posts a PageTurn event when a page lands on a chapter boundary: the first page after a
     * forward move, or the last page after a backward chapter crossing.
     */
    private void postChapterTurnEvent(ChapterPage page) {
        if (page == null) {
            return;
        }
        ChapterInfo chapterInfo = novel.paragraphMap.get(page.index);
        if (chapterInfo != null
                && ((turnToPrevious && chapterInfo.boundsList != null && chapterInfo.boundsList.size() - 1 == page.flag)
                || (!turnToPrevious && page.flag == 0))) {
            if (turnToPrevious) {
                turnToPrevious = false;
                EventBus.getDefault().post(new PageTurn(PageTurn.TurnType.TURN_TYPE_PRE, page.index));
            } else {
                EventBus.getDefault().post(new PageTurn(PageTurn.TurnType.TURN_TYPE_NEXT, page.index));
            }
        }
    }

    /**
     * Runs once per chapter change, guarded by currentOrder. It sends a read report whose response
     * sets menus, pop-ups, neighbour links and cache refreshes; it fetches talk and recommendation
     * data for the chapter; and, when firstPay asks, it loads book recommendations. Each response
     * redraws the current page.
     */
    public void reportChapterRead(final int order) {
        if (currentOrder == order) {
            return;
        }
        ((ReaderActivity) getContext()).pendingRewardDialog = null;
        recommendCache.remove(order);
        // Redraws the current page now that this chapter's cached recommendations have been
        // removed.
        drawPage(oldPageCanvas, currentPage);
        currentOrder = order;
        // red_packet_time is the time since the activity was created minus readDuration, e.g.
        // 600000 ms since creation minus 150000 ms gives 450000.
        long interval = System.currentTimeMillis() - ((ReaderActivity) getContext()).createTimestamp;
        long date = interval - ((ReaderActivity) getContext()).readDuration;
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novel.novelId);
        params.put("order_num", Integer.toString(order));
        params.put("red_packet_time", Long.toString(date));

        new ApiRequest("/book/actual_read")
                .get(params, new ResponseCallback<ReadConfig>() {
                    @Override
                    public void onSuccess(final ReadConfig cfg) {

                        // A null config leaves menus, pop-ups and the chapter unchanged.
                        if (cfg == null) {
                            return;
                        }
                        ((ReaderActivity) getContext()).showBannerAd(cfg.freeadvBannerSuyi);
                        if (cfg.showDownBtn) {
                            ((ReaderActivity) getContext()).showDownloadMenuItem();
                        }
                        if (cfg.showListenBtn) {
                            ((ReaderActivity) getContext()).showSpeakMenuItem();
                        }
                        if (cfg.showAutoReadBtn) {
                            ((ReaderActivity) getContext()).showAutoReadMenuItem();
                        }
                        newUserCount = cfg.showNewtaskComment;
                        // Posted at most once per view, only for a logged-in user, with the home
                        // screen's bookshelf popup enabled and a positive lastPopupTime.
                        if (HomeActivity.bookshelfPopupEnabled && AccountManager.getInstance().isLoggedIn() && HomeActivity.lastPopupTime > 0 && pendingBookshelfEvent) {
                            EventBus.getDefault().post(new BookshelfPlaceholder());
                            pendingBookshelfEvent = false;
                        }
                        if (cfg.serverTime != 0) {
                            // ReadPlanManager.startTime becomes local time minus the server's
                            // value whenever the server sends one.
                            ReadPlanManager.startTime = System.currentTimeMillis() - cfg.serverTime;
                        }
                        ((ReaderActivity) getContext()).uploadActiveRecord();
                        if (cfg.redpacket != null && cfg.redpacket.redpacketShow == 1 && getContext() instanceof ReaderActivity) {
                            ((ReaderActivity) getContext()).showRedPacketView(cfg.redpacket);
                        }
                        // Each pop-up with a non-empty title opens its own activity and pauses
                        // speech, so one response can open more than one.
                        if (cfg.dailyPop != null && !TextUtils.isEmpty(cfg.dailyPop.title)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DailyPop", cfg.dailyPop);
                            ActivityUtils.startActivity((Activity) getContext(), DailyPopActivity.class, bundle);
                            SpeechManager.getInstance().pauseRead();
                        }
                        if (cfg.freePop != null && !TextUtils.isEmpty(cfg.freePop.title)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FreePop", cfg.freePop);
                            ActivityUtils.startActivity((Activity) getContext(), FreePopActivity.class, bundle);
                            SpeechManager.getInstance().pauseRead();
                        }
                        ((ReaderActivity) getContext()).pendingRewardDialog = cfg.bookBuyPop;
                        // The buy pop-up config is kept on the activity as pendingRewardDialog
                        // even when its title is empty and nothing opens.
                        if (cfg.bookBuyPop != null && !TextUtils.isEmpty(cfg.bookBuyPop.title)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BookBuyPop", cfg.bookBuyPop);
                            ActivityUtils.startActivity((Activity) getContext(), BookBuyPopActivity.class, bundle);
                            SpeechManager.getInstance().pauseRead();
                        }

                        if (!TextUtils.isEmpty(cfg.readResidue)) {
                            ToastUtils.show(cfg.readResidue);
                        }
                        ((ReaderActivity) getContext()).updateShareIncome(cfg.showIcon);
                        ((ReaderActivity) getContext()).updateSubMenuItem(cfg.consumptionRemind, AccountManager.getInstance().isLoggedIn());
                        // The remaining steps need the chapter in memory; if it is not, the report
                        // stops here.
                        ChapterInfo chapterInfo = novel.paragraphMap.get(order);
                        if (chapterInfo == null) {
                            return;
                        }
                        chapterInfo.readState = cfg.canDownloadListenAutoread;
                        // clearCache 1 deletes the cached file and skips the link and refresh
                        // steps below.
                        if (cfg.clearCache == 1) {
                            BookCache.deleteCachedChapter(novel.novelId, Integer.toString(order));
                            return;
                        }
                        // Neighbour links from the server replace the in-memory ones, so later
                        // turns follow the server's order. The cached file, if one exists, is
                        // rewritten with the same links.
                        if (!(chapterInfo.beforeOrderNum == cfg.beforeOrderNum && chapterInfo.nextOrderNum == cfg.nextOrderNum)) {
                            chapterInfo.beforeOrderNum = cfg.beforeOrderNum;
                            chapterInfo.nextOrderNum = cfg.nextOrderNum;
                            if (BookCache.isChapterCached(novel.novelId, String.valueOf(order))) {
                                ChapterInfo cache = BookCache.readCachedChapter(novel.novelId, Integer.toString(order));
                                if (cache != null) {
                                    cache.nextOrderNum = cfg.nextOrderNum;
                                    cache.beforeOrderNum = cfg.beforeOrderNum;
                                    BookCache.cacheChapter(novel.novelId, String.valueOf(order), JSON.toJSONString(cache));
                                }
                            }
                        }
                        // Queues the current, next and previous chapters for refresh when their
                        // cached updateTime differs from the server's and the order is not queued
                        // yet. Each entry carries the novel id in message and the order in status.
                        UpdateCacheManager updateCacheManager = UpdateCacheManager.Companion.getInstance();
                        if (isCacheOutdated(order, cfg.orderNumUtime) && !isInUpdateQueue(order)) {
                            NovelDownLoadStatusBean novelDownLoadStatusBean = new NovelDownLoadStatusBean();
                            novelDownLoadStatusBean.message = novel.novelId;
                            novelDownLoadStatusBean.status = order;
                            updateCacheManager.getUpdateList().add(novelDownLoadStatusBean);
                        }
                        if (isCacheOutdated(cfg.nextOrderNum, cfg.nextOrderNumUtime) && !isInUpdateQueue(cfg.nextOrderNum)) {
                            NovelDownLoadStatusBean novelDownLoadStatusBean = new NovelDownLoadStatusBean();
                            novelDownLoadStatusBean.message = novel.novelId;
                            novelDownLoadStatusBean.status = cfg.nextOrderNum;
                            updateCacheManager.getUpdateList().add(novelDownLoadStatusBean);
                        }
                        if (isCacheOutdated(cfg.beforeOrderNum, cfg.beforeOrderNumUtime) && !isInUpdateQueue(cfg.beforeOrderNum)) {
                            NovelDownLoadStatusBean novelDownLoadStatusBean = new NovelDownLoadStatusBean();
                            novelDownLoadStatusBean.message = novel.novelId;
                            novelDownLoadStatusBean.status = cfg.beforeOrderNum;
                            updateCacheManager.getUpdateList().add(novelDownLoadStatusBean);
                        }

                        // Starts a refresh only when none is running; downloadListener receives
                        // each finished chapter.
                        if (!updateCacheManager.isCache() && updateCacheManager.getUpdateList().size() != 0) {
                            updateCacheManager.updateCache(downloadListener);
                        }
                        if (cfg.recommend != null) {
                            recommendAction = cfg.recommend;
                        }

                        // Redraws so pay and reward content on the current page reflects the new
                        // settings.
                        drawPage(oldPageCanvas, currentPage);
                    }

                    @Override
                    protected void onError(HttpError error) {
                        error.setHandled(true);
                    }
                });
        // Talk data for the chapter; the first recommendation block, when present, is stored for
        // the reward view.
        BookCache.fetchParagraphTalk(novel.novelId, Integer.toString(order), new JsonParseFailureCallback<SearchResult>() {
            @Override
            public void onSuccess(final SearchResult result) {
                if (paragraphTalkCache == null) {
                    return;
                }
                paragraphTalkCache.put(order, result.pTalk);
                if (result.recommendBooks.size() > 0) {
                    recommendNovelCache.put(order, (RecommendBlock) result.recommendBooks.get(0));
                }
                drawPage(oldPageCanvas, currentPage);
            }

            @Override
            protected void onError(HttpError error) {
                error.setHandled(true);
            }
        });
        // Recommendations load only when firstPay.getRecommend is "1", and they feed the logged-in
        // pay overlay through recommendCache.
        ChapterInfo chapter = novel.paragraphMap.get(order);
        if (chapter != null && chapter.firstPay != null && chapter.firstPay.getRecommend != null && chapter.firstPay.getRecommend.equals("1")) {
            Map<String, String> recommendParams = new HashMap<>();
            recommendParams.put("novel_id", novel.novelId);
            recommendParams.put("page", "");
            new ApiRequest("/recommend/book").get(recommendParams, new JsonParseFailureCallback<SearchResult>() {
                @Override
                public void onSuccess(final SearchResult result) {
                    recommendCache.put(order, result);
                    drawPage(oldPageCanvas, currentPage);
                }
            });
        }
    }

    /**
     * True only when a cached copy exists and its updateTime differs from time. An uncached
     * chapter is never outdated, so it is never queued for refresh.
     */
    private boolean isCacheOutdated(int order, long time) {
        boolean exist = BookCache.isChapterCached(novel.novelId, String.valueOf(order));
        boolean outdated = false;
        if (exist) {
            ChapterInfo cache = BookCache.readCachedChapter(novel.novelId, Integer.toString(order));
            if (cache != null && cache.updateTime != time) {
                outdated = true;
            }
        }
        return outdated;
    }

    /**
     * Matches on order alone, which is stored in status; the novel id in message is not compared.
     */
    private boolean isInUpdateQueue(int order) {
        List<NovelDownLoadStatusBean> list = UpdateCacheManager.Companion.getInstance().getUpdateList();
        if (list.size() == 0) {
            return false;
        }
        for (NovelDownLoadStatusBean novelDownLoadStatusBean : list) {
            if (novelDownLoadStatusBean.status == order) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like setOldPageContents but without reporting, loading or events. Touch-down uses it to
     * redraw the current page before a drag starts.
     */
    private void setOldPageContentsWithCache(ChapterPage contents) {
        setCurrentPage(contents);
        invalidate();
    }


    /**
     * Redraws only cover (type 1) and back cover (type 9) pages into oldPageBitmap.
     */
    public void redrawCoverPage() {
        if (currentPage != null) {
            if (currentPage.pageType == 1 || currentPage.pageType == 9) {
                drawPage(oldPageCanvas, currentPage);
            }
        }
    }

    /**
     * Every change of currentPage goes through here. It puts the user's auto-buy choice back onto
     * the checkbox, renders the page into oldPageBitmap and asks BookCache to preload around the
     * last read chapter.
     */
    private void setCurrentPage(ChapterPage page) {
        currentPage = page;
        if (buyViewHolder != null) {
            buyViewHolder.payCheckBox.setChecked(autoBuyChecked);
        }
        drawPage(oldPageCanvas, currentPage);
        if (novel != null) {
            BookCache.preloadChapter(novel, novel.paragraphMap.get(novel.lastReadOrderNum));
        }
    }

    /**
     * For placeholder (-1), reload (-2) and pay (5, 6, 7) pages it loads chapter text: from the
     * local cache when a copy exists, else from the server. A back cover (9) loads the bottom ad
     * instead; other page types load nothing.
     */
    void loadCurrentChapter() {
        if (currentPage == null) {
            return;
        }
        if (currentPage.pageType == -2 || currentPage.pageType == -1 || currentPage.pageType == 5 || currentPage.pageType == 6 || currentPage.pageType == 7) {
            final int chapterOrder = currentPage.index;
            if (BookCache.isChapterCached(novel.novelId, Integer.toString(chapterOrder))) {
                ChapterInfo chapterInfo = BookCache.readCachedChapter(novel.novelId, Integer.toString(chapterOrder));
                if (chapterInfo != null) {
                    onChapterLoaded(chapterInfo, true);
                }
            } else {
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - ((ReaderActivity) getContext()).createTimestamp;
                long date = interval - ((ReaderActivity) getContext()).readDuration;
                Map<String, String> params = new HashMap<>();
                params.put("novel_id", novel.novelId);
                params.put("preload", "0");
                params.put("order_num", Integer.toString(chapterOrder));
                params.put("red_packet_time", Long.toString(date));
                // After the continue-read button on a type 7 page the request also buys:
                // consumption_remind is 0 when auto-buy is ticked and 1 when it is not.
                if (currentPage.pageType == 7 && continueReadRequested) {
                    if (buyViewHolder.payCheckBox.isChecked()) {
                        params.put("consumption_remind", "0");
                    } else {
                        params.put("consumption_remind", "1");
                    }
                    params.put("buy", "1");
                }
                ((ReaderActivity) getContext()).showLoading();
                BookCache.requestChapterContent(params, new JsonParseFailureCallback<ChapterInfo>() {
                    @Override
                    public void onSuccess(ChapterInfo chapterInfo) {
                        onChapterLoaded(chapterInfo, false);
                    }

                    @Override
                    protected void onError(HttpError error) {
                        // On failure the page becomes type -2, the reload page, whose button
                        // retries through setOldPageContents.
                        super.onError(error);
                        currentPage.pageType = -2;
                        setCurrentPage(currentPage);
                        showOverlayView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared on success and failure alike, so only a single request carries
                        // buy=1.
                        continueReadRequested = false;
                        ((ReaderActivity) getContext()).hideLoading();
                    }
                });
            }
        } else if (currentPage.pageType == 9) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("novel_id", novel.novelId);
            // Shows the first bottom ad and routes its schema on tap; an empty list shows the
            // default image.
            new ApiRequest("/recommend/bottom_adv").get(params, new ResponseCallback<NovelDetailBottomAdResponse>() {
                @Override
                public void onSuccess(final NovelDetailBottomAdResponse response) {
                    if (response.bottomAdv.list.size() != 0) {
                        ImageLoader.load(backCoverViewHolder.adView, response.bottomAdv.list.get(0).pic, R.drawable.ad_default);
                        backCoverViewHolder.adView.setOnClickListener(new OnNoRepeatClickListener() {
                            @Override
                            public void onNoRepeatClick(View v) {
                                PushRouter.route(getContext(), response.bottomAdv.list.get(0).schema);
                            }
                        });
                    } else {
                        backCoverViewHolder.adView.setImageResource(R.drawable.ad_default);
                    }
                }
            });
        }
    }

    /**
     * Installs a loaded chapter. If it is still the chapter on screen, or the page sits at order
     * -2, it stores it, paginates, syncs cache and balance for network loads and rebuilds the
     * current page. It then drops loaded neighbours of non-zero type, reports the read and updates
     * the chapter progress.
     */
    private void onChapterLoaded(ChapterInfo chapterInfo, boolean sdCache) {
        if (currentPage == null) {
            return;
        }
        currentChapter = chapterInfo;
        ((ReaderActivity) getContext()).hideLoading();
        // Index and ratio are read before anything replaces currentPage.
        int pageIndex = currentPage.flag;
        float pageScale = currentPage.ratio;
        if (currentPage.index == chapterInfo.orderNum || currentPage.index == -2) {
            novel.paragraphMap.put(chapterInfo.orderNum, chapterInfo);

            // A chapter with ad data is handed to the ad container when showAdContainer accepts
            // it; then only the read is reported and pagination is skipped.
            if (!TextUtils.isEmpty(chapterInfo.freeadvFeedSuyi)) {
                if (((ReaderActivity) getContext()).showAdContainer()) {
                    reportChapterRead(chapterInfo.orderNum);
                    return;
                }
            }

            int count = paginateChapter(chapterInfo.orderNum);
            Context context = getContext();
            if (!sdCache) {
                // Only chapters with canCache 1 are written to disk.
                if (chapterInfo.canCache == 1) {
                    BookCache.cacheChapter(novel.novelId, String.valueOf(chapterInfo.orderNum), JSON.toJSONString(chapterInfo));
                }

                // 同步一下章币
                AccountManager accountManager = AccountManager.getInstance();
                UserInfo userInfo = accountManager.getUserInfo();
                // The chapter response carries the current balance, which is saved to the user
                // info when it differs.
                if (userInfo.egold != chapterInfo.egold) {
                    userInfo.egold = chapterInfo.egold;
                    accountManager.saveUserInfo(userInfo);
                }
                if (ReaderActivity.class.isInstance(context)) {
                    ((ReaderActivity) context).updateSubMenuItem(chapterInfo.consumptionRemind, chapterInfo.hasLogin == 1);
                }
                EventBus.getDefault().post(new PageRef(chapterInfo.orderNum, chapterInfo.payStatusText));
                BookCache.preloadChapter(novel, chapterInfo);
            }

            // A zero ratio restores the saved page index, clamped to the page count; otherwise the
            // ratio picks the page, e.g. 0.5 of 12 pages gives (int) 6.0 = 6.
            if (pageScale == 0f) {
                setCurrentPage(buildPage(chapterInfo.orderNum, Math.min(pageIndex, count - 1), pageScale));
            } else {
                setCurrentPage(buildPage(chapterInfo.orderNum, (int) (count * pageScale), pageScale));
            }
            showOverlayView();
            invalidate();
        }
        // Neighbours whose stored type is not 0 are removed from the map, so reaching them builds
        // a -1 placeholder and goes through loadCurrentChapter again; buildPage stores 5, 6 or 7
        // as the type of pay chapters.
        if (novel != null && novel.paragraphMap.get(chapterInfo.beforeOrderNum) != null && novel.paragraphMap.get(chapterInfo.beforeOrderNum).type != 0) {
            novel.paragraphMap.delete(chapterInfo.beforeOrderNum);
        }
        if (novel != null && novel.paragraphMap.get(chapterInfo.nextOrderNum) != null && novel.paragraphMap.get(chapterInfo.nextOrderNum).type != 0) {
            novel.paragraphMap.delete(chapterInfo.nextOrderNum);
        }
        reportChapterRead(chapterInfo.orderNum);
        if (getContext() instanceof ReaderActivity) {
            ((ReaderActivity) getContext()).updateChapterProgress(chapterInfo.orderNum);
        }

        // A chapter with freeVideo data routes to its load schema once loaded.
        if (chapterInfo.freeVideo != null) {
            PushRouter.route((ReaderActivity) getContext(), chapterInfo.freeVideo.loadSchema);
        }
    }

    public void setCachedParagraphTalkListItem(int order, ChapterListResponse response) {
        paragraphTalkCache.put(order, response);
    }

    public void setCachedNovelRecListItem(int order, RecommendBlock block) {
        recommendNovelCache.put(order, block);
    }

    /**
     * Finds the page before currentPage: the previous index in the same chapter, else the last
     * page (index -1) of beforeOrderNum, else the 2147418113 page when beforeOrderNum is negative.
     * Returns null at 2147418113 itself or when the chapter is not in memory.
     */
    private ChapterPage getPreviousPageContents() {
        if (currentPage == null) {
            return null;
        }
        if (currentPage.index == 2147418113) {
            return null;
        }
        // From order 2147418114, going back lands on the last page of the second-to-last entry of
        // novel.paragraphs.
        if (currentPage.index == 2147418114) {
            if (novel.paragraphs.size() < 2) {
                return null;
            }
            int order = novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum;
            EventBus.getDefault().post(new PageTurn(PageTurn.TurnType.TURN_TYPE_PRE, order));
            ChapterPage contents = buildPage(order, -1, 0f);
            EventBus.getDefault().post(new ReaderHolder(contents));
            return contents;
        } else if (currentPage != null && novel.paragraphMap.get(currentPage.index) != null) {
            ChapterInfo chapterInfo = novel.paragraphMap.get(currentPage.index);
            if (currentPage.flag > 0) {
                int index = currentPage.flag - 1;
                ChapterPage contents = buildPage(currentPage.index, index, 0f);
                EventBus.getDefault().post(new ReaderHolder(contents));
                return contents;
            } else if (chapterInfo.beforeOrderNum >= 0) {
                turnToPrevious = true;
                paginateChapter(chapterInfo.beforeOrderNum);
                ChapterPage contents = buildPage(chapterInfo.beforeOrderNum, -1, 0f);
                EventBus.getDefault().post(new ReaderHolder(contents));
                return contents;
            } else if (chapterInfo.beforeOrderNum < 0) {
                return buildPage(2147418113, 0, 0f);
            }
        }
        return null;
    }

    /**
     * Finds the page after currentPage: the next index in the chapter, else the first page of
     * nextOrderNum; from 2147418113 it goes to entry 1 of novel.paragraphs, or order -2 with a
     * single entry. Returns null at 2147418114, after a chapter with negative nextOrderNum or for
     * an unpaginated chapter. Peeking callers also trigger its events and pagination.
     */
    public ChapterPage getNextPageContents() {
        if (currentPage == null) {
            return null;
        }
        if (currentPage.index == 2147418113) {
            int order = -2;
            if (novel.paragraphs.size() > 1) {
                order = novel.paragraphs.get(1).orderNum;
            }
            EventBus.getDefault().post(new PageTurn(PageTurn.TurnType.TURN_TYPE_PRE, order));
            ChapterPage contents = buildPage(order, 0, 0f);
            EventBus.getDefault().post(new ReaderHolder(contents));
            return contents;
        } else if (currentPage.index == 2147418114) {
            return null;
        } else if (novel != null && novel.paragraphs != null && novel.paragraphMap.get(currentPage.index) != null && novel.paragraphMap.get(currentPage.index).boundsList != null) {
            ChapterInfo chapterInfo = novel.paragraphMap.get(currentPage.index);
            if (currentPage.flag < chapterInfo.boundsList.size() - 1) {
                int index = currentPage.flag + 1;
                ChapterPage contents = buildPage(currentPage.index, index, 0f);
                EventBus.getDefault().post(new ReaderHolder(contents));
                return contents;
            } else if (chapterInfo.nextOrderNum >= 0) {
                turnToPrevious = false;
                paginateChapter(chapterInfo.nextOrderNum);
                ChapterPage contents = buildPage(chapterInfo.nextOrderNum, 0, 0f);
                EventBus.getDefault().post(new ReaderHolder(contents));
                return contents;
            }
        }
        return null;
    }

    /**
     * Returns true unconditionally, so each end-of-book check that calls it goes on to
     * onReadFinished.
     */
    private boolean shouldShowReadThrough() {
        return true;
    }

    /**
     * Builds page index of chapter order, starting at that index's Bounds: the paragraph and
     * offset where body text begins, plus progress in the author name and note. It lays out the
     * lines that fit and, on the last known page, appends the next start, so calls with 0, 1, 2, …
     * fill boundsList one page ahead. It returns null past the end and stores the page type on the
     * chapter.
     */
    private ChapterPage buildPage(int chapterOrder, int index, float scale) {
        // The two sentinel orders give a type 1 page (only at index 0 or -1) and a type 9 page
        // without reading novel.
        if (chapterOrder == 2147418113) {
            ((ReaderActivity) getContext()).hideLoading();
            if (index == 0 || index == -1) {
                return new ChapterPage(chapterOrder, 1);
            }
            return null;
        } else if (chapterOrder == 2147418114) {
            ((ReaderActivity) getContext()).hideLoading();
            return new ChapterPage(chapterOrder, 9);
        }
        // Every build, including those made only to measure during pagination, overwrites the
        // saved reading position.
        novel.lastReadOrderNum = chapterOrder;
        novel.sortIndex = index;
        ChapterInfo chapterInfo = novel.paragraphMap.get(chapterOrder);
        // A chapter not in memory yields a type -1 placeholder, which loadCurrentChapter replaces
        // once the text arrives; paginateChapter counts it as one page.
        if (chapterInfo == null) {
            return new ChapterPage(chapterOrder, index, scale, -1, emptyText,
                    null, null, null, 0, null, index == -1);
        }
        // An unpaginated chapter starts with a single entry: page 0 begins at paragraph 0, offset
        // 0.
        if (chapterInfo.boundsList == null) {
            ArrayList<Bounds> chapterBounds = new ArrayList<>();
            Bounds startBounds = new Bounds();
            startBounds.left = 0;
            startBounds.top = 0;
            chapterBounds.add(startBounds);
            chapterInfo.boundsList = chapterBounds;
        }

        // A chapter of any type other than 0, 5, 6 or 7 becomes a single non-text page: type 1 at
        // index 0 or -1, type 9 only at index 0; every other case returns null.
        if (chapterInfo.type != 0 && chapterInfo.type != 5 && chapterInfo.type != 6 && chapterInfo.type != 7) {
            if (chapterInfo.type == 1) {
                ((ReaderActivity) getContext()).hideLoading();
                return index == 0 || index == -1 ? new ChapterPage(chapterOrder, 1) : null;
            }
            if (chapterInfo.type == 9) {
                ((ReaderActivity) getContext()).hideLoading();
                if (index == 0) {
                    return new ChapterPage(chapterOrder, 9);
                }
            }
            return null;
        }

        // every adPageInterval-th page of a chapter with ad info is an ad page
        if (chapterInfo.type == 0 && !TextUtils.isEmpty(chapterInfo.freeadvFeedSuyi) && index >= 0 && (index + 1) % adPageInterval == 0) {
            // When the ad page is the last known page, its start is duplicated for the next index,
            // so text resumes exactly where the ad page was inserted, e.g. entries 0..4 become
            // 0..5 with entry 5 equal to entry 4.
            if (index == chapterInfo.boundsList.size() - 1) {
                chapterInfo.boundsList.add(chapterInfo.boundsList.get(chapterInfo.boundsList.size() - 1));
            }
            return new ChapterPage(chapterOrder, index, scale, 4,
                    chapterInfo.title, null, chapterInfo.freeadvFeedSuyi, null, 0, null, false);
        }
        // Decided from boundsList before layout, so during pagination the newest page counts as
        // last until the next start is appended; pages built after pagination get the final
        // answer.
        boolean isLastPage = index == -1 || index == chapterInfo.boundsList.size() - 1;
        // A loaded chapter without content still shows a -1 placeholder carrying the title.
        if (chapterInfo.content == null) {
            return new ChapterPage(chapterOrder, index, scale, -1,
                    chapterInfo.title, null, null, null, 0, null, isLastPage);
        }
        // Past the last start position there is no page; this null is what ends pagination.
        if (index > chapterInfo.boundsList.size() - 1) {
            return null;
        }
        // Index -1, or any lower value, means the chapter's last page.
        if (index == -1 || index < -1) {
            index = chapterInfo.boundsList.size() - 1;
        }
        Bounds bounds = chapterInfo.boundsList.get(index);
        int startIndex = bounds.left;
        // Pay chapters (showPay 1) stop body text at the reader_need_pay_top_padding height, and
        // so do free chapters with showConsumptionRemind 1; the pay overlays for types 5, 6 and 7
        // are drawn below that height.
        boolean needPayPage = chapterInfo.showPay == 1;
        int maxWidth = getMeasuredWidth() - leftPadding - rightPadding;
        int maxHeight = !needPayPage ? getMeasuredHeight() - bottomPadding
                : (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
        int availableHeight = !needPayPage && chapterInfo.showConsumptionRemind == 1
                ? (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding) : maxHeight;
        // Measuring follows the same order as drawPage: top padding, the small title line with its
        // spacings, on page 0 the wrapped heading, then one body line height to reach the first
        // baseline.
        float measuredHeight = topPadding;
        textPaint.setTextSize(contentTextSize);
        textPaint.setColor(primaryTextColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textLineHeight = (fontMetrics.bottom - fontMetrics.top);
        measuredHeight += titleTopSpacing + textLineHeight + titleBottomSpacing;

        if (index == 0) {
            textPaint.setTextSize(headingTextSize);
            textPaint.setColor(headingColor);

            Paint.FontMetrics headingMetrics = textPaint.getFontMetrics();
            float headingLineHeight = headingMetrics.bottom - headingMetrics.top;
            measuredHeight += headingTopSpacing;

            int currentLength = 0;
            // The heading is wrapped with breakText only to count its lines; each line adds one
            // heading line height.
            while (currentLength < chapterInfo.title.length()) {
                int line = textPaint.breakText(chapterInfo.title, currentLength, chapterInfo.title.length(), true, maxWidth, null);
                currentLength += line;
                measuredHeight += headingLineHeight;
            }

            measuredHeight += headingBottomSpacing;
        }
        textPaint.setTextSize(bodyTextSize);
        textPaint.setColor(bodyTextColor);

        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        float bodyTextDescent = textMetrics.bottom - textMetrics.top;
        measuredHeight += bodyTextDescent;

        ArrayList<ReaderPageInfo> contentsInfos = new ArrayList<>();
        int paragraphIndex = startIndex;
        int offsetInParagraph = bounds.top;
        // Each pass takes one line from the current paragraph. The height check comes before a
        // line is added, so the loop stops once the running height reaches availableHeight or the
        // paragraphs run out.
        boolean canContinueDrawingBody = chapterInfo.content.size() > startIndex;
        while (canContinueDrawingBody && measuredHeight < availableHeight) {
            String paragraph = chapterInfo.content.get(paragraphIndex);
            // A paragraph is normalized once: it gets a two ideographic-space indent, its links
            // are extracted, and the result is written back so later builds and drawing see the
            // same text.
            if (!paragraph.startsWith("\u3000\u3000")) {
                paragraph = extractLinks(chapterOrder, chapterInfo, paragraphIndex, "\u3000\u3000" + paragraph, 0);
                chapterInfo.content.set(paragraphIndex, paragraph);
            }
            // breakText counts how many characters from the current offset fit in maxWidth.
            int wordCount = textPaint.breakText(paragraph, offsetInParagraph, paragraph.length(), true, maxWidth, null);
            if (offsetInParagraph + wordCount < paragraph.length()) {
                // pull back up to three characters that must not start a line
                for (int i = 0; i < 3; i++) {
                    if (!noBreakChars.contains(paragraph.charAt(offsetInParagraph + wordCount))) {
                        break;
                    }
                    // If the character at the break is a low surrogate, the break moves back two
                    // chars, so the high surrogate before it moves to the next line with its pair.
                    if (StringUtils.isLowSurrogate(paragraph.charAt(offsetInParagraph + wordCount))) {
                        wordCount -= 2;
                    } else {
                        wordCount--;
                    }
                }
            }
            // One laid-out line: pageIndex holds the chapter order, pageCount the paragraph index,
            // the offsets its slice of the paragraph, and hasImage marks a paragraph's final line,
            // which drawPage draws without justification.
            ReaderPageInfo contentsInfo = new ReaderPageInfo();
            contentsInfo.pageIndex = chapterOrder;
            contentsInfo.pageCount = paragraphIndex;
            contentsInfo.startOffset = offsetInParagraph;
            contentsInfo.endOffset = offsetInParagraph + wordCount;
            contentsInfo.text = paragraph.substring(contentsInfo.startOffset, contentsInfo.endOffset);
            contentsInfo.hasImage = contentsInfo.endOffset == paragraph.length();
            contentsInfos.add(contentsInfo);
            // A line inside the paragraph adds line spacing. Finishing the paragraph adds a null
            // marker and paragraph spacing instead; with lineSpacing 8 and paragraphSpacing 20,
            // measuring adds 20, and drawing adds 8 after the line plus 12 for the null, giving
            // the same total.
            if (offsetInParagraph + wordCount < paragraph.length()) {
                measuredHeight += lineSpacing + bodyTextDescent;
                offsetInParagraph = offsetInParagraph + wordCount;
            } else {
                contentsInfos.add(null);
                paragraphIndex++;
                measuredHeight += paragraphSpacing + bodyTextDescent;
                offsetInParagraph = 0;
            }
            if (paragraphIndex > chapterInfo.content.size() - 1) {
                canContinueDrawingBody = false;
            }
        }

        // k and l continue the author name and the note from where the previous page stopped; they
        // are stored in the next Bounds as right and bottom.
        int k = bounds.right;
        int l = bounds.bottom;
        ArrayList<String> author = new ArrayList<>();
        ArrayList<String> post = new ArrayList<>();
        // The author note is laid out only after the last body paragraph fits on this page, and
        // only when both author name and comments are non-empty.
        boolean needDrawSummary = !canContinueDrawingBody && chapterInfo.authorComments != null
                && !TextUtils.isEmpty(chapterInfo.authorComments.authorName)
                && !TextUtils.isEmpty(chapterInfo.authorComments.comments);
        if (needDrawSummary) {
            // The note text is rebuilt from comments on every build, and its links go to
            // readerItemsBackup (mode 1) rather than readerItems.
            chapterInfo.authorComments.summary = extractLinks(chapterOrder, chapterInfo, -1, "\u3000\u3000" + chapterInfo.authorComments.comments, 1);
            String authorText = emptyText + chapterInfo.authorComments.authorName + emptyText;
            String notesText = chapterInfo.authorComments.summary;
            Paint.FontMetrics metrics;
            float adaptiveHeight;
            Typeface originalTypeface = textPaint.getTypeface();
            Typeface summaryTypeface = Typeface.create(originalTypeface, Typeface.ITALIC);
            textPaint.setTypeface(summaryTypeface);
            textPaint.setTextSize(14 * density);
            textPaint.setColor(getResources().getColor(R.color.c_999999));
            metrics = textPaint.getFontMetrics();
            adaptiveHeight = metrics.bottom - metrics.top;

            // Author name lines, then note lines, each stop when the page is full; the last line
            // of each block adds noteBottomSpacing instead of noteLineSpacing.
            while (measuredHeight < availableHeight && k < authorText.length()) {
                int line = textPaint.breakText(authorText, k, authorText.length(), true, maxWidth, null);
                author.add(authorText.substring(k, k + line));
                k += line;
                if (k < authorText.length()) {
                    measuredHeight += noteLineSpacing + adaptiveHeight;
                } else {
                    measuredHeight += noteBottomSpacing + adaptiveHeight;
                }
            }

            textPaint.setTypeface(summaryTypeface);
            textPaint.setTextSize(14 * density);
            textPaint.setColor(secondaryTextColor);
            // canContinueDrawingBody now means the note is unfinished: it is set here and cleared
            // only when the last note line fits, so a note cut off by the page end still appends a
            // next-page start below.
            canContinueDrawingBody = true;
            metrics = textPaint.getFontMetrics();
            adaptiveHeight = metrics.bottom - metrics.top;

            while (measuredHeight < availableHeight && l < notesText.length()) {
                int line = textPaint.breakText(notesText, l, notesText.length(), true, maxWidth, null);
                post.add(notesText.substring(l, l + line));
                l += line;
                if (l < notesText.length()) {
                    measuredHeight += noteLineSpacing + adaptiveHeight;
                } else {
                    measuredHeight += noteBottomSpacing + adaptiveHeight;
                    canContinueDrawingBody = false;
                }
            }
            textPaint.setTypeface(originalTypeface);
        }

        textPaint.setTextSize(bodyTextSize);
        textPaint.setColor(bodyTextColor);

        Paint.FontMetrics nextMetrics = textPaint.getFontMetrics();
        float nextBodyHeight = nextMetrics.bottom - nextMetrics.top;

        // A next start is appended only while text remains, on the last known page, and when the
        // chapter is neither a pay page nor shows a consumption reminder; such chapters therefore
        // end on this page.
        if (!needPayPage
                && canContinueDrawingBody
                && index >= chapterInfo.boundsList.size() - 1
                && chapterInfo.showConsumptionRemind != 1) {
            Bounds startBounds = new Bounds();
            startBounds.left = paragraphIndex;
            startBounds.top = offsetInParagraph;
            startBounds.right = k;
            startBounds.bottom = l;
            chapterInfo.boundsList.add(startBounds);
        }

        // Page types set here: 5 for a pay chapter with hasLogin 0, 6 for one with any other
        // hasLogin, 7 for a free chapter with a consumption reminder and 0 for plain text. The
        // type is stored on the chapter, where onChapterLoaded and loadCurrentChapter test it
        // later.
        int pageType;
        if (needPayPage) {
            pageType = chapterInfo.hasLogin == 0 ? 5 : 6;
        } else {
            pageType = chapterInfo.showConsumptionRemind == 1 ? 7 : 0;
        }
        chapterInfo.type = pageType;
        ChapterPage page = new ChapterPage(chapterOrder, index, scale, pageType, chapterInfo.title, contentsInfos, null, author,
                bounds.bottom, post, isLastPage);
        // timestamp holds a bookmark id from novel.chapterItems for the range of the chapter this
        // page covers, e.g. page 2 of 5 covers 0.4 to 0.59; a positive value draws the bookmark
        // icon.
        page.timestamp = BookCache.findBookmarkId(chapterOrder, (float) index / chapterInfo.boundsList.size(), ((float) index + 1f) / chapterInfo.boundsList.size() - 0.01f, novel.chapterItems);
        return page;
    }

    /**
     * Strips link markup from a paragraph and records each link as a ReadPosition: chapterId is
     * the href text before the first quote, chapterTitle the text from two chars after that quote
     * up to secondIndex. Mode 0 stores into readerItems and mode 1 into readerItemsBackup; each
     * call that finds links clears its list first, and a paragraph without links is returned
     * unchanged.
     */
    private String extractLinks(int chapterOrder, ChapterInfo chapterInfo, int paragraphIndex, String paragraph, int links) {
        // Splitting on the opening tag gives one piece before the first link plus one piece per
        // link, so two links give three pieces and a count of 2.
        String[] tempLinks = paragraph.split("<a href=\"");
        int linkCount = tempLinks.length - 1;
        if (linkCount > 0) {
            Pattern pattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(paragraph);
            paragraph = matcher.replaceAll("");
            if (links == 0) {
                if (chapterInfo.readerItems == null) {
                    chapterInfo.readerItems = new ArrayList<>();
                }
                chapterInfo.readerItems.clear();
            } else if (links == 1) {
                if (chapterInfo.readerItemsBackup == null) {
                    chapterInfo.readerItemsBackup = new ArrayList<>();
                }
                chapterInfo.readerItemsBackup.clear();
            }
            for (int i = 0; i < linkCount; i++) {
                int firstIndex = tempLinks[i + 1].indexOf('\"');
                int secondIndex = tempLinks[i + 1].indexOf("");
                if (firstIndex != -1 && secondIndex != -1 && firstIndex + 2 < secondIndex) {
                    ReadPosition position = new ReadPosition();
                    position.chapterIndex = chapterOrder;
                    position.lineIndex = paragraphIndex;
                    position.chapterId = tempLinks[i + 1].substring(0, firstIndex);
                    position.chapterTitle = tempLinks[i + 1].substring(firstIndex + 2, secondIndex);
                    // offset is the first index of the title in the stripped paragraph and
                    // anchorId the index of its last character, e.g. a 4-char title found at 10
                    // gives anchorId 13.
                    position.offset = paragraph.indexOf(position.chapterTitle);
                    position.anchorId = position.offset + position.chapterTitle.length() - 1;
                    if (links == 0) {
                        chapterInfo.readerItems.add(position);
                    } else if (links == 1) {
                        chapterInfo.readerItemsBackup.add(position);
                    }
                }
            }
        }
        return paragraph;
    }


    /**
     * During auto-reading the controller paints everything. Otherwise, without bitmaps the page is
     * drawn directly; during a drag or turn the renderer composes both bitmaps, in an order set by
     * the sign of dragOffset; at rest oldPageBitmap is copied.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (((ReaderActivity) activity).autoReadController.getAutoReading()) {
            ((ReaderActivity) activity).autoReadController.drawPages(canvas);
            return;
        }

        if (srcRect == null) {
            drawPage(canvas, currentPage);
        } else if (dragOffset != 0) {
            pageTurnRenderer.drawPage(canvas, dragOffset > 0 ? oldPageBitmap : nextPageBitmap, dragOffset > 0 ? nextPageBitmap : oldPageBitmap, srcRect,
                    dstRect, downPoint, movePoint, dragOffset);
        } else {
            canvas.drawBitmap(oldPageBitmap, srcRect, dstRect, null);
        }
    }

    /**
     * @param totalWidth 可以换行的行宽
     */
    private void drawJustifiedLine(Canvas canvas, Paint textPaint, ReaderPageInfo info,
                                   float x, float y, float totalWidth, int startIndex, float lineHeight, float scale, int lineType) {

        // Justifies a line by adding equal space after each character: the slack, totalWidth minus
        // the text width, is split over length - 1 gaps, e.g. 10 chars measuring 280px in 300px
        // give (int) (20 / 9) = 2px per gap. When the line ends with one of the checked marks,
        // that mark's width is held back and one fewer gap shares the slack.
        float textSize = textPaint.getTextSize();
        // Highlight rectangles sit 10% of the text size below the baseline, e.g. 4.8px at a 48px
        // text size.
        float offsetY = 10 * textSize / 100;
        int length = info.text.length();
        int appendArrWidth = 0;
        if (info.text.endsWith(":")) {
            float width = textPaint.measureText(":");
            appendArrWidth = (int) width;
        } else if (info.text.endsWith("")) {
            float width = textPaint.measureText("");
            appendArrWidth = (int) width;
        }

        int needToAverage = 1;
        if (appendArrWidth != 0) {
            needToAverage = 2;
        }
        int averageLetterSpace = (int) (((totalWidth - textPaint.measureText(info.text) - appendArrWidth)) / (length - needToAverage));
        for (int i = 0; i < length; i++) {
            String text = info.text.substring(i, i + 1);
            float singleWidth = textPaint.measureText(text);
            float x2 = x;
            if (i != 0) {
                // Character i starts after the width of the text before it plus i gaps; with a
                // trailing mark the last character gets i - 1 gaps.
                x2 = x + textPaint.measureText(info.text.substring(0, i))
                        + (appendArrWidth != 0 && i == length - 1 ? (i - 1) * averageLetterSpace : i * averageLetterSpace);
            }
            // Highlighting applies while speech is not reading and speakHighlight matches this
            // chapter (its paragraphId) and paragraph (its startOffset); characters whose
            // paragraph offset lies in segment [start, end) get a filled rectangle.
            if (!SpeechManager.getInstance().isReading() && speakHighlight != null && !speakHighlight.interrupted
                    && info.pageIndex == speakHighlight.paragraphId && info.pageCount == speakHighlight.startOffset
                    && (i != 0 && i != 1 || !text.equals(""))) {
                int index = info.startOffset + i;
                if (index >= speakHighlight.segment.start && index < speakHighlight.segment.end) {
                    canvas.drawRect(x2, y - textSize + offsetY, singleWidth + x2 + averageLetterSpace, y + offsetY, highlightPaint);
                }
            }
            // applyLinkColor runs before and after each character: before to tint it and record
            // link geometry, after to restore the color at a link's last character.
            applyLinkColor(textPaint, info, y, startIndex, lineHeight, x2, i, scale, true, lineType);
            canvas.drawText(text, x2, y, textPaint);
            applyLinkColor(textPaint, info, y, startIndex, lineHeight, x2, i, scale, false, lineType);
        }
    }

    /**
     * Tints characters inside a recorded link and stores where it was drawn, for handleTalkTap. At
     * the link's first character scrollX and scrollY get its left edge and line bottom, and
     * pageIndex the page; at its last character zoomLevel and brightness get its right edge and
     * line bottom, and loaded is set when the link ended on another page. velocity holds the line
     * height.
     */
    private void applyLinkColor(Paint textPaint, ReaderPageInfo info, float y, int startIndex, float lineHeight, float preSize,
                                int j, float scale, boolean isLink, int lineType) {
        restoreLinkColor(textPaint);
        ChapterInfo chapterInfo = novel.paragraphMap.get(info.pageIndex);
        if (chapterInfo == null) {
            return;
        }
        // lineType 0 reads body links from readerItems and 1 reads note links from
        // readerItemsBackup; an empty list leaves the paint as it is.
        if (lineType == 0 && (chapterInfo.readerItems == null || chapterInfo.readerItems.size() == 0)) {
            return;
        }
        if (lineType == 1 && (chapterInfo.readerItemsBackup == null || chapterInfo.readerItemsBackup.size() == 0)) {
            return;
        }
        List readPositions = null;
        if (lineType == 0) {
            readPositions = chapterInfo.readerItems;
        } else if (lineType == 1) {
            readPositions = chapterInfo.readerItemsBackup;
        }
        if (isLink) {
            for (int index = 0; index < readPositions.size(); index++) {
                ReadPosition position = (ReadPosition) readPositions.get(index);
                if (info.pageCount == position.lineIndex && info.startOffset + j <= position.anchorId && info.startOffset + j >= position.offset) {
                    if (info.startOffset + j == position.offset) {
                        position.velocity = lineHeight;
                        position.pageIndex = startIndex;
                        position.scrollX = preSize;
                        position.scrollY = lineSpacing * scale + y;
                    }
                    if (info.startOffset + j == position.anchorId) {
                        if (position.pageIndex != startIndex) {
                            position.loaded = true;
                        }
                        position.velocity = lineHeight;
                        position.zoomLevel = preSize + textPaint.getTextSize();
                        position.brightness = y + scale * lineSpacing;
                    }
                    // The color is stored only once, so later link characters keep the original
                    // color for restoring; note links use noteColor and body links linkColor.
                    if (savedTextColor == 0) {
                        savedTextColor = textPaint.getColor();
                        if (lineType == 1) {
                            textPaint.setColor(noteColor);
                            return;
                        }
                        textPaint.setColor(linkColor);
                    }
                    return;
                }
                // A position that does not contain this character restores any stored color before
                // the next position is checked.
                restoreLinkColor(textPaint);
            }
        } else {
            // After drawing, a character that is a link's last one restores the paint color.
            for (int index = 0; index < readPositions.size(); index++) {
                ReadPosition position = (ReadPosition) readPositions.get(index);
                if (info.pageCount == position.lineIndex && info.startOffset + j == position.anchorId) {
                    restoreLinkColor(textPaint);
                }
            }
        }
    }

    private void restoreLinkColor(Paint textPaint) {
        if (savedTextColor != 0) {
            textPaint.setColor(savedTextColor);
            savedTextColor = 0;
        }
    }

    /**
     * Draws a line with natural spacing, one character at a time so each can be highlighted and
     * link-tinted; it handles a paragraph's last line and the last note line. Only body lines,
     * lineType 0, get the speech highlight.
     */
    private void drawLine(Canvas canvas, Paint textPaint, ReaderPageInfo info, float x, float y, int startIndex, float lineHeight, float scale, int lineType) {
        float textSize = textPaint.getTextSize();
        float offsetY = 10 * textSize / 100;
        int length = info.text.length();
        for (int i = 0; i < length; i++) {
            String text = info.text.substring(i, i + 1);
            float singleWidth = textPaint.measureText(text);
            float x2 = x;
            if (i != 0) {
                x2 = x + textPaint.measureText(info.text.substring(0, i));
            }
            if (lineType == 0 && !SpeechManager.getInstance().isReading() && speakHighlight != null && !speakHighlight.interrupted
                    && info.pageIndex == speakHighlight.paragraphId && info.pageCount == speakHighlight.startOffset
                    && (i != 0 && i != 1 || !text.equals(""))) {
                int index = info.startOffset + i;
                if (index >= speakHighlight.segment.start && index < speakHighlight.segment.end) {
                    canvas.drawRect(x2, y - textSize + offsetY, x2 + singleWidth, y + offsetY, highlightPaint);
                }
            }
            applyLinkColor(textPaint, info, y, startIndex, lineHeight, x2, i, scale, true, lineType);
            canvas.drawText(text, x2, y, textPaint);
            applyLinkColor(textPaint, info, y, startIndex, lineHeight, x2, i, scale, false, lineType);
        }
    }

    /**
     * Paints one page onto a page bitmap or the view's own canvas. Ad (4), reload (-2), cover (1)
     * and back cover (9) pages are drawn by measuring the matching overlay at full size and
     * copying its drawing cache; type -1 gets only the background. Text and pay pages draw title,
     * heading, body, author note, reward block, bookmark and footer, then the pay overlay for 5, 6
     * and 7.
     */
    private void drawPage(Canvas canvas, ChapterPage page) {
        // A null canvas means the bitmaps are not allocated yet or allocation failed, so nothing
        // is drawn.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(backgroundColor);
        if (backgroundTexture != null && dstRect != null) {
            canvas.drawBitmap(backgroundTexture,
                    new Rect(0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight()),
                    dstRect, null);
        }
        if (page == null) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Ratio of canvas width to view width, 1 for the page bitmaps; positions and text sizes
        // are multiplied by it to fit a canvas of another width.
        float scale = canvas.getWidth() / (float) measuredWidth;

        if (page.pageType != 0 && page.pageType != 5 && page.pageType != 6 && page.pageType != 7) {
            if (page.pageType == 4) {
                View adViewGroup = getAdViewGroup(page);
                adViewGroup.setDrawingCacheEnabled(true);
                adViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                adViewGroup.layout(0, 0, adViewGroup.getMeasuredWidth(), adViewGroup.getMeasuredHeight());
                Bitmap cache = adViewGroup.getDrawingCache();
                if (cache != null) {
                    // On the page bitmaps the snapshot is copied through the two full-view
                    // rectangles, so it lands one to one; other canvases get it at the origin.
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                adViewGroup.setDrawingCacheEnabled(false);
            } else if (page.pageType == -2) {
                View reloadViewGroup = getReloadViewGroup();
                reloadViewGroup.setDrawingCacheEnabled(true);
                reloadViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                reloadViewGroup.layout(0, 0, reloadViewGroup.getMeasuredWidth(), reloadViewGroup.getMeasuredHeight());
                Bitmap cache = reloadViewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                reloadViewGroup.setDrawingCacheEnabled(false);
            } else if (page.pageType == 1) {
                View coverViewGroup = getNovelCoverViewGroup();
                coverViewGroup.setDrawingCacheEnabled(true);
                coverViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                coverViewGroup.layout(0, 0, coverViewGroup.getMeasuredWidth(), coverViewGroup.getMeasuredHeight());
                Bitmap cache = coverViewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                coverViewGroup.setDrawingCacheEnabled(false);
            } else if (page.pageType == 9) {
                View backCoverViewGroup = getNovelBackCoverViewGroup();
                backCoverViewGroup.setDrawingCacheEnabled(true);
                backCoverViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                backCoverViewGroup.layout(0, 0, backCoverViewGroup.getMeasuredWidth(), backCoverViewGroup.getMeasuredHeight());
                Bitmap cache = backCoverViewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                backCoverViewGroup.setDrawingCacheEnabled(false);
            }
        } else {
            // Alpha 77 of 255 gives speech highlight rectangles about 30% opacity.
            highlightPaint.setColor(colorSetting.coverTextColor3);
            highlightPaint.setAlpha(77);

            float maxWidth = (measuredWidth - leftPadding - rightPadding) * scale;
            float measuredWidthTemp = leftPadding * scale;
            float measuredHeightTemp = topPadding * scale;
            textPaint.setTextSize(contentTextSize * scale);
            textPaint.setColor(primaryTextColor);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textLineHeight = fontMetrics.bottom - fontMetrics.top;
            measuredHeightTemp += titleTopSpacing * scale + textLineHeight;

            // Only the part of the label that fits on one line is drawn as the small top title.
            int count = textPaint.breakText(page.label, true, maxWidth, null);
            canvas.drawText(page.label, 0, count, measuredWidthTemp, measuredHeightTemp, textPaint);
            measuredHeightTemp += titleBottomSpacing * scale;

            // Page 0 also draws the label as a centered, wrapped heading: with maxWidth 1000 and a
            // 400px line the line starts 300 past the left padding. Each line is highlighted when
            // speech is not reading and speakHighlight is marked interrupted.
            if (page.flag == 0) {
                textPaint.setTextSize(headingTextSize * scale);
                textPaint.setColor(headingColor);

                Paint.FontMetrics headingMetrics = textPaint.getFontMetrics();
                float headingLineHeight = headingMetrics.bottom - headingMetrics.top;
                measuredHeightTemp += headingTopSpacing * scale;
                float padding = headingLineHeight * 20 / 100;

                int currentLength = 0;
                while (currentLength < page.label.length()) {
                    measuredHeightTemp += headingLineHeight;
                    count = textPaint.breakText(page.label, currentLength, page.label.length(), true, maxWidth, null);
                    float offsetX = textPaint.measureText(page.label, currentLength, currentLength + count);
                    measuredWidthTemp = leftPadding * scale + (maxWidth - offsetX) / 2f;
                    if (!SpeechManager.getInstance().isReading() && speakHighlight != null && speakHighlight.interrupted) {
                        canvas.drawRect(measuredWidthTemp, measuredHeightTemp - headingLineHeight + padding,
                                measuredWidthTemp + offsetX, measuredHeightTemp + padding, highlightPaint);
                    }
                    canvas.drawText(page.label, currentLength, currentLength + count,
                            measuredWidthTemp, measuredHeightTemp, textPaint);
                    currentLength += count;
                }
                measuredWidthTemp = leftPadding * scale;
                measuredHeightTemp += headingBottomSpacing * scale;
            }

            textPaint.setTextSize(bodyTextSize * scale);
            textPaint.setColor(bodyTextColor);
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
            float textDescent = textMetrics.bottom - textMetrics.top;
            measuredHeightTemp += textDescent;

            ChapterInfo chapterInfo = novel.paragraphMap.get(page.index);
            // items come from buildPage: lines plus null paragraph breaks. Lines marked hasImage
            // end a paragraph and are drawn as laid out; the rest are stretched to maxWidth.
            if (page.items != null) {
                for (int i = 0; i < page.items.size(); i++) {
                    ReaderPageInfo line = page.items.get(i);
                    if (line != null) {
                        if (line.hasImage) {
                            drawLine(canvas, textPaint, line, measuredWidthTemp, measuredHeightTemp, page.flag,
                                    textDescent + lineSpacing * scale, scale, 0);
                        } else {
                            drawJustifiedLine(canvas, textPaint, line, measuredWidthTemp, measuredHeightTemp, maxWidth, page.flag,
                                    textDescent + lineSpacing * scale, scale, 0);
                        }
                        measuredHeightTemp += lineSpacing * scale + textDescent;
                    } else {
                        measuredHeightTemp += (paragraphSpacing - lineSpacing) * scale;
                    }

                }
            }

            Typeface chapterTypeface = textPaint.getTypeface();
            int style = Typeface.ITALIC;
            Typeface summaryTypeface = Typeface.create(chapterTypeface, style);
            if (page.lines != null) {
                textPaint.setTypeface(summaryTypeface);
                textPaint.setTextSize(14 * density);
                textPaint.setColor(getResources().getColor(R.color.c_999999));
                textMetrics = textPaint.getFontMetrics();
                textDescent = textMetrics.bottom - textMetrics.top;
                for (int i = 0; i < page.lines.size(); i++) {
                    String content = page.lines.get(i);
                    if (content != null) {
                        canvas.drawText(content, measuredWidthTemp, measuredHeightTemp, textPaint);
                        if (i < page.lines.size() - 1) {
                            measuredHeightTemp += noteLineSpacing * scale + textDescent;
                        } else {
                            measuredHeightTemp += noteBottomSpacing * scale + textDescent;
                        }
                    }
                }
            }
            // The note block keeps link support: start begins at page.count and grows by each
            // line's length, giving each line's offset in authorComments.summary; lines ending
            // before the summary's end are justified and the final one is not.
            if (page.texts != null) {
                textPaint.setTypeface(summaryTypeface);
                textPaint.setTextSize(14 * density);
                textPaint.setColor(secondaryTextColor);
                textMetrics = textPaint.getFontMetrics();
                textDescent = textMetrics.bottom - textMetrics.top;
                int start = page.count;
                for (int i = 0; i < page.texts.size(); i++) {
                    String line = page.texts.get(i);
                    if (line != null) {
                        ReaderPageInfo info = new ReaderPageInfo();
                        info.pageIndex = chapterInfo.orderNum;
                        info.pageCount = -1;
                        info.startOffset = start;
                        info.text = line;
                        if (line.length() + start < chapterInfo.authorComments.summary.length()) {
                            drawJustifiedLine(canvas, textPaint, info, measuredWidthTemp, measuredHeightTemp, maxWidth, page.flag,
                                    textDescent + noteLineSpacing * scale, scale, 1);
                        } else {
                            drawLine(canvas, textPaint, info, measuredWidthTemp, measuredHeightTemp, page.flag,
                                    textDescent + noteLineSpacing * scale, scale, 1);
                        }
                        if (i < page.texts.size() - 1) {
                            measuredHeightTemp += noteLineSpacing * scale + textDescent;
                        } else {
                            measuredHeightTemp += noteBottomSpacing * scale + textDescent;
                        }
                        start += line.length();
                    }
                }
            }
            textPaint.setTypeface(chapterTypeface);
            textPaint.setTextSize(bodyTextSize * scale);
            textPaint.setColor(bodyTextColor);

            textMetrics = textPaint.getFontMetrics();
            textDescent = textMetrics.bottom - textMetrics.top;

            // On a type 0 page flagged isFirst, the reward view is placed below the text but no
            // lower than 8dp plus the reward text height above the bottom, e.g. text ending at 900
            // on a 1600px view at density 2 with a 120px label gives min(900, 1464) = 900; it is
            // then bound from the caches and its snapshot drawn over the page.
            if (page.pageType == 0 && page.isFirst) {

                View rewardViewGroup = getRewardViewGroup();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        rewardViewHolder.rewardText.getLayoutParams();
                int phoneHeight = (int) Math.min(measuredHeightTemp / scale, measuredHeight - 8 * density - params.height);
                rewardViewHolder.setPadding(0, phoneHeight, 0, 0);
                ChapterListResponse chapterListResponse1 = paragraphTalkCache.get(page.index);
                rewardViewHolder.bindTalkSnap(chapterListResponse1, colorSetting, newUserCount);
                RecommendBlock recommendBlock = recommendNovelCache.get(page.index);
                rewardViewHolder.bindRecommend(recommendBlock, colorSetting);
                rewardViewHolder.adjustLayout(measuredHeight);

                Bitmap cache = rewardViewHolder.captureBitmap(measuredWidth, measuredHeight);
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                rewardViewGroup.setDrawingCacheEnabled(false);
            }
            // A positive bookmark id draws the icon at the top edge, 20dp in from the right.
            if (page.timestamp > 0) {
                canvas.drawBitmap(bookmarkBitmap,
                        canvas.getWidth() - ScreenUtils.dp2px(getContext(), 20f)
                                - bookmarkBitmap.getWidth(), 0, textPaint);
            }

            if (!page.isFirst) {
                // battery outline, battery level, clock and reading progress
                textPaint.setColor(primaryTextColor);
                // Four segments, four floats each, outline a rectangle from 20dp to 45dp across
                // and from 22dp to 12dp above the bottom, scaled for the canvas.
                float[] batteryLines = new float[16];
                batteryLines[0] = 20 * density * scale;
                batteryLines[1] = (measuredHeight - 22 * density) * scale;
                batteryLines[2] = 45 * density * scale;
                batteryLines[3] = (measuredHeight - 22 * density) * scale;
                batteryLines[4] = 45 * density * scale;
                batteryLines[5] = (measuredHeight - 22 * density) * scale;
                batteryLines[6] = 45 * density * scale;
                batteryLines[7] = (measuredHeight - 12 * density) * scale;
                batteryLines[8] = 45 * density * scale;
                batteryLines[9] = (measuredHeight - 12 * density) * scale;
                batteryLines[10] = 20 * density * scale;
                batteryLines[11] = (measuredHeight - 12 * density) * scale;
                batteryLines[12] = 20 * density * scale;
                batteryLines[13] = (measuredHeight - 12 * density) * scale;
                batteryLines[14] = 20 * density * scale;
                batteryLines[15] = (measuredHeight - 22 * density) * scale;
                canvas.drawLines(batteryLines, textPaint);
                // The fill starts at 21dp and is level * 23dp wide, so a level of 0.5 fills up to
                // 32.5dp.
                canvas.drawRect(21 * density * scale, (measuredHeight - 21 * density) * scale,
                        (batteryReceiver.level * 23 + 21) * density * scale,
                        (measuredHeight - 13 * density) * scale, textPaint);
                // A 1dp-wide, 4dp-tall block at 46dp extends the battery outline on its right.
                canvas.drawRect(46 * density * scale, (measuredHeight - 19 * density) * scale,
                        47 * density * scale, (measuredHeight - 15 * density) * scale, textPaint);

                textPaint.setTextSize(12 * density * scale);
                canvas.drawText(timeFormat.format(new Date(System.currentTimeMillis())), 53 * density * scale,
                        (measuredHeight - 12 * density) * scale, textPaint);
                // Book-wide progress from getReadProgress times 100, right-aligned 20dp from the
                // right edge.
                String percent = String.format(Locale.getDefault(), "", getReadProgress(page) * 100);
                float percentWidth = textPaint.measureText(percent);
                canvas.drawText(percent, (measuredWidth - 20 * density) * scale - percentWidth,
                        (measuredHeight - 12 * density) * scale, textPaint);
            }

            // Types 5 and 6 skip their overlay while the Scroller runs, and showOverlayView shows
            // the live view once it stops; type 5 also clears both reading plans.
            if (page.pageType == 5) {
                if (!scroller.isFinished()) {
                    return;
                }
                View viewGroup = getNeedChargeNotLoggedInViewGroup();
                viewGroup.setDrawingCacheEnabled(true);
                viewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
                Bitmap cache = viewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                viewGroup.setDrawingCacheEnabled(false);
                ReadPlanManager.clear();
                ReadPlanSpeakManager.clear();
            } else if (page.pageType == 6) {
                if (!scroller.isFinished()) {
                    return;
                }
                View viewGroup = getNeedChargeLoggedInViewGroup(page);
                viewGroup.setDrawingCacheEnabled(true);
                viewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
                Bitmap cache = viewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                viewGroup.setDrawingCacheEnabled(false);
            } else if (page.pageType == 7) {
                View viewGroup = getNeedPayViewGroup(page);
                viewGroup.setDrawingCacheEnabled(true);
                viewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
                Bitmap cache = viewGroup.getDrawingCache();
                if (cache != null) {
                    if (canvas == oldPageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(cache, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(cache, 0, 0, null);
                    }
                }
                viewGroup.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Hands the Scroller the turn from downPoint and movePoint in scrollDirection; computeScroll
     * then moves movePoint each frame.
     */
    private void startPageTurn(int scrollDirection) {
        pageTurnRenderer.startScroll(scroller, getMeasuredWidth(), getMeasuredHeight(),
                downPoint, movePoint, scrollDirection);
        invalidate();
    }

    /**
     * Tap turn back: ignored while the loading dialog shows, with no previous page, on a reload
     * page or mid-animation. It fakes a touch at 30% width and half height, draws the target into
     * nextPageBitmap and starts the animation.
     */
    public void turnToPreviousPage() {
        if (!((ReaderActivity) getContext()).isLoadingDialogDismissed()) return;
        ChapterPage pageContents = getPreviousPageContents();
        if (currentPage == null || pageContents == null
                || currentPage.pageType == -2 || !scroller.isFinished()) {
            return;
        }
        downPoint.x = getMeasuredWidth() * 0.3f;
        downPoint.y = getMeasuredHeight() / 2;
        movePoint.x = downPoint.x;
        movePoint.y = downPoint.y;
        scrollDirection = 1;
        hideOverlayViews();
        setNewPageContents(pageContents);
        startPageTurn(scrollDirection);
    }

    /**
     * Tap turn forward from 70% width. With no next page, or a next page of type 9, onReadFinished
     * runs instead of a turn.
     */
    public void turnToNextPage() {
        if (!((ReaderActivity) getContext()).isLoadingDialogDismissed()) return;
        ChapterPage pageContents = getNextPageContents();
        if (pageContents == null || pageContents.pageType == 9) {
            if (shouldShowReadThrough()) {
                onReadFinished();
                return;
            }
        }
        if (currentPage == null || pageContents == null
                || currentPage.pageType == -2 || !scroller.isFinished()) {
            return;
        }
        downPoint.x = getMeasuredWidth() * 0.7f;
        downPoint.y = getMeasuredHeight() / 2;
        movePoint.x = downPoint.x;
        movePoint.y = downPoint.y;
        scrollDirection = -1;
        hideOverlayViews();
        setNewPageContents(pageContents);
        startPageTurn(scrollDirection);
    }

    /**
     * Drag-to-turn. Touches are swallowed while a turn animates. Down records the point and
     * redraws the current page; the first move past 5dp fixes the direction and draws the target
     * into nextPageBitmap; later moves update dragOffset. Up handles a link tap, ends reading,
     * snaps back, or animates the turn.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentPage == null || scroller == null || !scroller.isFinished()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = event.getX();
                movePoint.y = event.getY();
                break;
        }
        //如果是加载失败页，就返回
        if (currentPage.pageType == -2) {
            // Reload pages hand every event to the default handling, so taps still reach onClick
            // and the tap zones.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                userDragging = true;
                isDragging = true;
                setOldPageContentsWithCache(currentPage);
                hideOverlayViews();
                scrollDirection = 0;
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_UP:
                userDragging = false;
                if (isDragging) {
                    isDragging = false;
                    // No direction yet means the gesture was a tap; a tap on a link routes it and
                    // consumes the event.
                    if (scrollDirection == 0) {
                        if (handleTalkTap()) {
                            return true;
                        }
                    }
                    //如果为空，说明没有下一页
                    if (nextPage == null) {
                        //说明是下一页的滑动
                        if (scrollDirection < 0) {
                            if (shouldShowReadThrough()) {
                                ChapterPage chapterPage = getNextPageContents();
                                if (chapterPage == null || chapterPage.pageType == 9) {
                                    onReadFinished();
                                } else {
                                    showOverlayView();
                                }
                            } else {
                                showOverlayView();
                            }
                        } else {
                            showOverlayView();
                        }
                    } else {
                        //如果滑动的距离小于阈值，恢复
                        if (Math.abs(dragOffset) < 30 * density) {
                            // The 30dp threshold is 90px at density 3; a shorter drag is dropped
                            // and the user's auto-buy state goes back onto the pay checkbox.
                            dragOffset = 0;
                            if (buyViewHolder != null) {
                                buyViewHolder.payCheckBox.setChecked(autoBuyChecked);
                            }
                            showOverlayView();
                            invalidate();
                        } else {
                            //翻页
                            startPageTurn(scrollDirection);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while the loading dialog shows.
                if (((ReaderActivity) getContext()).getLoadingDialog() == null
                        || !((ReaderActivity) getContext()).getLoadingDialog().isShowing()) {
                    userDragging = true;
                    if (isDragging) {
                        hideOverlayViews();
                        if (scrollDirection == 0) {
                            float dragDistance = event.getX() - downPoint.x;
                            //判断是上一页还是下一页
                            if (dragDistance > 5 * density) {
                                //说明是上一页
                                scrollDirection = 1;
                                setNewPageContents(getPreviousPageContents());
                            }
                            if (dragDistance < -5 * density) {
                                //说明是下一页
                                scrollDirection = -1;
                                ChapterPage pageInfo = getNextPageContents();
                                // A next page of type 9 is not shown while dragging; nextPage
                                // stays null, so releasing calls onReadFinished.
                                if (pageInfo != null && pageInfo.pageType == 9 && shouldShowReadThrough()) {
                                    setNewPageContents(null);
                                } else {
                                    setNewPageContents(pageInfo);
                                }
                            }
                        }

                        if (nextPage != null && scrollDirection != 0) {
                            dragOffset = movePoint.x - downPoint.x;
                            // Dragging back past the start point clamps dragOffset to 0 rather
                            // than reversing the turn.
                            if ((scrollDirection < 0 && dragOffset > 0) || (scrollDirection > 0 && dragOffset < 0)) {
                                dragOffset = 0;
                            }
                            invalidate();
                        }
                    }
                }
                break;
        }
        boolean handle = true;
        // Only direction-less gestures reach the default handling, which turns a tap into onClick;
        // a drag is consumed here.
        if (scrollDirection == 0) {
            handle = super.onTouchEvent(event);
        }
        return handle;
    }

    /**
     * Ends the book: without a directive, or with type "1" or "2", it opens the read-through
     * recommendation screen; type "3" routes to recommendSchema and finishes the activity, only
     * when a schema is set. Other types do nothing.
     */
    void onReadFinished() {
        if (recommendAction == null || TextUtils.isEmpty(recommendAction.recommendType)) {
            openReadThroughRecommend();
            return;
        }
        if (recommendAction.recommendType.equals("1") || recommendAction.recommendType.equals("2")) {
            openReadThroughRecommend();
        } else if (recommendAction.recommendType.equals("3")) {
            if (!TextUtils.isEmpty(recommendAction.recommendSchema)) {
                PushRouter.route(getContext(), recommendAction.recommendSchema);
                ((ReaderActivity) getContext()).finish();
            }
        }
    }

    private void openReadThroughRecommend() {
        if (novel == null) {
            return;
        }
        Intent locationIntent = new Intent(getContext(), ReadThroughRecommendActivity.class);
        locationIntent.putExtra("NOVEL_ID", novel.novelId);
        locationIntent.putExtra("COVER_Url", novel.pic);
        locationIntent.putExtra("NOVEL_NAME", novel.novelName);
        locationIntent.putExtra("AUTHOR", novel.authorName);
        locationIntent.putExtra("NOVEL_RATING", novel.score);
        getContext().startActivity(locationIntent);
    }

    /**
     * Hit-tests downPoint against the link geometry that applyLinkColor recorded while drawing
     * body and note links of the current chapter, and routes the first match's chapterId. A link
     * counts when it was recorded on this page, or on the previous page and loaded marks that it
     * continues here.
     */
    private boolean handleTalkTap() {
        ChapterInfo currentChapterInfo = novel.paragraphMap.get(currentPage.index);
        if (currentChapterInfo == null) return false;
        if ((currentChapterInfo.readerItems == null || currentChapterInfo.readerItems.size() == 0) && (currentChapterInfo.readerItemsBackup == null || currentChapterInfo.readerItemsBackup.size() == 0)) {
            return false;
        }
        List list = new ArrayList<>();
        if (currentChapterInfo.readerItems != null) {
            list.addAll(currentChapterInfo.readerItems);
        }
        if (currentChapterInfo.readerItemsBackup != null) {
            list.addAll(currentChapterInfo.readerItemsBackup);
        }
        for (int i = 0; i < list.size(); i++) {
            ReadPosition position = (ReadPosition) list.get(i);
            if (currentPage.index != position.chapterIndex) {
                continue;
            }
            if (currentPage.flag != position.pageIndex && (position.pageIndex != currentPage.flag - 1 || !position.loaded)) {
                continue;
            }
            // Equal y at start and end means a one-line link: a hit needs y within the line height
            // above that bottom and x between start and end.
            if (position.scrollY == position.brightness) {
                if (downPoint.y < position.scrollY && downPoint.y > position.brightness - position.velocity && downPoint.x > position.scrollX && downPoint.x < position.zoomLevel) {
                    PushRouter.route(getContext(), position.chapterId);
                    return true;
                }
            } else if (position.loaded) {
                if (position.pageIndex == currentPage.flag) {
                    if ((downPoint.y < position.scrollY && downPoint.y > position.scrollY - position.velocity && downPoint.x > position.scrollX)
                            || (downPoint.y > position.scrollY && downPoint.y < getMeasuredHeight() - bottomPadding)) {
                        PushRouter.route(getContext(), position.chapterId);
                        return true;
                    }
                } else {
                    if ((downPoint.y < position.brightness && downPoint.y > position.brightness - position.velocity && downPoint.x < position.zoomLevel)
                            || (downPoint.y < position.brightness - position.velocity && downPoint.y > topPadding)) {
                        PushRouter.route(getContext(), position.chapterId);
                        return true;
                    }
                }
            } else {
                // A multi-line link on one page: its first line right of the start, its last line
                // left of the end, and every full line between.
                if ((downPoint.y < position.scrollY && downPoint.y > position.scrollY - position.velocity && downPoint.x > position.scrollX)
                        || (downPoint.y < position.brightness && downPoint.y > position.brightness - position.velocity && downPoint.x < position.zoomLevel)
                        || (downPoint.y > position.scrollY && downPoint.y < position.brightness - position.velocity)) {
                    PushRouter.route(getContext(), position.chapterId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Steps the turn animation each frame. When the Scroller finishes, the turned-to page becomes
     * current, with reporting and loading as needed, the next-page bitmap is cleared and overlays
     * come back.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        movePoint.x = scroller.getCurrX();
        movePoint.y = scroller.getCurrY();
        dragOffset = movePoint.x - downPoint.x;

        if (scroller.isFinished()) {
            scrollDirection = 0;
            dragOffset = 0;
            setOldPageContents(nextPage);
            setNewPageContents(null);

            showOverlayView();
        }
        if (isLegacyDevice) {
            postInvalidate();
        } else {
            invalidate();
        }

    }

    /**
     * Handles taps on the page itself and on overlay buttons, each of which registers this view as
     * its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reader_view:
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();

                // Tap zones: the left and right 30% turn back and forward, then the top and bottom
                // 30% of the middle column do the same, and the center opens the menu; on a
                // 1080x1920 view a tap at (540, 300) is in the middle column but above 576, so it
                // turns back.
                if (downPoint.x < width * 0.3) {
                    turnToPreviousPage();
                } else if (downPoint.x > width * 0.7) {
                    turnToNextPage();
                } else if (downPoint.y < 0.3 * height) {
                    turnToPreviousPage();
                } else if (downPoint.y > height * 0.7) {
                    turnToNextPage();
                } else {
                    if (ReaderActivity.class.isInstance(getContext())) {
                        ((ReaderActivity) getContext()).showMenu();
                    }
                }
                break;
            case R.id.bt_reload:
                // Reload re-enters setOldPageContents with the failed page, whose -2 type makes
                // loadCurrentChapter fetch the chapter again.
                setOldPageContents(currentPage);
                break;
            case R.id.need_charge_login_button:
                if (ReaderActivity.class.isInstance(getContext())) {
                    ReaderActivity activity = (ReaderActivity) getContext();
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
                break;
            case R.id.need_charge_free_video_button:
                if (currentChapter.freeVideo != null && currentChapter.freeVideo.show) {
                    PushRouter.route(getContext(), currentChapter.freeVideo.showSchema);
                }
                MobclickAgent.onEvent(getContext(), "READER_REWARD_VIDEO_SHOW");
                break;
            case R.id.need_charge_charge_button:
                if (ReaderActivity.class.isInstance(getContext())) {
                    ReaderActivity readerActivity = (ReaderActivity) getContext();
                    // Whole-book purchases pass the discounted price when it is positive,
                    // otherwise the full price; a discount of 0 with price 500 sends 500.
                    if (currentChapter.isEntirePurchase == 1) {
                        int egold = (currentChapter.wholeBookDiscountPrice > 0 ? currentChapter.wholeBookDiscountPrice : currentChapter.wholeBookPrice);
                        AccountManager.getInstance().startWebshellForResult(readerActivity, 3,
                                new Pair[]{new Pair("novel_id", novel.novelId), new Pair("book_egold", "" + egold)});
                    } else {
                        AccountManager.getInstance().startWebshellForResult(readerActivity, 3,
                                new Pair[]{new Pair("novel_id", novel.novelId)});
                    }
                }
                MobclickAgent.onEvent(getContext(), "READ_PAGE_CHARGE");
                break;

            case R.id.tv_reward:
                if (getContext() instanceof ReaderActivity) {
                    ((ReaderActivity) getContext()).showPayEntry();
                }
                MobclickAgent.onEvent(getContext(), "READ_VIEW_REWARD_CLICK");
                break;
            case R.id.tv_talk_below:
            case R.id.tv_talk_left:
            case R.id.tv_talk_snap_gotoall:
                if (currentPage != null && novel != null) {
                    MobclickAgent.onEvent(getContext(), "PARAGRAPH_TALK");
                    Intent intent = new Intent(getContext(), ParagraphTalkListActivity.class);
                    intent.putExtra("novel_id", novel.novelId);
                    intent.putExtra("order_num", String.valueOf(currentPage.index));
                    ChapterInfo chapter = novel.paragraphMap.get(currentPage.index);
                    String chapterTitle = chapter != null ? chapter.title : "";
                    intent.putExtra("charpter_name", chapterTitle);
                    getContext().startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.need_pay_continue_read:
                // Marks the next fetch as a purchase and reloads the current type 7 page, which
                // fetches the chapter with buy=1.
                continueReadRequested = true;
                setOldPageContents(currentPage);
                break;
            case R.id.need_charge_privileges_button:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), WebshellActivity.class);
                    intent.putExtra("url", String.format("%s?uid=%s&token=%s", AppConfig.getPrivilegesUrl(), AccountManager.getInstance().getUid(), AccountManager.getInstance().getToken()));
                    getContext().startActivity(intent);
                }
                break;
            case R.id.need_charge_logged_in_banner_image_view:
                final ChapterInfo chapterInfo = novel.paragraphMap.get(currentPage.index);
                if (chapterInfo != null && chapterInfo.firstPay != null) {
                    PushRouter.route(getContext(), chapterInfo.firstPay.paySchema);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides each overlay that has been created; holders not yet created stay null.
     */
    public void hideOverlayViews() {
        if (coverViewHolder != null) {
            coverViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (promoViewHolder != null) {
            promoViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (loginChargeViewHolder != null) {
            loginChargeViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (privilegeViewHolder != null) {
            privilegeViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (backCoverViewHolder != null) {
            backCoverViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (rewardViewHolder != null) {
            rewardViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (reloadViewHolder != null) {
            reloadViewHolder.rootView.setVisibility(INVISIBLE);
        }
        if (buyViewHolder != null) {
            buyViewHolder.rootView.setVisibility(INVISIBLE);
        }
    }

    /**
     * After hiding all overlays, shows the live, clickable one for the current page type on top of
     * the bitmap. Nothing shows during auto-reading, and pay overlays (5, 6, 7) wait until the
     * Scroller stops; computeScroll calls this again when it does. Types -1 and plain type 0 pages
     * show none.
     */
    private void showOverlayView() {
        if (currentPage == null) {
            return;
        }
        hideOverlayViews();
        if (((ReaderActivity) activity).autoReadController.getAutoReading()) {
            return;
        }
        switch (currentPage.pageType) {
            case 6:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedChargeLoggedInViewGroup(currentPage).setVisibility(VISIBLE);
                break;
            case 5:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedChargeNotLoggedInViewGroup().setVisibility(VISIBLE);
                break;
            case 1:
                getNovelCoverViewGroup().setVisibility(VISIBLE);
                break;
            case 7:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedPayViewGroup(currentPage).setVisibility(VISIBLE);
                break;
            case -2:
                getReloadViewGroup().setVisibility(VISIBLE);
                break;
            case 9:
                getNovelBackCoverViewGroup().setVisibility(VISIBLE);
                break;
            case 4:
                getAdViewGroup(currentPage).setVisibility(VISIBLE);
                break;
            case 0:
                // drawPage positions the reward view, so the page is redrawn before the view is
                // shown.
                if (currentPage.isFirst) {
                    drawPage(oldPageCanvas, currentPage);
                    getRewardViewGroup().setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * Clears the chapter's ad data so buildPage stops inserting ad pages, then repaginates and
     * reopens at the same fraction, e.g. page 4 of 11 gives 4 / 10 = 0.4.
     */
    public void clearChapterAd() {
        if (currentPage == null || novel == null || novel.paragraphMap == null) {
            return;
        }
        final ChapterInfo chapterInfo = novel.paragraphMap.get(currentPage.index);
        if (chapterInfo != null) chapterInfo.freeadvFeedSuyi = "";
        float scale = chapterInfo == null || chapterInfo.boundsList == null || chapterInfo.boundsList.size() <= 1 ? 0f : 1f * currentPage.flag / (chapterInfo.boundsList.size() - 1);
        setChapterOrderAndPageProgress(currentPage.index, scale);
    }

    /**
     * Created once, with this view as click listener for the reward and talk entries, and added as
     * a child so it can also be shown live.
     */
    private View getRewardViewGroup() {
        if (rewardViewHolder == null) {
            rewardViewHolder = new NovelRewardView(getContext(), this);
            rewardViewHolder.rewardText.setOnClickListener(this);
            rewardViewHolder.talkSnapGotoAll.setOnClickListener(this);
            rewardViewHolder.talkBelowText.setOnClickListener(this);
            rewardViewHolder.talkLeftText.setOnClickListener(this);
            addView(rewardViewHolder.rootView);
        }
        return rewardViewHolder.rootView;
    }

    /**
     * Created once; each call reloads the cover image and reapplies texts and theme colors, since
     * drawPage snapshots it and colors can change between calls.
     */
    private View getNovelCoverViewGroup() {
        if (coverViewHolder == null) {
            coverViewHolder = new NovelCoverHolder(getContext(), this);

            addView(coverViewHolder.rootView);
        }
        ImageLoader.load(coverViewHolder.coverImageView, novel.pic, R.drawable.common_image_not_loaded_258_400);
        coverViewHolder.novelNameTextView.setTextColor(secondaryTextColor);
        coverViewHolder.novelNameTextView.setText(novel.novelName);
        coverViewHolder.authorTextView.setTextColor(dimTextColor);
        coverViewHolder.authorTextView.setText(novel.authorName);
        coverViewHolder.separatorTextView.setTextColor(dimTextColor);
        coverViewHolder.suffixTextView.setTextColor(dimTextColor);
        coverViewHolder.publisherTextView.setTextColor(secondaryTextColor);
        coverViewHolder.copyrightTextView.setTextColor(dimTextColor);

        return coverViewHolder.rootView;
    }

    /**
     * Created once; each call reapplies the theme colors and the reload button background.
     */
    private View getReloadViewGroup() {
        if (reloadViewHolder == null) {
            reloadViewHolder = new LoadFailHolder(getContext(), this);
            reloadViewHolder.reloadButton.setOnClickListener(this);
            addView(reloadViewHolder.rootView);
        }
        reloadViewHolder.loadText.setTextColor(bodyTextColor);
        reloadViewHolder.reloadButton.setTextColor(bodyTextColor);
        reloadViewHolder.reloadButton.setBackgroundResource(reloadBackgroundRes);
        return reloadViewHolder.rootView;
    }

    /**
     * Each call asks the holder to load an ad for the page's chapter, index and title, with the
     * current background color.
     */
    private View getAdViewGroup(ChapterPage pageInfo) {
        if (promoViewHolder == null) {
            promoViewHolder = new ReaderInsertAdHolder((Activity) getContext(), this);
            addView(promoViewHolder.rootView);
        }
        promoViewHolder.loadAd(backgroundColor, pageInfo.index, pageInfo.flag, pageInfo.title);
        return promoViewHolder.rootView;
    }

    /**
     * Binds the chapter of currentPage; the login button routes back to onClick.
     */
    private View getNeedChargeNotLoggedInViewGroup() {
        if (loginChargeViewHolder == null) {
            loginChargeViewHolder = new NeedChargeNotLoggedInHolder(getContext(), this);
            loginChargeViewHolder.rootView.findViewById(R.id.need_charge_login_button).setOnClickListener(this);
            addView(loginChargeViewHolder.rootView);
        }
        ChapterInfo chapterInfo = novel.paragraphMap.get(currentPage.index);
        loginChargeViewHolder.separator1View.setBackgroundColor(accentColor);
        loginChargeViewHolder.separatorTextView.setTextColor(primaryTextColor);
        loginChargeViewHolder.separator2View.setBackgroundColor(accentColor);
        loginChargeViewHolder.priceTextView.setTextColor(headingColor);
        loginChargeViewHolder.publisherTextView.setTextColor(dimTextColor);
        loginChargeViewHolder.bind(chapterInfo);
        return loginChargeViewHolder.rootView;
    }

    /**
     * Binds the page's chapter and any cached recommendations; privilege, charge, free video and
     * banner clicks route back to onClick.
     */
    private View getNeedChargeLoggedInViewGroup(ChapterPage pageInfo) {
        if (privilegeViewHolder == null) {
            privilegeViewHolder = new NeedChargeLoggedInHolder(getContext(), this);
            privilegeViewHolder.rootView.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            privilegeViewHolder.rootView.findViewById(R.id.need_charge_charge_button).setOnClickListener(this);
            privilegeViewHolder.freeVideoButton.setOnClickListener(this);
            privilegeViewHolder.bannerImageView.setOnClickListener(this);
            addView(privilegeViewHolder.rootView);
        }
        privilegeViewHolder.separator1View.setBackgroundColor(accentColor);
        privilegeViewHolder.separatorTextView.setTextColor(primaryTextColor);
        privilegeViewHolder.separator2View.setBackgroundColor(accentColor);
        privilegeViewHolder.accountTextView.setTextColor(headingColor);
        privilegeViewHolder.balanceTextView.setTextColor(headingColor);
        privilegeViewHolder.originalPriceTextView.setTextColor(headingColor);
        privilegeViewHolder.actualPriceTextView.setTextColor(headingColor);
        privilegeViewHolder.offerDiscountLabelTextView.setTextColor(buttonTextColor);
        privilegeViewHolder.publisherTextView.setTextColor(dimTextColor);
        privilegeViewHolder.bookItemView.setColor(dimTextColor, dimTextColor);

        ChapterInfo chapterInfo = novel.paragraphMap.get(pageInfo.index);
        SearchResult result = recommendCache.get(pageInfo.index);
        privilegeViewHolder.bind(chapterInfo, result);

        return privilegeViewHolder.rootView;
    }

    /**
     * Built once: the checkbox starts checked and its listener records user changes into
     * autoBuyChecked and redraws, ignoring changes made while userDragging is set; the download
     * entry opens the download dialog unless a download is running.
     */
    private View getNeedPayViewGroup(ChapterPage pageInfo) {
        if (buyViewHolder == null) {
            buyViewHolder = new NeedPayView(getContext(), this);
            buyViewHolder.rootView.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            buyViewHolder.payCheckBox.setChecked(true);
            buyViewHolder.payCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!userDragging) {
                        autoBuyChecked = isChecked;
                        drawPage(oldPageCanvas, currentPage);
                        invalidate();
                    }
                }
            });
            buyViewHolder.downloadText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                        ToastUtils.show("");
                        return;
                    }
                    Intent intent = new Intent(getContext(), NovelDownLoadDialogActivity.class);
                    intent.putExtra("novel_id", novel.novelId);
                    intent.putExtra("order_num", String.valueOf(currentPage.index));
                    intent.putExtra("current_chapter_name", currentPage.label);
                    intent.putExtra("novel_name", novel.novelName);
                    getContext().startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            });
            addView(buyViewHolder.rootView);
        }
        buyViewHolder.separatorView1.setBackgroundColor(accentColor);
        buyViewHolder.separatorText.setTextColor(primaryTextColor);
        buyViewHolder.separatorView2.setBackgroundColor(accentColor);
        buyViewHolder.balanceLabelText.setTextColor(buttonTextColor);
        buyViewHolder.offerDiscountLabelText.setTextColor(buttonTextColor);
        buyViewHolder.payCheckBox.setTextColor(buttonTextColor);
        buyViewHolder.balanceText.setTextColor(headingColor);
        buyViewHolder.actualPriceText.setTextColor(headingColor);
        buyViewHolder.continueReadButton.setOnClickListener(this);
        ChapterInfo chapterInfo = novel.paragraphMap.get(pageInfo.index);
        if (chapterInfo != null) {
            buyViewHolder.bind(novel, chapterInfo);
        }
        return buyViewHolder.rootView;
    }

    /**
     * Refreshes the back cover on each call. A finished book (isDone 1) gets one comments entry;
     * an ongoing one gets up to two hot comments or write-comment entries. Then the first
     * recommendation block fills one item (template 1) or up to four (template 2). Writing a
     * comment when not logged in first shows a dialog whose confirm opens the writer.
     */
    private View getNovelBackCoverViewGroup() {
        if (backCoverViewHolder == null) {
            backCoverViewHolder = new BottomCoverHolder(getContext(), this);
            addView(backCoverViewHolder.rootView);
        }

        backCoverViewHolder.novelAuthorSeparatorView.setVisibility(GONE);
        backCoverViewHolder.likeTitleView.setTextColor(dimTextColor);

        if (novel.isDone == 1) {

            backCoverViewHolder.overLayout.setVisibility(View.VISIBLE);
            backCoverViewHolder.serialiseLayout.setVisibility(View.GONE);

            backCoverViewHolder.overNameView.setTextColor(secondaryTextColor);
            backCoverViewHolder.overNameView.setText(String.format("", novel.novelName));

            backCoverViewHolder.overDescView.setTextColor(secondaryTextColor);
            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                backCoverViewHolder.overCommentView.setText("去看热门书评 >");
            } else {
                backCoverViewHolder.overCommentView.setText("第一个发表书评 >");
            }
            backCoverViewHolder.overCommentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (novel.hotComments != null && novel.hotComments.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.novelId);
                        intent.putExtra("COVER_Url", novel.pic);
                        intent.putExtra("NOVEL_NAME", novel.novelName);
                        intent.putExtra("AUTHOR", novel.authorName);
                        intent.putExtra("NOVEL_RATING", novel.score);
                        getContext().startActivity(intent);
                    } else {
                        if (CommunityUtils.isLoggedIn()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_URL", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityUtils.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_URL", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        } else {

            backCoverViewHolder.overLayout.setVisibility(View.GONE);
            backCoverViewHolder.serialiseLayout.setVisibility(View.VISIBLE);

            backCoverViewHolder.serialiseNameView.setTextColor(secondaryTextColor);
            backCoverViewHolder.serialiseNameView.setText(String.format("", novel.novelName));

            backCoverViewHolder.serialiseDescView.setTextColor(secondaryTextColor);

            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                backCoverViewHolder.talkSnapLayout.setVisibility(View.VISIBLE);
                backCoverViewHolder.talkSnapItemOneLayout.setVisibility(View.VISIBLE);

                backCoverViewHolder.serialiseWriteCommentIcon.setVisibility(View.GONE);
                backCoverViewHolder.serialiseCommentView.setVisibility(View.GONE);

                GradientDrawable talkSnapLayoutDrawable = (GradientDrawable)
                        backCoverViewHolder.talkSnapLayout.getBackground();
                talkSnapLayoutDrawable.setStroke(ScreenUtils.dp2px(getContext(), 0.5f), colorSetting.coverTextColor3);

                ImageLoader.load(backCoverViewHolder.talkSnapPhotoOne, novel.hotComments.get(0).headImgUrl);
                backCoverViewHolder.talkSnapTextOne.setText(novel.hotComments.get(0).content);
                backCoverViewHolder.talkSnapTextOne.setTextColor(secondaryTextColor);

                if (novel.hotComments.size() >= 2) {
                    backCoverViewHolder.talkSnapItemTwoLayout.setVisibility(View.VISIBLE);

                    ImageLoader.load(backCoverViewHolder.talkSnapPhotoTwo, novel.hotComments.get(1).headImgUrl);
                    backCoverViewHolder.talkSnapTextTwo.setText(novel.hotComments.get(1).content);
                    backCoverViewHolder.talkSnapTextTwo.setTextColor(secondaryTextColor);
                } else {
                    backCoverViewHolder.talkSnapItemTwoLayout.setVisibility(View.GONE);
                }

                backCoverViewHolder.talkSnapGotoAll.setText(String.format("查看更多书评(%s) >", novel.commentNum));
                backCoverViewHolder.talkSnapGotoAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.novelId);
                        intent.putExtra("COVER_Url", novel.pic);
                        intent.putExtra("NOVEL_NAME", novel.novelName);
                        intent.putExtra("AUTHOR", novel.authorName);
                        intent.putExtra("NOVEL_RATING", novel.score);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                backCoverViewHolder.talkSnapLayout.setVisibility(View.GONE);

                backCoverViewHolder.serialiseWriteCommentIcon.setVisibility(View.VISIBLE);
                backCoverViewHolder.serialiseCommentView.setVisibility(View.VISIBLE);

                backCoverViewHolder.serialiseCommentView.setText("第一个发表书评 >");

                backCoverViewHolder.serialiseWriteCommentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (CommunityUtils.isLoggedIn()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_URL", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityUtils.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_URL", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });

                backCoverViewHolder.serialiseCommentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityUtils.isLoggedIn()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_URL", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityUtils.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_URL", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        }

        if (novel.recommend == null || novel.recommend.size() == 0) {
            backCoverViewHolder.likeTitleView.setVisibility(View.INVISIBLE);
            backCoverViewHolder.novelOneView.setVisibility(View.INVISIBLE);
            backCoverViewHolder.fourBookItemView.setVisibility(View.INVISIBLE);
        } else {

            backCoverViewHolder.likeTitleView.setVisibility(View.VISIBLE);

            RecommendBlock recommendBlock = novel.recommend.get(0);
            backCoverViewHolder.likeTitleView.setText(recommendBlock.title);

            if (recommendBlock.template == 1) {
                backCoverViewHolder.novelOneView.setVisibility(View.VISIBLE);
                backCoverViewHolder.fourBookItemView.setVisibility(View.GONE);

                backCoverViewHolder.novelAudioIconView.setVisibility(View.GONE);
                backCoverViewHolder.bookFrame.setBackgroundResource(R.drawable.read_bg_book);

                if (recommendBlock.items != null && recommendBlock.items.size() != 0) {
                    final RecommendBlock.RecommendItem recommendItem = recommendBlock.items.get(0);

                    ImageLoader.load(backCoverViewHolder.novelCoverView, recommendItem.cover, R.drawable.common_image_not_loaded_70_90);
                    backCoverViewHolder.novelNameView.setText(recommendItem.name);
                    backCoverViewHolder.novelNameView.setMaxLines(1);
                    backCoverViewHolder.novelNameView.setTextColor(secondaryTextColor);

                    backCoverViewHolder.novelTagView.setText(recommendItem.tagName);
                    backCoverViewHolder.novelTagView.setTextColor(dimTextColor);
                    backCoverViewHolder.novelTagSeparatorView.setTextColor(accentColor);
                    backCoverViewHolder.novelAuthorView.setText(recommendItem.author);
                    backCoverViewHolder.novelAuthorView.setTextColor(dimTextColor);

                    backCoverViewHolder.novelIntroView.setText(recommendItem.abstractText);
                    backCoverViewHolder.novelIntroView.setTextColor(dimTextColor);
                    backCoverViewHolder.novelOneView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.route(getContext(), recommendItem.link);
                        }
                    });
                }
            } else if (recommendBlock.template == 2) {
                backCoverViewHolder.novelOneView.setVisibility(View.GONE);

                backCoverViewHolder.fourBookItemView.setVisibility(View.VISIBLE);

                if (recommendBlock.items != null && recommendBlock.items.size() != 0) {
                    backCoverViewHolder.fourBookItemView.setColor(dimTextColor, dimTextColor);
                    // Cases fall through, so a size of 3 sets items 3, 2 and 1, while a size above
                    // 4 matches no case and sets none.
                    switch (recommendBlock.items.size()) {
                        case 4:
                            RecommendBlock.RecommendItem recommendItem4 = recommendBlock.items.get(3);
                            backCoverViewHolder.fourBookItemView.setItem4(recommendItem4.cover, recommendItem4.link, recommendItem4.name, recommendItem4.reason);
                        case 3:
                            RecommendBlock.RecommendItem recommendItem3 = recommendBlock.items.get(2);
                            backCoverViewHolder.fourBookItemView.setItem3(recommendItem3.cover, recommendItem3.link, recommendItem3.name, recommendItem3.reason);
                        case 2:
                            RecommendBlock.RecommendItem recommendItem2 = recommendBlock.items.get(1);
                            backCoverViewHolder.fourBookItemView.setItem2(recommendItem2.cover, recommendItem2.link, recommendItem2.name, recommendItem2.reason);
                        case 1:
                            RecommendBlock.RecommendItem recommendItem1 = recommendBlock.items.get(0);
                            backCoverViewHolder.fourBookItemView.setItem1(recommendItem1.cover, recommendItem1.link, recommendItem1.name, recommendItem1.reason);
                    }
                }
            }
        }
        // A positive newUserCount replaces both comment prompts with the new-user text.
        if (newUserCount > 0) {

            backCoverViewHolder.overCommentView.setText("新用户发表书评  赚书券 >");
            backCoverViewHolder.serialiseCommentView.setText("新用户发表书评  赚书券 >");
        }
        return backCoverViewHolder.rootView;
    }

    /**
     * Reloads a type 7 page after ticking auto-buy; any other page type is left alone.
     */
    public void reloadNeedPayPage() {
        if (currentPage.pageType == 7) {
            buyViewHolder.payCheckBox.setChecked(true);
            setOldPageContents(currentPage);
        }
    }

    /**
     * Follows speech: status 9 ends reading; status 0 stores the position as the highlight and
     * opens its page, page 0 when marked interrupted; any other status opens the chapter's first
     * page and clears the highlight.
     */
    @Override
    public void onSpeakInfo(ReadInfo info) {
        if (info == null) {
            return;
        }
        if (info.status == 9) {
            onReadFinished();
        } else if (info.status == 0) {
            speakHighlight = info;
            if (info.interrupted) {
                openChapter(info.paragraphId, 0);
                postInvalidate();
            } else {
                int index = findPageIndex(info.paragraphId, info.startOffset, info.endOffset);
                if (index >= 0) {
                    openChapter(info.paragraphId, index);
                    postInvalidate();
                }
            }
        } else {
            openChapter(info.paragraphId, 0);
            speakHighlight = null;
            postInvalidate();
        }
    }

    /**
     * Refreshes the speech view, then on a text page jumps to the page of the last speech
     * position; the highlight is cleared either way.
     */
    public void setSpeakPage() {
        ((ReaderActivity) getContext()).refreshSpeakView();
        if (currentPage.pageType == 0 && speakHighlight != null) {
            int order = speakHighlight.paragraphId;
            int index = findPageIndex(speakHighlight.paragraphId, speakHighlight.startOffset, speakHighlight.endOffset);
            speakHighlight = null;
            if (index >= 0) {
                openChapter(order, index);
                postInvalidate();
            }
        }
        speakHighlight = null;
    }

    @Override
    public void onSpeakSegment(NovelInfo novel, int order) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Only stopping is forwarded, as a SpeechStoppedEvent; the other speech callbacks do nothing.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post(new SpeechStoppedEvent());
    }

    /**
     * Finds the page holding a spoken sentence: paragraphGroups[paragraphIndex][index] gives its
     * range, and boundsList is scanned for the last page starting at or before (paragraphIndex,
     * range.start). With starts (0,0), (3,40), (5,0) and a sentence at paragraph 3, offset 60, it
     * returns 1. Out-of-range indexes or any exception give -1.
     */
    public int findPageIndex(int order, int paragraphIndex, int index) {
        try {
            ChapterInfo chapterInfo = novel.paragraphMap.get(order);
            if (chapterInfo == null || chapterInfo.boundsList == null || chapterInfo.boundsList.size() == 0) {
                buildPage(order, 0, 0f);
            }
            if (paragraphIndex < chapterInfo.paragraphGroups.size() && index < chapterInfo.paragraphGroups.get(paragraphIndex).size()) {
                TextRange range = chapterInfo.paragraphGroups.get(paragraphIndex).get(index);
                Bounds bounds;
                for (int position = 0; position < chapterInfo.boundsList.size(); position++) {
                    bounds = chapterInfo.boundsList.get(position);
                    if (bounds.left > paragraphIndex) {
                        return position - 1;
                    } else if (bounds.left == paragraphIndex) {
                        if (bounds.top > range.start) {
                            return position - 1;
                        } else if (position == chapterInfo.boundsList.size() - 1) {
                            return position;
                        }
                    } else if (bounds.left < paragraphIndex) {
                        if (position == chapterInfo.boundsList.size() - 1) {
                            return position;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return -1;
    }

    public Bitmap getOldPageBitmap() {
        return oldPageBitmap;
    }

    /**
     * Builds the following page into nextPageBitmap before returning it; the lookup also triggers
     * getNextPageContents' events and pagination.
     */
    public Bitmap getNextPageBitmap() {
        ChapterPage page = getNextPageContents();
        setNewPageContents(page);
        return nextPageBitmap;
    }

    /**
     * Sets nextPage and renders it into nextPageBitmap. Outside a drag, checking the pay box fires
     * its listener, which resets autoBuyChecked to true.
     */
    private void setNewPageContents(ChapterPage contents) {
        nextPage = contents;
        if (buyViewHolder != null) {
            buyViewHolder.payCheckBox.setChecked(true);
        }
        drawPage(nextPageCanvas, nextPage);
        if (novel != null) {
            BookCache.preloadChapter(novel, novel.paragraphMap.get(novel.lastReadOrderNum));
        }
    }

    /**
     * Clears the chapter's page starts and calls buildPage with 0, 1, 2, … until it returns null;
     * that index is the page count, so text filling 3.5 screens gives 4. A placeholder page (-1)
     * counts as one page and a chapter not in memory as zero. The builds overwrite the saved
     * reading position, so callers build their target page afterwards.
     */
    private int paginateChapter(int order) {
        if (novel == null || novel.paragraphMap == null || novel.paragraphMap.get(order) == null) {
            return 0;
        }
        novel.paragraphMap.get(order).boundsList = null;
        for (int index = 0; ; index++) {
            ChapterPage contents = buildPage(order, index, 0);
            if (contents == null) {
                return index;
            } else if (contents.pageType == -1) {
                return 1;
            }
        }
    }

    /**
     * Advances to nextPage for auto-reading, which continues only on text (0) and ad (4) pages;
     * with no next page it stops and reading ends.
     */
    public void applyNextPage() {
        if (nextPage != null) {
            openChapter(nextPage.index, nextPage.flag);
            if (nextPage.pageType != 0 && nextPage.pageType != 4) {
                ((ReaderActivity) activity).autoReadController.stop();
            } else {
                ((ReaderActivity) activity).autoReadController.beginPageTurn();
            }
        } else {
            ((ReaderActivity) activity).autoReadController.stop();
            onReadFinished();
        }
    }
}
