/*
 * Loads the wallet, then fills a header with the balance, total income and rule, and a list with
 * one row per withdrawable packet. Tapping a row posts that packet's id to the withdraw endpoint.
 * On success the server's text is shown and load runs again, so after each withdrawal the balance
 * and packets are refreshed from the server.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.adapter.TextListAdapter
import com.prirenix.app000005.personalcenter.model.PlainText
import com.prirenix.app000005.personalcenter.model.WithdrawInfo
import platform.http.responsehandler.JsonResponseHandler

/**
 * 钱包 (the Mine tab's wallet row, sharing income's withdraw button, `my_small_money` links): the
 * sharing-income balance and its rule (/storm/wallet), and the packets it can be withdrawn in; a
 * tap on a packet withdraws it (/storm/withdraw) and the wallet reloads.
 */
class ShareGetMoneyActivity : BaseActivity() {

    private val listView: XListView by bindView(R.id.lv_page)
    private val head: TextView by bindView(R.id.tv_page_head)
    /**
     * Replaced on every load. The adapter reads it through its lambda, so notifyDataSetChanged
     * after the swap is enough.
     */
    private var packets = ArrayList<WithdrawInfo.WithdrawPacket>()

    private val adapter = TextListAdapter({ packets }) { view, packet: WithdrawInfo.WithdrawPacket ->
        view.findViewById<TextView>(android.R.id.text1)!!.text = "提现 " + packet.money + " 元"
        // Every packet row withdraws on tap. Only a successful withdrawal reloads, so a failed one
        // leaves the list as it was.
        view.setOnClickListener { withdraw(packet) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_list_page)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "钱包"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        // No pull-to-refresh: the list reloads only on create and after a withdrawal.
        listView.setPullRefreshEnable(false)
        listView.adapter = adapter
        load()
    }

    private fun load() {
        ApiRequest("/storm/wallet").get(HashMap(), object : JsonResponseHandler<WithdrawInfo>() {
            override fun success(data: WithdrawInfo) {
                head.visibility = View.VISIBLE
                // The header is HTML, so <br> breaks the lines and the rule can carry its own
                // markup. For example, a balance of 3 and a total of 10 give 余额：3 元, then 累计收益：10
                // 元, then the rule.
                head.text = Html.fromHtml("余额：" + data.balance + " 元<br>累计收益：" + data.totalMoney + " 元<br>" + data.rule)
                packets = data.list
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun withdraw(packet: WithdrawInfo.WithdrawPacket) {
        val params = HashMap<String, String>()
        params["packet_id"] = packet.packetId
        ApiRequest("/storm/withdraw").post(params, object : JsonResponseHandler<PlainText>() {
            override fun success(data: PlainText) {
                ToastUtils.show(data.text)
                load()
            }
        })
    }
}
