/*
 * Supplies the fragment for each channel page of the essence ViewPager. setChannels replaces the
 * channel array, empties the position-keyed fragment cache and notifies the pager, so later
 * getItem calls build fresh fragments. getItem returns the cached fragment for a position, or
 * creates one from that channel's template and caches it. getCount is 0 until setChannels has run.
 */
package com.prirenix.app000005.essence;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prirenix.app000005.essence.channel.EssenceChannelFragment;
import com.prirenix.app000005.find.LibraryFragment;
import com.prirenix.app000005.find.RankingMainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精选频道ViewPager适配器
 */

class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private String logTag = "ChannelPagerAdapter--";
    private EssenceChannel[] channels;
    /**
     * Keyed by page position, so entries match only the channel array they were built from;
     * setChannels clears it.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private EssenceFragment essenceFragment;

    ChannelPagerAdapter(FragmentManager fragmentManager, EssenceFragment fragment) {
        super(fragmentManager);
        essenceFragment = fragment;
    }

    void setChannels(ArrayList<EssenceChannel> channels) {
        // Copies the list into an array, so later changes to the caller's list do not reach the
        // adapter.
        this.channels = channels.toArray(new EssenceChannel[channels.size()]);
        fragmentCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels != null ? channels.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(logTag,"getItem position=" + position);
        Fragment result = fragmentCache.get(position);
        if (result == null) {
            // Example: templates "shuku", "top", "x" give a LibraryFragment at 0, a
            // RankingMainFragment at 1 and an EssenceChannelFragment built from channel 2 at 2;
            // null or any other template also takes the last branch.
            if ("shuku".equals(channels[position].template)) {
                result = new LibraryFragment();
            } else if ("top".equals(channels[position].template)) {
                result = new RankingMainFragment();
            } else {
                result = EssenceChannelFragment.newInstance(channels[position]);
            }
            fragmentCache.put(position, result);
        }
        return result;
    }
}
