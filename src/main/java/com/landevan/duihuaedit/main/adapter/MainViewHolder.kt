/*
 * Binds a FeedItem to the cell each time it is shown. The cover loads with the book icon for both
 * loading and failure, and the whole cell routes its link through PushRouter.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.View
import com.landevan.duihuaedit.main.model.FeedItem
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import me.panpf.sketch.request.DisplayOptions

/**
 * A novel cell of the feed: its cover; a tap opens the novel.
 */
class MainViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val imageView = itemView.findViewById<View>(R.id.iv_novel) as DynamicHeightSketchImageView

    override fun bindData(data: FeedItem, position: Int) {
        val options = DisplayOptions()
        options.setLoadingImage(R.drawable.icon_book_default)
        options.setErrorImage(R.drawable.icon_book_default)
        imageView.setOptions(options)
        // Any missing level of images.image.url passes null to loadImage.
        imageView.loadImage(data.images?.image?.url)
        // The listener is replaced on each bind, so a recycled cell opens the link of the item it
        // now shows.
        itemView.setOnClickListener { PushRouter.route(itemView.context, data.link) }
    }
}
