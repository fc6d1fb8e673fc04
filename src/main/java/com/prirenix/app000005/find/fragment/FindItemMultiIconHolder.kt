/*
 * Shows a channel's feeds as a horizontal row of icon-and-title tiles inside a MagicIndicator. The
 * holder wraps the view from createView and attaches one CommonNavigator in init. Each bindData
 * stores the channel, and updateUI then installs a new navigator adapter. The adapter builds one
 * ItemView per feed, fills it and refreshes its red dot by feed id. A tap logs an analytics event,
 * routes to the feed's schema and dismisses that dot, while the tiles' selection callbacks do
 * nothing.
 */
package com.prirenix.app000005.find.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.widget.ReddotView
import com.prirenix.app000005.find.model2.FindChannel
import com.prirenix.app000005.find.presenter.FindReddotPresenter
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FindItemMultiIconHolder(view: MagicIndicator) {

    companion object {
        /**
         * The parent argument is unused; the bare view gets its navigator, background and padding
         * from the holder's init.
         */
        fun createView(context: Context, parent: ViewGroup): MagicIndicator {
            return MagicIndicator(context)
        }
    }

    /**
     * Created once in init; updateUI only swaps its adapter, so rebinding reuses the same
     * navigator.
     */
    internal var commonNavigator: CommonNavigator
    internal var convertView: MagicIndicator

    /**
     * Null until bindData; the adapter exists only after this is set, and its methods read it at
     * call time.
     */
    internal var data: FindChannel? = null

    init {
        convertView = view

        commonNavigator = CommonNavigator(convertView.context)
        convertView.navigator = commonNavigator

        convertView.setBackgroundResource(R.color.c_ffffff)
        convertView.setPadding(0, ScreenUtils.dp2px(convertView.context, 10f), 0, ScreenUtils.dp2px(convertView.context, 10f))
    }

    fun bindData(item: FindChannel) {
        // Must be set before updateUI, since the adapter's count and tiles are read from this
        // field.
        this.data = item

        updateUI()
    }

    fun updateUI() {
        // With four items or fewer the navigator stretches them across the full width; with more
        // they keep their own width and scroll. The !! throws if data or its list is null, so
        // bindData must run first with a non-null list.
        commonNavigator.isAdjustMode = this.data?.feeds?.size!! <= 4
        // Builds a new adapter on every bind, so tiles for the previous channel are discarded and
        // rebuilt from the current data.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Tile count equals feed count; with zero feeds no tiles are built.
                return data?.feeds?.size!!
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val itemView = ItemView(context)
                // With five or more feeds the row scrolls, and each tile is still at least 80dp
                // wide.
                itemView.minimumWidth = ScreenUtils.dp2px(context, 80f)
                itemView.setData(data!!.feeds[index])

                // The red dot is keyed by the feed's id, not by tile position, so its state
                // follows the feed.
                FindReddotPresenter.refreshRedDot(itemView.reddot!!, data!!.feeds[index].id)

                itemView.setOnClickListener {
                    // The event sent through Umeng's MobclickAgent carries the tapped feed's title
                    // under the key "title".
                    val map = HashMap<String, String>()
                    map["title"] = data!!.feeds[index].title
                    MobclickAgent.onEvent(context, "FIND_ITEM_CLICK", map)

                    // 点这个链接路由
                    PushRouter.route(context, data!!.feeds[index].schema)

                    // 清除小红点显示
                    FindReddotPresenter.dismissReddot(itemView.reddot!!, data!!.feeds[index].id)
                }

                return itemView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)

                // alpha 0: the indicator line stays invisible
                indicator.setColors(0xFFFFFF)
                return indicator
            }
        }
    }

    /**
     * A tile that implements IPagerTitleView only to fit the navigator; its four callbacks are
     * empty, so paging leaves it unchanged.
     */
    inner class ItemView : RelativeLayout, IPagerTitleView {
        internal var image: ImageView? = null
        internal var text: TextView? = null
        internal var reddot: ReddotView? = null

        /**
         * Each constructor calls initUI, so the child views exist whichever one is used; the
         * adapter uses this one.
         */
        constructor(context: Context) : super(context) {
            initUI()
        }

        constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
            initUI()
        }

        constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
            initUI()
        }

        fun initUI() {
            // Passing attachToRoot true makes the inflated views children of this layout, so the
            // lookups below search them.
            LayoutInflater.from(context).inflate(R.layout.find_list_item_multi_item, this, true)
            // These casts throw if the layout ids name other view types; reddot is later read with
            // !!.
            image = findViewById<View>(R.id.iv_find_item_multi) as ImageView
            text = findViewById<View>(R.id.tv_find_item_multi) as TextView
            reddot = findViewById<View>(R.id.reddot_find_item_multi) as ReddotView
        }

        /**
         * The icon loads through ImageLoader, and the title is set only if the text view was
         * found.
         */
        fun setData(item: FindChannel.FindBanner) {
            ImageLoader.loadImage(image, item.icon)
            text?.setText(item.title)
        }

        override fun onDeselected(index: Int, totalCount: Int) {

        }

        override fun onSelected(index: Int, totalCount: Int) {

        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

        }

        override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

        }

    }

}
