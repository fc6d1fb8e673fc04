/*
 * Turns a list of MessageItem entries into rows for an adapter-backed list view. Each row shows
 * the content, a formatted time, a novel name and an avatar loaded through ImageLoader. setItems
 * must run before the view asks for rows, because getCount, getItem and getView all read the
 * lateinit list. Read state comes from SystemMessageReadHelper under a key built from the account
 * uid and message id. A row tap routes to item.schema, saves that key and redraws, while an avatar
 * tap routes to item.userHomeSchema.
 */
package com.prirenix.app000005.personalcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextFormatter
import com.makeramen.roundedimageview.RoundedImageView
import com.prirenix.app000005.personalcenter.SystemMessageReadHelper
import com.prirenix.app000005.personalcenter.model.MessageItem

class SystemActAdapter(private var context: Context) : BaseAdapter() {


    /**
     * Holds the caller's list by reference, so changes the caller makes appear after the next
     * notifyDataSetChanged.
     */
    private lateinit var list: ArrayList<MessageItem>

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder: ViewHolder? = null
        var view: View? = convertView
        // A row is inflated and its holder stored in the tag only when no recycled view is passed,
        // so every view state below must be set again for each position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_act, null)
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = list[position]
        try {
            holder!!.tvTitle.text = item.content
            holder!!.tvTime.text = TextFormatter.formatSysMsgDate(item.ctime)

            // With 5 items, only position 4 hides its divider, and both branches assign the
            // visibility because a recycled row keeps its old value.
            if (position == list.size - 1)
                holder!!.line.visibility = View.INVISIBLE
            else
                holder!!.line.visibility = View.VISIBLE

            holder!!.tvNovelName.text = item.novelName
            ImageLoader.loadImage(holder!!.riPhoto, item.pic, R.drawable.default_user_head_view)
            // The avatar has its own listener, so tapping it opens userHomeSchema and does not
            // mark the message read.
            holder!!.riPhoto.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(view: View) {
                    PushRouter.route(context, item.userHomeSchema)
                }
            })
            // read state is kept per user and message
            var key = AccountManager.getInstance().uid.toString() + "_" + item.messageId
            // Both branches set colors because a recycled row may still carry the previous item's
            // colors.
            if (SystemMessageReadHelper.checkReaded(key)) {
                holder!!.tvTitle.setTextColor(context.resources.getColor(R.color.c_999999))
                holder!!.tvNovelName.setTextColor(context.resources.getColor(R.color.c_999999))
            } else {
                holder!!.tvTitle.setTextColor(context.resources.getColor(R.color.c_333333))
                holder!!.tvNovelName.setTextColor(context.resources.getColor(R.color.c_666666))
            }
            // The listener is replaced on every bind so it captures this position's item and key,
            // and notifyDataSetChanged makes checkReaded return true on redraw.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PushRouter.route(context, item.schema)
                    SystemMessageReadHelper.saveReadedId(key)
                    notifyDataSetChanged()
                }
            })

        } catch (e: Exception) {

        }
        return view
    }

    override fun getItem(position: Int): Any? {
        return if (list == null || list.size == 0) null else list!![position]
    }

    override fun getCount(): Int {
        return if (list == null || list.size == 0) 0 else list!!.size
    }

    /**
     * Ids equal positions, so they change when the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Does not call notifyDataSetChanged itself, so the caller must do that after swapping lists.
     */
    fun setItems(list: ArrayList<MessageItem>) {
        this.list = list
    }

    open class ViewHolder {
        lateinit var tvTitle: TextView
        lateinit var tvNovelName: TextView
        lateinit var tvTime: TextView
        lateinit var line: View
        lateinit var riPhoto: RoundedImageView

        constructor() {

        }

        /**
         * Looks up the row's five views once at inflation, so rebinding never calls findViewById.
         */
        constructor(view: View) : this() {
            tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
            tvNovelName = view.findViewById<View>(R.id.tv_novel_name) as TextView
            tvTime = view.findViewById<View>(R.id.tv_time) as TextView
            line = view.findViewById(R.id.line)!!
            riPhoto = view.findViewById<View>(R.id.ri_photo) as RoundedImageView
        }
    }
}
