/*
 * Displays one novel's details and its paragraph list, loaded page by page from the book API. The
 * novel id from the launching intent keys every request. Each onResume, pull-to-refresh and
 * successful deletion reloads from the first page with type "new", while scrolling to the end asks
 * for the "next" page after the last loaded chapter. Responses fill the shared list the adapter
 * reads, and a "new" response also redraws the header. Long-pressing a paragraph asks for
 * confirmation and then deletes it on the server.
 */
package com.landevan.duihuaedit.novel

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.limxing.xlistview.view.XListView.IXListViewListener
import com.prirenix.app000005.R
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.utils.DialogUtils
import com.landevan.duihuaedit.novel.adapter.NovelParagraphAdapter
import com.landevan.duihuaedit.novel.bean.NovelInfoBean
import platform.http.callback.HttpCallback
import platform.http.callback.ResponseCallback

class NovelInfoActivity : BaseActivity(), IXListViewListener {
    private val title: TextView by bindView(R.id.common_title_bar_title_text_view)
    private val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    private val listView: XListView by bindView(R.id.listview)
    private val tvAddChapter: TextView by bindView(R.id.tv_add_chapter)

    /**
     * These header views are assigned in initView, which onCreate calls before any load can reach
     * showHead.
     */
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvNovelDes: TextView
    lateinit var tvNovelNum: TextView
    lateinit var tvNovelEdit: TextView
    lateinit var tv_read_num: TextView
    lateinit var ll_tags: LinearLayout
    lateinit var totalPar: TextView

    private var info: NovelInfoBean? = null

    /**
     * 是否在刷新中
     */
    var isRefresh = false

    /**
     * The adapter holds the same list instance, so changes to list show up after
     * notifyDataSetChanged.
     */
    private var adapter: NovelParagraphAdapter = NovelParagraphAdapter()

    private var list = arrayListOf<NovelInfoBean.Paragraph>()

    /**
     * Either "new" or "next"; callers set it just before calling loadData, which reads it once per
     * request.
     */
    private var loadType = "new"

    var dnovel_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novel_info)
        initView()
        // The activity needs a novel_id extra; the !! throws if it is absent.
        dnovel_id = intent.getStringExtra("novel_id")!!

        // No load starts here: onResume follows onCreate and makes the first "new" load, whose
        // onFinish hides this spinner.
        showLoading()
    }

    private fun initView() {
        title.text = "作品信息"
        back.setOnClickListener { finish() }
        adapter.setData(list)
        listView.adapter = adapter
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
        // The header is added to the list, so it scrolls with the paragraphs and shifts their
        // positions.
        val view = LayoutInflater.from(this).inflate(R.layout.head_novel_info, null)
        ivNovelCover = view.findViewById<View>(R.id.iv_cover) as ImageView
        tvNovelName = view.findViewById<View>(R.id.tv_novel_name) as TextView
        tvNovelDes = view.findViewById<View>(R.id.tv_novel_des) as TextView
        tvNovelNum = view.findViewById<View>(R.id.tv_num) as TextView
        tvNovelEdit = view.findViewById<View>(R.id.tv_edit) as TextView
        tv_read_num = view.findViewById<View>(R.id.tv_read_num) as TextView
        ll_tags = view.findViewById<View>(R.id.ll_tags) as LinearLayout
        totalPar = view.findViewById<View>(R.id.tv_total_par_num) as TextView
        listView.addHeaderView(view)
        listView.setOnItemLongClickListener { parent, view, position, id ->
            // Positions 0 and 1 are the pull header and the novel header; the footer follows the items
            if (position < 2 || position - 2 >= list.size) {
                return@setOnItemLongClickListener false
            }
            // On confirm, position 2 maps to list[0], and its chapterId is sent for deletion.
            DialogUtils.showConfirmDialog(this, "", "是否删除？", DialogInterface.OnClickListener { dialog, which ->
                val par = HashMap<String, String>()
                par.put("dnovel_id", dnovel_id)
                par.put("chapter_id", list[position - 2].chapterId)
                showLoading()
                // The add-chapter button stays disabled until the delete call finishes, whatever
                // the outcome.
                tvAddChapter.isClickable = false
                ApiRequest("/book/delParagraphToNovel").request(par, object : HttpCallback() {
                    override fun onSuccess() {
                        // A successful delete reloads from the first page, so the removed
                        // paragraph drops out of the list.
                        loadType = "new"
                        loadData()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        tvAddChapter.isClickable = true
                        hideLoading()
                    }

                })
            }, null, "确定", "取消")
            // Returning true consumes the long click, so no regular item click follows it.
            true
        }
    }

    override fun onRefresh() {
        loadType = "new"
        loadData()
    }

    override fun onLoadMore() {
        loadType = "next"
        loadData()
    }

    fun loadData() {
        if (isRefresh) {
            // A dropped call gets no onFinish, so its own spinner is stopped here.
            if (loadType == "new") listView.stopRefresh(true) else listView.stopLoadMore()
            return
        } else {
            isRefresh = true
        }
        // The type is copied because onRefresh, onLoadMore or onResume may change loadType while
        // this request is pending.
        val type = loadType
        var result: NovelInfoBean? = null
        val par = HashMap<String, String>()
        par.put("dnovel_id", dnovel_id)
        par.put("type", type)
        // Paging works by cursor: with 20 items loaded, a "next" request sends list[19].chapterId
        // as last_chapter_id.
        if (type != "new" && list.size != 0) {
            par.put("last_chapter_id", list[list.size - 1].chapterId)
        } else {
            par.put("last_chapter_id", "")
        }
        ApiRequest("/book/getNovelInfo").request(par, object : ResponseCallback<NovelInfoBean>() {
            override fun onSuccess(data: NovelInfoBean?) {
                // info keeps the latest successful response; onFinish acts only on this request's.
                info = data
                result = data
            }

            override fun onFinish() {
                super.onFinish()
                isRefresh = false
                if (result != null) {
                    // A "new" response replaces the content, so the list is cleared before the new
                    // page is added.
                    if (type == "new") {
                        hideLoading()
                        showHead()
                        list.clear()
                        listView.stopRefresh(true)
                    } else {
                        listView.stopLoadMore()
                    }
                    // The code expects pages to be present in every successful response.
                    if (result!!.pages!!.list.size > 0) {
                        list.addAll(result!!.pages!!.list)
                    }

                    // If no paragraphs remain after a load, the activity closes.
                    if (list.size == 0) {
                        finish()
                    }
                    adapter.notifyDataSetChanged()
                } else if (type == "new") {
                    hideLoading()
                    listView.stopRefresh(true)
                } else {
                    listView.stopLoadMore()
                }
            }
        })
    }

    /**
     * Reads the response stored in info by onSuccess, which runs before onFinish calls this
     * method.
     */
    fun showHead() {
        val novel = info!!.novel!!
        ImageLoader.display(ivNovelCover, novel.cover?.image?.url, R.drawable.icon_book_default)
        tvNovelName.text = novel.name
        tvNovelDes.text = novel.desc
        tvNovelNum.text = Html.fromHtml(novel.num)
        tv_read_num.text = novel.readNum
        val tags = novel.tags
        if (tags.size > 0) {
            ll_tags.visibility = View.VISIBLE
            // showHead runs on every "new" load, so the old tag views are removed first to avoid
            // duplicates.
            ll_tags.removeAllViews()
            val inflater = LayoutInflater.from(this)
            for (tag in tags) {
                var v = inflater.inflate(R.layout.item_search_result_tag, null)
                val view = v.findViewById<View>(R.id.tv_tag) as TextView
                view.setText(tag.name)
                v.setOnClickListener({
                    // Each tag routes to its own link through PushRouter.
                    PushRouter.route(this, tag.link)
                })
                ll_tags.addView(v)
            }
        } else {
            ll_tags.visibility = View.GONE
        }
        tvNovelEdit.setOnClickListener({
            PushRouter.route(this, novel.editUrl)
        })

        // The total comes from the pages block of the latest successful response.
        totalPar.text = info!!.pages!!.total
        // info is read at click time, so the route comes from the latest response.
        tvAddChapter.setOnClickListener { PushRouter.route(this, info!!.route) }
    }

    /**
     * Returning to the screen, for example from an edit page reached by a route, always reloads
     * the first page.
     */
    override fun onResume() {
        super.onResume()
        loadType = "new"
        loadData()
    }
}
