/*
 * Shows two rows of filter options, built from the FilterGroup entries at positions 2 and 3 of the
 * list handed to setData, and keeps each group's selectedIndex in step with taps. setData fills
 * the containers found in initView with one view per option. A tap logs an analytics event,
 * records the selection, recolors the rows, tells the listener and refreshes the companion
 * FilterViewSmall. setData can also reorder group 1's options around a level id and apply initial
 * selections through a posted performClick. setSmallFilterView must be called before setData with
 * a non-null list, because setData calls the small view without checking it.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.find.model2.FilterGroup;
import com.prirenix.app000005.find.model2.FilterGroup.FilterOption;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterViewBig extends LinearLayout {

    /**
     * Receives the whole group list after a selection change, with selectedIndex already updated.
     */
    public interface OnFilterItemClickListener {
        public void onFilterChanged(ArrayList<FilterGroup> filterGroups);
    }

    /**
     * Offset from a group's position in the list to its row: group 2 uses row 0 and group 3 uses
     * row 1.
     */
    private static final int MAX_GROUPS = 2;

    /**
     * The list last passed to setData; its FilterGroup objects are changed in place when a
     * selection changes.
     */
    public ArrayList<FilterGroup> filterGroups;

    private OnFilterItemClickListener itemClickListener;

    private FilterViewSmall smallFilterView;

    /**
     * Row titles and containers are filled in initView in row order, so indexes 0 and 1 line up
     * with groups 2 and 3.
     */
    ArrayList<TextView> groupTitleViews = new ArrayList<TextView>();

    ArrayList<LinearLayout> groupContainers = new ArrayList<LinearLayout>();

    int selectedColor;
    int defaultColor;

    /**
     * Preset group lists, indexed by the option position that selectPreset receives.
     */
    private ArrayList<ArrayList<FilterGroup>> dataLists = new ArrayList<ArrayList<FilterGroup>>();

    public FilterViewBig(Context context) {
        super(context);
        initView();
    }

    public FilterViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {

        defaultColor = getContext().getResources().getColor(R.color.c_333333);
        selectedColor = getContext().getResources().getColor(R.color.c_ef3a3a);

        // 这里装载我们的自定义布局
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_big, this);

        groupContainers.add((LinearLayout) findViewById(R.id.filter_ll_0));
        groupContainers.add((LinearLayout) findViewById(R.id.filter_ll_1));

        groupTitleViews.add((TextView) findViewById(R.id.filter_tv_0));
        groupTitleViews.add((TextView) findViewById(R.id.filter_tv_1));
    }

    public void setData(ArrayList<FilterGroup> filterGroups, String major, String level, String privilege, String secondLevel) {

        if (filterGroups != null) {

            /**
             * 将与level匹配的选项排到第一项（全部）之后
             */
            if ( !TextUtils.isEmpty(level) && filterGroups.size()>1) {

                // Example: options [first, A, B, C] with level equal to B's optionId become
                // [first, B, A, C]; every option with that id moves up and the rest keep their
                // order. Lists of two or fewer options are left alone.
                FilterGroup group = filterGroups.get(1);
                if(group.options.size()>2) {
                    ArrayList<FilterOption> tempOptions = new ArrayList<FilterGroup.FilterOption>();
                    tempOptions.add(group.options.get(0));

                    for(int i=1;i<group.options.size();i++) {
                        FilterOption op = group.options.get(i);
                        if(level.equals(op.optionId)) {
                            tempOptions.add(op);
                        }
                    }

                    for(int i=1;i<group.options.size();i++) {
                        FilterOption op = group.options.get(i);
                        if( !level.equals(op.optionId)) {
                            tempOptions.add(op);
                        }
                    }


                    // The reordered list replaces options on the caller's FilterGroup, so the new
                    // order persists outside this view.
                    group.options = tempOptions;
                }

            }

            this.filterGroups = filterGroups;

            // Only positions 2 and 3 get rows; a shorter list fills just the rows it reaches, and
            // a null group leaves its row unchanged.
            for (int i = 2; i < filterGroups.size() && i < 4; i++) {
                final FilterGroup group = filterGroups.get(i);
                if (group == null) {
                    continue;
                }
                groupTitleViews.get(i - MAX_GROUPS).setText(group.groupName+":");
                LinearLayout container = groupContainers.get(i - MAX_GROUPS);
                // Clearing first lets setData run again without duplicating option views.
                container.removeAllViews();
                for (int j = 0; j < group.options.size(); j++) {
                    FilterOption item = group.options.get(j);
                    final TextView view = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.filter_textview, null);
                    if ( j == 0 ) {
                        view.setCompoundDrawables(null, null, null, null);
                    }
                    view.setText(item.optionName);
                    view.setTextColor(defaultColor);
                    // The loop indexes are copied into finals so each listener keeps its own group
                    // and option.
                    final int group_index = i;
                    final int item_index = j;
                        final FilterOption option=item;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("NAME", group.groupName + "_" + option.optionName);
                            // Each tap, including a posted initial one, sends this event with NAME
                            // set to groupName_optionName.
                            MobclickAgent.onEvent(getContext(), "FIND_BOOK_CLASSIFICATION_ITEM",map);

                            if ( group_index != 0 ) {
                                selectItem(group_index, item_index);
                            } else {
                                selectPreset(group_index, item_index);
                            }
                        }
                    });
                    container.addView(view);
                    // Height is set after addView because a view inflated with a null root has no
                    // layout params until the container assigns them.
                    view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    // 初始选中的数据
                    if ((i==0 && !TextUtils.isEmpty(major) && major.equals(item.optionId) && TextUtils.isEmpty(level))
                            ||(i==1 && !TextUtils.isEmpty(level) && level.equals(item.optionId))
                            || (i == 2 && !TextUtils.isEmpty(privilege) && privilege.equals(item.optionId))
                            || (i == 3 && !TextUtils.isEmpty(secondLevel) && secondLevel.equals(item.optionId))) {
                        // performClick runs the same handler as a tap, so an initial selection
                        // also records selectedIndex, logs analytics and notifies the listener.
                        final View tmpView = view;
                        // 让程序必须出于ready状态（布局加载之后才执行）
                        post(new Runnable() {
                            @Override
                            public void run() {
                                tmpView.performClick();
                            }
                        });
                    }
                }
            }

            smallFilterView.setData(filterGroups);
        }

        // Recoloring follows the selectedIndex values that came in with the list; a null list
        // leaves the colors untouched.
        updateSelectionColors();
    }


    /**
     * 更新所有Item的选中颜色
     */
    private void updateSelectionColors() {
        if ( filterGroups != null ) {
            for (int i = 2; i < filterGroups.size() && i < 4; i++) {
                FilterGroup group = filterGroups.get(i);
                if (group == null) {
                    continue;
                }
                for (int j = 0; j < group.options.size(); j++) {
                    // Relies on setData having added one child per option in order, so child j is
                    // option j.
                    TextView view = (TextView) groupContainers.get(i - MAX_GROUPS).getChildAt(j);
                    if (j == group.selectedIndex) {
                        view.setTextColor(selectedColor);
                    } else {
                        view.setTextColor(defaultColor);
                    }
                }
            }
        }
    }

    private void selectItem(int groupId, int itemId) {
        if (filterGroups != null) {
            // The selection is written into the shared FilterGroup object before recoloring and
            // notifying.
            filterGroups.get(groupId).selectedIndex = itemId;
            updateSelectionColors();
            if (itemClickListener != null) {
                itemClickListener.onFilterChanged(filterGroups);
            }
            if(smallFilterView!=null)
                smallFilterView.setData(filterGroups);
        }
    }


    /**
     * 选择预置
     * @param itemId 哪个预置
     */
    private void selectPreset(int groupId, int itemId) {
        // Takes preset list itemId and copies each position's current selectedIndex into it; the
        // loop runs over the preset's size and reads the current list at the same index.
        ArrayList<FilterGroup> filterGroups = dataLists.get(itemId);
        for (int i = 0; i < filterGroups.size(); i++) {
            filterGroups.get(i).selectedIndex = this.filterGroups.get(i).selectedIndex;
        }

        // 重置第二组的选中项
        filterGroups.get(1).selectedIndex = 0;

        // The chosen preset index is then marked in group groupId, and setData with null ids
        // rebuilds the rows from the preset list with no level reordering and no initial clicks.
        filterGroups.get(groupId).selectedIndex = itemId;
        setData(filterGroups, null, null, null, null);
        // After setData, this.filterGroups is the preset list, so the listener and the small view
        // receive it.
        if (this.filterGroups != null) {
            updateSelectionColors();
            if (itemClickListener != null) {
                itemClickListener.onFilterChanged(this.filterGroups);
            }
            if(smallFilterView!=null)
                smallFilterView.setData(this.filterGroups);
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSmallFilterView(FilterViewSmall smallFilterView) {
        this.smallFilterView = smallFilterView;
    }

    public void setDataList(ArrayList<ArrayList<FilterGroup>> dataLists) {
        // selectPreset indexes into this list by option position, so it must be set before a
        // preset is chosen.
        this.dataLists = dataLists;
    }
}
