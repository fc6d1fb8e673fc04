/*
 * Requests one page of a novel's comments and merges it into the view's list. A "new" request
 * replaces the list and ends the refresh, while a "next" request appends and ends the load-more. A
 * view must be attached first; without one, nothing is requested.
 */
package com.landevan.duihuaedit.novel.presenter

import com.landevan.duihuaedit.novel.bean.CommentsObject
import com.landevan.duihuaedit.novel.viewinterface.CommentView
import com.prirenix.app000005.common.api.ApiRequest
import platform.http.callback.ResponseCallback

/**
 * Loads a novel's comments: "new" from the start, "next" after the last one shown.
 */
class CommentPresenter {
    private var view: CommentView? = null

    fun attachView(view: CommentView) {
        this.view = view
    }

    fun requestComments() {
        val view = this.view ?: return
        val type = view.getLastParam()
        val params = hashMapOf("novel_id" to view.getNovelId(), "type" to type,
                "last_id" to if (type == "new") "" else view.getType())
        ApiRequest("/book/comment_list").get(params, object : ResponseCallback<CommentsObject>() {
            override fun onSuccess(data: CommentsObject?) {
                if (data == null) {
                    return
                }
                view.setComments(data)
                if (type == "new") {
                    view.getDataList().clear()
                }
                view.getDataList().addAll(data.comments)
                view.notifityDataChanged()
                // Paging stops only when a page comes back empty.
                if (data.comments.isEmpty()) view.noLoadMore() else view.haveLoadMore()
            }

            override fun onFinish() {
                if (type == "new") view.stopRefresh() else view.stopLoadMore()
            }
        })
    }
}
