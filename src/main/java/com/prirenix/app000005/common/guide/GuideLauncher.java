/*
 * Static entry points for launching guides. showPortraitGuides and showLandscapeGuides open
 * InnerGuideActivity or InnerGuideLandscapeActivity with a list of layout ids, and record a
 * per-user preference flag so the same id combination opens only once. enqueueGuides hands an
 * array of ActivityGuideItem to PageQueueMainActivity, which shows them one after another.
 * hasShown reads the same flag the two show methods write, so callers can check it without
 * launching anything.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.active.model.ActiveStub;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

public class GuideLauncher {

    //调用InnerGuideActivity，相同的layoutId组合只显示一次
    public static void showPortraitGuides(Activity activity, int... layoutIds) {
        //用户前缀与layoutId组合作为key
        String key = SessionUtils.getUid() + "_" + Arrays.toString(layoutIds);
        //实现传入时只显示一次的功能。
        if (!PreferenceUtils.getBoolean(key, false)) {
            // Copies the varargs into an ArrayList because Bundle only stores integer lists as
            // ArrayList<Integer>.
            ArrayList<Integer> guideIds = new ArrayList<Integer>();
            for (int layoutId : layoutIds) {
                guideIds.add(layoutId);
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", guideIds);
            ActivityUtils.startActivity(activity, InnerGuideActivity.class, bundle);
            // Set right after the launch request, so a second call with the same ids does nothing
            // even if the first guide was not finished.
            PreferenceUtils.putBoolean(key, true);                                   //将key相应的PreferenceUtils值置为true
        }
    }

    /**
     * Same as showPortraitGuides, with the same key format, so portrait and landscape calls with
     * equal ids share one flag.
     */
    public static void showLandscapeGuides(Activity activity, int... layoutIds) {
        String key = SessionUtils.getUid() + "_" + Arrays.toString(layoutIds);
        if (!PreferenceUtils.getBoolean(key, false)) {
            ArrayList<Integer> guideIds = new ArrayList<Integer>();
            for (int layoutId : layoutIds) {
                guideIds.add(layoutId);
            }

            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", guideIds);
            ActivityUtils.startActivity(activity, InnerGuideLandscapeActivity.class, bundle);
            PreferenceUtils.putBoolean(key, true);
        }
    }

    //引导队列入口，由该方法启动队列中所有引导
    public static void enqueueGuides(Activity activity, ActivityGuideItem... guideItems) {
        //通知已有的引导队列关闭
        EventBus.getDefault().post(new ActiveStub());
        // The ActiveStub post comes before the new queue activity exists, so it can only reach
        // queues that are already running.
        Bundle bundle = new Bundle();
        //由PageQueueMainActivity依次显示队列中的引导
        bundle.putSerializable("queueItems", guideItems);
        ActivityUtils.startActivity(activity, PageQueueMainActivity.class, bundle);
    }

    /**
     * The key must be built exactly as in the show methods: for uid 42 and ids (3, 7) it is
     * "42_[3, 7]", and order matters, so (7, 3) is a different key.
     */
    public static boolean hasShown(int... layoutIds) {
        String key = SessionUtils.getUid() + "_" + Arrays.toString(layoutIds);
        return PreferenceUtils.getBoolean(key, false);
    }
}
