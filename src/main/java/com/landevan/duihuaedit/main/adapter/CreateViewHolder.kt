/*
 * Builds a grid tile that shows today's date and weekday. Tapping it opens the item's link, or
 * starts login when no account is signed in. The constructor sets the tile's size and date text
 * once, and bindData only attaches the click handler.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.MainApplication
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ScreenUtils
import com.landevan.duihuaedit.main.model.FeedItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.lucode.hackware.magicindicator.buildins.UIUtil

class CreateViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var timeView: TextView? = null

    init {
        timeView = itemView.findViewById<View>(R.id.tv_time) as TextView
        // For example, a 1080px screen at density 3 gives 1080 - 42 = 1038, so the tile is 519px
        // wide and 519*180/188 = 496px high after integer division.
        val width = ScreenUtils.getScreenWidth(MainApplication.instance) - UIUtil.dip2px(MainApplication.instance, 14.0)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // half the usable width, with a 188:180 width-to-height ratio
        layoutParams.width = width / 2
        layoutParams.height = layoutParams.width * 180 / 188
        itemView.layoutParams = layoutParams
        val sdf = SimpleDateFormat("M月dd日")
        // The date is written only at construction, so a tile keeps the date from when it was
        // created, even after it is rebound later.
        timeView!!.text = sdf.format(Date()) + " " + getWeekDayName()
    }

    override fun bindData(data: FeedItem, position: Int) {
        // Each bind replaces the previous listener, so a recycled tile routes to the link of the
        // item it was last bound to.
        itemView.setOnClickListener { view ->
            if (AccountManager.getInstance().isLoggedIn()) {
                PushRouter.route(itemView.context, data.link)
            } else {
                AccountManager.getInstance().startLogin(itemView.context)
            }
        }
    }

    fun getWeekDayName(): String {
        val weekDay = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array.
        var day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        if (day < 0) {
            day = 0
        }
        return weekDay[day]
    }
}
