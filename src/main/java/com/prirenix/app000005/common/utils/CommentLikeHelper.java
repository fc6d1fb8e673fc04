/*
 * Sends a like for a comment to the server and, on success, updates the on-screen count and icon
 * before notifying the caller.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.api.ApiRequest;
import platform.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class CommentLikeHelper {

    public static void likeComment(String commentId, TextView textView, String action, ActionCallback actionCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        // The caller's action string goes unchanged into the type parameter of the GET request to
        // /Comment/zan.
        params.put("type", action);

        new ApiRequest("/Comment/zan").get(params, new HttpCallback() {
            @Override
            public void onSuccess() {
                // The view changes and the callback fires only while the TextView is still shown;
                // otherwise the success is ignored.
                if (textView.isShown()) {
                    // An empty count is treated as zero and becomes "1"; otherwise the text is
                    // parsed and incremented, so "12" becomes "13".
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText("1");
                    } else {
                        textView.setText(Integer.toString(Integer.valueOf(textView.getText().toString()) + 1));
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                    actionCallback.onSuccess();
                }
            }
        });
    }
}
