/*
 * Loads the user's collected novels a page at a time into the view's list and deletes the ones the
 * user has ticked. Both requests send the account's user id and token. A load of type "new"
 * replaces the list and reports its failure, while a later page only appends and fails silently.
 * The edit control shows only while the list has items.
 */
package com.landevan.duihuaedit.personal.presenter

import com.landevan.duihuaedit.personal.bean.CollectObject
import com.landevan.duihuaedit.personal.viewinterface.MyCollectView
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest
import platform.http.callback.HttpCallback
import platform.http.callback.ResponseCallback
import platform.http.error.HttpError

/**
 * The user's collected novels: loads them a page at a time and removes the chosen ones.
 */
class MyCollectPresenter {
    private var view: MyCollectView? = null

    fun attachView(view: MyCollectView) {
        this.view = view
    }

    fun loadData() {
        val view = this.view ?: return
        val type = view.getType()
        val params = account()
        // The page to request comes from getLastParam.
        params["page"] = view.getLastParam()
        ApiRequest("/book/collect_list").get(params, object : ResponseCallback<CollectObject>() {
            override fun onSuccess(data: CollectObject?) {
                // Handed to the view even when null; a null reply adds nothing and ends paging.
                view.setCreateObject(data)
                if (type == "new") {
                    view.getDataList().clear()
                }
                data?.let { view.getDataList().addAll(it.list) }
                view.notifityDataChanged()
                if (data?.hasNext == 1) view.haveLoadMore() else view.noLoadMore()
                if (view.getDataList().isEmpty()) view.hideEdit() else view.showEdit()
            }

            override fun onFailure(error: HttpError?) {
                if (type == "new") {
                    view.getCollectFail()
                }
            }

            override fun onFinish() {
                if (type == "new") view.stopRefresh() else view.stopLoadMore()
            }
        })
    }

    fun delete() {
        val view = this.view ?: return
        // Copied before the request, so the rows removed on success are exactly the ones that were
        // sent, even if the choice changes in the meantime.
        val chosen = ArrayList(view.getDelete())
        if (chosen.isEmpty()) {
            return
        }
        val params = account()
        // Example: chosen ids 12 and 34 are sent as "12,34".
        params["novel_ids"] = chosen.joinToString(",")
        ApiRequest("/book/collect_delete").post(params, object : HttpCallback() {
            override fun onSuccess() {
                // This runs only on success; on failure, the list and the choice stay as they
                // were.
                view.getDataList().removeAll { chosen.contains(it.novelId) }
                view.getDelete().removeAll(chosen)
                view.notifityDataChanged()
                if (view.getDataList().isEmpty()) {
                    view.deleteEndAndNoData()
                }
            }
        })
    }

    private fun account(): HashMap<String, String> {
        val account = AccountManager.getInstance()
        return hashMapOf("user_id" to account.getUserId(), "token" to account.getToken())
    }
}
