/*
 * Runs a queue of guide items passed in the "queueItems" extra. Each step moves index forward and
 * either starts an ActivityGuideItem's target activity or an InnerGuideActivity for a
 * LayoutGuideItem, skipping items that should not show. The item's Result code is used as the
 * request code, and onActivityResult advances on NEXT or ends the queue on BREAK. An ActiveStub
 * event closes the queue from outside, and every close posts GuideQueueClosedEvent from onDestroy.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirenix.app000005.active.model.ActivePlaceholder;
import com.prirenix.app000005.active.model.ActiveStub;
import com.prirenix.app000005.active.model.GuideQueueClosedEvent;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.SessionUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class PageQueueMainActivity extends Activity {
    /**
     * Holds the items as Object[] because the extra is read back as a Serializable; each element
     * is cast to GuideItem when it is reached.
     */
    Object[] queueItems;
    /**
     * Starts at -1 so the first pre-increment in showNextGuide points at element 0.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        try {
            Bundle data = getIntent().getExtras();
            // A missing extras Bundle or a wrong type throws here and is caught, leaving
            // queueItems null so the activity finishes below.
            queueItems = (Object[]) data.getSerializable("queueItems");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queueItems != null) {
            showNextGuide();
        } else {
            finish();                       //调用队列为空，关闭
        }
        // Registration happens even when the activity has already called finish; onDestroy
        // unregisters in both cases.
        EventBus.getDefault().register(this);
    }

    // 配置沉浸式状态栏
    protected void configureWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A fully transparent status bar, drawn over by the layout because of the fullscreen
            // layout flags set below.
            window.setStatusBarColor(0x00000000);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View statusBarView = new View(this);
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
    * enqueue调用的引导队列
    */
    private void showNextGuide() {
        //若已经用完当前列表 return
        if (++index >= queueItems.length) {        //如果已经用完队列里所有引导，结束
            // Exhausting the queue posts ActivePlaceholder (home then shows its interstitial).
            // Every close, this one included, also posts GuideQueueClosedEvent from onDestroy.
            finish();
            // Posted only when the queue runs out, so BREAK, ActiveStub and unrecognised items end
            // the queue without this event.
            EventBus.getDefault().post(new ActivePlaceholder());
            return;
        }

        GuideItem guideItem = null;
        try {
            // A non-GuideItem element throws ClassCastException, is caught, and leaves guideItem
            // null, which falls through to the finish branch.
            guideItem = (GuideItem) queueItems[index];
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理Activity类型引导
        if (guideItem != null && guideItem instanceof ActivityGuideItem) {
            ActivityGuideItem activityGuideItem = (ActivityGuideItem) guideItem;
            // When shouldShow is false the method calls itself for the next item, so a run of
            // skipped items is walked through in one call chain.
            if (activityGuideItem.shouldShow()) {
                // The Result code (1000 for NEXT, 1001 for BREAK) becomes the request code, which
                // is what onActivityResult later switches on.
                ActivityUtils.startActivityForResult(this, activityGuideItem.targetActivity,
                        activityGuideItem.getResult().code);
            } else {                 //判定不显示引导，看下一引导
                showNextGuide();
            }
        //处理Layout类型引导
        } else if (guideItem != null && guideItem instanceof LayoutGuideItem) {
            //开启一个引导页InnerGuideActivity
            LayoutGuideItem layoutGuideItem = (LayoutGuideItem) guideItem;
            //用户前缀加layoutId作为key
            String key = SessionUtils.getUid() + "_" + layoutGuideItem.layoutId;
            if (!PreferenceUtils.getBoolean(key, false)) {                           //若尚未显示过
                Bundle bundle = new Bundle();
                ArrayList<Integer> layoutIDs = new ArrayList<Integer>();
                layoutIDs.add(layoutGuideItem.layoutId);                             //获取layout id传递并保存
                bundle.putIntegerArrayList("guideLayoutIDs", layoutIDs);
                ActivityUtils.startActivityForResult(this, InnerGuideActivity.class, bundle,
                        layoutGuideItem.getResult().code);                           //开启InnerGuideActivity
                PreferenceUtils.putBoolean(key, true);
            } else {
                showNextGuide();                                                     //否则显示下一条
            }
        } else {
            // Any item that is neither kind stops the whole queue, including the items after it.
            finish();                                                                //无法识别的引导，结束
        }
    }

    //处理结果 NEXT或BREAK
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is checked and resultCode is ignored, so a guide closed with back still
        // advances on NEXT; other request codes do nothing.
        if (requestCode == GuideItem.Result.NEXT.code) {
            showNextGuide();                       //NEXT，下一个
        } else if (requestCode == GuideItem.Result.BREAK.code) {
            finish();                              //BREAK，结束队列
        }
    }

    //收到关闭事件时自动关闭
    public void onEventMainThread(ActiveStub closeEvent) {
        // The guard avoids calling finish a second time when the queue is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the queue ran out, was broken, or was closed by
        // ActiveStub.
        EventBus.getDefault().post(new GuideQueueClosedEvent());
        EventBus.getDefault().unregister(this);
    }
}
