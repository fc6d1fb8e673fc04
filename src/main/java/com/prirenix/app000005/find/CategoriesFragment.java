/*
 * Shows the category browser: a search entry, a configurable task button with a red dot, and a tab
 * strip bound to a pager with one CategoryFragment per category group. The group list is fetched
 * once from "/v2/classification/init" on resume and shared by both adapters, which report zero
 * items until it arrives. After loading, or when updateFilter is called, the pager jumps to the
 * group whose filter matches and, 300 ms later, posts a TextPair with that filter and key on
 * EventBus. The red dot is recomputed from ConfigManager and ReddotManager on creation, after the
 * task button is used, and on any StringList event.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.ReddotManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.model.StringList;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.model2.TextPair;
import com.prirenix.app000005.model.FilterGroup;
import com.prirenix.app000005.model.FilterResponse;
import com.prirenix.app000005.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import platform.http.callback.ResponseCallback;

public class CategoriesFragment extends BaseFragment implements View.OnClickListener {


    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CommonNavigatorAdapter navigatorAdapter;

    private ImageView tasksButton;
    private View tasksRedDotView;
    private TextView hotSearchView;

    /**
     * Static, so one value is shared by every instance; it is read only when a view is created, so
     * later changes show on the next onCreateView.
     */
    public static String searchHint;

    /**
     * Null until the first successful load; both adapters and scrollToFilter read it, so it must
     * be replaced before notifying them.
     */
    private ArrayList<FilterGroup> categories;
    /**
     * True while a request is in flight, so repeated resumes do not start overlapping requests.
     */
    private boolean loading;



    private boolean hideTopBar;
    private ViewGroup topBar;
    private MagicIndicator magicIndicator;


    /**
     * filter selects a group by its filter value; key is not used for matching and is only
     * forwarded in the posted TextPair.
     */
    private String filter;
    private String key;

    public static CategoriesFragment newInstance() {
        // Keeps the top bar and passes an empty filter, so no group is selected automatically.
        return newInstance(false,"","");
    }
    public static CategoriesFragment newInstance(boolean hideTopBar,String filter,String key) {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.hideTopBar = hideTopBar;
        fragment.filter=filter;
        fragment.key=key;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.categories_fragment, container, false);
        topBar=(ViewGroup)rootView.findViewById(R.id.top_bar);
        tasksButton =(ImageView)rootView.findViewById(R.id.tasks_button);
        // The configured icon replaces the button image only if config, icon info and a non-empty
        // icon URL all exist; otherwise the layout's own image stays.
        if(ConfigManager.getInstance().getConfig()!=null && ConfigManager.getInstance().getConfig().classificationIconInfo!=null && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig().classificationIconInfo.icon))
            ImageLoader.load(tasksButton, ConfigManager.getInstance().getConfig().classificationIconInfo.icon,R.drawable.tasks);
        tasksButton.setOnClickListener(this);
        tasksRedDotView = rootView.findViewById(R.id.tasks_red_dot_view);

        rootView.findViewById(R.id.search_button).setOnClickListener(this);
        hotSearchView = (TextView) rootView.findViewById(R.id.hot_search_text_view);
        // Uses the shared searchHint when set, else a fixed default hint.
        if(!TextUtils.isEmpty(searchHint))
            hotSearchView.setText(searchHint);
        else
            hotSearchView.setText("书名/作者");
      if (hideTopBar)
          topBar.setVisibility(View.GONE);

      magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        CommonNavigator cn=new CommonNavigator(getContext());
        cn.setAdapter(navigatorAdapter=new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before loading, so getTitleView never reads a null list.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FilterGroup group = categories.get(index);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(group.name);
                int padding = UIUtil.dip2px(context, 10);
                int paddingVertical = UIUtil.dip2px(context, 0);
                clipPagerTitleView.setPadding(padding, paddingVertical, padding, paddingVertical);
                clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 14));
                clipPagerTitleView.setTextColor(context.getResources().getColor(R.color.c_333333));
                clipPagerTitleView.setClipColor(context.getResources().getColor(R.color.c_ef3a3a));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab only changes the pager page; ViewPagerHelper.bind below
                        // moves the indicator to follow the pager.
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = UIUtil.dip2px(context, 2);
                indicator.setLineHeight(lineHeight);
                indicator.setXOffset(UIUtil.dip2px(context, 17));
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(UIUtil.dip2px(context, UIUtil.dip2px(context, 3)));
                indicator.setColors(context.getResources().getColor(R.color.c_ef3a3a));

                return indicator;
            }
        });
        magicIndicator.setNavigator(cn);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Pages are built from the child fragment manager, each a CategoryFragment for the group
        // at the same index as its tab.
        viewPager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return categories == null ? 0 : categories.size();
            }

            @Override
            public Fragment getItem(int i) {
                return CategoryFragment.newInstance(categories.get(i));
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Sets the red dot's visibility as soon as the view exists, before any event arrives.
        updateTasksRedDot();


        // Registered per view and unregistered in onDestroyView, so the two calls stay paired
        // across view recreation.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadCategories returns early once a non-empty list is held, so
        // normally only the first resume makes a request.
        loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.search_button:
                intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tasks_button:
                // The tap does anything only if config, icon info and a non-empty schema all
                // exist; then it routes, dismisses the red dot for the icon id, logs
                // CATEGORIES_TASK and refreshes the dot and app startup data.
                if(ConfigManager.getInstance().getConfig()!=null && ConfigManager.getInstance().getConfig().classificationIconInfo != null && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig().classificationIconInfo.schema)){
                    PushRouter.route(getActivity(), ConfigManager.getInstance().getConfig().classificationIconInfo.schema);
                    ReddotManager.INSTANCE.dismissReddotByTime(ConfigManager.getInstance().getConfig().classificationIconInfo.id);
                    MobclickAgent.onEvent(getActivity(), "CATEGORIES_TASK");
                    updateTasksRedDot();
                    AppStartup.refresh();
                }
                break;
        }
    }

    /**
     * If categories are not loaded yet, scrollToFilter returns at once and the stored values are
     * applied when the load succeeds.
     */
    public void updateFilter(String filter,String key) {
        this.filter = filter;
        this.key = key;
        scrollToFilter();
    }

    /**
     * Any StringList event on the default bus re-checks the red dot; the onEventMainThread name
     * makes EventBus deliver it on the main thread.
     */
    public void onEventMainThread(StringList stringList) {
        updateTasksRedDot();
    }

    // region Categories Methods


    public void loadCategories() {
        // An empty response list is not treated as loaded, so the next resume requests again.
        if (categories != null && categories.size() > 0)
            return;
        if (loading) return;
        loading = true;

        HashMap<String, String> params = new HashMap<>();
        new ApiRequest("/v2/classification/init")
                .get(params, new ResponseCallback<FilterResponse>() {
                    @Override
                    public void onSuccess(FilterResponse response) {
                        // Replaces the whole list; both adapters are notified before scrolling so
                        // the pager already has the pages to select.
                        categories = response.filters;
                        navigatorAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                        scrollToFilter();
                    }
                    @Override
                    public void onFinish() {
                        // Cleared once the request finishes, so a later resume can retry after a
                        // failed load.
                        loading = false;
                    }
                });
    }

    private void scrollToFilter() {
        // Does nothing for an empty filter or before categories arrive.
        if(TextUtils.isEmpty(filter)||categories==null) return;
        // Linear search that stops at the first match; with groups whose filters are "a", "b",
        // "b", filter "b" selects page 1.
        for (int i = 0; i < categories.size(); i++) {
            FilterGroup group = categories.get(i);
            if (filter.equals(group.filter)) {
                viewPager.setCurrentItem(i);
                // The TextPair carries filter as name and key as value and is posted 300 ms after
                // the page switch, not at once; with no matching group nothing is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TextPair textPair = new TextPair();
                        textPair.name = filter;
                        textPair.value = key;
                        EventBus.getDefault().post(textPair);
                    }
                }, 300);
                return;
            }
        }
    }

    //endregion

    private void updateTasksRedDot() {
        // The dot is visible only when config and icon info exist and ReddotManager reports the
        // icon id as marked; otherwise it is INVISIBLE, keeping its space.
        if(ConfigManager.getInstance().getConfig()!=null && ConfigManager.getInstance().getConfig().classificationIconInfo!=null && ReddotManager.INSTANCE.isReddot(ConfigManager.getInstance().getConfig().classificationIconInfo.id)){
            tasksRedDotView.setVisibility(View.VISIBLE);
        }else{
            tasksRedDotView.setVisibility(View.INVISIBLE);
        }
    }

}
