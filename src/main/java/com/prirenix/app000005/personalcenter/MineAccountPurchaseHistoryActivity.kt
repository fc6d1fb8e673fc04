/*
 * Shows a paged list of purchase records with pull-to-refresh and load-more. The activity owns
 * dataList and hands that same list instance to ListAdapter, so the network callbacks only mutate
 * it and then call notifyDataSetChanged. A refresh requests the "new" page from cursor 0 and
 * replaces the contents. A load-more requests the "next" page keyed by the last item's id and
 * appends to it. The listener must be registered before startRefresh, which triggers the first
 * load at the end of onCreate.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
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
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject.PurchaseHistoryItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import platform.http.responsehandler.JsonResponseHandler
import platform.http.result.FailedResult

/**
 * 账户消费记录
 */
class MineAccountPurchaseHistoryActivity : BaseActivity() {

    /**
     * A delegated property, read only after setContentView has run in onCreate.
     */
    val listView: XListView by bindView(R.id.lv_mine_account_purchase_history_list)

    private var adapter: ListAdapter? = null
    val dataList = arrayListOf<PurchaseHistoryItem>()

    /**
     * 加载数据调用接口，相关类等
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account_purchase_history)

        (findViewById<View>(R.id.common_title_bar_title_text_view) as TextView?)?.text = "消费记录"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }

        //加载
        adapter = ListAdapter(this, dataList)
        listView.setPullLoadEnable(true)
        listView.adapter = adapter

        listView.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                PersonalAgent.getPurchaseHistory("new", 0L, object : JsonResponseHandler<PurchaseHistoryObject>() {
                    override fun success(data: PurchaseHistoryObject) {
                        // The list is cleared only on success, so a failed refresh keeps the rows
                        // already shown. A null list from the server leaves it empty.
                        dataList.clear()
                        data.list?.let {
                            dataList.addAll(it)
                        }
                        adapter?.notifyDataSetChanged()
                        listView.stopRefresh(true)
                    }

                    override fun failed(r: FailedResult?) {
                        super.failed(r)
                        // The boolean passed to stopRefresh separates a failed refresh from the
                        // successful one above.
                        listView.stopRefresh(false)
                    }
                })
            }

            override fun onLoadMore() {
                // Paging needs the last item's id as its cursor. With an empty list there is
                // nothing to page from, so the footer is just stopped.
                if (dataList.size > 0) {
                    PersonalAgent.getPurchaseHistory("next", dataList[dataList.size - 1].id, object : JsonResponseHandler<PurchaseHistoryObject>() {
                        override fun success(data: PurchaseHistoryObject) {
                            data.list?.let {
                                dataList.addAll(data.list)
                            }
                            adapter?.notifyDataSetChanged()
                            // An empty or null page marks the end, and the footer shows the
                            // no-more text instead of staying loadable.
                            if (data.list != null && data.list.size > 0) {
                                listView.stopLoadMore()
                            } else {
                                listView.stopLoadMore(R.string.refresh_no_more)
                            }
                        }

                        override fun failed(r: FailedResult?) {
                            super.failed(r)
                            // A failure appends nothing, so the next load-more retries with the
                            // same last id.
                            listView.stopLoadMore(R.string.refresh_load_more_fail)
                        }
                    })
                } else {
                    listView.stopLoadMore()
                }
            }
        })

        // Fires onRefresh through the listener set above to fetch the first page.
        listView.startRefresh()
    }

    /**
     * ListView的Adapter
     */
    class ListAdapter(var context: Context, var lists: List<PurchaseHistoryItem>) : BaseAdapter() {

        /**
         * add_time is in epoch seconds and is multiplied by 1000L before formatting, with the
         * China locale.
         */
        private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View? = convertView
            var holder = Holder()
            // This is the view-holder pattern. A new row inflates the layout and caches its child
            // views in a Holder stored as the view's tag. Recycled rows read that tag back, so the
            // lookups run once per row view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.mine_account_purchase_history_list_item, null)
                with(holder) {
                    pic = view!!.findViewById<View>(R.id.iv_mine_account_purchase_history_item_pic) as ImageView?
                    titleText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_title) as TextView?
                    detailText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_detail) as TextView?
                    moneyText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_money) as TextView?
                    timeText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_time) as TextView?

                    view.tag = holder
                }
            } else {
                holder = view.tag as Holder
            }
            getItem(position).let {
                val item = it as PurchaseHistoryItem
                with(holder) {
                    ImageLoader.loadImage(pic, item.pic)
                    titleText?.text = item.novel_name
                    detailText?.text = item.title
                    // egold is parsed as HTML, so any markup in the amount renders as styled text.
                    moneyText?.text = Html.fromHtml(item.egold)
                    timeText?.text = TIME_FORMAT.format(Date(1000L * item.add_time))
                }
            }
            return view!!
        }

        override fun getItem(position: Int): Any {
            return lists[position]
        }

        override fun getItemId(position: Int): Long {
            // The row position doubles as the id, so ids shift whenever the list is refreshed or
            // appended.
            return position.toLong()
        }

        override fun getCount(): Int {
            return lists.size
        }

        inner class Holder {
            var pic: ImageView? = null
            var titleText: TextView? = null
            var detailText: TextView? = null
            var moneyText: TextView? = null
            var timeText: TextView? = null
        }

    }
}
