/*
 * Shows a pull-to-refresh, load-more list of message items and hands all loading to
 * SystemMessagePresenter, picking the adapter and the request by the boolean "act" argument. The
 * fragment owns the single list that backs the adapter. Through the view callbacks the presenter
 * can read that list, the paging mode ("new" or "next") and the last loaded id, ask for a redraw,
 * and end the refresh or load-more animation. The presenter must be created and given this view
 * before the first load.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.model.MessageItem
import com.prirenix.app000005.personalcenter.adapter.SystemActAdapter
import com.prirenix.app000005.personalcenter.adapter.SystemMessageAdapter
import com.prirenix.app000005.personalcenter.presenter.SystemMessagePresenter
import com.prirenix.app000005.personalcenter.view.NameEditView

/**
 * 系统消息; with the argument "act", the interaction messages (/message/interact) in SystemActAdapter.
 */
class SystemMessageMessageFragment : BaseFragment(), XListView.IXListViewListener, NameEditView {

    private lateinit var listView: XListView
    private var list: ArrayList<MessageItem> = ArrayList()
    private lateinit var adapter: BaseAdapter
    private lateinit var emptyText: TextView
    private val act: Boolean
        get() = arguments?.getBoolean("act") ?: false
    private lateinit var presenter: SystemMessagePresenter
    /**
     * Paging mode read by the presenter through getRefreshOrLoad: "new" after a pull to refresh
     * and on first load, "next" after load more.
     */
    private var type = "new"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_system_message_message, null)
        initViews(view)
        initListener()
        // load() uses presenter, so it must be created and bound here, before the first request
        // below.
        presenter = SystemMessagePresenter()
        presenter.setSystemView(this)
        load()
        return view
    }

    private fun initViews(view: View?) {
        listView = view!!.findViewById<View>(R.id.listview_system) as XListView
        // Both adapters get this same list instance, so items the presenter puts into
        // getAdapterList() show up after notifyDataChange without handing the adapter a new list.
        adapter = if (act) SystemActAdapter(context!!).apply { setItems(list) } else SystemMessageAdapter(context!!).apply { setItems(list) }
        val empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        emptyText = empty.findViewById<View>(R.id.text) as TextView
        emptyText.text = "暂无系统消息"
        // Tapping the empty view does the same as a pull to refresh, so the first page can be
        // retried.
        empty.setOnClickListener { onRefresh() }
        listView.adapter = adapter
        val parent = listView.parent as ViewGroup
        // setEmptyView only switches visibility, so the empty view has to be attached to the
        // layout, here beside the list in its parent.
        parent.addView(empty)
        listView.setEmptyView(empty)
    }

    private fun initListener() {
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
    }

    override fun onRefresh() {
        type = "new"
        load()
    }

    override fun onLoadMore() {
        type = "next"
        load()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun getRefreshOrLoad(): String {
        return type
    }

    override fun getAdapterList(): ArrayList<MessageItem> {
        return list
    }

    override fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    // id of the last loaded message, "0" when nothing is loaded yet
    override fun getLastId(): String {
        return if (list.size == 0) "0" else list.get(list.size - 1).messageId
    }

    override fun onUnlogin(unLoginText: String) {
        // Replaces the empty-view text with the text the presenter passes when the user is not
        // logged in.
        emptyText.text = unLoginText
    }

    /**
     * Each call sends one presenter request, interaction messages when act is true and system
     * messages otherwise.
     */
    private fun load() = if (act) presenter.getSystemAct() else presenter.getSystemMessage()
}
