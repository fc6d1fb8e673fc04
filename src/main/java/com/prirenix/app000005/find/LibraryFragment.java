/*
 * Hosts the categories list as a child fragment inside a bare container built in code, not
 * inflated. The container's id matches the one the child transaction targets. The child is added
 * only when the fragment is created fresh.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseFragment;

/**
 * The library page of the essence channels (template "shuku"): the categories without their top
 * bar, the essence tab having its own search box.
 */
public class LibraryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // This id must stay equal to the container id passed to replace below, or the transaction
        // has no view to attach the child to.
        root.setId(R.id.categories_fragment_view_group);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On re-creation the child fragment manager restores the existing CategoriesFragment
        // itself, so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.categories_fragment_view_group, CategoriesFragment.newInstance(true, null, null))
                    .commit();
        }
    }
}
