/*
 * Binds a hot feed item into a half-width tile. bindData sets the row's top margin from the
 * position, sizes the image by the item's own aspect ratio, loads it, and routes clicks straight
 * to the item link, without the login check that ChannelCreateViewHolder makes. All layout work
 * happens on each bind, so a recycled holder is reset for every item it shows.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.prirenix.MainApplication
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.main.model.FeedItem
import me.panpf.sketch.request.DisplayOptions
import net.lucode.hackware.magicindicator.buildins.UIUtil

class HotViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var imageView: DynamicHeightSketchImageView? = null
    var rowLayout: RelativeLayout? = null

    init {
        imageView = itemView.findViewById<View>(R.id.iv_novel) as DynamicHeightSketchImageView
        rowLayout = itemView.findViewById<View>(R.id.rl_content) as RelativeLayout
    }

    override fun bindData(data: FeedItem, position: Int) {
        var params = rowLayout!!.layoutParams as RelativeLayout.LayoutParams
        // Position 1 gets a 10dp top margin and every other position gets 3dp; this is set on each
        // bind so that a recycled row does not keep the wrong gap.
        params.topMargin = UIUtil.dip2px(MainApplication.instance, (if (position == 1) 10.0 else 3.0))
        rowLayout!!.layoutParams = params

        val options = DisplayOptions()
        options.setLoadingImage(R.drawable.icon_book_default)
        options.setErrorImage(R.drawable.icon_book_default)
        options.setDecodeGifImage(true)
        imageView!!.setOptions(options)

        // default aspect ratio, used when the image width or height is 0
        var raito = 1.3297872340425532
        // The ratio is taken from the image only when neither dimension is 0, which keeps the
        // division from yielding infinity or NaN.
        if (data.images?.hotImage?.width != 0 && data.images?.hotImage?.height != 0) {
            // Height divided by width; a 300 x 400 image gives about 1.33.
            raito = data.images!!.hotImage!!.height.toDouble() / data.images!!.hotImage!!.width.toDouble()
        }
        imageView!!.setHeightRatio(raito)
        imageView!!.loadImage(data.images!!.hotImage!!.url)

        val screenWidth = ScreenUtils.getScreenWidth(MainApplication.instance) - UIUtil.dip2px(MainApplication.instance, 14.0)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = screenWidth / 2
        itemView.layoutParams = layoutParams
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PushRouter.route(itemView.context, data.link)
            }
        })
    }
}
