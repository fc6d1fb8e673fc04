/*
 * Decides whether a ReddotView shows a red dot, a numbered badge or nothing, based on the state
 * kept by ReddotManager's companion. The static methods forward to a single Companion instance,
 * which holds the logic, so Java and Kotlin callers get the same behaviour. Dismissing marks the
 * dot as dismissed first and then redraws the view from the updated state.
 */
package com.prirenix.app000005.find.presenter;

import android.view.View;

import com.prirenix.app000005.common.ReddotManager;
import com.prirenix.app000005.common.widget.ReddotView;

public final class FindReddotPresenter {
    /**
     * 描述 获取评论界面的红点Type
     */
    private static String BOOK_COMMENT_RED_TYPE = "comment_square";

    /**
     * The only instance, because Companion's constructor is private.
     */
    public static final Companion Companion =new Companion();

    // Kotlin callers reach the helpers through the class, as they would a Kotlin companion's.
    public static void refreshRedDot(ReddotView reddotView, String type) {
        Companion.refreshRedDot(reddotView, type);
    }

    public static void dismissReddot(ReddotView reddotView, String id) {
        Companion.dismissReddot(reddotView, id);
    }

    public static final class Companion{
        private Companion(){

        }

        public final String getBOOK_COMMENT_RED_TYPE() {
            return BOOK_COMMENT_RED_TYPE;
        }

        /**
         * If no dot is pending for the type, the view is hidden. Only the comment-square type
         * shows a number: a count of 3 gives the count style with text "3", and a count of 0 falls
         * back to a plain dot. Every other type always gets a plain dot.
         */
        public final void refreshRedDot(ReddotView reddotView, String type){
            if (ReddotManager.Companion.isReddot(type)) {
                reddotView.setVisibility(View.VISIBLE);
                if (BOOK_COMMENT_RED_TYPE.equals(type)) {
                    int count = ReddotManager.Companion.getReddotCount(type);
                    if (count > 0) {
                        reddotView.setCountType();
                        reddotView.setText(String.valueOf(count));
                    } else {
                        reddotView.setDotType();
                    }
                } else {
                    reddotView.setDotType();
                }
            } else {
                reddotView.setVisibility(View.GONE);
            }
        }
        /**
         * 描述  消去红点
         */
        public final void dismissReddot(ReddotView reddotView, String id){
            ReddotManager.Companion.dismissReddotByTime(id);
            // The id is reused as the type, so the view is redrawn from the state just updated by
            // the dismissal.
            refreshRedDot(reddotView,id);
        }

    }



}
