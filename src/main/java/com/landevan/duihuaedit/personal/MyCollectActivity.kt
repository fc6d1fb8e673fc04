/*
 * Shows a paged list of collected novels, with an edit mode for ticking several novels to delete,
 * and serves as the MyCollectView for MyCollectPresenter. The activity owns the novel list and the
 * delete selections and hands both to the adapter by reference; getDataList and getDelete return
 * those same lists. Pull-to-refresh and reload set refreshType to "new", load-more sets it to
 * "next", and getLastParam turns that into the page number to request. Leaving edit mode reads the
 * paging object stored by setCreateObject, so that object must be set first.
 */
package com.landevan.duihuaedit.personal

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.utils.DialogUtils
import com.landevan.duihuaedit.common.widget.LoadFailView
import com.landevan.duihuaedit.main.bean.NovelObject
import com.landevan.duihuaedit.personal.adapter.MyCollectAdapter
import com.landevan.duihuaedit.personal.bean.CollectObject
import com.landevan.duihuaedit.personal.presenter.MyCollectPresenter
import com.landevan.duihuaedit.personal.viewinterface.MyCollectView

/**
 * 我的收藏
 */
class MyCollectActivity : BaseActivity(), XListView.IXListViewListener, MyCollectView {
    private var page = 0                 // 当前所在页数
    private var adapter = MyCollectAdapter()
    private var presenter = MyCollectPresenter()
    /**
     * The adapter and getDataList share this instance, so it must be changed in place, not
     * reassigned, or the adapter keeps showing the old list.
     */
    private var list = ArrayList<NovelObject>()
    private var myCreateObject: CollectObject? = null
    private var refreshType: String = "new" // 刷新类型

    /**
     * Holds the novelId of each row ticked in edit mode. It is cleared each time edit mode is
     * entered and returned by getDelete.
     */
    private var deleteList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect)
        initViews()
        // attachView runs before loadData, so the view is already set when the first load starts.
        presenter.attachView(this)
        presenter.loadData()
    }

    fun initViews() {
        title.text = "我的收藏"
        back.setOnClickListener { finish() }

        adapter.context = this
        adapter.list = list
        adapter.deleteList = deleteList

        listview.adapter = adapter
        listview.setXListViewListener(this)
        // The Long literal is needed because 0xff333333 exceeds Int.MAX_VALUE. toInt keeps the 32
        // ARGB bits as a negative Int colour.
        tvEdit.setTextColor(0xff333333L.toInt())
        tvEdit.text = "编辑"
        loadFail.setReloadListener(object : LoadFailView.ReloadListener {
            override fun onReload() {
                refreshType = "new"
                presenter.loadData()
            }
        })

        // Entering edit mode turns off both pull-refresh and load-more, so the list cannot change
        // while rows are ticked. Leaving it turns refresh back on, and turns load-more back on
        // only when hasNext is 1.
        tvEdit.setOnClickListener {
            if (adapter.editStatus) {
                tvEdit.text = "编辑"
                adapter.editStatus = false
                tvDelete.visibility = View.GONE
                listview.setPullRefreshEnable(true)
                if (myCreateObject!!.hasNext == 1) {
                    listview.setPullLoadEnable(true)
                } else {
                    listview.setPullLoadEnable(false)
                }
            } else {
                tvEdit.text = "取消"
                adapter.editStatus = true
                tvDelete.visibility = View.VISIBLE
                deleteList.clear()
                listview.setPullRefreshEnable(false)
                listview.setPullLoadEnable(false)
            }
            adapter.notifyDataSetChanged()
        }

        listview.setOnItemClickListener { parent, view, position, id ->
            // The header and footer rows hold no data.
            if (position < 1 || position > getDataList().size) return@setOnItemClickListener
            if (adapter.editStatus) {
                // The radio button on the row view is flipped directly, and deleteList is updated
                // to match. For example, position 1 maps to list index 0.
                val imCheck = view.findViewById<View>(R.id.iv_choose) as RadioButton
                if (imCheck.isChecked) {
                    imCheck.isChecked = false
                    deleteList.remove(getDataList()[position - 1].novelId)
                } else {
                    imCheck.isChecked = true
                    deleteList.add(getDataList()[position - 1].novelId)
                }
            } else {
                // 进入小说
                PushRouter.route(this, getDataList()[position - 1].url)
            }
        }

        tvDelete.setOnClickListener {
            // presenter.delete runs only after the user confirms the dialog.
            DialogUtils.showConfirm(this@MyCollectActivity, "", "是否确定删除？", DialogInterface.OnClickListener { _, _ ->
                presenter.delete()
            })
        }
    }

    override fun getType(): String {
        return refreshType
    }

    override fun getDataList(): ArrayList<NovelObject> {
        return list
    }

    override fun stopRefresh() {
        listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listview.stopLoadMore()
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * For "new", or before any paging object exists, page resets to 0 and becomes 1. For "next"
     * with currentPage 3, it returns "4". The result is also stored in page.
     */
    override fun getLastParam(): String {
        if (refreshType == "new" || myCreateObject == null) {
            page = 0
        } else {
            page = myCreateObject!!.currentPage
        }
        page++
        return page.toString()
    }

    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    /**
     * A successful load hides the failure view and shows the list again.
     */
    override fun setCreateObject(createObject: CollectObject?) {
        loadFail.visibility = View.GONE
        listview.visibility = View.VISIBLE
        this.myCreateObject = createObject
    }

    override fun onRefresh() {
        refreshType = "new"
        presenter.loadData()
    }

    override fun onLoadMore() {
        refreshType = "next"
        presenter.loadData()
    }

    override fun getDelete(): ArrayList<String> {
        return deleteList
    }

    /**
     * The reverse of setCreateObject: the reload view replaces the list until onReload fetches a
     * fresh first page.
     */
    override fun getCollectFail() {
        loadFail.visibility = View.VISIBLE
        listview.visibility = View.GONE
    }

    override fun showEdit() {
        tvEdit.visibility = View.VISIBLE
    }

    override fun hideEdit() {
        tvEdit.visibility = View.GONE
    }

    /**
     * Resets edit mode without clearing deleteList, which is cleared the next time edit mode is
     * entered.
     */
    override fun deleteEndAndNoData() {
        tvEdit.visibility = View.GONE
        tvEdit.text = "编辑"
        adapter.editStatus = false
        tvDelete.visibility = View.GONE
    }

    private val title: TextView by bindView(R.id.common_title_bar_title_text_view)

    private val back: ImageButton by bindView(R.id.common_title_bar_left_button)

    private val listview: XListView by bindView(R.id.listview)

    private val loadFail: LoadFailView by bindView(R.id.load_fail)

    private val tvEdit: TextView by bindView(R.id.common_title_bar_right_text_view)

    private val tvDelete: TextView by bindView(R.id.tv_delete)

}
