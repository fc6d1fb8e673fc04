/*
 * Hosts the essence tab: a search entry, a scrolling channel title bar bound to a ViewPager of
 * channel pages, and a floating activity icon driven by the popup ad config. onCreateView builds
 * the views, then loadChannels fetches the channel list, hands it to both the title navigator and
 * ChannelPagerAdapter, and restores the last saved channel position. Page changes go through
 * onPageChannelChanged, which pauses list banners, posts a ChannelEvent and, for pager-driven
 * changes, saves the position and logs analytics. The fragment registers on EventBus in
 * onCreateView and unregisters in onDestroyView, receiving config updates that refresh the
 * floating icon.
 */
package com.prirenix.app000005.essence;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.model.ConfigUpdatedEvent;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.essence.channel.EssenceListAdapter;
import com.prirenix.app000005.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import platform.http.callback.ListCallback;

/*
<p>包括了顶部的搜索部分、 频道tab部分和频道内容部分，频道的默认选中为第1个</p>
 */
public class EssenceFragment extends BaseFragment
{
    /**
     * Shared hint for the search box, read only when the view is created; null or empty shows the
     * default hint instead.
     */
    public static String searchHint;
    /**
     * Replaced wholesale by loadChannels; the navigator's getCount and getTitleView read it
     * directly, so it must be swapped before notifyDataSetChanged.
     */
    ArrayList<EssenceChannel> channelList = new ArrayList<>();
    //channel
    MagicIndicator indicator;
    net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    private ChannelPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private boolean initialized = true;
    private TextView searchText;    //热门搜索框

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.essence_fragment, container, false);
        //搜索框提示文字
        searchText = (TextView) v.findViewById(R.id.hot_search_text_view);
        if(!TextUtils.isEmpty(searchHint)){
            searchText.setText(searchHint);
        }else{
            searchText.setText("书名/作者");
        }

        activityLayout = (RelativeLayout) v.findViewById(R.id.rl_activity);
        activityIcon = (SketchImageView) v.findViewById(R.id.iv_activity_icon);
        // Lets the floating activity icon play GIF images.
        activityIcon.getOptions().setDecodeGifImage(true);
        activityClose = (ImageView) v.findViewById(R.id.iv_activity_close);

        indicator = (MagicIndicator) v.findViewById(R.id.tab_layout_essence_channel);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channelList == null ? 0 : channelList.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // position indexes channelList, so titles follow the order the server returned.
                clipPagerTitleView.setText(channelList.get(position).channelName);
                int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0);
                int topBottom = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5.0);
                clipPagerTitleView.setPadding(padding, topBottom, padding, topBottom);
                clipPagerTitleView.setTextSize(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 14.0));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.c_ffffff));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the page-change listener below
                        // does the saving and event posting.
                        viewPager.setCurrentItem(position);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0);
                indicator.setLineHeight(lineHeight);
                indicator.setXOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 17.0));
                // Corner radius is half the 2dp line height, giving the indicator fully rounded
                // ends.
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0.0));
                indicator.setColors(getResources().getColor(R.color.c_ffffff));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);

        //顶部搜索按钮
        v.findViewById(R.id.iv_search).setOnClickListener(new OnNoRepeatClickListener()
        {
            @Override
            public void onNoRepeatClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                //UMENG统计
                Map<String, String> params = new HashMap<>();
                // Analytics event SEARCH_PAGE tagged FROM=ESSENCE with value 1.
                params.put("FROM", "ESSENCE");
                MobclickAgent.onEventValue(getActivity(), "SEARCH_PAGE", params, 1);
            }
        });

        viewPager = (ViewPager)v.findViewById(R.id.essence_view_pager);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the title bar's highlight and scroll position in step with the pager.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager-driven changes pass save=true, so the position is persisted and logged.
                onPageChannelChanged(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Runs after the activity views are found, because refreshActivityBanner uses them; the
        // channel request completes later in its callback.
        loadChannels();
        refreshActivityBanner();
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        de.greenrobot.event.EventBus.getDefault().register(this);

        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        //全部banner暂停
        EssenceListAdapter.releaseBanners();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //加载精选列表
            if (channelList.size() == 0) {
                // Refetches only when no channels have arrived yet; a loaded list is kept when the
                // fragment is shown again.
                loadChannels();
            }
            refreshActivityBanner();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    //活动悬浮窗
    private RelativeLayout activityLayout;
    private SketchImageView activityIcon;
    private ImageView activityClose;

    //更新悬浮窗
    private void refreshActivityBanner()
    {
        // The icon is used only if the config holds an ad with both an image and a schema;
        // otherwise the layout is hidden and no listeners are set.
        final AppConfig.IconEntry entry = ConfigManager.getInstance().getPopupAd();
        if (entry == null || TextUtils.isEmpty(entry.pic) || TextUtils.isEmpty(entry.schema)) {
            this.activityLayout.setVisibility(View.INVISIBLE);
            return;
        }

        activityIcon.setDisplayListener(new DisplayListener() {
            @Override
            public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttrs resultFrom) {
                // The layout becomes visible only after the image finishes loading, so a failed or
                // cancelled load leaves its visibility unchanged.
                activityLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onError(ErrorCause failCause) {

            }

            @Override
            public void onCanceled(CancelCause canceledCause) {

            }
        });
        activityIcon.displayImage(entry.pic);
        // The close button is shown only when enableCancel is positive.
        if (entry.enableCancel > 0) {
            this.activityClose.setVisibility(View.VISIBLE);
        }

        this.activityClose.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Hides the layout and asks ConfigManager to clear the popup ad.
                activityLayout.setVisibility(View.GONE);
                ConfigManager.getInstance().clearPopupAd();
            }
        });

        activityIcon.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                // Opens the ad's schema through PushRouter, using the entry captured when this
                // refresh ran.
                PushRouter.route(getContext(), entry.schema);
            }
        });
    }

    //Config广播
    public void onEventMainThread(ConfigUpdatedEvent event)
    {
        // EventBus delivers ConfigUpdatedEvent here on the main thread by this method's
        // onEventMainThread name, so popup ad changes appear without reopening the tab.
        refreshActivityBanner();
    }

    //加载精选频道列表
    private void loadChannels() {
        // The callback runs later, when the fragment may already be detached.
        ApiRequest request = new ApiRequest("/Essence/init");
        request.get(null, new ListCallback<EssenceChannel>() {
            @Override
            public void onSuccess(ArrayList<EssenceChannel> data) {
                //有可能已经关闭了，比如从精选页面退出了，不继续向下执行
                if (getActivity() == null) {
                    return;
                }
                // The navigator and the pager get the same list before the saved position is
                // restored.
                channelList = data;
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.setChannels(data);
                // Position saved by onPageChannelChanged, or 0 when nothing was saved.
                int pos = PreferenceUtils.getInt("channel_pos", 0);
                viewPager.setCurrentItem(pos);
                // ViewPager reports onPageSelected only when the item actually changes, so
                // position 0 posts its channel event by hand with save=false. A saved 3 instead
                // triggers onPageSelected(3), which posts with selected=true and logs analytics
                // again.
                if (pos == 0) onPageChannelChanged(0, false);
            }
        });
    }

    //当频道的选项改变时，保存频道的位置信息
    private void onPageChannelChanged(int position, boolean save) {
        // Stops the banners of the channel being left before the new one is announced.
        EssenceListAdapter.releaseBanners();
        // Positions beyond the list post no event but are still saved when save is true.
        if (position < channelList.size()) {
            ChannelEvent event = new ChannelEvent();
            event.channelId = channelList.get(position).channelId;
            // selected mirrors save: true for pager page changes, false for the position-0 restore
            // and refreshCurrentChannel.
            event.selected = save;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
        if (save) {
            PreferenceUtils.setInt("channel_pos", position);
            String title = "";
            try {
                // Builds a fresh title view only to read its text; if that throws, the title stays
                // empty and is still logged.
                ClipPagerTitleView titleView = (ClipPagerTitleView) navigatorAdapter.getTitleView(getContext(), position);
                title = titleView.getText();
            }catch (Exception err){

            }
            //统计
            Map<String , String> params = new HashMap<>();
            // Example: switching to the third tab logs INDEX="2" and NAME set to that tab's title.
            params.put("INDEX" , Integer.toString(position));
            params.put("NAME" , title);
            MobclickAgent.onEvent(getActivity() , "ESSENCE_PAGE_CHANNEL" ,params);
        }
    }

    public void refreshCurrentChannel(){
        // Re-posts the current channel's event with selected=false; nothing is saved or logged.
        onPageChannelChanged(viewPager.getCurrentItem(), false);
    }
}
