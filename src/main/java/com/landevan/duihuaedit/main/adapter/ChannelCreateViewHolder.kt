/*
 * Shows a channel tile: construction sizes the tile to half the usable screen width and writes
 * today's date and weekday, and bindData loads the item's image and sends clicks to the item link
 * or, when no account is signed in, to login. The date label is set once in init, so a recycled
 * holder keeps the date from when it was created.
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
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.main.model.FeedItem
import me.panpf.sketch.request.DisplayOptions
import net.lucode.hackware.magicindicator.buildins.UIUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ChannelCreateViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var timeView : TextView? = null
    var imageView: DynamicHeightSketchImageView? = null

    init {
        timeView = itemView.findViewById<View>(R.id.tv_time) as TextView
        imageView = itemView.findViewById<View>(R.id.iv_bg) as DynamicHeightSketchImageView

        val screenWidth = ScreenUtils.getScreenWidth(MainApplication.instance) - UIUtil.dip2px(MainApplication.instance, 14.0)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Width is half of the screen width minus 14dp, and height is 180/188 of that width; a
        // 1080 px screen at density 3 gives 1038/2 = 519 wide and 519*180/188 = 496 tall after
        // integer division.
        layoutParams.width = screenWidth / 2
        layoutParams.height = layoutParams.width * 180 / 188
        itemView.layoutParams = layoutParams

        val formater = SimpleDateFormat("M月dd日")
        val day = formater.format (Date())
        timeView!!.text = day + " " + getWeekdayName()
    }

    override fun bindData(data: FeedItem, position: Int) {
        val options = DisplayOptions()
        options.setLoadingImage(R.drawable.icon_channel_default)
        options.setErrorImage(R.drawable.icon_channel_default)
        imageView!!.setOptions(options)
        imageView!!.setHeightRatio(0F)
        imageView!!.loadImage(data.images!!.image!!.url)
        itemView.setOnClickListener {
            val account = AccountManager.getInstance()
            if (account.isLoggedIn()) {
                PushRouter.route(itemView.context, data.link)
            } else {
                AccountManager.getInstance().startLogin(itemView.context)
            }
        }
    }

    fun getWeekdayName(): String {
        val weekday = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the
        // Sunday-first array from 0 to 6.
        var w = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 // 获取当前时间为一周的第几天
        if (w < 0) {
            w = 0
        }
        return weekday[w]
    }
}
