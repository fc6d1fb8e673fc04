/*
 * Shows reply reminders in a pull-to-refresh list whose rows are drawn from the items list. The
 * presenter reads the paging state through getRefreshType and getLastLoadParameter and writes into
 * the list that getItems returns. It then calls notifyDataChanged and the load-more and stop
 * callbacks. onRefresh and onLoadMore only set the mode before asking the presenter to load again.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.find.model2.NovelComment
import com.prirenix.app000005.find.presenter.ReplyRemindPresenter
import com.prirenix.app000005.find.viewinterface.ReplyRemindView
import platform.face.EmojiParser

/**
 * The replies to the user's comments (the comment square's reminder): the list of
 * /Comment/reply_comment_remind_list, paged by the last reply's time; a tap opens the comment.
 */
class ReplyRemindActivity : BaseActivity(), ReplyRemindView, XListView.IXListViewListener {

    val listview: XListView by bindView(R.id.listview)

    private val items = ArrayList<NovelComment>()
    /**
     * "new" loads from the start and "next" asks for what follows the last item. It starts as
     * "new" for the first load made in onCreate.
     */
    private var refreshType = "new"
    private val presenter = ReplyRemindPresenter()
    private lateinit var adapter: ArrayAdapter<NovelComment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comment_square)
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "回复提醒"
        // The adapter is backed by the same items list the presenter fills, so changes appear once
        // notifyDataChanged runs. Passing 0 as the layout does no harm because getView builds
        // every row itself.
        adapter = object : ArrayAdapter<NovelComment>(this, 0, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses convertView when one is given. Every field and the click handler are set
                // again, so a recycled row shows nothing of its earlier comment.
                val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_novel_comment, parent, false)
                val comment = items[position]
                ImageLoader.loadImage(view.findViewById<ImageView>(R.id.iv_head), comment.novelPic)
                view.findViewById<TextView>(R.id.tv_name)!!.text = comment.userName
                view.findViewById<TextView>(R.id.tv_content)!!.text = EmojiParser.getInstance().parse(context, comment.content)
                view.setOnClickListener { PushRouter.route(context, comment.commentSchema) }
                return view
            }
        }
        listview.adapter = adapter
        listview.setXListViewListener(this)
        presenter.setCommentView(this)
        presenter.getReplyRemind()
    }

    override fun onRefresh() {
        // Sets the mode before the call, because the presenter reads it back during the load.
        refreshType = "new"
        presenter.getReplyRemind()
    }

    override fun onLoadMore() {
        refreshType = "next"
        presenter.getReplyRemind()
    }

    override fun getRefreshType(): String = refreshType

    /**
     * Sends the last item's addTime as text, e.g. 12345 becomes "12345". With no items loaded it
     * is the empty string.
     */
    override fun getLastLoadParameter(): String = if (items.isEmpty()) "" else items[items.size - 1].addTime.toString()

    /**
     * Returns the live list, not a copy, so the presenter's changes reach the adapter directly.
     */
    override fun getItems(): ArrayList<NovelComment> = items

    /** A first page arrived: more may follow. */
    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    /** A page came back empty: there is no more. */
    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /** A refresh ended. */
    override fun stopRefresh() {
        listview.stopRefresh(true)
    }

    /** A next page ended. */
    override fun stopLoadMore() {
        listview.stopLoadMore()
    }
}
