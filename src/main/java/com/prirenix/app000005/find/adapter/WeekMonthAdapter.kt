package com.prirenix.app000005.find.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.model.NovelInfo
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat

/**
 * Description   各种榜单 Adapter
 */
class WeekMonthAdapter(private var context: Context, private var from:String) : BaseAdapter() {


    /**
     * Must be set through setList before the adapter is queried. getCount reads it, and an unset
     * lateinit throws.
     */
    private lateinit var list: ArrayList<NovelInfo>

    fun setList(list: ArrayList<NovelInfo>) {
        this.list = list
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var view = convertView
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sell_well_update, null)
            holder = ViewHolder()
            holder.tvNum = view!!.findViewById<TextView>(R.id.tv_num)
            holder.ivBook = view.findViewById<ImageView>(R.id.im_book)
            holder.tvBookName = view.findViewById<TextView>(R.id.tv_book_name)
            holder.tvTag = view.findViewById<TextView>(R.id.tv_tag)
            holder.tvAuthor = view.findViewById<TextView>(R.id.tv_author)
            holder.tvUpdate = view.findViewById<TextView>(R.id.tv_update)
            holder.tvTime = view.findViewById<TextView>(R.id.tv_time)
            holder.tvClick = view.findViewById<TextView>(R.id.tv_click_num)
            view.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }
        val novel = list[position]
        if (novel != null) {
            // Rows 0–2 get coloured oval badges. Every branch sets both background and text
            // colour, because a recycled row keeps the previous row's styling.
            if (position == 0) {
                holder.tvNum.setBackgroundResource(R.drawable.read_oval)
                holder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            } else if (position == 1) {
                holder.tvNum.setBackgroundResource(R.drawable.yellow_oval)
                holder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            } else if (position == 2) {
                holder.tvNum.setBackgroundResource(R.drawable.gray_oval)
                holder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            } else {
                // Clears any badge left on a recycled row that earlier showed a top-three
                // position.
                holder.tvNum.setBackgroundDrawable(null)
                holder.tvNum.setTextColor(context.resources.getColor(R.color.c_999999))
            }
            holder.tvNum.text = (position + 1).toString()
            ImageLoader.displayImage(holder.ivBook, novel.pic, R.drawable.common_image_not_loaded_70_90)
            holder.tvBookName.text = novel.novelName
            holder.tvTag.text = novel.tagName
            holder.tvAuthor.text = novel.authorName
            if (novel.newestParagraph != null) {
                holder.tvUpdate.text = "更新至:" + novel.newestParagraph.title
                val format = SimpleDateFormat("MM-dd HH:mm")
                // time is in seconds and is scaled to milliseconds. For example, 60 becomes 60000,
                // which is one minute after the epoch, formatted in the default time zone.
                holder.tvTime.text = format.format(novel.newestParagraph.updateTime * 1000)
            } else {
                holder.tvUpdate.text = "更新至:"
                holder.tvTime.text = ""
            }
            holder.tvClick.text = TextFormatter.formatReadCount(novel.readNum)
            // Only "sell" and "update" show the update time with red update text. Every other
            // source shows the read count instead.
            if (from =="sell"|| from == "update"){
                holder.tvTime.visibility = View.VISIBLE
                holder.tvClick.visibility = View.GONE
                holder.tvUpdate.setTextColor(context.resources.getColor(R.color.c_ef3a3a))
            }else{
                holder.tvTime.visibility = View.GONE
                holder.tvClick.visibility = View.VISIBLE
                holder.tvUpdate.setTextColor(context.resources.getColor(R.color.c_666666))
            }
            // The listener is replaced on every bind, so a recycled row opens the novel now shown
            // in it. The analytics event is tagged with the list source.
            view!!.setOnClickListener {
                val map = HashMap<String, String>()
                map["NAME"] = from
                MobclickAgent.onEvent(context, "BILLBOARD_BOOK_DETAIL", map)
                PushRouter.route(context, novel.schema)
            }
        }

        return view
    }

    override fun getItem(position: Int): Any? {

        // An empty list yields null. Otherwise an out-of-range position throws.
        if (list.size != 0) {
            return list[position]
        }
        return null
    }

    override fun getCount(): Int {
        if (list.size != 0) {
            return list.size
        } else
            return 0

    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they change when the list is reordered.
        return position.toLong()
    }


    open class ViewHolder {
        lateinit var tvNum: TextView
        lateinit var ivBook: ImageView
        lateinit var tvBookName: TextView
        lateinit var tvTag: TextView
        lateinit var tvAuthor: TextView
        lateinit var tvUpdate: TextView
        lateinit var tvTime: TextView
        lateinit var tvClick: TextView
    }
}
