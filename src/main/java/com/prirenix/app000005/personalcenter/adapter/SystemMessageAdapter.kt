/*
 * Binds MessageItem entries into item_system_message rows showing content, time and a check hint,
 * with a divider on every row but the last. setItems must be called before the list view queries
 * the adapter. Whether a row is drawn gray depends on SystemMessageReadHelper, checked per current
 * account and message id. A tap routes to item.schema, marks the message read and refreshes all
 * rows.
 */
package com.prirenix.app000005.personalcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.personalcenter.SystemMessageReadHelper
import com.prirenix.app000005.personalcenter.model.MessageItem

class SystemMessageAdapter(private var context: Context) : BaseAdapter() {


    private lateinit var list: ArrayList<MessageItem>

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder: ViewHolder? = null
        var view: View? = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_message, null)
            holder = ViewHolder()
            // Views are looked up here once per inflated row and cached in the tag, so recycled
            // rows skip the lookups.
            holder!!.tvTitle = view!!.findViewById<View>(R.id.tv_title) as TextView
            holder!!.tvCheck = view!!.findViewById<View>(R.id.tv_check) as TextView
            holder!!.tvTime = view!!.findViewById<View>(R.id.tv_time) as TextView
            holder!!.line = view!!.findViewById(R.id.line)!!
            view!!.tag = holder
        } else {
            holder = view!!.getTag() as ViewHolder
        }
        val item = list[position]
        try {
            holder!!.tvTitle.text = item.content
            holder!!.tvTime.text = TextFormatter.formatSysMsgDate(item.ctime)

            if (position == list.size - 1)
                holder!!.line.visibility = View.INVISIBLE
            else
                holder!!.line.visibility = View.VISIBLE

            // messages without a target show the full text and no check hint
            if (TextUtils.isEmpty(item.schema)) {
                // TextUtils.isEmpty treats a null schema and "" alike, and such rows lift the
                // title limit to 100 lines while linked rows clip it to 2.
                holder!!.tvCheck.visibility = View.GONE
                holder!!.tvTitle.maxLines = 100
            } else {
                holder!!.tvCheck.visibility = View.VISIBLE
                holder!!.tvTitle.maxLines = 2
            }
            // A uid of 42 and messageId 7 give the key "42_7", so each account tracks reads
            // separately.
            var key = AccountManager.getInstance().uid.toString() + "_" + item.messageId
            // Colors are assigned in both branches since a recycled row keeps whatever colors it
            // last showed.
            if (SystemMessageReadHelper.checkReaded(key)) {
                holder!!.tvTitle.setTextColor(context.resources.getColor(R.color.c_999999))
                holder!!.tvCheck.setTextColor(context.resources.getColor(R.color.c_999999))
            } else {
                holder!!.tvTitle.setTextColor(context.resources.getColor(R.color.c_333333))
                holder!!.tvCheck.setTextColor(context.resources.getColor(R.color.c_666666))
            }
            // Every row gets this listener, including rows with an empty schema, and after saving
            // the key the redraw turns the row gray.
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

    /**
     * Returns null for an empty list instead of indexing it.
     */
    override fun getItem(position: Int): Any? {
        return if (list == null || list.size == 0) null else list!![position]
    }

    override fun getCount(): Int {
        return if (list == null || list.size == 0) 0 else list!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Stores the reference only, and the caller must call notifyDataSetChanged to redraw.
     */
    public fun setItems(list: ArrayList<MessageItem>) {
        this.list = list
    }

    open class ViewHolder {
        lateinit var tvTitle: TextView;
        lateinit var tvTime: TextView;
        lateinit var line: View;
        lateinit var tvCheck: TextView;
    }
}
