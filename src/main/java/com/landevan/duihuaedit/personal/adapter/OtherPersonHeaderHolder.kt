/*
 * Shows the header for another person's profile: avatar, name and a count of their works. The
 * constructor finds the views and makes the row span every column of a staggered grid. bindData
 * then fills the views from OtherPersonData.
 */
package com.landevan.duihuaedit.personal.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.landevan.duihuaedit.main.adapter.BaseViewHolder
import com.landevan.duihuaedit.personal.model.OtherPersonData

class OtherPersonHeaderHolder(itemView: View) : BaseViewHolder(itemView) {
    var avatarView: CircleImageView? = null
    var nameView: TextView? = null
    var totalView: TextView? = null

    init {
        avatarView = itemView.findViewById(R.id.ci_author_head) as CircleImageView?
        nameView = itemView.findViewById(R.id.tv_name) as TextView?
        totalView = itemView.findViewById(R.id.tv_total) as TextView?
        val params = StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT)
        // Without full span, the header would occupy a single column of the
        // StaggeredGridLayoutManager like an ordinary tile.
        params.isFullSpan = true
        itemView.layoutParams = params
    }

    fun bindData(personData: OtherPersonData?) {
        // A null personData leaves the views showing whatever they held before.
        if (personData != null) {
            ImageLoader.load(avatarView, personData.author.avatar)
            nameView?.text = personData.author.name
            // The total is wrapped in parentheses after the label, so a total of 12 ends in
            // "(12)".
            totalView?.text = "他的创作 (" + personData.book.total + ")"
        }
    }
}
