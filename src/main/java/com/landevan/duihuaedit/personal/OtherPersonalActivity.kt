/*
 * Shows another user's page as a two-column staggered grid, fetched from "/user/author_page" using
 * the author id from the launching intent. getData loads the first page and replaces the adapter's
 * content, while getMoreData appends the next page using the last item's id as a cursor. The
 * refresh flag is set by onCreate and by the scroll listener before their requests, and each
 * callback's onFinish clears it. While it is true, scroll paging is ignored and a pull-to-refresh
 * only hides the spinner. hasMore records whether the latest response had items; once a page comes
 * back empty, reaching the bottom shows a toast instead.
 */
package com.landevan.duihuaedit.personal

import android.graphics.Color
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.View

import com.prirenix.app000005.R
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.landevan.duihuaedit.common.widget.LoadFailView
import com.landevan.duihuaedit.personal.bean.OtherPersonObject
import com.landevan.duihuaedit.personal.adapter.OtherPersonAdapter

import platform.http.callback.ResponseCallback
import platform.http.error.HttpError

open class OtherPersonalActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private val recylerview: RecyclerView by ViewBinder.bindView(this, R.id.recylerview)
    private val iv_back: View by ViewBinder.bindView(this, R.id.iv_back)
    private val swipeRefreshLayout: SwipeRefreshLayout by ViewBinder.bindView(this, R.id.swipRefresh)

    /**
     * Holds the last full response, and its content is what the adapter shows. getMoreData appends
     * new items to its list. It stays null until the first getData succeeds.
     */
    private var data: OtherPersonObject? = null

    /**
     * True while a request started from onCreate or the scroll listener is pending.
     */
    private var refresh: Boolean = false
    private var hasMore: Boolean = false

    var adapter = OtherPersonAdapter()
    var authorId: String = ""

    var firstCome = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_person)
        initView()
        // A missing extra falls back to an empty string, which is still sent as the author
        // parameter.
        authorId = intent.getStringExtra("author_id") ?: ""
        refresh = true
        getData()
    }

    fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        val layoutManager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recylerview.layoutManager = layoutManager1
        recylerview.setPadding(0, 0, 0, 0)

        // data is still null here, so the adapter starts with null content until getData succeeds.
        adapter.personData = data?.content
        recylerview.adapter = adapter

        // Loads the next page once the list is scrolled down to its last item
        recylerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Records the direction of the latest scroll delta, so reaching the end only loads a
            // page when the user was moving down, not when scrolling back up.
            var scrolledDown: Boolean = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!refresh) {
                    val layoutManager: StaggeredGridLayoutManager = recyclerView!!.layoutManager as StaggeredGridLayoutManager
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each span reports its own last visible position, and the largest is the
                        // bottom of the list. For example, spans reporting [8, 9] with 10 items
                        // give 9 == 10 - 1, so a page loads.
                        val lastVisibleItem = getMaxElem(layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount)))
                        val totalItemCount: Int = layoutManager.itemCount
                        if (lastVisibleItem == totalItemCount - 1 && scrolledDown) {
                            if (hasMore) {
                                refresh = true
                                getMoreData()
                            } else {
                                ToastUtils.show("暂无更多")
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledDown = dy > 0
            }
        })

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setDistanceToTriggerSync(100)
        swipeRefreshLayout.setProgressViewEndTarget(false, 200);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED)
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array, which never equals a last index of 0 or more.
     */
    private fun getMaxElem(arr: IntArray): Int {
        val size: Int = arr.size
        var max: Int = Integer.MIN_VALUE
        for (i in 0 until size) if (arr[i] > max) max = arr[i]
        return max
    }

    override fun onRefresh() {
        // While an initial or paging request is pending, a pull cancels the spinner instead of
        // issuing another request.
        if (refresh) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            getData()
        }
    }

    fun getData() {
        val param = HashMap<String, String>()
        param.put("author", authorId)
        ApiRequest("/user/author_page").request(param, object : ResponseCallback<OtherPersonObject>() {
            override fun onSuccess(result: OtherPersonObject) {
                val loadFailView = findViewById<View>(R.id.lf_reload) as LoadFailView
                loadFailView.visibility = View.GONE
                // An empty first page turns paging off straight away.
                hasMore = result.content.items.size != 0
                data = result
                adapter.personData = data?.content
                adapter.notifyDataSetChanged()
                firstCome = true
            }

            // Releases the busy flag and hides the spinner, so paging and pull-to-refresh respond
            // again.
            override fun onFinish() {
                super.onFinish()
                refresh = false
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailure(error: HttpError?) {
                // The reload panel appears only while firstCome is true, and its button retries
                // getData.
                if (firstCome) {
                    val loadFailView = findViewById<View>(R.id.lf_reload) as LoadFailView
                    loadFailView.visibility = View.VISIBLE
                    loadFailView.setReloadListener(object : LoadFailView.ReloadListener {
                        override fun onReload() {
                            getData()
                        }
                    })
                }
            }

        })
    }

    fun getMoreData() {
        val param = HashMap<String, String>()
        param.put("author", authorId)
        // Uses the id of the last loaded item as the paging cursor; with no items, last_id is sent
        // empty.
        val lastId: String = data?.content?.items?.lastOrNull()?.id ?:""
        param.put("last_id", lastId)
        ApiRequest("/user/author_page").request(param, object : ResponseCallback<OtherPersonObject>() {
            override fun onSuccess(result: OtherPersonObject) {
                hasMore = result.content.items.size != 0
                // The item count is taken before appending, so it marks where the new rows begin.
                val index: Int = data?.content?.items?.size!!
                data?.content?.items?.addAll(result.content.items)
                adapter.personData = data?.content
                adapter.notifyItemRangeInserted(index + 1, result.content.items.size)
            }

            // Only releases the busy flag; paging never shows the pull spinner.
            override fun onFinish() {
                super.onFinish()
                refresh = false
            }
        })
    }

}
