/*
 * Builds the rows of a chapter catalog list from a list of CatLog entries, showing each entry's
 * name and rendered pay status. The caller sets context, list and chapterId before the list view
 * asks for rows, and getView highlights the row whose id equals chapterId.
 */
package com.landevan.duihuaedit.novel.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirenix.app000005.R
import com.landevan.duihuaedit.novel.bean.CataLogsObject.CatLog
import java.util.ArrayList

class CataLogAdapter : BaseAdapter() {
    var context: Context? = null
    var list: ArrayList<CatLog>? = null
    /**
     * Holds the current chapter id as decimal text, parsed on each getView call.
     */
    var chapterId = ""

    open class ViewHolder {
        lateinit var tvName: TextView
        lateinit var payStatusTextView: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        // A new row gets inflated and its views cached in the tag; a recycled row reuses its
        // cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_catalog, null)
            holder = ViewHolder()
            holder.tvName = convertView!!.findViewById<View>(R.id.tv_name) as TextView
            holder.payStatusTextView = convertView.findViewById<View>(R.id.pay_status_text_view) as TextView
            convertView.tag = holder
        } else {
            holder = convertView!!.tag as ViewHolder
        }
        // 设置每个view的值
        val data = getItem(position) as CatLog
        holder.tvName.text = data.name
        // payStatus is HTML markup, shown as styled text.
        holder.payStatusTextView.text = Html.fromHtml(data.payStatus)
        // 当前章节高亮显示
        if (chapterId.toInt() == data.id) {
            holder.tvName.setTextColor(context!!.resources.getColor(R.color.c_ef3a3a))
        } else {
            holder.tvName.setTextColor(context!!.resources.getColor(R.color.c_333333))
        }
        return convertView
    }

    override fun getItem(position: Int): Any? {
        // A null or empty list yields null here and a count of zero below, so no rows are built.
        return if (list == null || list!!.size == 0) {
            null
        } else list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list == null || list!!.size == 0) {
            0
        } else list!!.size
    }


}
