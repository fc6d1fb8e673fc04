/*
 * Shows one group of the categories tab as a left list of its categories and, for the chosen
 * category, a header with switch buttons, filter rows and a paged book list fetched from the
 * server. A category gets chosen in three ways: a tap, the first one when the view is built, or an
 * EventBus TextPair whose name matches the group's filter. Choosing a category resets the pane
 * filter and filter rows, redraws the header and loads page one. Every load sends the pane filter,
 * the category key, the page and each filter row's chosen option. A request counter and the
 * category captured at send time let late responses from superseded loads drop out.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.find.adapter.BookClassificationAdapter;
import com.prirenix.app000005.find.model2.FilterGroup;
import com.prirenix.app000005.find.model2.SortedNovelList;
import com.prirenix.app000005.find.model2.TextPair;
import com.prirenix.app000005.model.FilterItem;
import com.prirenix.app000005.model.PaneHeader;
import com.prirenix.app000005.widget.FilterViewBig;
import com.prirenix.app000005.widget.FilterViewSmall;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import platform.http.callback.ResponseCallback;

/**
 * One page of the categories tab: the group's left pane lists its categories; the chosen one shows
 * its header switches, its filter rows and its books (/v2/classification/lists, paged by page), the
 * filters' choices sent under each group's key.
 */
public class CategoryFragment extends BaseFragment {

    /**
     * Parsed again from the arguments in onCreateView; when it is null the left list stays empty
     * and no category is selected.
     */
    private com.prirenix.app000005.model.FilterGroup group;
    /**
     * The selected category. loadNovels reads its key, and onSuccess compares it by reference with
     * the one captured when the request was sent.
     */
    private FilterItem item;
    /**
     * Sent as "filter" and read as an empty string when null. It starts as the category's
     * rightPaneFilter and is replaced when a header switch is tapped.
     */
    private String paneFilter;
    /**
     * Filter rows from the server. The list stays null until the first applied response for the
     * current category fills it, and selectItem clears it again.
     */
    private ArrayList<FilterGroup> filterGroups;
    /**
     * The last page number whose response was applied; a load-more asks for page + 1.
     */
    private int page;
    /**
     * Index of the highlighted left row, read by the adapter's getView.
     */
    private int selected;
    /**
     * Incremented by every first-page load. For example, load A takes 1, then a switch tap starts
     * load B with 2, and A's late answer sees 1 != 2 and is ignored.
     */
    private int requestSeq;

    private ArrayAdapter<String> leftAdapter;
    private TextView headerText;
    private LinearLayout switchLayout;
    private FilterViewBig bigFilterView;
    private FilterViewSmall smallFilterView;
    private XListView novelListView;
    private BookClassificationAdapter novelAdapter;

    public static CategoryFragment newInstance(com.prirenix.app000005.model.FilterGroup group) {
        CategoryFragment fragment = new CategoryFragment();
        // The group goes in the arguments, which a fragment recreated by its manager keeps.
        Bundle args = new Bundle();
        args.putString("group", JSON.toJSONString(group));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so a view rebuilt after recreation gets the same group
        // back.
        group = JSON.parseObject(getArguments().getString("group"), com.prirenix.app000005.model.FilterGroup.class);
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        headerText = view.findViewById(R.id.tv_category_header);
        switchLayout = view.findViewById(R.id.ll_category_switch);
        smallFilterView = view.findViewById(R.id.fv_category_small);
        bigFilterView = view.findViewById(R.id.fv_category_big);
        bigFilterView.setSmallFilterView(smallFilterView);
        bigFilterView.setOnFilterItemClickListener(new FilterViewBig.OnFilterItemClickListener() {
            @Override
            public void onFilterChanged(ArrayList<FilterGroup> groups) {
                loadNovels(true);
            }
        });

        novelAdapter = new BookClassificationAdapter(getActivity());
        novelListView = view.findViewById(R.id.lv_category_novels);
        novelListView.setAdapter(novelAdapter);
        // Pull-to-refresh is off; load-more starts on and is switched off by onSuccess when a page
        // comes back with no items.
        novelListView.setPullRefreshEnable(false);
        novelListView.setPullLoadEnable(true);
        novelListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadNovels(true);
            }

            @Override
            public void onLoadMore() {
                // Keeps the current request number, so this page is dropped if a first-page load
                // starts before it returns.
                loadNovels(false);
            }
        });

        // Titles are added in leftPane order, so a list position is also an index into
        // group.leftPane, which selectItem and the event handler rely on.
        ArrayList<String> titles = new ArrayList<>();
        if (group != null) {
            for (FilterItem filterItem : group.leftPane) {
                titles.add(filterItem.title);
            }
        }
        leftAdapter = new ArrayAdapter<String>(getActivity(), R.layout.category_left_item, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                // Only the row at selected is marked; selectItem calls notifyDataSetChanged so
                // rows redraw after it changes.
                text.setSelected(position == selected);
                return text;
            }
        };
        ListView leftListView = view.findViewById(R.id.lv_category_left);
        leftListView.setAdapter(leftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectItem(position);
            }
        });
        // Picks the first category at once, so the page loads without a tap. An empty group shows
        // nothing and sends no request.
        if (!titles.isEmpty()) {
            selectItem(0);
        }
        // Paired with the unregister in onDestroyView, so events reach this page only while its
        // views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** CategoriesFragment's filter: this group's category with the given key is chosen. */
    public void onEventMainThread(TextPair pair) {
        // Only events naming this group's filter apply here; a value matching no category key is
        // ignored.
        if (group == null || !TextUtils.equals(pair.name, group.filter)) {
            return;
        }
        for (int i = 0; i < group.leftPane.size(); i++) {
            if (TextUtils.equals(pair.value, group.leftPane.get(i).key)) {
                selectItem(i);
                return;
            }
        }
    }

    private void selectItem(int position) {
        // Order matters because loadNovels reads item, paneFilter and filterGroups, so all three
        // are set before it is called.
        selected = position;
        leftAdapter.notifyDataSetChanged();
        item = group.leftPane.get(position);
        paneFilter = item.rightPaneFilter;
        // Cleared so that the new category's first response supplies its own filter rows.
        filterGroups = null;
        showHeader(item.rightPaneHeader);
        loadNovels(true);
    }

    private void showHeader(PaneHeader header) {
        switchLayout.removeAllViews();
        // The text hides when there is no header or its text is empty; switches are still drawn
        // for a header with empty text.
        headerText.setVisibility(header == null || TextUtils.isEmpty(header.text) ? View.GONE : View.VISIBLE);
        if (header == null) {
            return;
        }
        headerText.setText(header.text);
        for (final PaneHeader.SwitchOption option : header.switches) {
            TextView switchText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.filter_textview2, switchLayout, false);
            switchText.setText(option.name);
            // A switch starts selected when its filter equals paneFilter, which for a new category
            // is the category's own rightPaneFilter.
            switchText.setSelected(TextUtils.equals(option.rightPaneFilter, paneFilter));
            switchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paneFilter = option.rightPaneFilter;
                    // After a tap, only the tapped switch stays selected.
                    for (int i = 0; i < switchLayout.getChildCount(); i++) {
                        switchLayout.getChildAt(i).setSelected(switchLayout.getChildAt(i) == v);
                    }
                    loadNovels(true);
                }
            });
            switchLayout.addView(switchText);
        }
    }

    private void loadNovels(final boolean firstPage) {
        // Captured so that onSuccess can drop a response for a category the user has since left.
        final FilterItem loadingItem = item;
        // A first page supersedes every request before it; a next page keeps the current one.
        final int seq = firstPage ? ++requestSeq : requestSeq;
        // For example, after pages 1 and 2 are applied, page is 2 and a load-more asks for 3; a
        // first-page load always asks for 1.
        final int loadingPage = firstPage ? 1 : page + 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("filter", paneFilter == null ? "" : paneFilter);
        params.put("key", item.key == null ? "" : item.key);
        params.put("page", String.valueOf(loadingPage));
        if (filterGroups != null) {
            for (FilterGroup filterGroup : filterGroups) {
                // Each row sends its chosen option's id under the row's own key; selectedIndex
                // must index into options.
                params.put(filterGroup.groupKey, filterGroup.options.get(filterGroup.selectedIndex).optionId);
            }
        }
        new ApiRequest("/v2/classification/lists").get(params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Dropped when the view is gone, the category changed, a newer first page was
                // requested, or no data came back.
                if (getView() == null || loadingItem != item || seq != requestSeq || data == null) {
                    return;
                }
                // Page advances only when a response is applied, so a load-more that gets no
                // applied response asks for the same page next time.
                page = loadingPage;
                JSONArray filters = data.getJSONArray("filters");
                // Rows are set once per category, so later pages and filter reloads keep the same
                // list object the filter view was given.
                if (filterGroups == null && filters != null) {
                    filterGroups = new ArrayList<>(filters.toJavaList(FilterGroup.class));
                    bigFilterView.setData(filterGroups, null, null, null, null);
                }
                // The same response object is read again as the book list, with its items and
                // sortType.
                SortedNovelList novels = data.toJavaObject(SortedNovelList.class);
                if (firstPage) {
                    // A first page replaces the list and scrolls to the top; later pages append.
                    novelAdapter.setData(novels.items, novels.sortType);
                    novelListView.setSelection(0);
                } else {
                    novelAdapter.addData(novels.items);
                }
                // An empty page stops paging until a first-page load with items turns load-more
                // back on.
                novelListView.setPullLoadEnable(!novels.items.isEmpty());
            }

            @Override
            public void onFinish() {
                // No staleness check here, so the load-more footer is stopped for dropped
                // responses too, as long as the view exists.
                if (getView() != null) {
                    novelListView.stopLoadMore();
                }
            }
        });
    }
}
