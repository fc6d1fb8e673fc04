/*
 * Turns a list of Comment records into list rows. It inflates item_paragraph_talk only when no
 * recycled row is passed in, and caches that row's child views in a ViewHolder kept in the view's
 * tag. Callers must set context and fill list before rows are requested, because getView uses
 * context for inflation, colors (with !!), emoji parsing and routing. For each row, getView picks
 * badges from role, isAuthor, isNovelAuthor, userLevel and lvLevel, builds the comment text with
 * an optional reply prefix, and routes avatar taps to PushRouter.
 */
package com.prirenix.app000005.novelcomments.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.model.Comment
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.LevelUtils
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import platform.face.EmojiParser

class ParagraphTalkAdapter : BaseAdapter() {
    var context: Context? = null
    /**
     * getCount and getView read this list directly, so its size and order are exactly what the
     * rows show.
     */
    var list = ArrayList<Comment>()


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var view = convertView
        // A recycled convertView skips inflation and findViewById and reuses the holder from its
        // tag.
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.item_paragraph_talk, null)
            holder = ViewHolder()
            holder.head = view.findViewById<CircleImageView>(R.id.ci_head)!!
            holder.tvVip = view.findViewById<TextView>(R.id.iv_mine_vip)!!
            holder.tvTalkName = view.findViewById<TextView>(R.id.tv_talk_name)!!
            holder.tvAddTime = view.findViewById<TextView>(R.id.tv_time)!!
            holder.tvComment = view.findViewById<TextView>(R.id.tv_comment)!!
            holder.tvLv = view.findViewById<TextView>(R.id.tv_lv_level)!!
            holder.ivEssenceComment = view.findViewById<ImageView>(R.id.iv_essence_comment)!!
            holder.ivAuthor = view.findViewById<TextView>(R.id.iv_author_icon)!!
            holder.tvNovelAuthor = view.findViewById<TextView>(R.id.novel_author_tv)!!
            // Storing the holder here is what lets the else branch cast the tag back when this row
            // is recycled.
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // A recycled row still shows the previous comment's state, so each path below writes every
        // badge's visibility again.
        val comment = list[position]
        //是否为精品评论显示精品标识
        if (comment.isEssence > 0) {
            holder.ivEssenceComment.visibility = View.VISIBLE
        } else {
            holder.ivEssenceComment.visibility = View.GONE
        }
        holder.tvTalkName.text = comment.userName
        // Any old text is cleared because the level is shown only through the background drawable
        // picked from lvLevel.
        holder.tvLv.text = ""
        //显示通用等级
        if (comment.lvLevel > 0) {
            holder.tvLv.visibility = View.VISIBLE
            holder.tvLv.setBackgroundResource(LevelUtils.getLevelResId(comment.lvLevel))
        } else {
            holder.tvLv.visibility = View.GONE
            holder.tvLv.setBackgroundResource(0)
        }
        //是否是作者
        if (comment.role == 2) {
            holder.tvLv.visibility = View.GONE
            holder.ivAuthor.visibility = View.GONE
            holder.tvNovelAuthor.visibility = View.VISIBLE
            if (comment.userLevel > 0) {
                holder.tvVip.visibility = View.VISIBLE
                holder.tvVip.text = "VIP" + comment.userLevel
                holder.head.setBorderColor(context!!.resources.getColor(R.color.c_ffc821))
                holder.head.setBorderWidth(3)
            } else {
                holder.tvVip.visibility = View.GONE
                holder.head.setBorderWidth(0)
            }
        } else {
            // The author case hides both level and VIP and uses a red border, so it takes
            // precedence over any userLevel.
            if (comment.isAuthor > 0) {
                holder.tvLv.visibility = View.GONE
                holder.tvVip.visibility = View.GONE
                holder.ivAuthor.visibility = View.VISIBLE
                holder.head.setBorderColor(context!!.resources.getColor(R.color.c_ef3a3a))
                holder.head.setBorderWidth(3)
            } else {
                //显示vip等级
                holder.tvLv.visibility = View.VISIBLE
                holder.ivAuthor.visibility = View.GONE
                holder.tvNovelAuthor.visibility = View.GONE
                if (comment.userLevel > 0) {
                    holder.tvVip.visibility = View.VISIBLE
                    holder.tvVip.text = "VIP" + comment.userLevel
                    holder.head.setBorderColor(context!!.resources.getColor(R.color.c_ffc821))
                    holder.head.setBorderWidth(3)
                } else {
                    holder.tvVip.visibility = View.GONE
                    holder.head.setBorderWidth(0)
                }
            }
            // This check runs after both non-role-2 branches, so the novel-author label can sit
            // beside the author or VIP badges.
            if (comment.isNovelAuthor > 0) {
                holder.tvNovelAuthor.visibility = View.VISIBLE
            } else {
                holder.tvNovelAuthor.visibility = View.GONE
            }
        }

        ImageLoader.loadImage(holder.head, comment.headImgUrl, R.drawable.default_user_head_view)
        holder.tvAddTime.text = comment.timeStr
        // Without a reply target, the content goes through the emoji parser alone.
        if (TextUtils.isEmpty(comment.replyUserName)) {
            holder.tvComment.text = EmojiParser.getInstance().parse(context, comment.content)
        } else {
            // htmlEncode escapes the reply name, so a name such as a<b> is shown as text instead
            // of being read as markup by Html.fromHtml. The content is appended afterward, outside
            // the HTML.
            val sb = "回复<b><font color='#999999'>" + TextUtils.htmlEncode(comment.replyUserName) + "</font></b>：";
            holder.tvComment.text = Html.fromHtml(sb);
            holder.tvComment.append(EmojiParser.getInstance().parse(context, comment.content))
        }
        // The listener is set again on every bind, so a recycled row routes to its current
        // comment's userSchema.
        holder.head.setOnClickListener {
            PushRouter.route(context, comment.userSchema)
        }
        return view
    }


    /**
     * An empty list returns null, but an out-of-range position on a non-empty list still throws
     * from the list lookup.
     */
    override fun getItem(position: Int): Any? {
        if (list.size == 0) {
            return null
        }
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The id is only the position, so it changes whenever items are inserted or removed.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * All fields are lateinit and are assigned only in the inflation branch of getView.
     */
    open class ViewHolder {
        lateinit var head: CircleImageView
        lateinit var tvTalkName: TextView
        lateinit var tvAddTime: TextView
        lateinit var tvComment: TextView
        lateinit var tvVip: TextView
        lateinit var tvLv: TextView
        lateinit var ivAuthor: TextView
        lateinit var tvNovelAuthor: TextView
        lateinit var ivEssenceComment: ImageView
    }
}
