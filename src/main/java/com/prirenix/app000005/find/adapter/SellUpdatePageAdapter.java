package com.prirenix.app000005.find.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.common.uibase.BaseFragment;

import java.util.ArrayList;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\r\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\rH\u0016J\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0010\u001a\u00020\rJ\u0010\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\rH\u0016J\u0014\u0010\u0014\u001a\u00020\u00152\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\t0\bJ\u0014\u0010\u0017\u001a\u00020\u00152\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\bJ\u0010\u0010\u0018\u001a\u00020\u00152\u0006\u0010\u0019\u001a\u00020\u0006H\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a"}, d2 = {"Lcom/prirenix/app000005/find/adapter/SellUpdatePageAdapter;", "Landroidx/fragment/app/FragmentPagerAdapter;", "fm", "Landroidx/fragment/app/FragmentManager;", "(Landroidx/fragment/app/FragmentManager;)V", "comtainer", "Landroid/view/ViewGroup;", "fragements", "Ljava/util/ArrayList;", "Lcom/prirenix/app000005/common/uibase/BaseFragment;", "tabTitleList", "", "getCount", "", "getItem", "Landroidx/fragment/app/Fragment;", "position", "getItemAtPosition", "getPageTitle", "", "setFragements", "", "fragments", "setTabList", "startUpdate", "container", "app_baseRelease"})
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
        Intrinsics.checkParameterIsNotNull(arrayList, "tabTitleList");
        this.tabTitleList = arrayList;
    }

    @Override
    public int getCount() {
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
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        super.startUpdate(viewGroup);
        this.comtainer = viewGroup;
    }

    public final void setFragments(ArrayList<BaseFragment> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "fragments");
        this.fragements = arrayList;
    }

    public final Fragment getItemAtPosition(int i) {
        ArrayList<BaseFragment> arrayList = this.fragements;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        return (Fragment) arrayList.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        ArrayList<String> arrayList = this.tabTitleList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabTitleList");
        }
        String str = arrayList.get(i);
        Intrinsics.checkExpressionValueIsNotNull(str, "tabTitleList.get(position)");
        return str;
    }
}
