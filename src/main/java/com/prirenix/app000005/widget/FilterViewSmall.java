/*
 * Shows a compact summary row of the options currently selected across all filter groups. setData
 * rebuilds the row from each group's selectedIndex and skips options named "全部"; FilterViewBig
 * calls it after each selection change.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.find.model2.FilterGroup;

import java.util.ArrayList;

public class FilterViewSmall extends LinearLayout {

    LinearLayout container ;

    public FilterViewSmall(Context context) {
        super(context);
        initView();
    }

    public FilterViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // 这里装载我们的自定义布局
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_small, this);
        // Container that the summary views are rebuilt into on each setData.
        container = (LinearLayout) findViewById(R.id.filter_ll_small);

    }

    public void setData(ArrayList<FilterGroup> filterGroups ){
        if ( filterGroups != null ) {
            // Cleared first so repeated calls replace the summary instead of appending to it.
            container.removeAllViews();
            boolean first = true;

            for (int i = 0; i < filterGroups.size(); i++) {
                FilterGroup group = filterGroups.get(i);
                // Each group's selectedIndex must be a valid position in its options list.
                String text = group.options.get(group.selectedIndex).optionName;
                // Example: selections ["全部", X, "全部", Y] show X then Y, and X, being the first
                // shown, loses its compound drawables.
                if (!text.equals("全部")) {
                    final TextView view = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.filter_textview2, null);
                    if ( first ) {
                        view.setCompoundDrawables(null, null, null, null);
                        first = false;
                    }
                    view.setText(text);
                    view.setTextColor(getContext().getResources().getColor(R.color.c_333333));
                    container.addView(view);
                    // Height is set after addView because a view inflated without a parent has no
                    // layout params until it is added.
                    view.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
