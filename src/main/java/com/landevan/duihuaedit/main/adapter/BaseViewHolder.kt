/*
 * Base holder for feed rows; adapters call bindData with each item and its adapter position.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landevan.duihuaedit.main.model.FeedItem

open class BaseViewHolder(itemVIew: View) : RecyclerView.ViewHolder(itemVIew) {
    open fun bindData(data: FeedItem, position: Int) {
    }
}
