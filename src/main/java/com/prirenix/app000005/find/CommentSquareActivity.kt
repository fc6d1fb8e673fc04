package com.prirenix.app000005.find

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.AppStartup
import com.prirenix.app000005.common.ReddotManager
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.find.adapter.CommentSquareAdapter
import com.prirenix.app000005.find.bean.CommentSquareList
import com.prirenix.app000005.find.bean.CommentSuqareBean
import com.prirenix.app000005.find.presenter.CommentSquarePresenter
import com.prirenix.app000005.find.viewinterface.CommentSquareView
import com.umeng.analytics.MobclickAgent
import platform.http.callback.HttpCallback
import platform.http.error.HttpError

class CommentSquareActivity : BaseActivity(), XListView.IXListViewListener, CommentSquareView {

    val listview: XListView by bindView(R.id.listview)
    val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    val tvTitle: TextView by bindView(R.id.common_title_bar_title_text_view)
    val rightBtn: ImageButton by bindView(R.id.common_title_bar_right_button)

    // 回复提醒
    private var replyInfo: CommentSquareList.ReplyInfo? = null
    private var headViewRoot: RelativeLayout? = null
    private var llReplyRemind: LinearLayout? = null
    private var ivBookCover: ImageView? = null
    private var tvReplyNum: TextView? = null
    private var headView: View? = null

    private var isRequesting: Boolean = false
    private var list = ArrayList<CommentSuqareBean>()
    var adapter = CommentSquareAdapter()
    private var refreshType = "new"
    private var presenter = CommentSquarePresenter()

    private var findId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comment_square)
        initView()
        adapter.context = this
        // The adapter holds this same list instance, which getList hands to the presenter to fill,
        // so the list is never reassigned.
        adapter.list = list
        listview.setAdapter(adapter)
        presenter.setCommentView(this)
        // The first load runs with refreshType "new" and does not set isRequesting.
        presenter.getCommentSquare()
        adapter.listener = object : CommentSquareAdapter.OnSpreatCLick {
            override fun onClick(position: Int) {
                var positionTemp = position
                // When the reply-remind header is attached the header count is 2, so the adapter
                // position is shifted by one before it is used as a list position for
                // setSelection.
                if (listview.headerViewsCount == 2) {
                    positionTemp += 1
                }
                // 如果"点击项"不可见时，才滚动到此项
                if (positionTemp <= listview.firstVisiblePosition || positionTemp > listview.lastVisiblePosition) {
                    listview.setSelection(positionTemp)
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        back.setOnClickListener { finish() }
        tvTitle.text = "书评广场"
        listview.setXListViewListener(this)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        val textView = emptyView.findViewById<TextView>(R.id.text)!!
        textView.setText("暂无内容")
        (listview.parent as ViewGroup).addView(emptyView)
        listview.emptyView = emptyView

        headView = LayoutInflater.from(this).inflate(R.layout.comment_square_remind_head, null)
        headViewRoot = headView!!.findViewById<RelativeLayout>(R.id.root)
        llReplyRemind = headView!!.findViewById<LinearLayout>(R.id.ll_reply_remind)
        ivBookCover = headView!!.findViewById<ImageView>(R.id.iv_book_cover)
        tvReplyNum = headView!!.findViewById<TextView>(R.id.tv_reply_num)
    }

    /**
     * 设置分享
     */
    override fun showShareButton(title: String, content: String, imageUrl: String, schema: String) {
        this.rightBtn.setImageResource(R.drawable.reward_share)
        this.rightBtn.visibility = View.VISIBLE
        this.rightBtn.setOnClickListener {
            ShareHelper.getInstance().shareViaActivity(this@CommentSquareActivity, title, content, schema, imageUrl)
        }
    }

    override fun onRefresh() {
        // The flag blocks overlapping refresh and load-more requests; only stopRefresh or
        // stopLoadMore clear it.
        if (!isRequesting) {
            // Per-row text states are cleared so they do not carry over to the reloaded rows.
            adapter.mTextStateList.clear()
            isRequesting = true
            refreshType = "new"
            presenter.getCommentSquare()
        }
    }

    override fun onLoadMore() {
        if (!isRequesting) {
            isRequesting = true
            refreshType = "next"
            presenter.getCommentSquare()
        }
    }

    override fun getItems(): ArrayList<CommentSuqareBean> {
        return list
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun stopRefresh() {
        this.isRequesting = false;
        this.listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        this.isRequesting = false
        this.listview.stopLoadMore()
    }

    override fun noLoadMore() {
        this.listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        this.listview.setPullLoadEnable(true)
    }

    override fun notifyDataChanged() {
        this.adapter.notifyDataSetChanged()
    }

    override fun getLastLoadParameter(): String {
        // The addTime of the last item is the paging cursor for "next"; an empty list sends "0".
        return if (list.size != 0) list[list.size - 1].addTime.toString() else "0"
    }

    override fun setReplyInfo(replyInfo: CommentSquareList.ReplyInfo?) {
        this.replyInfo = replyInfo
    }

    override fun showReplyRemind(id: String?) {
        // The id must be non-null here.
        this.findId = id!!
        if (ReddotManager.getReddotCount(findId) > 0) {
            // Removing first keeps repeated calls from attaching the header twice.
            listview.removeHeaderView(headView)
            listview.addHeaderView(headView)
            val reddotCount = ReddotManager.getReddotCount(findId)
            // setReplyInfo must have been called with a non-null value before this whenever a red
            // dot count exists.
            ImageLoader.displayImage(ivBookCover, replyInfo!!.latestUserImage, R.drawable.icon_default_50_65)
            tvReplyNum!!.setText("$reddotCount" + "条新回复")
            llReplyRemind!!.setOnClickListener {
                val intent = Intent(this, ReplyRemindActivity::class.java)
                this.startActivity(intent)
                MobclickAgent.onEvent(this, "MSG_NOTIFY")
                // 清除消息提醒
                AppStartup.clearMessageRemind(findId, object : HttpCallback() {
                    override fun onSuccess() {
                        // The red dot and header are cleared only after the server confirms; on
                        // failure both stay.
                        ReddotManager.dismissReddotByCount(findId)
                        listview.removeHeaderView(headView)
                    }

                    override fun onFailure(error: HttpError?) {
                        // The callback's default message shows the failure.
                    }
                })
            }
        }
    }
}
