/*
 * Hosts one essence channel as a pull-to-refresh list that loads its items from the lists endpoint
 * for its channel id. The id and title travel in the fragment arguments so they survive
 * recreation. The view is built and first loaded once, and later onCreateView calls reuse it. Only
 * the newest request's result is applied, and only while the fragment is visible. EventBus is
 * registered in onCreateView and unregistered in onDestroyView; it delivers list refreshes and
 * channel-selection events that trigger impression reporting.
 */
package com.prirenix.app000005.essence.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.model.StringList;
import com.prirenix.app000005.common.holder.ListImpressionHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.essence.ChannelEvent;
import com.prirenix.app000005.essence.EssenceChannel;
import platform.http.callback.ListCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EssenceChannelFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
		XListView.IXListViewListener {

	private String tag = "EssenceChannelFragment";
	private View rootView;
	private View backToTopButton;
	private XListView listView;
	private String channelId;
	private String channelTitle;
	private EssenceListAdapter listAdapter;
	private ApiRequest request;
	private ListImpressionHelper exposureTracker;
	private boolean isLoaded = false;

	/**
	 * The fields are set directly and also stored in the arguments, which onCreate reads back
	 * after the system recreates the fragment.
	 */
	public static EssenceChannelFragment newInstance(EssenceChannel channel) {
		EssenceChannelFragment instance = new EssenceChannelFragment();
		instance.channelId = channel.channelId;
		instance.channelTitle = channel.channelName;
		Bundle args = new Bundle();
		args.putString("channel_id", channel.channelId);
		args.putString("channel_title", channel.channelName);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			channelId = args.getString("channel_id");
			channelTitle = args.getString("channel_title");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the root view is cached, the tag suffix, adapter, first load and impression
		// tracker are each set up once per fragment instance.
		if (rootView == null) {
			tag += "--" + channelTitle;
			rootView = inflate.inflate(R.layout.essence_channel_fragment,
					container, false);
			listView = (XListView) rootView
					.findViewById(R.id.essence_channel_novels_list_view);

			listAdapter = new EssenceListAdapter((BaseActivity)getActivity());

			listAdapter.setChannelInfo(channelId, channelTitle);
			listView.setAdapter(listAdapter);

			listView.setPullRefreshEnable(true);
			// Only pull-to-refresh is used; load-more is disabled and onLoadMore does nothing.
			listView.setPullLoadEnable(false);
			listView.setXListViewListener(this);
			listView.setOnScrollListener(this);

			backToTopButton = rootView
					.findViewById(R.id.essence_channel_back_to_list_top_button);
			backToTopButton.setOnClickListener(this);

			loadChannelList();

			exposureTracker = new ListImpressionHelper(tag);
			exposureTracker.bind(listView);
		}
		// Runs on every view creation and is matched by the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends any refresh animation still running when the fragment pauses.
		listView.stopRefresh(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(StringList list) {
		listAdapter.refresh();
	}

	public void onEventMainThread(ChannelEvent channelEvent) {
		if (channelEvent == null) {
			return;
		}
		// When this channel becomes selected, the items already on screen are reported to the
		// impression tracker.
		if (channelEvent.channelId.equals(channelId)) {
			// 被选中
			if (channelEvent.selected) {
				if (exposureTracker != null) {
					exposureTracker.reportVisibleItems();
				}
			}
		}
	}

	private void loadChannelList() {
		if (channelId == null || channelId.length() == 0) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel_id", channelId);
		final ApiRequest newRequest = new ApiRequest("/Essence/lists");
		// Each call replaces request, so onSuccess discards a slower response from an earlier
		// call.
		request = newRequest;
		newRequest.get(map, new ListCallback<EssenceChannel>() {

			@Override
			public void onSuccess(ArrayList<EssenceChannel> result) {
				// 只处理最近一次请求的结果
				if (isVisible() && newRequest == EssenceChannelFragment.this.request) {
					listAdapter.setItems(result);
					listView.smoothScrollToPosition(0);
				}
			}

			@Override
			public void onFinish() {

				// When the fragment is not visible, the refresh indicator is left as is; onPause
				// also stops it.
				if (!isVisible()){
					return;
				}
				super.onFinish();
				// 停止刷新
				listView.stopRefresh(true);
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		return;
	}

	@Override
	public void onLoadMore() {
		return;
	}

	@Override
	public void onRefresh() {
		loadChannelList();
	}

	@Override
	public void onClick(View v) {
		// Only the back-to-top button is handled; it scrolls the list to its first row.
		if(v.getId() == R.id.essence_channel_back_to_list_top_button) {
			listView.smoothScrollToPosition(0);
		}
	}

}
