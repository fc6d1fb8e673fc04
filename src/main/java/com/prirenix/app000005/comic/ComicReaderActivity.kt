/*
 * Loads one chapter of a comic at a time through BookCache and shows either its pictures stacked
 * in a column or a panel built by one of the comic holders. loadChapter is the only way in: it
 * stores the order asked for, shows a loading dialog and hands the response to showChapter, or on
 * error to the reload panel. The panels answer through EventBus, so the activity registers in
 * onCreate and unregisters in onDestroy. Each event handler loads the stored order again, and the
 * one for ToggleState adds a purchase. chapter holds the last chapter shown and drives the
 * previous and next buttons.
 */
package com.prirenix.app000005.comic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.model.ShareInfoHolder
import com.prirenix.app000005.comic.event.ComicReloadEvent
import com.prirenix.app000005.comic.holder.ComicNeedPayViewHolder
import com.prirenix.app000005.comic.holder.ComicNotEnoughMoneyViewHolder
import com.prirenix.app000005.comic.holder.ComicNotLoginViewHolder
import com.prirenix.app000005.comic.holder.ComicReloadViewHolder
import com.prirenix.app000005.comic.model.ToggleState
import com.prirenix.app000005.common.callback.JsonParseFailureCallback
import com.prirenix.app000005.common.pay.PayResult
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.BookCache
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.reader.ReaderActivity
import de.greenrobot.event.EventBus
import platform.http.error.HttpError

/**
 * Reads a comic one chapter at a time (`read_comic?id=…&order_num=…`, the catalog): the chapter's
 * pictures from `/comicbook/read`, one under another, or in their place the panel for a chapter
 * that needs login, a recharge or a payment, or that failed to load. The buttons at the bottom open
 * the previous and the next chapter.
 */
class ComicReaderActivity : BaseActivity() {

    companion object {
        /**
         * Written beside the novel id extra by createIntent and read in onCreate; an order of 0 or
         * below, or none at all, opens the first chapter.
         */
        val chapterOrderKey = "CHAPTER_ORDER_NUM"

        @JvmStatic
        fun createIntent(context: Context, novelId: String, orderNum: Int): Intent {
            val intent = Intent(context, ComicReaderActivity::class.java)
            intent.putExtra(BaseActivity.EXTRA_NOVEL_ID, novelId)
            intent.putExtra(chapterOrderKey, orderNum)
            return intent
        }
    }

    /** The reader's colours, for the panels. */
    private val colorSetting = ReaderActivity.DEFAULT_COLOR_SETTING
    private var novelId = ""
    /** The chapter asked for last; empty asks for the first. */
    private var orderNum = ""
    /**
     * Null until a chapter has loaded, so the previous and next buttons do nothing before then.
     */
    private var chapter: ComicChapter? = null
    private lateinit var titleView: TextView
    private lateinit var pagesView: LinearLayout
    private lateinit var panelView: FrameLayout
    private lateinit var previousButton: View
    private lateinit var nextButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comic_reader_activity)
        titleView = findViewById(R.id.common_title_bar_title_text_view)!!
        pagesView = findViewById(R.id.comic_reader_pages)!!
        panelView = findViewById(R.id.comic_reader_panel)!!
        panelView.setBackgroundColor(colorSetting.backgroundColor)
        previousButton = findViewById(R.id.comic_reader_previous_button)!!
        nextButton = findViewById(R.id.comic_reader_next_button)!!
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        // The neighbours' orders come from the chapter last shown, not from orderNum, so each step
        // starts from what is on screen.
        previousButton.setOnClickListener { chapter?.let { loadChapter(it.beforeOrderNum.toString()) } }
        nextButton.setOnClickListener { chapter?.let { loadChapter(it.nextOrderNum.toString()) } }
        novelId = intent.getStringExtra(BaseActivity.EXTRA_NOVEL_ID) ?: ""
        val order = intent.getIntExtra(chapterOrderKey, 0)
        // Paired with the unregister in onDestroy; without that pairing the bus would go on
        // delivering reload events to a finished activity.
        EventBus.getDefault().register(this)
        // An extra of 3 is sent as "3"; 0, a negative value or no extra at all is sent as an empty
        // order_num.
        loadChapter(if (order > 0) order.toString() else "")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** With buy, the purchase is confirmed, and autoBuy (sent as consumption_remind 0) kept. */
    private fun loadChapter(order: String, buy: Boolean = false, autoBuy: Boolean = false) {
        // Stored before the request, so a reload or purchase event retries the order asked for
        // even when this request fails.
        orderNum = order
        val params = HashMap<String, String>()
        params["novel_id"] = novelId
        params["order_num"] = order
        params["preload"] = "0"
        // Only a purchase sends buy and consumption_remind; plain loads and reloads leave both
        // out.
        if (buy) {
            params["buy"] = "1"
            params["consumption_remind"] = if (autoBuy) "0" else "1"
        }
        showLoadingDialog()
        BookCache.requestComicChapter(params, object : JsonParseFailureCallback<ComicChapter>() {
            override fun onSuccess(data: ComicChapter) {
                showChapter(data)
            }

            override fun onError(error: HttpError) {
                super.onError(error)
                // The retry on this failure panel comes back through
                // onEventMainThread(ComicReloadEvent).
                showPanel(ComicReloadViewHolder(this@ComicReaderActivity, panelView, colorSetting).viewGroup)
            }

            override fun onFinish() {
                super.onFinish()
                hideLoadingDialog()
            }
        })
    }

    private fun showChapter(data: ComicChapter) {
        chapter = data
        titleView.text = data.title
        // An order of 0 means there is no neighbour; for example, a first chapter with
        // beforeOrderNum 0 and nextOrderNum 2 leaves only the next button enabled.
        previousButton.isEnabled = data.beforeOrderNum > 0
        nextButton.isEnabled = data.nextOrderNum > 0
        // Cleared for every branch, so a chapter that needs a payment never shows the previous
        // chapter's pictures.
        pagesView.removeAllViews()
        // The checks run in this order. showPay without a login asks the user to log in, showPay
        // with a login asks for a recharge, and showConsumptionRemind alone asks to confirm the
        // payment. Only a chapter with none of these gets its pictures.
        if (data.showPay == 1 && data.hasLogin == 0) {
            showPanel(ComicNotLoginViewHolder(this, panelView, colorSetting).also { it.setData(data) }.viewGroup)
        } else if (data.showPay == 1) {
            showPanel(ComicNotEnoughMoneyViewHolder(this, panelView, colorSetting).also { it.setData(data) }.viewGroup)
        } else if (data.showConsumptionRemind == 1) {
            showPanel(ComicNeedPayViewHolder(this, panelView, colorSetting).also { it.setData(data) }.viewGroup)
        } else {
            showPanel(null)
            val width = ScreenUtils.getScreenWidth(this)
            for (image in data.images) {
                val page = ImageView(this)
                page.scaleType = ImageView.ScaleType.FIT_XY
                // Scales each picture to the screen width and keeps its ratio, in integer maths: a
                // 1080-pixel screen and an 800 by 1200 picture give 1080 * 1200 / 800 = 1620. A
                // width of 0 falls back to WRAP_CONTENT instead of dividing by zero.
                val height = if (image.width > 0) width * image.height / image.width else LinearLayout.LayoutParams.WRAP_CONTENT
                pagesView.addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
                ImageLoader.load(page, image.url)
            }
        }
    }

    private fun showPanel(panel: View?) {
        panelView.removeAllViews()
        if (panel != null) {
            panelView.addView(panel)
        }
        // A null panel hides the frame entirely rather than leaving an empty coloured area.
        panelView.visibility = if (panel == null) View.GONE else View.VISIBLE
    }

    /**
     * EventBus delivers these handlers on the main thread, chosen by the method name, which lets
     * them touch the views; this one retries the stored order as a purchase.
     */
    fun onEventMainThread(state: ToggleState) {
        loadChapter(orderNum, true, state.checked)
    }

    fun onEventMainThread(event: ComicReloadEvent) {
        loadChapter(orderNum)
    }

    /**
     * Any ShareInfoHolder posted on the bus reloads the current chapter.
     */
    fun onEventMainThread(holder: ShareInfoHolder) {
        loadChapter(orderNum)
    }

    fun onEventMainThread(result: PayResult) {
        // Other pay statuses leave the panel as it is.
        if (result.status == PayResult.PayStatus.SUCCESS) {
            loadChapter(orderNum)
        }
    }
}
