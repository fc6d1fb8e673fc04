/*
 * Lists red-packet income and expense entries in the purchase-history layout, reusing that
 * screen's list adapter over a list this activity owns. The presenter gets this activity as its
 * view. getType, getTemplete, getLastId and getUserItems expose the request state and the shared
 * list. The remaining overrides switch paging on or off, refresh the adapter and stop the list's
 * indicators. The title bar shows the "title" extra and, when "righttext" is set, a link that
 * routes the "schema" extra.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.find.presenter.InOutComePresenter
import com.prirenix.app000005.find.viewinterface.InOutComeView
import com.prirenix.app000005.personalcenter.MineAccountPurchaseHistoryActivity
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject.PurchaseHistoryItem

/**
 * Red packet income and expense (inOutCome): the list of /redpacket/mypacket for the extra
 * "templete" (its financial type), paged by the last row's time; the extras "title", "righttext"
 * and "schema" give the title and a link on the right of the title bar.
 */
class InOutComeActivity : BaseActivity(), InOutComeView, XListView.IXListViewListener {

    val listView: XListView by bindView(R.id.lv_mine_account_purchase_history_list)

    /**
     * The same list object backs the adapter and is returned by getUserItems, so changes to it
     * show once notifyDataChanged runs.
     */
    private val items = ArrayList<PurchaseHistoryItem>()
    private val adapter = MineAccountPurchaseHistoryActivity.ListAdapter(this, items)
    private val presenter = InOutComePresenter()
    /**
     * "new" asks for the first page and "next" for the page after getLastId; each list gesture
     * sets it before calling the presenter.
     */
    private var type = "new"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account_purchase_history)
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = intent.getStringExtra("title")
        val schema = intent.getStringExtra("schema")
        if (!TextUtils.isEmpty(intent.getStringExtra("righttext"))) {
            val rightText = findViewById<TextView>(R.id.common_title_bar_right_text_view)!!
            rightText.text = intent.getStringExtra("righttext")
            rightText.visibility = View.VISIBLE
            // The tap routes the schema read once in onCreate.
            rightText.setOnClickListener { PushRouter.route(this, schema) }
        }
        listView.adapter = adapter
        listView.setXListViewListener(this)
        // Context and view are set before the first getDataList, which runs with the initial type
        // "new".
        presenter.setContext(this)
        presenter.setInOutComeView(this)
        presenter.getDataList()
    }

    override fun onRefresh() {
        type = "new"
        presenter.getDataList()
    }

    override fun onLoadMore() {
        type = "next"
        presenter.getDataList()
    }

    override fun getType(): String = type

    /**
     * A missing extra becomes an empty string.
     */
    override fun getTemplete(): String = intent.getStringExtra("templete") ?: ""

    /**
     * The paging cursor is the add_time of the last row, or "0" with no rows; a last row with
     * add_time 1500 sends "1500".
     */
    override fun getLastId(): String = if (items.isEmpty()) "0" else items[items.size - 1].add_time.toString()

    override fun getUserItems(): ArrayList<PurchaseHistoryItem> = items

    /** A first page arrived: more may follow. */
    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    /** A page came back empty: there is no more. */
    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /** A refresh ended. */
    override fun stopRefresh() {
        // The list's refresh indicator is stopped with true passed in.
        listView.stopRefresh(true)
    }

    /** A next page ended. */
    override fun stopLoadMore() {
        listView.stopLoadMore()
    }
}
