/*
 * Supplies a view pager with fragments and tab titles from two lists that the caller hands over
 * through setFragments and setTabTitles. The lists are stored by reference, not copied, so later
 * changes by the caller show through. Both must be set before the pager asks for its count, a page
 * or a title, because reading either one unset throws UninitializedPropertyAccessException through
 * Kotlin's Intrinsics. Positions in the two lists are expected to line up, with title i naming
 * fragment i.
 */
package com.prirenix.app000005.find.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.common.uibase.BaseFragment;

import java.util.ArrayList;

public final class SellUpdatePageAdapter extends FragmentPagerAdapter {
    private ViewGroup comtainer;
    private ArrayList<BaseFragment> fragements;
    private ArrayList<String> tabTitleList;

    public SellUpdatePageAdapter(FragmentManager fragmentManager) {
        super(requireManager(fragmentManager));
    }

    // The manager parameter is nullable, but a null one is rejected before the super call.
    private static FragmentManager requireManager(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
        }
        return fragmentManager;
    }

    @Override
    public Fragment getItem(int i) {
        // An unset list throws UninitializedPropertyAccessException, and a set but empty list
        // falls through to throwNpe, so a null fragment is never returned; on a non-empty list an
        // index outside it fails in ArrayList.get.
        ArrayList<BaseFragment> arrayList = this.fragements;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        if (arrayList != null) {
            ArrayList<BaseFragment> arrayList2 = this.fragements;
            if (arrayList2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragements");
            }
            if (arrayList2.size() != 0) {
                ArrayList<BaseFragment> arrayList3 = this.fragements;
                if (arrayList3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragements");
                }
                BaseFragment baseFragment = arrayList3.get(i);
                Intrinsics.checkExpressionValueIsNotNull(baseFragment, "fragements.get(position)");
                return baseFragment;
            }
        }
        Intrinsics.throwNpe();
        return null;
    }

    public final void setTabTitles(ArrayList<String> arrayList) {
        // A null list is rejected with an exception naming tabTitleList before anything is stored.
        Intrinsics.checkParameterIsNotNull(arrayList, "tabTitleList");
        this.tabTitleList = arrayList;
    }

    @Override
    public int getCount() {
        // An unset list throws as in getItem, an empty one gives 0 so the pager shows no pages,
        // and otherwise the result is the list size.
        ArrayList<BaseFragment> arrayList = this.fragements;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        if (arrayList == null) {
            return 0;
        }
        ArrayList<BaseFragment> arrayList2 = this.fragements;
        if (arrayList2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        if (arrayList2.size() == 0) {
            return 0;
        }
        ArrayList<BaseFragment> arrayList3 = this.fragements;
        if (arrayList3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        return arrayList3.size();
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        // Rejects a null container, lets FragmentPagerAdapter begin its update, then keeps the
        // container in comtainer.
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        super.startUpdate(viewGroup);
        this.comtainer = viewGroup;
    }

    public final void setFragments(ArrayList<BaseFragment> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "fragments");
        this.fragements = arrayList;
    }

    public final Fragment getItemAtPosition(int i) {
        // Like getItem but without the empty-list branch, so an empty list fails in ArrayList.get
        // instead of throwNpe.
        ArrayList<BaseFragment> arrayList = this.fragements;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        return (Fragment) arrayList.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // With fewer titles than fragments, asking for a page past the last title throws
        // IndexOutOfBoundsException from ArrayList.get.
        ArrayList<String> arrayList = this.tabTitleList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabTitleList");
        }
        String str = arrayList.get(i);
        Intrinsics.checkExpressionValueIsNotNull(str, "tabTitleList.get(position)");
        return str;
    }
}
