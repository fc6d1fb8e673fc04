/*
 * Builds the catalog screen: a title bar, a ViewPager whose tabs are the chapter list and, when
 * requested, a bookmark list, a MagicIndicator tab strip bound to that pager, and an overlay grid
 * of chapter ranges. The host creates it through newInstance, then pushes data with setNovel,
 * which feeds NovelCatalogAdapter and CatalogFilterAdapter and reloads bookmarks; selectChapter
 * scrolls to a chapter. A single onClick method serves the title buttons, the filter toggle and
 * overlay, the filter cells and the chapter rows, telling them apart by view id. While its view
 * exists, it listens on EventBus for pay-status and purchase events and redraws the list.
 */
package com.prirenix.app000005.novelcatalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.ChapterList;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.reader.nav.BookmarksChangedEvent;
import com.prirenix.app000005.reader.nav.BookBoughtEvent;
import com.prirenix.app000005.reader.nav.PageRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import platform.http.callback.HttpCallback;

public class NovelCatalogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Implemented by the host and called from onClick when a catalog row carrying a
     * ChapterItemHolder tag is tapped.
     */
    public interface OnChapterClickListener {
        void onChapterClick(ChapterInfo chapterInfo);
    }
    /**
     * Set through setBookmarkClickListener and called only for a non-null bookmark when a listener
     * is present.
     */
    public interface OnBookmarkClickListener{
    	void onBookmarkClick(ChapterList.ChapterItem chapterItem);
	}
    /**
     * 独立目录页面的布局模式
     */
    public static final int LAYOUT_MODE_NORMAL = 0;

    /**
     * 当前选中的章节
     */
    ChapterInfo currentChapter;

    /**
     * 布局模式，{@link #LAYOUT_MODE_NORMAL} 表示独立的目录页面
     */
    int layoutMode;
    /**
     * Set only through newInstance and may be null; onClick checks it before each use.
     */
    private OnChapterClickListener chapterClickListener;
    private OnBookmarkClickListener bookmarkClickListener;
    private ImageButton titleRightButton;
    private ImageButton filterButton;

    private CatalogFilterAdapter filterAdapter;
    private NovelCatalogAdapter catalogAdapter;
    private View filterView;
    /**
     * Package-visible because CatalogFilterAdapter reads its first visible position to highlight
     * the current page.
     */
    ListView catalogList;

    boolean showBookmarks;
    View bookmarkView;
    ListView bookmarkList;
    View bookmarkEmptyView;
    NovelBookmarkListAdapter bookmarkAdapter;

    private NovelInfo novel;

    /**
     * Chapters per filter page, shared with CatalogFilterAdapter for the page count and labels and
     * with onClick for mapping a page to a list row.
     */
    static final int PAGE_SIZE = 100;
    View catalogView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private PagerAdapter pagerAdapter;
    /**
     * List order is pager order; rebuilt on each onCreateView and read by both the pager adapter
     * and the tab strip.
     */
    private ArrayList<CatalogTab> tabs = new ArrayList<>();
    class CatalogTab {
        public String title;
        public View view;
        public CatalogTab(String title, View view) {
            this.title = title;
            this.view = view;
        }
    }
    /**
     * Serves the tab views inflated in onCreateView instead of creating pages, so each page key is
     * the view itself, and isViewFromObject compares by identity.
     */
    class CatalogPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(tabs.get(position).view);
            return tabs.get(position).view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(tabs.get(position).view);
        }
    }

    /**
     * The analytics event is logged on every tap, even when no bookmark or listener exists.
     */
    AdapterView.OnItemClickListener bookmarkClickHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChapterList.ChapterItem item = bookmarkAdapter.getBookmark(position);
            if(item != null && bookmarkClickListener != null){
                bookmarkClickListener.onBookmarkClick(item);
            }
            MobclickAgent.onEvent(getContext(), "BOOKMARK_JUMP");
        }
    };

    /**
     * Asks for confirmation, then deletes the bookmark through BookCache. Only on success is it
     * removed from the adapter's list, the list redrawn, BookmarksChangedEvent posted and the
     * empty view updated. Returning true consumes the long press so no item click follows it.
     */
    AdapterView.OnItemLongClickListener bookmarkLongClickHandler = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final ChapterList.ChapterItem item = bookmarkAdapter.getBookmark(position);
            if (item == null){
                return true;
            }
            new AlertDialog.Builder(NovelCatalogFragment.this.getContext()).setMessage("是否确认删除书签："+item.title)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BookCache.deleteBookmark(item.itemId, new HttpCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.show("删除成功");
                                    bookmarkAdapter.getBookmarks().remove(item);
                                    bookmarkAdapter.refresh();
                                    EventBus.getDefault().post(new BookmarksChangedEvent());
                                    updateBookmarkEmptyView();
                                }
                            });
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            return true;
        }
    };

    /**
     * mode % 2 folds any non-negative mode to 0 or 1, so 2 gives the normal layout and 3 the
     * embedded one. The listener and flag are stored on the instance directly.
     */
    public static NovelCatalogFragment newInstance(int mode, boolean showBookmarks, OnChapterClickListener listener) {
        NovelCatalogFragment f = new NovelCatalogFragment();
        f.layoutMode = mode % 2;
        f.chapterClickListener = listener;
        f.showBookmarks = showBookmarks;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        View view = inflater.inflate(R.layout.novel_catalog_fragment, container, false);

        TextView titleTextView = (TextView) view.findViewById(R.id.common_title_bar_title_text_view);	// 标题文字
        titleTextView.setText("目录");

        ImageButton leftButton = (ImageButton)view.findViewById(R.id.common_title_bar_left_button);
        titleRightButton = (ImageButton)view.findViewById(R.id.common_title_bar_right_button);
        magicIndicator = view.findViewById(R.id.catalog_title_view);
        // Only the normal layout wires the back and expand buttons; the embedded layout clears
        // their icons, leaves them without listeners and uses the in-list filter button instead.
        // INVISIBLE keeps the tab strip's space in the normal layout.
        if(layoutMode == LAYOUT_MODE_NORMAL){
            leftButton.setImageResource(R.drawable.common_title_bar_back_black);
            leftButton.setOnClickListener(this);

            titleRightButton.setImageResource(R.drawable.common_title_bar_expand);
            titleRightButton.setOnClickListener(this);
            magicIndicator.setVisibility(View.INVISIBLE);
        }
        else{
            leftButton.setImageDrawable(null);
            titleRightButton.setImageDrawable(null);
        }

        catalogView = inflater.inflate(R.layout.novel_catalog_catalog_view, container, false);
        catalogList = (ListView)catalogView.findViewById(R.id.catalog_view_inner_list);

        bookmarkView = inflater.inflate(R.layout.novel_catalog_bookmark_view, container, false);
        bookmarkList = (ListView)bookmarkView.findViewById(R.id.catalog_view_bookmark_list);
        bookmarkEmptyView = bookmarkView.findViewById(R.id.catalog_bookmark_none_view);

        // Clearing first keeps a recreated view from doubling the tabs.
        tabs.clear();
        tabs.add(new CatalogTab("目录", catalogView));
        if(showBookmarks){
            tabs.add(new CatalogTab("书签", bookmarkView));
        }

        viewPager = view.findViewById(R.id.catalog_view_pager);
        pagerAdapter = new CatalogPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The bookmark tab is recognized by its title text, so renaming the tab stops this
                // analytics event; the same check appears in the title click handler.
                if(tabs.get(i).title.equals("书签"))
                    MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bookmarkAdapter = new NovelBookmarkListAdapter(getContext());
        bookmarkAdapter.setBookmarks(new ArrayList<ChapterList.ChapterItem>());
        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.setOnItemClickListener(bookmarkClickHandler);
        bookmarkList.setOnItemLongClickListener(bookmarkLongClickHandler);

        // Adjust mode spreads the titles across the strip. Normal and selected colors are equal,
        // so only the red line indicator marks the chosen tab.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(tabs.get(index).title);
                title.setNormalColor(getResources().getColor(R.color.c_333333));
                title.setSelectedColor(getResources().getColor(R.color.c_333333));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        if(tabs.get(index).title.equals("书签")){
                            MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
                        }
                    }
                });

                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.c_ef3a3a));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip and the pager in step during swipes and selections.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        filterButton = (ImageButton) catalogView.findViewById(R.id.show_or_hide_filter_button);
        filterButton.setImageResource(R.drawable.common_title_bar_expand);
        filterButton.setOnClickListener(this);

        catalogAdapter = new NovelCatalogAdapter(this);
        catalogList.setAdapter(catalogAdapter);
        filterAdapter = new CatalogFilterAdapter(this);
        filterView = catalogView.findViewById(R.id.catalog_filter_view);
        filterView.setOnClickListener(this);
        GridView filterListView = (GridView) catalogView.findViewById(R.id.catalog_filter_list_view);
        filterListView.setAdapter(filterAdapter);

        // The normal layout toggles the filter from the title bar, so the in-list button is hidden
        // and the pager sits 44.5dp down, rounded. Example: density 3 gives 133.5, rounded to 134
        // px. The embedded layout truncates instead: 70dp at density 2.75 is 192.5, giving 192 px.
        if(layoutMode == LAYOUT_MODE_NORMAL){
            filterButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            int dp44_5 = (int)Math.round(44.5 * Resources.getSystem().getDisplayMetrics().density);
            params.topMargin = dp44_5;
            viewPager.setLayoutParams(params);
        }
        else{
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            int dp70 = (int)(70 * Resources.getSystem().getDisplayMetrics().density);
            params.topMargin = dp70;
            viewPager.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
            int dp23 = (int)(23 * Resources.getSystem().getDisplayMetrics().density);
            params2.topMargin = dp23;
            filterView.setLayoutParams(params2);
        }

        // onClick treats exactly INVISIBLE as hidden, so the overlay must start in that state.
        filterView.setVisibility(View.INVISIBLE);
        // Paired with unregister in onDestroyView, so events arrive only while the views and
        // adapters exist.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sets the label on the first chapter whose order number equals the marker's count. The
     * adapter is refreshed even when no book is loaded.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PageRef marker) {
        if (novel != null) {
            for (ChapterInfo chapter : novel.paragraphs) {
                if (chapter.orderNum == marker.count) {
                    chapter.payStatusText = marker.label;
                    break;
                }
            }
        }

        catalogAdapter.refresh();
    }

    /**
     * Marks every loaded chapter as bought with the same text.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BookBoughtEvent marker) {
        if (novel != null) {
            for (ChapterInfo chapter : novel.paragraphs) {
                    chapter.payStatusText = "已购";
            }
        }

        catalogAdapter.refresh();
    }

    /**
     * Accepts null, as the activity passes before each load; both adapters get null and
     * loadBookmarks returns early.
     */
    public void setNovel(NovelInfo novel) {
        this.novel = novel;
        catalogAdapter.setCatalog(novel);
        filterAdapter.setNovel(this.novel);
        if(this.showBookmarks){
            loadBookmarks();
        }
    }

    /**
     * Does nothing until a book is set. On success it replaces the contents of novel.chapterItems
     * with the response and gives that list to the bookmark adapter. The empty view is updated
     * even when the response has no list.
     */
    public void loadBookmarks(){
        if(this.novel == null)
            return;
        BookCache.fetchBookmarks(this.novel.novelId, "0", new JsonParseFailureCallback<ChapterList>() {
            @Override
            public void onSuccess(ChapterList responseObj) {
                if (responseObj.chapters != null && responseObj.chapters.size() >= 0) {
                    novel.chapterItems.clear();
                    novel.chapterItems.addAll(responseObj.chapters);
                    bookmarkAdapter.setBookmarks(novel.chapterItems);
                    EventBus.getDefault().post(new BookmarksChangedEvent());
                }
                updateBookmarkEmptyView();
            }
        });
    }

    /**
     * Shows the empty view when no book is loaded or the book has no bookmark items.
     */
    private void updateBookmarkEmptyView() {
        if(novel == null || (novel != null && (novel.chapterItems == null || novel.chapterItems.size() == 0))){
            bookmarkEmptyView.setVisibility(View.VISIBLE);
        }
        else{
            bookmarkEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void setBookmarkClickListener(OnBookmarkClickListener listener) {
        this.bookmarkClickListener = listener;
    }

    /**
     * Looks the chapter up in paragraphMap first and falls back to a linear scan of paragraphs. It
     * then redraws the list so the adapter sees the new currentChapter and scrolls to the
     * chapter's position.
     */
    public void selectChapter(int orderNum) {
        if (this.novel == null) {
            return;
        }

        this.currentChapter = this.novel.paragraphMap.get(orderNum);

        if (this.currentChapter == null) {
            for (ChapterInfo chapterInfo : this.novel.paragraphs) {
                if (chapterInfo.orderNum == orderNum) {
                    this.currentChapter = chapterInfo;
                    break;
                }
            }
        }

        catalogAdapter.refresh();
        catalogList.setSelection(findChapterPosition(orderNum));
    }

    /**
     * targetOrderNum　目标章将在适配器中位置
     */
    int findChapterPosition(int targetOrderNum) {
        boolean found = false;
        int foundIndex = 0;

        for (int i = 0; i < novel.paragraphs.size(); ++i) {
            if (novel.paragraphs.get(i).orderNum == targetOrderNum) {
                found = true;
                foundIndex = i;
                break;
            }
        }

        if(!found){
            foundIndex = novel.paragraphs.size() - 1;
        }

        return foundIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:// 后退
                getActivity().finish();
                break;
            case R.id.common_title_bar_right_button:
            case R.id.show_or_hide_filter_button:
                // Both toggle buttons share one state, the overlay's visibility.
                if (filterView.getVisibility() == View.INVISIBLE)
                    showFilter();
                else
                    hideFilter();
                break;
            case R.id.catalog_filter_view:
                hideFilter();
                break;
            case R.id.catalog_filter_list_item_title_text_view:
                // The tag is the page's first chapter number. The first page, tagged 1, maps to
                // row 0. Higher pages map to the tag itself, plus one when an intro entry exists:
                // tag 201 gives row 201, or 202 with an intro. The overlay closes even when the
                // tag is not an Integer.
                if (Integer.class.isInstance(v.getTag())) {
                    int selectedPosition = (int) v.getTag();
                    int chapterIndex = selectedPosition >= PAGE_SIZE ? (hasIntroChapter() ? selectedPosition + 1 : selectedPosition) : 0;
                    catalogList.setSelection(chapterIndex);
                }
                hideFilter();
                break;
            case R.id.catalog_list_item_view:
                // Catalog rows are matched by the ChapterItemHolder in their tag, and the holder's
                // chapter goes to the host listener.
                if (ChapterItemHolder.class.isInstance(v.getTag())) {
                    ChapterItemHolder holder = (ChapterItemHolder) v.getTag();

                    if (this.chapterClickListener != null) {
                        this.chapterClickListener.onChapterClick(holder.chapter);
                    }
                }
                break;
        }
    }

    /**
     * Swaps the icon on whichever button the layout mode uses, then refreshes the grid so its
     * highlighted page matches the current scroll before the overlay appears.
     */
    private void showFilter() {
        if(layoutMode == LAYOUT_MODE_NORMAL)
            titleRightButton.setImageResource(R.drawable.common_title_bar_collapse);
        else
            filterButton.setImageResource(R.drawable.common_title_bar_collapse);
        filterAdapter.refresh();
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showFilter, restoring the expand icon on the same button.
     */
    private void hideFilter() {
        if(layoutMode == LAYOUT_MODE_NORMAL)
            titleRightButton.setImageResource(R.drawable.common_title_bar_expand);
        else
            filterButton.setImageResource(R.drawable.common_title_bar_expand);
        filterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same test as CatalogFilterAdapter.hasIntroChapter; keep the two in step, because the filter
     * labels and the row mapping in onClick both rely on it.
     */
    private boolean hasIntroChapter() {
        return (null != novel && novel.paragraphs != null) && novel.paragraphs.size() > 2 &&
                novel.paragraphs.get(1).orderNum == 0;
    }
}
