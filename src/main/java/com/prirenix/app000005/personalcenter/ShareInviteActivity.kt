/*
 * Serves as the view for ShareInvitePresenter. It sets refreshType and asks the presenter to load.
 * The presenter reads the type, the last id and the items list back through the view methods, and
 * then calls the notify, stop and load-more methods here. items is changed only through getItems.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.adapter.TextListAdapter
import com.prirenix.app000005.personalcenter.model.InviteList
import com.prirenix.app000005.personalcenter.presenter.ShareInvitePresenter
import com.prirenix.app000005.personalcenter.view.BookshelfView

/**
 * 邀请记录 (sharing income's invite row, `share_invite` links): the users the user invited, from
 * ShareInvitePresenter (/storm/history), refreshed ("new") and paged by the last id ("next").
 */
class ShareInviteActivity : BaseActivity(), BookshelfView, XListView.IXListViewListener {

    private val listView: XListView by bindView(R.id.lv_page)
    private val items = ArrayList<InviteList.Invitee>()
    private val presenter = ShareInvitePresenter()
    /**
     * Must be set before each presenter call, because the presenter reads it back through
     * getRefreshType to choose between a first page and the next one.
     */
    private var refreshType = "new"

    private val adapter = TextListAdapter({ items }) { view, item: InviteList.Invitee ->
        view.findViewById<TextView>(android.R.id.text1)!!.text = item.userName + "  " + item.textNum + item.textChar
        view.findViewById<TextView>(android.R.id.text2)!!.text = item.inviteTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_list_page)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "邀请记录"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        listView.adapter = adapter
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
        presenter.setShareInviteView(this)
        // The first page is requested with type new and last id 0, since items is still empty.
        onRefresh()
    }

    override fun onRefresh() {
        refreshType = "new"
        presenter.getShareInvite()
    }

    override fun onLoadMore() {
        refreshType = "next"
        presenter.getShareInvite()
    }

    override fun getRefreshType() = refreshType

    /** The id of the last invite shown, the cursor of the next page. */
    override fun getLastId() = if (items.isEmpty()) "0" else items[items.size - 1].id

    /**
     * Hands out the live list rather than a copy, so the presenter's changes show once
     * notifyDataChanged runs.
     */
    override fun getItems() = items

    /** A page came back empty: nothing more to load. */
    override fun noLoadMore() {
        // Hiding load-more stops the list from asking for pages past the end.
        listView.setPullLoadEnable(false)
    }

    /** A first page came with invites: more may follow. */
    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }
}
