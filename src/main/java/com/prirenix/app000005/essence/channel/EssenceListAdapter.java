/*
 * Supplies the essence channel list. setItems filters incoming channels against the templates
 * list. getView picks a layout and holder from the channel template's index in that list, inflates
 * and tags a holder only when no recycled view is given, and rebinds the channel on every call.
 * Several holders route novel-slot clicks back to this adapter's onClick, which reads the
 * NovelInfo tag for analytics and routing. Video banner adapters go into a static list shared by
 * every instance, and releaseBanners stops them and prunes those whose activity has ended.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EssenceListAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * This is the caller's own list, not a copy, and setItems removes entries from it in place.
     */
    private List<EssenceChannel> items;
    /**
     * The order is a contract. A template's index is its view type and its switch case in getView,
     * and "video_banner" must stay at index 14 for setItems. A new template must be appended and
     * given a matching case.
     */
    List<String> templates = Arrays.asList("banner", "hot", "normal", "update", "selected_ad", "pag",
            "hot_comment", "ad_middle", "normal_six", "normal_e", "free_charge", "latest_for_tab", "audio_6", "audio_4",
            "video_banner");
    private BaseActivity activity;
    private String channelId;
    private String sourceType;

    public EssenceListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public List<EssenceChannel> getItems() {
        return items;
    }

    /**
     * Expects a non-null list.
     */
    public void setItems(List<EssenceChannel> items) {
        this.items = items;
        int dataCount = items.size();
        EssenceChannel videoChannel = null;
        // drop unknown templates and keep only one video banner
        for (int i = dataCount - 1; i >= 0; i--) {
            if (!templates.contains(items.get(i).template)) {
                items.remove(i);
            } else if (templates.get(14).equals(items.get(i).template)) {
                if (videoChannel == null) {
                    videoChannel = items.get(i);
                } else {
                    items.remove(i);
                }
            }
        }
        refresh();
    }

    @Override
    public int getCount() {
        // This returns 0 until setItems has been called.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Every access overwrites the channel's extraText with the current sourceType. Holders read it
     * as the analytics type, so setChannelInfo should run before rows bind.
     */
    public EssenceChannel getItemAt(int position) {
        items.get(position).extraText = sourceType;
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The ListView keeps a separate recycle pool per type, so this must match the templates
        // list's size.
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        EssenceChannel channel = getItemAt(position);
        // For lists passed through setItems, every template is in the list, so indexOf never
        // returns -1 here. Any other index falls to getView's default case.
        return templates.indexOf(channel.template);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ESSENCE_SHOW is logged on each getView call, so a row is counted again every time the
        // list rebinds it, for example while scrolling back.
        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("type", sourceType);
        if (TextUtils.isEmpty(items.get(position).title)) {
            analyticsMap.put("template", items.get(position).template);
        } else {
            analyticsMap.put("template", items.get(position).title);
        }
        MobclickAgent.onEvent(activity, "ESSENCE_SHOW", analyticsMap);

        switch (getItemViewType(position)) {
            case 0: // banner
                // The ListView hands back only convert views of the same view type, so the tag
                // cast below matches the holder created here.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_banner, parent, false);
                    ViewPager viewPager = (ViewPager) convertView;
                    // the adapter attaches itself to the pager
                    new BannerPagerAdapter(activity, viewPager);
                }
                final EssenceChannel bannerChannelInfo = getItemAt(position);
                // The pager's adapter is the BannerPagerAdapter created when the view was
                // inflated, and each bind swaps in this channel's banners.
                BannerPagerAdapter adapter = (BannerPagerAdapter) ((ViewPager) convertView).getAdapter();
                adapter.setBanners(bannerChannelInfo.banners);
                break;

            case 1: // hot
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_hot_novels, parent, false);
                    HotNovelsHolder holder = new HotNovelsHolder(convertView);
                    // Only contentLayout gets the listener. HotNovelsHolder tags it with the first
                    // novel.
                    holder.contentLayout.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                final EssenceChannel hotNovelsChannelInfo = getItemAt(position);
                ((HotNovelsHolder) convertView.getTag()).bind(hotNovelsChannelInfo);
                break;

            case 2: // normal
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_channel_novels, parent, false);
                    ChannelNovelsHolder holder = new ChannelNovelsHolder(convertView);
                    // All four slot containers share this adapter as their listener. onClick tells
                    // them apart through each container's NovelInfo tag.
                    holder.novel1View.setOnClickListener(this);
                    holder.novel2View.setOnClickListener(this);
                    holder.novel3View.setOnClickListener(this);
                    holder.novel4View.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                final EssenceChannel channelNovelsChannelInfo = getItemAt(position);
                ((ChannelNovelsHolder) convertView.getTag()).bind(channelNovelsChannelInfo);
                break;
            case 3: // update
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragement_list_channel_update_novels, null);
                    ChannelUpdateNovelsHolder holder = new ChannelUpdateNovelsHolder(convertView);
                    holder.novel1View.setOnClickListener(this);
                    holder.novel2View.setOnClickListener(this);
                    holder.novel3View.setOnClickListener(this);
                    holder.novel4View.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                final EssenceChannel updateChannelNovelsChannelInfo = getItemAt(position);
                ((ChannelUpdateNovelsHolder) convertView.getTag()).bind(updateChannelNovelsChannelInfo);
                break;
            case 4: // selected ad
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragement_list_ad, null);
                    convertView.setTag(new AdItemHolder(convertView));
                }
                final EssenceChannel adItemChannelInfo = getItemAt(position);
                ((AdItemHolder) convertView.getTag()).bind(activity, adItemChannelInfo);
                break;
            case 5: // pag
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragement_list_pag, null);
                    convertView.setTag(new IconTabsHolder(convertView));
                }
                final EssenceChannel iconTabsChannelInfo = getItemAt(position);
                ((IconTabsHolder) convertView.getTag()).bind(activity, iconTabsChannelInfo);
                break;
            case 6: // hot comments
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_reader_hot_comment, null);
                    convertView.setTag(new HotCommentSection(convertView));
                }
                final EssenceChannel hotCommentChannelInfo = getItemAt(position);
                ((HotCommentSection) convertView.getTag()).bind(hotCommentChannelInfo);
                break;
            case 7: //  ad_middle
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragement_list_ad, null);
                    convertView.setTag(new AdImageHolder(convertView));
                }
                final EssenceChannel adImageChannelInfo = getItemAt(position);
                ((AdImageHolder) convertView.getTag()).bind(activity, adImageChannelInfo);
                break;
            case 8: //  normal_six
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_6s, parent, false);
                    convertView.setTag(new ThreeBookHolder(convertView));
                }
                final EssenceChannel threeBookChannelInfo = getItemAt(position);
                ((ThreeBookHolder) convertView.getTag()).bind(threeBookChannelInfo);
                break;
            case 9: // normal_e
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_8s, parent, false);
                    convertView.setTag(new FourBookHolder(convertView));
                }
                final EssenceChannel eightBookChannelInfo = getItemAt(position);
                ((FourBookHolder) convertView.getTag()).bind(eightBookChannelInfo);
                break;
            case 10: // limited free
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.essence_fragment_list_limited_free_novels, parent, false);
                    FreeLimitNovelsHolder holder = new FreeLimitNovelsHolder(convertView);
                    // This follows the same slot-click pattern as the "normal" and "update" rows.
                    holder.novelView1.setOnClickListener(this);
                    holder.novelView2.setOnClickListener(this);
                    holder.novelView3.setOnClickListener(this);
                    holder.novelView4.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                final EssenceChannel limitedFreeChannelInfo = getItemAt(position);
                ((FreeLimitNovelsHolder) convertView.getTag()).bind(limitedFreeChannelInfo);
                break;
            case 11: // 看书日程
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_read_schedule, parent, false);
                    convertView.setTag(new ReadScheduleHolder(activity, convertView));
                }
                final EssenceChannel readScheduleInfo = getItemAt(position);
                ((ReadScheduleHolder) convertView.getTag()).bind(readScheduleInfo);
                break;
            case 12: // audio 6
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_audio_6, parent, false);
                    convertView.setTag(new SixAudioBookHolder(activity, convertView));
                }
                final EssenceChannel sixAudioInfo = getItemAt(position);
                ((SixAudioBookHolder) convertView.getTag()).bind(sixAudioInfo);
                break;
            case 13: // audio 4
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_audio_4, parent, false);
                    convertView.setTag(new FourAudioBookHolder(activity, convertView));
                }
                final EssenceChannel fourAudioInfo = getItemAt(position);
                ((FourAudioBookHolder) convertView.getTag()).bind(fourAudioInfo);
                break;
            case 14: // video banner
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.essence_fragment_list_video_banner, parent, false);
                    final ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.view_pager);
                    // The pager is stored as the tag, so later binds can find its adapter without
                    // a second lookup.
                    convertView.setTag(viewPager);
                    // A new adapter is created only when a fresh view is inflated.
                    // currentVideoAdapter then holds the most recent one, and the static list
                    // holds every one ever created.
                    currentVideoAdapter = new BannerVideoAdapter(activity, channelId, viewPager);
                    //加入videoAdapter管理队列
                    bannerVideoAdapters.add(currentVideoAdapter);
                }
                final EssenceChannel videoBannerChannelInfo = getItemAt(position);
                // The cast relies on BannerVideoAdapter having installed itself as this pager's
                // adapter in its constructor.
                BannerVideoAdapter videoAdapter = (BannerVideoAdapter) ((ViewPager) convertView.getTag()).getAdapter();
                videoAdapter.setVideos(videoBannerChannelInfo.videoList);
                break;
            default:
                // Unknown view types yield no row view.
                return null;
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // A click with a non-NovelInfo or null tag does nothing. note and remarks were filled in
        // by the holder's bind.
        if (view.getTag() != null && NovelInfo.class.isInstance(view.getTag())) {
            NovelInfo novelInfo = (NovelInfo) view.getTag();

            Map<String, String> analyticsMap = new HashMap<>();
            analyticsMap.put("type", novelInfo.note);
            analyticsMap.put("template", novelInfo.remarks);
            MobclickAgent.onEvent(activity, "ESSENCE_CLICK", analyticsMap);

            PushRouter.route(activity, novelInfo.schema);
        }

    }

    /**
     * channelId goes only to video banner adapters created afterwards. sourceType is copied into
     * each channel on its next getItemAt.
     */
    public void setChannelInfo(String channelId, String sourceType) {
        this.channelId = channelId;
        this.sourceType = sourceType;
    }


    /**
     * The list is static, so it collects video adapters from every adapter instance and activity.
     * Entries leave it only through releaseBanners.
     */
    private static final List<BannerVideoAdapter> bannerVideoAdapters = new ArrayList<>();
    private BannerVideoAdapter currentVideoAdapter;

    /**
     * Stops videos on every tracked adapter. Only adapters whose activity is finishing or
     * destroyed are removed and unregistered from the default EventBus. The rest stay tracked for
     * later calls.
     */
    public static void releaseBanners() {
        for (Iterator<BannerVideoAdapter> it = bannerVideoAdapters.iterator(); it.hasNext(); ) {
            BannerVideoAdapter adapter = it.next();
            adapter.stopAllVideos();
            if (adapter.activity.isFinishing() || adapter.activity.isDestroyed()) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
                EventBus.getDefault().unregister(adapter);
            }
        }
    }

}
