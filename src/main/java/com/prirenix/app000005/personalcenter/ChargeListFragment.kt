/*
 * Builds an XListView in code and keeps the financial-record rows in one list that a single
 * adapter draws. onRefresh and onLoadMore both go through load, which subclasses override to call
 * another endpoint. Every override must end by handing show() the page type and the mapped rows,
 * or null on failure. show() stops the list's refresh or load-more indicator and then updates the
 * rows.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.model.PagedFilterList
import platform.http.responsehandler.JsonResponseHandler
import platform.http.result.FailedResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The 充值 tab of MineAccountFinancialRecordActivity: the user's recharges
 * (PersonalAgent.getFinancialRecord, financial_type 1), refreshed ("new") and paged from the last
 * id ("next"). GiftListFragment and MineAccountPurchaseHistoryFragment list the other tabs in the
 * same rows.
 */
open class ChargeListFragment : BaseFragment(), XListView.IXListViewListener {

    /** One row: picture (may be empty), title, detail, amount (HTML) and time in seconds. */
    class Row(val id: Long, val pic: String?, val title: String?, val detail: String?, val money: String?, val time: Long)

    /**
     * GiftListFragment overrides this to 2. It is read on every load, so a subclass only has to
     * change this value to list another record type.
     */
    protected open val financialType = 1
    private lateinit var listView: XListView
    private val rows = ArrayList<Row>()
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    private val adapter = object : BaseAdapter() {
        override fun getCount() = rows.size
        override fun getItem(position: Int) = rows[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.mine_account_purchase_history_list_item, parent, false)
            val row = rows[position]
            val pic = view.findViewById<ImageView>(R.id.iv_mine_account_purchase_history_item_pic)!!
            // The picture is hidden when there is none. Charge and gift rows are built with a null
            // pic, so only purchase rows can show one.
            pic.visibility = if (row.pic.isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageLoader.loadImage(pic, row.pic)
            view.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_title)!!.text = row.title
            view.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_detail)!!.text = row.detail
            // The amount may carry HTML markup. A null amount shows as empty text.
            view.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_money)!!.text = Html.fromHtml(row.money ?: "")
            // time is in seconds and Date takes milliseconds, so a time of 90 becomes Date(90000).
            // It is formatted as yyyy-MM-dd HH:mm in the device's time zone.
            view.findViewById<TextView>(R.id.tv_mine_account_purchase_history_item_time)!!.text = format.format(Date(1000L * row.time))
            return view
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = XListView(inflater.context)
        listView.setPullLoadEnable(true)
        listView.adapter = adapter
        listView.setXListViewListener(this)
        // listView has to be assigned before this call, because show() uses it when the reply
        // arrives.
        onRefresh()
        return listView
    }

    override fun onRefresh() {
        load("new", 0L)
    }

    override fun onLoadMore() {
        // With no rows there is no last id to page from, so the load-more indicator is just
        // stopped.
        if (rows.isEmpty()) {
            listView.stopLoadMore()
        } else {
            // The next page starts after the id of the last row shown.
            load("next", rows[rows.size - 1].id)
        }
    }

    /** Asks for a page of this tab's records and hands its rows to show(). */
    protected open fun load(type: String, lastId: Long) {
        PersonalAgent.getFinancialRecord(financialType, type, lastId, object : JsonResponseHandler<PagedFilterList>() {
            override fun success(data: PagedFilterList) {
                // The amount is egold followed by 书豆, and charge records carry no picture.
                show(type, data.list?.map { Row(it.id, null, it.title, it.text, "${it.egold}书豆", it.time) })
            }

            override fun failed(r: FailedResult?) {
                super.failed(r)
                show(type, null)
            }
        })
    }

    /** A refresh replaces the rows and a next page adds to them; null is a failed request. */
    protected fun show(type: String, page: List<Row>?) {
        // A refresh stops the pull header with success or failure. On success the old rows are
        // cleared before the new page is added; on failure they stay on screen.
        if (type == "new") {
            listView.stopRefresh(page != null)
            if (page != null) rows.clear()
        } else if (page == null) {
            listView.stopLoadMore(R.string.refresh_load_more_fail)
        } else if (page.isEmpty()) {
            listView.stopLoadMore(R.string.refresh_no_more)
        } else {
            listView.stopLoadMore()
        }
        page?.let { rows.addAll(it) }
        adapter.notifyDataSetChanged()
    }
}
