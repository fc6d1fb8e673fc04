/*
 * Binds one ShareNovelItem to the view_book_share layout, and a tap on the button shares the
 * item's card through ShareHelper.shareViaActivity. setData may come before or after setActivity,
 * because the activity is read at the tap and not when the data is set. A tap with no activity set
 * does nothing.
 */
package com.prirenix.app000005.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.model.InviteShareInfo

/**
 * One book of the sharing-income page: cover, name, summary, the income it brought, and a button
 * that shares the book's card through the share panel of the activity given.
 */
class BookShareView(context: Context) : LinearLayout(context) {

    private var activity: Activity? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 12dp of padding on every side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.view_book_share, this)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setData(item: InviteShareInfo.ShareNovelItem, unit: String) {
        ImageLoader.display(findViewById<ImageView>(R.id.iv_book_share_cover), item.pic, R.drawable.common_image_not_loaded_90_120)
        findViewById<TextView>(R.id.tv_book_share_name)!!.text = item.novelName
        findViewById<TextView>(R.id.tv_book_share_summary)!!.text = item.summary
        // The unit is appended directly, so income 12 and a unit u give "已赚 12u".
        findViewById<TextView>(R.id.tv_book_share_income)!!.text = "已赚 " + item.income + unit
        val share = item.share
        val button = findViewById<View>(R.id.tv_book_share_button)!!
        // With no share info the button is hidden. The click also checks share and the activity,
        // so a tap shares only when both are present.
        button.visibility = if (share == null) View.GONE else View.VISIBLE
        button.setOnClickListener {
            // Copied to a local val so that the null check holds for the call below.
            val activity = activity
            if (activity != null && share != null) {
                ShareHelper.getInstance().shareViaActivity(activity, share.title, share.desc, share.url, share.pic)
            }
        }
    }
}
