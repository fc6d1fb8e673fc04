/*
 * Shows a list of novels as reusable list rows with cover, name, description, tag chips, read
 * count and author, plus a selection mode for deleting. The caller sets context and list before
 * rows are requested. editStatus and deleteList are read each time a row is bound, so rows reflect
 * changes to them only when rebound. getView reuses each row's ViewHolder through the view tag and
 * hands the novel to setData, which also wires taps on tags and the author to PushRouter.
 */
package com.landevan.duihuaedit.personal.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.landevan.duihuaedit.main.bean.NovelObject

class MyCollectAdapter : BaseAdapter() {

    var context: Context? = null
    var list: ArrayList<NovelObject>? = null
    /**
     * When true, each row shows its radio button, checked if that novel's id is in deleteList.
     */
    var editStatus = false
    /**
     * Holds novelId values. The adapter only reads it, so the caller adds and removes ids.
     */
    var deleteList = ArrayList<String>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v = convertView
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_my_collect, null)
            // Keeping the holder in the tag lets a recycled row skip repeating the findViewById
            // lookups.
            v!!.tag = ViewHolder(v)
        }
        val holder = v.tag as ViewHolder

        val `object` = getItem(position) as NovelObject

        holder.setData(`object`)

        return v
    }

    override fun getItem(position: Int): Any? {
        // Returns null for a null or empty list, where getCount is 0, so getView's cast is not
        // reached for those.
        return if (list == null || list!!.size == 0) null else list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list == null || list!!.size == 0) 0 else list!!.size
    }

    inner class ViewHolder(var view: View) {

        var imCheck: RadioButton = view.findViewById<View>(R.id.iv_choose) as RadioButton
        var imNovelCover: ImageView = view.findViewById<View>(R.id.iv_novel_cover) as ImageView
        var tvNovelName: TextView = view.findViewById<View>(R.id.tv_novel_name) as TextView
        var tvDes: TextView = view.findViewById<View>(R.id.tv_novel_des) as TextView
        var tv_read_num: TextView = view.findViewById<View>(R.id.tv_read_num) as TextView
        var ll_tags: LinearLayout = view.findViewById<View>(R.id.ll_tags) as LinearLayout
        private var llAuthor: LinearLayout = view.findViewById<View>(R.id.ll_author) as LinearLayout
        private var ciAuthorHead: CircleImageView = view.findViewById<View>(R.id.ci_author_head) as CircleImageView
        private var tvAuthorName: TextView = view.findViewById<View>(R.id.tv_author_name) as TextView

        fun setData(`object`: NovelObject) {
            // The button takes no taps itself, and its checked state comes only from deleteList.
            imCheck.isClickable = false
            if (editStatus) {
                imCheck.visibility = View.VISIBLE
                imCheck.isChecked = deleteList.contains(`object`.novelId)
            } else {
                imCheck.visibility = View.GONE
                // Resetting the check on recycled rows keeps a mark from edit mode from
                // reappearing later.
                imCheck.isChecked = false
            }


            // A null cover or coverImage gives a null url, passed along with the default book
            // drawable.
            val imageUrl = if (`object`.cover == null || `object`.cover!!
                    .coverImage == null) null else `object`.cover!!
                .coverImage!!.url
            ImageLoader.displayImage(imNovelCover, imageUrl, R.drawable.icon_book_default)

            tvNovelName.text = `object`.name
            tvDes.text = `object`.desc
            if (`object`.tags!!.size > 0) {
                ll_tags.visibility = View.VISIBLE
                // A recycled row still holds chips from its previous novel; a row reused from a
                // 3-tag novel for a 1-tag novel would otherwise show 4.
                ll_tags.removeAllViews()

                val inflater = LayoutInflater.from(context)
                for (tag in `object`.tags!!) {
                    val v = inflater.inflate(R.layout.item_search_result_tag, null)

                    val tvTag = v.findViewById<View>(R.id.tv_tag) as TextView
                    tvTag.text = tag.name
                    v.setOnClickListener { PushRouter.route(context, tag.link) }
                    ll_tags.addView(v)
                }
            } else {
                ll_tags.visibility = View.GONE
            }

            // authorName and readNum are parsed as HTML, so any markup in them shows as styled
            // text.
            tvAuthorName.text = Html.fromHtml(`object`.authorName)
            tv_read_num.text = Html.fromHtml(`object`.readNum)

            llAuthor.setOnClickListener { PushRouter.route(context, `object`.authorUrl) }
            ImageLoader.displayHead(ciAuthorHead, `object`.authorHead)

        }

    }
}
