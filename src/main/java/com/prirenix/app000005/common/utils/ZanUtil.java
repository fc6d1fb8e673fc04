/*
 * Sends a type-1 like for a comment and, on success, raises the count shown in the TextView by one
 * and sets its left drawable to the checked icon.
 */
package com.prirenix.app000005.common.utils;

import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import platform.http.responsehandler.SimpleJsonResponseHandler;

public class ZanUtil {
    public static void zan(String commentId, final TextView textView) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("type", "1");
        new ApiRequest("/Comment/zan").get(params, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                // Changes the view only if it is still shown when the response arrives.
                if (textView.isShown()) {
                    // Reads the count back from the view's text: "12" becomes "13".
                    textView.setText(Integer.toString(Integer.valueOf(textView.getText().toString()) + 1));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                }
            }
        });
    }
}
