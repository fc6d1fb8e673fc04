/*
 * Builds the find tab as a ListView of channels taken from ConfigManager, drawing each channel
 * with a layout chosen by its type string. getVisibleItems keeps only channels whose type is a key
 * of typeByKey. FindListAdapter then maps each type to one of eight view types and builds a banner
 * pager, an icon indicator, a split line or a horizontal row with its own inner adapter. The
 * fragment registers with EventBus when its view is created and unregisters when the view is
 * destroyed. In between, a FindDataUpdatedEvent refilters the channels and a StringList event only
 * refreshes the adapter. A one-time guide is shown when the reward option is enabled and a stored
 * flag is unset.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.model.FindDataUpdatedEvent;
import com.prirenix.app000005.common.model.StringList;
import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.ReddotManager;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.widget.ReddotView;
import com.prirenix.app000005.find.model2.FindChannel;
import com.prirenix.app000005.find.adapter.FindItemBookAdapter;
import com.prirenix.app000005.find.adapter.FindItemCommentSquareAdapter;
import com.prirenix.app000005.find.adapter.FindItemHotPicAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindFragment extends BaseFragment {

    /**
     * The view-type ids must stay compile-time constants so getView can use them as case labels.
     * They run from 0 to 7 because getViewTypeCount returns the map's size, and ListView needs
     * every type below that count.
     */
    private final int typeVertical = 0;
    private final int typeGrayHr = 1;
    private final int typeHorizontal = 2;
    private final int typeVerticalThree = 3;
    private final int typeBannerPic = 4;
    private final int typeHorizontalCommentSquare = 5;
    private final int typeHorizontalFindComicbook = 6;
    private final int typeHorizontalV2 = 7;
    private final String commentSquareKey = "comment_square";
    /**
     * Maps a channel's type string to its view-type id. The key set also decides which channels
     * are visible at all.
     */
    private final HashMap<String, Integer> typeByKey;

    private FindListAdapter adapter;
    private ListView listView;

    public FindFragment() {
        this.typeByKey = new HashMap<>();
        typeByKey.put("vertical", typeVertical);
        typeByKey.put("gray_hr", typeGrayHr);
        typeByKey.put("horizontal", typeHorizontal);
        typeByKey.put("vertical_three", typeVerticalThree);
        typeByKey.put("banner_pic", typeBannerPic);
        typeByKey.put("horizontal_comment_square", typeHorizontalCommentSquare);
        typeByKey.put("horizontal_find_comicbook", typeHorizontalFindComicbook);
        typeByKey.put("horizontal_v2", typeHorizontalV2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // Inflated with the activity's inflater and no parent.
        View contentView = inflater1.inflate(R.layout.fragment_find, null);
        listView = contentView.findViewById(R.id.lv_find);
        adapter = new FindListAdapter(getActivity());
        // The list is filled at creation time and refilled only by a FindDataUpdatedEvent.
        adapter.setItems(getVisibleItems());
        listView.setAdapter(adapter);
        // This registration is undone in onDestroyView. With this EventBus, onEventMainThread
        // handlers are delivered on the main thread.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored flag is set right after the guide is shown, so it appears at most once.
        // onHiddenChanged runs the same check, and whichever of the two runs first with the reward
        // option enabled shows it.
        if (ConfigManager.getInstance().isRewardEnabled()
                && !PreferenceUtils.getBoolean("", false)) {
            GuideLauncher.showPortraitGuides(getActivity(), new int[]{});
            PreferenceUtils.putBoolean("", true);
        }
        // Calls the base adapter's refresh on the items loaded in onCreateView.
        adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The event's payload is ignored: the current items are refreshed without being filtered
     * again.
     */
    public void onEventMainThread(StringList items) {
        adapter.refresh();
    }

    /**
     * Config data changed, so the channels are filtered again and handed to the adapter, which
     * refreshes itself in setItems.
     */
    public void onEventMainThread(FindDataUpdatedEvent cfg) {
        adapter.setItems(getVisibleItems());
    }

    public ArrayList<FindChannel> getVisibleItems() {
        List<FindChannel> channels = ConfigManager.getInstance().getFindItems();
        ArrayList<FindChannel> retChannels = new ArrayList<>();
        HashMap<String, Integer> matchMap = typeByKey;
        FindChannel channel;
        // For example, channels typed banner_pic, unknown and gray_hr leave two entries. The
        // filter is needed because getItemViewType unboxes typeByKey.get, which would throw for an
        // unknown type.
        for (int i = 0; i < channels.size(); i++) {
            channel = channels.get(i);
            if (matchMap.containsKey(channel.type)) {
                retChannels.add(channel);
            }
        }
        return retChannels;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs each time the tab becomes visible, before the guide check.
            AppStartup.onTabShown();
            if (ConfigManager.getInstance().isRewardEnabled()
                    && !PreferenceUtils.getBoolean("", false)) {
                GuideLauncher.showPortraitGuides(getActivity(), new int[]{});
                PreferenceUtils.putBoolean("", true);
            }
        }
    }

    private void updateReddot(ReddotView view, String key) {
        // A hidden reddot hides the view. A shown one displays a number only for the comment
        // square key with a count above 0; every other case shows a plain dot.
        if (ReddotManager.INSTANCE.isReddot(key)) {
            view.setVisibility(View.VISIBLE);
            if (commentSquareKey.equals(key)) {
                int count = ReddotManager.INSTANCE.getReddotCount(key);
                if (count > 0) {
                    view.setCountType();
                    view.setText(count + "");
                } else {
                    view.setDotType();
                }
            } else {
                view.setDotType();
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void markReddotReadAndUpdate(ReddotView view, String redDotKey) {
        // The reddot is dismissed first so the redraw that follows reflects its new state.
        ReddotManager.INSTANCE.dismissReddotByTime(redDotKey);
        updateReddot(view, redDotKey);
    }

    private class FindListAdapter extends BaseListAdapter {
        private Context context;
        private List<FindChannel> items;

        FindListAdapter(Context ctx) {
            this.context = ctx;
        }

        @Override
        public int getItemViewType(int position) {
            FindChannel item = getItemAt(position);
            // Relies on getVisibleItems having dropped unknown types. A missing key would give
            // null and fail on unboxing.
            return typeByKey.get(item.type);
        }

        @Override
        public int getViewTypeCount() {
            // This returns 8, one more than the largest id, as ListView requires.
            return typeByKey.size();
        }

        /**
         * Replaces the list reference and refreshes the list.
         */
        void setItems(List<FindChannel> items) {
            this.items = items;
            this.refresh();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public FindChannel getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                // A recycled banner row keeps its ViewPager and pager adapter. Each bind passes
                // that channel's feeds to setBanners, which clears the page cache and restarts the
                // 3 s timer.
                case typeBannerPic: {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context)
                                .inflate(R.layout.essence_fragment_list_banner, parent, false);
                        ViewPager viewPager = (ViewPager) convertView;
                        BannerPicPagerAdapter bannerPagerAdapter =
                                new BannerPicPagerAdapter(context, viewPager);
                        viewPager.setAdapter(bannerPagerAdapter);
                        viewPager.setOnPageChangeListener(bannerPagerAdapter);
                    }
                    FindChannel items = getItemAt(position);

                    BannerPicPagerAdapter pagerAdapter = (BannerPicPagerAdapter) ((ViewPager) convertView).getAdapter();
                    pagerAdapter.setBanners(items.feeds);
                    return convertView;
                }
                case typeVertical:
                case typeVerticalThree: {
                    FindItemMultiIconHolder holder;
                    if (convertView == null) {
                        convertView = FindItemMultiIconHolder.Companion.createView(context, parent);
                        // The created view is cast to MagicIndicator, so the layout from
                        // createView must have that as its root.
                        holder = new FindItemMultiIconHolder((MagicIndicator) convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (FindItemMultiIconHolder) convertView.getTag();
                    }
                    holder.bindData(getItemAt(position));
                    return convertView;
                }
                case typeHorizontal: {
                    BaseFindItemHolder holder;
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.createView(context, parent);
                        holder = new BaseFindItemHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (BaseFindItemHolder) convertView.getTag();
                    }
                    // The flag is true when this is the last item or the next item is not
                    // horizontal. For example, with horizontal, horizontal and gray_hr, position 0
                    // gets false and position 1 gets true. Short-circuiting stops position + 1
                    // from being read past the end.
                    holder.setData(getItemAt(position), position == items.size() - 1 || getItemViewType(position + 1) != typeHorizontal);
                    return convertView;
                }
                case typeGrayHr: {
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        convertView = inflater.inflate(R.layout.find_list_item_split, parent, false);
                    }
                    return convertView;
                }
                case typeHorizontalCommentSquare: {
                    BaseFindItemHolder holder;
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.createView(context, parent);
                        holder = new BaseFindItemHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindChannel findChannel = getItemAt(position);
                    // A new inner adapter is built on every bind, filled with the channel's
                    // comments and given a height of 185 dp in pixels. The last-item flag compares
                    // the next item against the plain horizontal type.
                    FindItemCommentSquareAdapter adapter = new FindItemCommentSquareAdapter(context);
                    adapter.setItems(findChannel.comments);
                    holder.setData(findChannel, position == items.size() - 1 || getItemViewType(position + 1) != typeHorizontal, adapter, ScreenUtils.dpToPx(context, 185.0F));
                    return convertView;
                }
                case typeHorizontalFindComicbook: {
                    BaseFindItemHolder holder;
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.createView(context, parent);
                        holder = new BaseFindItemHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindChannel findChannel = getItemAt(position);
                    // Same pattern with the channel's novels and a height of 170 dp.
                    FindItemBookAdapter adapter = new FindItemBookAdapter(context);
                    adapter.setItems(findChannel.novels);
                    holder.setData(findChannel, position == items.size() - 1 || getItemViewType(position + 1) != typeHorizontal, adapter, ScreenUtils.dpToPx(context, 170.0F));
                    return convertView;
                }

                case typeHorizontalV2: {
                    BaseFindItemHolder itemHolder;
                    if (convertView == null) {
                        convertView = BaseFindItemHolder.Companion.createView(context, parent);
                        itemHolder = new BaseFindItemHolder(convertView);
                        convertView.setTag(itemHolder);
                    } else {
                        itemHolder = (BaseFindItemHolder) convertView.getTag();
                    }
                    FindChannel channel = getItemAt(position);
                    // Same pattern with the channel's duplicates and a height of 220 dp.
                    FindItemHotPicAdapter adapter = new FindItemHotPicAdapter(context);
                    adapter.setItems(channel.duplicates);
                    itemHolder.setData(
                            channel,
                            position == items.size() - 1 || getItemViewType(position + 1) != typeHorizontal,
                            adapter,
                            ScreenUtils.dpToPx(context, 220.0F));
                    return convertView;
                }
            }
            // Every id in typeByKey has a case above, so filtered items never reach this return.
            return null;
        }

        /**
         * Holds the views of a two-column row: a container, icon, text and reddot for each side.
         */
        private class DoubleItemHolder {
            RelativeLayout leftContainer;
            ImageView leftIcon;
            TextView leftText;
            RelativeLayout rightContainer;
            ImageView rightIcon;
            TextView rightText;
            ReddotView leftDot;
            ReddotView rightDot;
            public DoubleItemHolder(View view) {
                leftContainer = view.findViewById(R.id.rl_find_item_double_left);
                leftIcon = view.findViewById(R.id.iv_find_item_double_left);
                leftText = view.findViewById(R.id.tv_find_item_double_left);
                rightContainer = view.findViewById(R.id.rl_find_item_double_right);
                rightIcon = view.findViewById(R.id.iv_find_item_double_right);
                rightText = view.findViewById(R.id.tv_find_item_double_right);
                leftDot = view.findViewById(R.id.red_dot1);
                rightDot = view.findViewById(R.id.red_dot2);
            }
        }

        /**
         * Holds the views of a single row: icon, text, split line, description and reddot.
         */
        private class SingleItemHolder {
            ImageView icon;
            TextView text;
            View splitView;

            TextView desc;
            ReddotView redDot;

            public SingleItemHolder(View view) {
                icon = view.findViewById(R.id.iv_find_item_single);
                text = view.findViewById(R.id.tv_find_item_single);
                splitView = view.findViewById(R.id.v_split);
                desc = view.findViewById(R.id.desc);
                redDot = view.findViewById(R.id.red_dot);
            }
        }
    }
}
