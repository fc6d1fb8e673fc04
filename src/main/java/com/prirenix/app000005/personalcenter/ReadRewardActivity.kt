/*
 * Loads the read-award info once in onCreate and fills the shared list page from it: a header
 * text, one row per task day and an optional button. The adapter reads the days through a lambda,
 * so replacing the list and notifying the adapter is enough to show the new days.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.adapter.TextListAdapter
import com.prirenix.app000005.personalcenter.model.ReadTaskInfo
import platform.http.responsehandler.JsonResponseHandler

/**
 * 阅读奖励 (`read_award` links): the reading task (/readaward/info), its days with their rewards,
 * the days read and the money earned, and its button to the task's link.
 */
class ReadRewardActivity : BaseActivity() {

    private val listView: XListView by bindView(R.id.lv_page)
    private val head: TextView by bindView(R.id.tv_page_head)
    private val button: Button by bindView(R.id.btn_page)
    /**
     * The reply replaces this list rather than filling it, which works because the adapter's
     * lambda always reads the current list.
     */
    private var days = ArrayList<ReadTaskInfo.TaskDay>()

    /**
     * Each day shows its text, marked 已完成 when status is 1, and its money text. A tap routes to
     * the day's goLink.
     */
    private val adapter = TextListAdapter({ days }) { view, day: ReadTaskInfo.TaskDay ->
        view.findViewById<TextView>(android.R.id.text1)!!.text = day.text + if (day.status == 1) "（已完成）" else ""
        view.findViewById<TextView>(android.R.id.text2)!!.text = day.moneyText
        view.setOnClickListener { PushRouter.route(this, day.goLink) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_list_page)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "阅读奖励"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        // Pull-to-refresh is off, so the page loads only once, in onCreate.
        listView.setPullRefreshEnable(false)
        listView.adapter = adapter
        // The user's id and session go with every request of a logged-in user.
        ApiRequest("/readaward/info").get(HashMap(), object : JsonResponseHandler<ReadTaskInfo>() {
            override fun success(data: ReadTaskInfo) {
                head.visibility = View.VISIBLE
                // For example, 5 days and a total of 1.2 give a last header line of
                // 已连续阅读5天，累计获得1.2.
                head.text = data.readTask.title + "\n" + data.readTask.desc + "\n已连续阅读" + data.acReadDays + "天，累计获得" + data.totalMoney
                days = data.readTask.list
                adapter.notifyDataSetChanged()
                // An empty butText hides the button, so a task with no action shows only the
                // header and the list.
                button.visibility = if (data.butText.isEmpty()) View.GONE else View.VISIBLE
                button.text = data.butText
                button.setOnClickListener { PushRouter.route(this@ReadRewardActivity, data.butLink) }
            }
        })
    }
}
