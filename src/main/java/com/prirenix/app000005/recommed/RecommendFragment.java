/*
 * Loads /Recommend/lists into a list of recommended items and routes a tapped item's schema
 * through PushRouter. The items field is shared by the adapter and the click listener, so both
 * work on the same list. loadRecommend refills that list in place and asks the adapter to refresh.
 * A request runs when the view is created and again each time the fragment is shown after being
 * hidden.
 */
package com.prirenix.app000005.recommed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.recommed.model.RecommendList;

import java.util.ArrayList;

/**
 * Home tab 2, shown when the config's show_recommend is set: the recommended items of
 * /Recommend/lists; a tap routes the item's schema.
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Final, so the adapter and the listener keep one list; it is cleared and refilled instead of
     * replaced.
     */
    private final ArrayList<RecommendList.RecommendItem> items = new ArrayList<>();
    private final RecommendAdapter adapter = new RecommendAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_fragment, container, false);
        ListView listView = view.findViewById(R.id.lv_recommend);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes items directly, which holds because the list view has no
                // header rows.
                PushRouter.route(getActivity(), items.get(position).schema);
            }
        });
        loadRecommend();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment starts a reload; hiding it leaves the list as it was.
        if (!hidden) {
            loadRecommend();
        }
    }

    private void loadRecommend() {
        // No query parameters are sent. onSuccess is the only path that changes the list, so a
        // failed request keeps the items already shown.
        new ApiRequest("/Recommend/lists").get(null, new JsonParseFailureCallback<RecommendList>() {
            @Override
            public void onSuccess(RecommendList data) {
                // The response can arrive after the view is destroyed, and it is dropped then; a
                // null body also leaves the old items.
                if (getView() == null || data == null) {
                    return;
                }
                // Clearing before adding keeps repeated loads from stacking the same items twice.
                items.clear();
                items.addAll(data.items);
                adapter.refresh();
            }
        });
    }

    private class RecommendAdapter extends BaseListAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
            }
            RecommendList.RecommendItem item = items.get(position);
            ImageLoader.load((ImageView) convertView.findViewById(R.id.iv_recommend_pic), item.picUrl,
                    R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.tv_recommend_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.tv_recommend_desc)).setText(item.description);
            ((TextView) convertView.findViewById(R.id.tv_recommend_time)).setText(item.updateTime);
            return convertView;
        }
    }
}
