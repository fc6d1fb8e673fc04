/*
 * Binds one FindChannel to a row view inflated from find_list_item_single, showing its title,
 * description, icon and red dot, and opens the channel's schema on tap. createView inflates the
 * row. The constructor finds the child views and gives the nested RecyclerView a horizontal
 * layout. setData stores the channel and split flag, optionally installs an adapter with a fixed
 * height, then calls updateUI, which redraws the row from that stored state. Whether the list has
 * an adapter decides how the icon is drawn.
 */
package com.prirenix.app000005.find.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.widget.ReddotView
import com.prirenix.app000005.find.model2.FindChannel
import com.prirenix.app000005.find.presenter.FindReddotPresenter
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class BaseFindItemHolder public constructor(convertView: View) {
    internal final var convertView: View

    internal final var icon: ImageView

    internal final var title: TextView

    internal final var vSplit: View

    internal final var desc: TextView

    internal final var redDot: ReddotView

    internal final var listview: RecyclerView

    /**
     * Stays null until setData runs, so updateUI and clicks must come after it.
     */
    internal final var data: FindChannel? = null

    internal final var hideSplit: Boolean = false

    init {
        this.convertView = convertView
        this.icon = convertView.findViewById<View>(com.prirenix.app000005.R.id.iv_find_item_single) as ImageView
        this.title = convertView.findViewById<View>(com.prirenix.app000005.R.id.tv_find_item_single) as TextView
        this.vSplit = convertView.findViewById<View>(com.prirenix.app000005.R.id.v_split)!!
        this.desc = convertView.findViewById<View>(com.prirenix.app000005.R.id.desc) as TextView
        this.redDot = convertView.findViewById<View>(com.prirenix.app000005.R.id.red_dot) as ReddotView
        this.listview = convertView.findViewById<View>(com.prirenix.app000005.R.id.rv_find_item_signal) as RecyclerView
        val manager: LinearLayoutManager = LinearLayoutManager(convertView.context)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
        this.listview.setLayoutManager(manager)
    }

    public final fun setData(item: FindChannel, hideSplit: Boolean): Unit {
        // Passes no adapter, so the zero height is never applied.
        setData(item, hideSplit, null, 0)
    }

    public final fun setData(item: FindChannel, hideSplit: Boolean, adapter: (RecyclerView.Adapter<out RecyclerView.ViewHolder>?), height: Int): Unit {
        this.data = item
        this.hideSplit = hideSplit
        // A null adapter leaves any adapter from an earlier call in place, so a reused holder
        // still takes the list branch in updateUI.
        if (adapter != null) {
            this.listview.setAdapter(adapter)
            val param = this.listview.getLayoutParams()
            // Height is in pixels, since it goes straight into the layout params.
            param.height = height
            this.listview.setLayoutParams(param)
        }
        updateUI()
    }

    public final fun updateUI(): Unit {
        // The !! throws if setData was not called first or the channel has a null channelId.
        FindReddotPresenter.refreshRedDot(this.redDot, this.data?.channelId!!)
        this.title.setText(this.data?.title)
        this.desc.setText(this.data?.desc)
        // Without an adapter the icon is a loaded 30x30 dp image. With one, it becomes a 3x15 dp
        // red bar that marks the list section.
        if (this.listview.getAdapter() == null) {
            ImageLoader.loadImage(this.icon, this.data?.icon)
            val param = this.icon.getLayoutParams()
            param.width = ScreenUtils.dpToPx(this.convertView.context, 30.0F)
            param.height = ScreenUtils.dpToPx(this.convertView.context, 30.0F)
            this.icon.setLayoutParams(param)
        } else {
            val param = this.icon.getLayoutParams()
            param.width = ScreenUtils.dpToPx(this.convertView.context, 3.0F)
            param.height = ScreenUtils.dpToPx(this.convertView.context, 15.0F)
            this.icon.setLayoutParams(param)
            this.icon.setBackgroundColor(this.convertView.context.getResources().getColor(com.prirenix.app000005.R.color.c_ef3a3a))
        }
        // Replaced on each update. It reads data when tapped, so it uses the channel from the
        // latest setData.
        this.convertView.setOnClickListener(object : OnNoRepeatClickListener() {
            public final override fun onNoRepeatClick(v: View): Unit {
                val map: HashMap<String, String> = HashMap<String, String>()
                // The !! throws if the channel's title is null.
                map.put("title", this@BaseFindItemHolder.data?.title!!)
                MobclickAgent.onEvent(this@BaseFindItemHolder.convertView.context, "FIND_ITEM_CLICK", map)
                PushRouter.route(this@BaseFindItemHolder.convertView.context, this@BaseFindItemHolder.data?.schema)
                // The red dot is cleared only after the analytics event and the route call.
                FindReddotPresenter.dismissReddot(this@BaseFindItemHolder.redDot, this@BaseFindItemHolder.data?.channelId!!)
            }
        })
        if (this.hideSplit) {
            this.vSplit.setVisibility(View.GONE)
        } else {
            this.vSplit.setVisibility(View.VISIBLE)
        }
    }

    public companion object {
        public final fun createView(context: Context, parent: ViewGroup): View {
            // Passing false for attachToRoot leaves adding the view to the caller, while the
            // parent still supplies the layout params.
            return LayoutInflater.from(context).inflate(com.prirenix.app000005.R.layout.find_list_item_single, parent, false)
        }
    }
}
