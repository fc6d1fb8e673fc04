/*
 * Single-method hook that CommentLikeHelper calls after a like succeeds and its view updates.
 */
package com.prirenix.app000005.common.utils;

public interface ActionCallback {
    void onSuccess();
}
