/*
 * Drives automatic page turning in the reader. A Handler loop moves scrollOffset down by speed
 * every 10 ms and invalidates readerView. drawPages shows the next page above that offset and the
 * old page below it, with a line bitmap at the boundary. When the offset reaches height, the
 * reader's next page is applied. Touching the overlay pauses the loop, vertical drags move the
 * offset by hand, and releasing resumes it. The seek bar sets and stores the speed, and read
 * intervals are recorded as ActiveTaskItem entries. init must run first, because it binds every
 * lateinit view.
 */
package com.prirenix.app000005.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirenix.MainApplication
import com.prirenix.app000005.R
import com.prirenix.app000005.active.ReadPlanSpeakManager
import com.prirenix.app000005.active.model.ActiveTaskItem
import com.prirenix.app000005.common.utils.PreferenceUtils
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class AutoReader {

    private lateinit var activity: ReaderActivity
    private lateinit var autoReadRoot: RelativeLayout
    private lateinit var autoReadMenu: RelativeLayout
    private lateinit var speedText: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var closeText: TextView

    /**
     * Pixel row where the next page ends and the old page begins; it runs from 0 up to a little
     * past height.
     */
    private var scrollOffset = 0f

    var autoReading = false

    /**
     * drawPages paints nothing unless both bitmaps are non-null.
     */
    private var oldPageBitmap: Bitmap? = null
    private var nextPageBitmap: Bitmap? = null
    private var lineBitmap: Bitmap? = null
    private val paint = Paint(1)

    /**
     * Pixels added per 10 ms tick. init replaces this default with the stored seek bar value.
     */
    var speed = 5.0f
    var width = 0
    var height = 0

    var downY = 0
    var moved = false

    /**
     * Interval currently being timed; saveReadTime closes it and immediately opens a new one.
     */
    private var readTimeRecord = ActiveTaskItem()

    fun init(activity: ReaderActivity) {
        this.activity = activity
        this.width = ScreenUtils.getScreenWidth(activity)
        this.height = ScreenUtils.getScreenHeight(activity)
        initView()
        paint.isFilterBitmap = true
        paint.isDither = true
        lineBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.line_auto_read)
    }

    /**
     * Refreshes the size and bitmap references but keeps scrollOffset, so a running reveal
     * continues on the new bitmaps.
     */
    fun updatePageBitmaps(width: Int, height: Int) {
        this.width = width
        this.height = height
        oldPageBitmap = activity.readerView.oldPageBitmap
        nextPageBitmap = activity.readerView.nextPageBitmap
    }

    fun toggleMenu() {
        autoReadMenu.visibility = if (autoReadMenu.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    /**
     * Places the label over the thumb: track width × progress / max, plus half the space beside
     * the bar. Example: screen 720, bar 600, padding 20 each side, max 9, progress 3 gives 560×3/9
     * = 186, plus 60, so 246; the label shows 4.
     */
    fun updateSpeedLabel(progress: Int) {
        val wm = MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = wm.defaultDisplay.width
        val params = speedText.layoutParams as RelativeLayout.LayoutParams
        val seekWidth = seekBar.width - seekBar.paddingLeft
        val offset = (seekWidth - seekBar.paddingRight) * progress
        params.leftMargin = offset / seekBar.max
        params.leftMargin += (screenWidth - seekBar.width) / 2
        speedText.text = (progress + 1).toString()
        speedText.layoutParams = params
    }

    fun start() {
        autoReadRoot.visibility = View.VISIBLE
        autoReadMenu.visibility = View.GONE
        activity.readerView.invalidate()
        // beginPageTurn saves an interval, so a fresh record is started right after it to begin
        // timing from now.
        beginPageTurn()
        readTimeRecord = ActiveTaskItem()
        readTimeRecord.startTime = System.currentTimeMillis()
    }

    fun stop() {
        autoReadRoot.visibility = View.GONE
        autoReading = false
        // Drops pending ticks so the offset stops changing before the overlay is gone.
        handler.removeCallbacksAndMessages(null)
        activity.readerView.invalidate()
        saveReadTime()
        activity.onAutoReadStopped()
    }

    /**
     * Starts the reveal over again, on page bitmaps that were just made anew.
     */
    fun reset() {
        scrollOffset = 0f
    }

    fun pause() {
        handler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        // Posts a tick at once; if the offset already reached height, that tick finishes the page.
        handler.sendEmptyMessage(0)
    }

    fun onBack() {
        ToastUtils.show("已退出自动阅读")
        stop()
    }

    fun beginPageTurn() {
        scrollOffset = 0.0f
        autoReading = true
        oldPageBitmap = activity.readerView.oldPageBitmap
        nextPageBitmap = activity.readerView.nextPageBitmap
        activity.readerView.hideOverlayViews()
        handler.sendEmptyMessage(0)
        saveReadTime()
    }

    private fun finishReading() {
        autoReading = false
        activity.readerView.applyNextPage()
    }

    /**
     * Each message is one tick. It reposts itself until the offset reaches height, so a second
     * posting runs two loops side by side. Example: height 1920 at speed 3.0 takes 640 ticks, at
     * least 6.4 s.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (scrollOffset < height) {
                scrollOffset += speed
                activity.readerView.invalidate()
                sendEmptyMessageDelayed(0, 10)
            } else {
                // No tick is reposted here, so the loop ends until beginPageTurn or resume posts
                // again.
                finishReading()
            }
        }
    }

    fun drawPages(canvas: Canvas) {
        val nextBmp = nextPageBitmap
        val oldBmp = oldPageBitmap
        if (nextBmp != null && oldBmp != null) {
            // Source and destination rects match, so neither page moves; only the split line
            // slides down.
            val nextScrollRect = Rect(0, 0, width, scrollOffset.toInt())
            val oldScrollRect = Rect(0, scrollOffset.toInt(), width, height)
            canvas.drawBitmap(nextBmp, nextScrollRect, nextScrollRect, paint)
            canvas.drawBitmap(oldBmp, oldScrollRect, oldScrollRect, paint)
            // The line bitmap keeps its own height, is stretched to full width, and its top sits
            // on the offset.
            val lineRect = Rect(0, scrollOffset.toInt(), width, scrollOffset.toInt() + lineBitmap!!.height)
            canvas.drawBitmap(lineBitmap!!, null, lineRect, paint)
        }
    }

    private fun saveReadTime() {
        try {
            // type takes the current page index and label takes the novel id. The next record
            // starts at this end time, so intervals follow each other without gaps.
            readTimeRecord.type = activity.readerView.currentPage.index
            readTimeRecord.endTime = System.currentTimeMillis()
            readTimeRecord.label = activity.novel.novelId
            ReadPlanSpeakManager.record(readTimeRecord)
            readTimeRecord = ActiveTaskItem()
            readTimeRecord.startTime = System.currentTimeMillis()
        } catch (e: Exception) {
        }
    }

    private fun initView() {
        autoReadRoot = activity.findViewById<RelativeLayout>(R.id.rl_auto_read_root)!!
        autoReadMenu = activity.findViewById<RelativeLayout>(R.id.rl_auto_read_menu)!!
        speedText = activity.findViewById<TextView>(R.id.tv_auto_read_speed)!!
        seekBar = activity.findViewById<SeekBar>(R.id.seekbar_auto_read)!!
        closeText = activity.findViewById<TextView>(R.id.tv_auto_read_close)!!

        autoReadRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                autoReadMenu.visibility = if (autoReadMenu.visibility == View.GONE) View.VISIBLE else View.GONE
            }
        })
        autoReadRoot.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Action 0 is ACTION_DOWN; the loop stays paused until ACTION_UP.
                if (event.action == 0) {
                    downY = event.y.toInt()
                    moved = false
                    handler.removeCallbacksAndMessages(null)
                } else if (event.action == 2) {
                    // While the menu is open, drags are consumed without scrolling.
                    if (autoReadMenu.visibility == View.VISIBLE) {
                        return true
                    }
                    var delta = event.y.toInt() - downY
                    // A drag needs more than 50 px of travel before it counts, which keeps taps
                    // from nudging the page.
                    if (!moved && Math.abs(delta) > 50) {
                        // crossing the threshold only starts the drag, it does not scroll yet
                        moved = true
                        downY = event.y.toInt()
                        delta = 0
                    }
                    if (moved) {
                        // A move that would leave 1..height is dropped whole rather than clamped,
                        // and downY still advances. Example: at offset 10, a delta of −15 is lost.
                        if (scrollOffset + delta.toFloat() in 1f..height.toFloat()) {
                            scrollOffset += delta.toFloat()
                            activity.readerView.invalidate()
                        }
                        downY = event.y.toInt()
                    }
                } else if (event.action == 1) {
                    // Action 1 is ACTION_UP. It always resumes the loop, and a release without a
                    // drag counts as a tap that toggles the menu.
                    handler.sendEmptyMessage(0)
                    if (!moved) {
                        autoReadRoot.performClick()
                    }
                }
                return true
            }
        })
        closeText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                stop()
            }
        })

        // Progress 5 gives speed 3.0; progress 0 gives 0.5 px per tick.
        var lastSpeed = PreferenceUtils.getInt("last_auto_read_speed", 5)
        speed = (lastSpeed + 1) / 2.0f
        seekBar.progress = lastSpeed
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                speed = (progress + 1) / 2.0f
                speedText.visibility = View.VISIBLE
                updateSpeedLabel(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                speedText.visibility = View.INVISIBLE
                // The speed is stored and logged only when the thumb is released, not on every
                // change.
                PreferenceUtils.putInt("last_auto_read_speed", seekBar.progress)
                val map = HashMap<String, String>()
                map["VALUE"] = (seekBar.progress + 1).toString()
                MobclickAgent.onEvent(MainApplication.getAppContext(), "READER_AUTO_READ_SPEED", map)
            }
        })
    }


}
