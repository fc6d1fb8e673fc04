/*
 * Keeps one shared list of the open activities, oldest first, so code without an activity at hand
 * can find the top one, look screens up by class and finish them. push moves an activity to the
 * end, which keeps each one in the list at most once. The finders walk from the oldest end. The
 * finishing helpers walk copies, so the list may change under them.
 */
package com.prirenix.app000005.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in the order they were created; BaseActivity pushes each one and removes
 * it when it is destroyed. The last one is the top.
 */
public class ActivityStack {

    /**
     * Static and shared by every caller; getStack hands out this list itself, not a copy.
     */
    private static final List<Activity> stack = new ArrayList<>();

    public static void push(Activity activity) {
        // Removing first keeps an activity that is pushed twice in one place, at the top; for
        // example, pushing B onto [A, B, C] gives [A, C, B].
        stack.remove(activity);
        stack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    public static Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public static List<Activity> getStack() {
        return stack;
    }

    /**
     * The oldest open activity of the class, or null.
     */
    public static Activity findActivity(Class<?> cls) {
        for (Activity activity : stack) {
            // Exact class match, so an instance of a subclass does not count for its parent class.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * A copy, so the caller may finish the activities while it walks the list.
     */
    public static List<Activity> findActivities(Class<?> cls) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : stack) {
            if (activity.getClass() == cls) {
                found.add(activity);
            }
        }
        return found;
    }

    /**
     * Finishes the other open activities of the same class, so only the newest one stays.
     */
    public static void finishPreviousOf(Activity activity) {
        for (Activity other : findActivities(activity.getClass())) {
            if (other != activity) {
                other.finish();
            }
        }
    }

    /**
     * Finishes every open activity, the caller's too.
     */
    public static void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(stack)) {
            activity.finish();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
