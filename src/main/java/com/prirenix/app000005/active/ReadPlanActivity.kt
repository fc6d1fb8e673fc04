/*
 * Shows the signed-in user's reading plan: a header with avatar, a reading count, an award button
 * and a grid of plan views in snake order, above a list of recommended books. onCreate builds the
 * header and adapter first, then requests /readingprogram/myreading. Each successful response
 * replaces readPlanData as a whole, then refreshHeadView redraws the header and the adapter is
 * notified. A LoginEvent triggers the same reload. The award button sends the same request with an
 * extra flag and shows any toast the response carries.
 */
package com.prirenix.app000005.active

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.active.model.ActiveHomeData
import com.prirenix.app000005.active.widget.ReadPlanView
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.callback.JsonParseFailureCallback
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ReadPlanDialog
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import de.greenrobot.event.EventBus

class ReadPlanActivity : BaseActivity() {

    /**
     * Starts as an empty ActiveHomeData, so the adapter and the rule dialog read this default
     * until the first response arrives.
     */
    private var readPlanData = ActiveHomeData()
    private val listView: XListView by ViewBinder.bind(this, R.id.list_view)
    private val iv_left: ImageView by ViewBinder.bind(this, R.id.common_title_bar_left_button)
    private val tv_right: TextView by ViewBinder.bind(this, R.id.tv_rule)
    /**
     * These lateinit header views are assigned only in initHeadView, so reading them before
     * initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var ivAvatar: CircleImageView
    private lateinit var tvTime: TextView
    private lateinit var llParent: LinearLayout
    private lateinit var tvConfirm: TextView
    private lateinit var tv_listen_text: TextView
    private var adapter: ReadPlanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan)
        // initView runs before initData so the header views exist when a response is applied to
        // them.
        initView()
        initData()
        // Registration lets EventBus deliver LoginEvent to onEventMainThread, and onDestroy
        // unregisters it so no events reach a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * greenrobot EventBus calls a method with this name on the main thread, so the reload after a
     * login runs on the UI thread.
     */
    fun onEventMainThread(event: LoginEvent) {
        initData()
    }

    fun initData() {
        // The dialog is hidden in onFinish below, and readPlanData is replaced only in onSuccess.
        showLoadingDialog()
        ApiRequest("/readingprogram/myreading").get(HashMap(), object : JsonParseFailureCallback<ActiveHomeData>() {
            override fun onSuccess(response: ActiveHomeData) {
                readPlanData = response
                refreshHeadView()
                adapter?.notifyDataSetChanged()
            }

            override fun onFinish() {
                super.onFinish()
                hideLoadingDialog()
            }
        })
    }

    fun refreshHeadView() {
        tv_listen_text.text = readPlanData.listenText
        tvTime.text = readPlanData.myReading.toString()
        tvConfirm.text = Html.fromHtml(readPlanData.button.text)
        // A button status of 1 gives a red, clickable button; any other value gives a gray button
        // that ignores taps.
        tvConfirm.setBackgroundResource(if (readPlanData.button.status == 1) R.drawable.common_round_corner_background_red else R.drawable.common_round_corner_background_gray)
        tvConfirm.isClickable = readPlanData.button.status == 1
        ImageLoader.display(ivAvatar, AccountManager.getInstance().userInfo.headImgUrl)
        // Clears the old rows so that each refresh rebuilds the grid instead of adding to it.
        llParent.removeAllViews()
        // One row of four plan views per group of four programs
        val view4Size: Int = Math.ceil((readPlanData.readPrograms.size / 4.0)).toInt()
        // For example, 6 programs give ceil(1.5) = 2 rows, 4 give 1 row, and 0 give no rows, which
        // leaves llParent empty.
        for (i in 0..view4Size - 1) {
            val view4 = layoutInflater.inflate(R.layout.view_read_plan_4, null)
            val planViews = listOf(view4.findViewById<View>(R.id.view_1) as ReadPlanView,
                    view4.findViewById<View>(R.id.view_2) as ReadPlanView,
                    view4.findViewById<View>(R.id.view_3) as ReadPlanView,
                    view4.findViewById<View>(R.id.view_4) as ReadPlanView)
            val list = planViews.toMutableList()
            // Odd rows run in reverse order
            if (i % 2 != 0) {
                list.reverse()
            }
            for (j in 0..planViews.size - 1) {
                // realPosition counts programs in reading order, while j indexes the possibly
                // reversed list. For i = 1 and j = 0, program 4 goes into list[0], which is
                // view_4, so it sits under program 3 and the path snakes from row to row.
                val realPosition = i * 4 + j
                // Only slots that have a program are made visible and filled; slots in a short
                // last row keep the layout's own visibility.
                if (realPosition < readPlanData.readPrograms.size) {
                    val view = list[j]
                    view.visibility = View.VISIBLE
                    view.setData(realPosition, readPlanData.readPrograms)
                }
            }
            llParent.addView(view4)
        }
    }

    fun initView() {
        // With pull refresh disabled, data reloads only on a login event or a tap on the award
        // button.
        listView.setPullRefreshEnable(false)
        listView.addHeaderView(initHeadView())
        adapter = ReadPlanAdapter(this)
        listView.setAdapter(adapter)
        iv_left.setOnClickListener { _ ->
            finish()
        }
        tv_right.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                val dialog = ReadPlanDialog(this@ReadPlanActivity, R.style.Dialog_FS)
                dialog.show()
                // The dialog shows the regulation from the latest readPlanData, or the default
                // value if no response has arrived yet.
                dialog.setRegulation(readPlanData.regulation)
            }
        })
    }

    fun initHeadView(): View {
        val headView = layoutInflater.inflate(R.layout.view_head_read_plan, null)
        ivAvatar = headView.findViewById<View>(R.id.iv_admin) as CircleImageView
        tvTime = headView.findViewById<View>(R.id.tv_time) as TextView
        llParent = headView.findViewById<View>(R.id.ll_parent) as LinearLayout
        tvConfirm = headView.findViewById<View>(R.id.tv_confirm) as TextView
        tv_listen_text = headView.findViewById<View>(R.id.tv_listen_text) as TextView
        tvConfirm.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                // A signed-out user is sent to login instead; the LoginEvent that follows reloads
                // the page through onEventMainThread.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().startLogin(this@ReadPlanActivity)
                    return;
                }
                val params = HashMap<String, String>()
                // This is the same endpoint with getmyreadingaward set to "1". Its response
                // replaces the whole readPlanData, just as the plain load does, but no loading
                // dialog is shown.
                params["getmyreadingaward"] = "1"
                ApiRequest("/readingprogram/myreading").get(params, object : JsonParseFailureCallback<ActiveHomeData>() {
                    override fun onSuccess(response: ActiveHomeData) {
                        // A toast appears only when the response carries non-empty toast text.
                        if (!TextUtils.isEmpty(response.toast))
                            ToastUtils.show(response.toast)
                        readPlanData = response
                        refreshHeadView()
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        })

        return headView
    }

    /**
     * An inner class, so it reads the activity's current readPlanData. Its count follows
     * recommendedBooks, which is why every replacement is followed by notifyDataSetChanged.
     */
    inner class ReadPlanAdapter(val context: Context) : BaseAdapter() {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var ret = convertView
            val holder: Holder
            // A new row is inflated only when there is no recycled view. A recycled view brings
            // its Holder in the tag, which saves repeating the findViewById lookups.
            if (ret == null) {
                ret = View.inflate(context, R.layout.item_read_plan, null)
                holder = Holder(ret)
                ret.tag = holder
            } else {
                holder = ret.tag as Holder
            }
            val book = getItem(position) as ActiveHomeData.RecommendedBook
            ImageLoader.display(holder.ivCover, book.pic, R.drawable.common_image_not_loaded_90_120)
            holder.tvName.text = book.novelName
            holder.tvTag.text = book.tagName
            holder.tvAuthor.text = book.authorName
            holder.tvIntroduction.text = book.summary
            // The listener is set again on every bind because a recycled row may now show another
            // book. A tap routes that book's schema through PushRouter.
            ret?.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(view: View?) {
                    PushRouter.route(this@ReadPlanActivity, book.schema)
                }
            })
            return ret
        }

        override fun getItem(position: Int): Any {
            return readPlanData.recommendedBooks.get(position)
        }

        override fun getItemId(position: Int): Long {
            // The row id is just the position, since the books carry no id used here.
            return position.toLong()
        }

        override fun getCount(): Int {
            return readPlanData.recommendedBooks.size
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and then reused for
     * each book bound to that row.
     */
    class Holder(view: View) {
        var ivCover: ImageView = view.findViewById<View>(R.id.iv_cover) as ImageView
        var tvName: TextView = view.findViewById<View>(R.id.tv_name) as TextView
        var tvTag: TextView = view.findViewById<View>(R.id.tv_tag) as TextView
        var tvAuthor: TextView = view.findViewById<View>(R.id.tv_author) as TextView
        var tvIntroduction: TextView = view.findViewById<View>(R.id.tv_introduction) as TextView
    }
}
