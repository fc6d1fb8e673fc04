/*
 * Shows a paged list of comments, filtered by a type and personal id taken from the launching
 * intent. The activity serves as AllCommentView for AllCommentPresenter. The presenter reads the
 * shared list, refreshType, type, personal id and the last entry's addTime, fills the list, then
 * calls back notifityDataChanged, the stop methods and noLoadMore or haveLoadMore. XListView pull
 * gestures start later loads, and isRequare keeps a second gesture from starting a request until a
 * stop callback clears it.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.personalcenter.adapter.MineAllCommentAdapter
import com.prirenix.app000005.personalcenter.model.CommentPage
import com.prirenix.app000005.personalcenter.presenter.AllCommentPresenter
import com.prirenix.app000005.personalcenter.view.AllCommentView

class AllCommentActivity : BaseActivity(), XListView.IXListViewListener, AllCommentView {
    val listview: XListView by ViewBinder.bindView(this, R.id.listview)
    val back: ImageButton by ViewBinder.bindView(this, R.id.common_title_bar_left_button)
    val tvTitle: TextView by ViewBinder.bindView(this, R.id.common_title_bar_title_text_view)

    /**
     * This same list instance is given to the adapter and returned by getList. Entries the
     * presenter adds appear on screen once notifityDataChanged runs.
     */
    private var list = ArrayList<CommentPage.CommentEntry>()
    var adapter = MineAllCommentAdapter()
    /**
     * Set to true when a pull starts a request, and reset only in stopRefresh or stopLoadMore.
     */
    private var isRequare: Boolean = false
    private var refreshType = "new"
    private var type: Int = 0
    private var title: String = ""
    private var personalId: String = ""
    override fun getList(): ArrayList<CommentPage.CommentEntry> {
        return list
    }

    override fun getRefreshType(): String {
        return refreshType
    }


    private val presenter = AllCommentPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comment_square)
        // initData must run before initView and the adapter setup, because both use the title and
        // type it reads from the intent.
        initData()
        initView()
        adapter.setContext(this)
        adapter.setItems(list)
        adapter.setType(type)
        listview.setAdapter(adapter)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.text)!!.setText("暂无内容")
        // The empty view is added to the list's parent as a sibling, so setEmptyView can show it
        // in place of the list.
        val parggg = listview.getParent() as ViewGroup
        parggg.addView(emptyView)
        listview.setEmptyView(emptyView)

        presenter.setCommentView(this)
        // The first load uses the default refreshType "new" and does not set isRequare.
        presenter.loadComments()
    }

    private fun initData() {
        // If an extra is missing, type falls back to 0 and title and personal id fall back to
        // empty strings through orEmpty.
        type = intent.getIntExtra("type", 0)
        var t: String? = intent.getStringExtra("title")
        title = t.orEmpty()
        t = intent.getStringExtra("personal_id")
        personalId = t.orEmpty()
    }

    private fun initView() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(viewModel: View) {
                finish()
            }
        })
        tvTitle.setText(title)
        listview.setXListViewListener(this)
    }


    override fun onRefresh() {
        if (!isRequare) {
            isRequare = true
            // The presenter reads this value through getRefreshType: "new" for a pull-down
            // refresh, "next" for a pull-up load.
            refreshType = "new"
            presenter.loadComments()
        }
    }

    override fun onLoadMore() {
        if (!isRequare) {
            isRequare = true
            refreshType = "next"
            presenter.loadComments()
        }
    }

    override fun stopRefresh() {
        isRequare = false
        listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        isRequare = false
        listview.stopLoadMore()
    }

    override fun noLoadMore() {
        // Turning pull-load off stops XListView from calling onLoadMore until haveLoadMore turns
        // it back on.
        listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun getLastLoadParameter(): String {
        // Returns the last entry's addTime as the paging cursor, or "0" when the list is empty.
        // For example, if the last entry's addTime is 1500, the result is "1500".
        var loadTime = "0"
        if (list.size != 0) {
            loadTime = list[list.size - 1].addTime.toString()
        }
        return loadTime
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun getType(): String {
        return type.toString()
    }

    override fun getPersonalId(): String {
        return personalId
    }
}
