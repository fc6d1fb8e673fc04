/*
 * Builds two tab views in code, one per ranking, and keeps the chosen one in pos. select recolours
 * the tabs and asks ShareRankPresenter for a ranking, which reads pos back through getCount. The
 * presenter answers through setAdapter, which replaces the header, the rows and the share button
 * with those from the reply.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.adapter.TextListAdapter
import com.prirenix.app000005.personalcenter.model.ActivityInfo
import com.prirenix.app000005.personalcenter.model.RankEntry
import com.prirenix.app000005.personalcenter.presenter.ShareRankPresenter
import com.prirenix.app000005.personalcenter.view.AdapterBindView

/**
 * 收益排行 (sharing income's rank row, `share_rank` links): the sharing-income ranking from
 * ShareRankPresenter (/storm/top), in two tabs, all users (pos 0) and the user's area (pos 1,
 * named by the extra area); the title bar shares the ranking's card.
 */
class ShareRankActivity : BaseActivity(), AdapterBindView {

    private val listView: XListView by bindView(R.id.lv_page)
    private val head: TextView by bindView(R.id.tv_page_head)
    private val tabs: LinearLayout by bindView(R.id.ll_page_tabs)
    private val presenter = ShareRankPresenter()
    private val entries = ArrayList<RankEntry>()
    /**
     * Index of the selected tab. It is set from the pos extra, then by every tab tap.
     */
    private var pos = 0

    private val adapter = TextListAdapter({ entries }) { view, entry: RankEntry ->
        view.findViewById<TextView>(android.R.id.text1)!!.text = entry.rank + "  " + entry.userName + if (entry.self == 1) "（我）" else ""
        view.findViewById<TextView>(android.R.id.text2)!!.text = entry.income
        view.setOnClickListener { PushRouter.route(this, entry.userSchema) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_list_page)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "收益排行"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        pos = intent.getIntExtra("pos", 0)
        val area = intent.getStringExtra("area")
        tabs.visibility = View.VISIBLE
        // The second tab takes its title from the area extra, or shows 区域榜 when that extra is null
        // or empty.
        for ((index, title) in arrayOf("总榜", if (area.isNullOrEmpty()) "区域榜" else area).withIndex()) {
            val tab = LayoutInflater.from(this).inflate(R.layout.view_share_book_more, tabs, false) as TextView
            // A width of 0 with weight 1 splits the tab bar evenly between the two tabs while
            // keeping the inflated height.
            tab.layoutParams = LinearLayout.LayoutParams(0, tab.layoutParams.height, 1f)
            tab.text = title
            // index is a new value on each turn of the loop, so each tab's listener selects its
            // own ranking.
            tab.setOnClickListener { select(index) }
            tabs.addView(tab)
        }
        listView.setPullRefreshEnable(false)
        listView.adapter = adapter
        presenter.setShareRankView(this)
        select(pos)
    }

    private fun select(index: Int) {
        pos = index
        // Marks the chosen tab red and the others grey. This runs on every tap, including a tap on
        // the tab already selected, which loads that ranking again.
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(resources.getColor(if (i == index) R.color.c_ef3a3a else R.color.c_666666))
        }
        presenter.getShareRank()
    }

    /** The ranking asked for: 0 all users, 1 the user's area. */
    override fun getCount() = pos

    override fun setAdapter(data: ActivityInfo) {
        head.visibility = View.VISIBLE
        head.text = Html.fromHtml(data.title + "<br>" + data.instruction)
        // The rows are cleared first, so switching tabs shows only the new ranking.
        entries.clear()
        entries.addAll(data.topList)
        adapter.notifyDataSetChanged()
        // The share button appears only once a ranking has loaded, and each reply resets its
        // listener to share that reply's card.
        val share = findViewById<TextView>(R.id.common_title_bar_right_text_view)!!
        share.text = "分享"
        share.visibility = View.VISIBLE
        share.setOnClickListener {
            ShareHelper.getInstance().shareViaActivity(this, data.share.title, data.share.desc, data.share.url, data.share.pic)
        }
    }
}
