/*
 * Drives the main feed list the same way ChannelAdapter drives the channel list: item type strings
 * choose among three row layouts, and each created holder fills itself in through bindData. It
 * differs only in the create row, which inflates item_main_create into a CreateViewHolder.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirenix.app000005.R
import com.landevan.duihuaedit.main.model.FeedItem

class MainAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * A null list counts as empty; the adapter holds this reference, so after changing the list
     * the caller must notify the adapter.
     */
    var dataList : ArrayList<FeedItem>? = null
    var createViewType = 0
    var novelViewType = 1
    var hotViewType = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var holder: BaseViewHolder
        if (viewType == createViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_create, null)
            holder = CreateViewHolder(view)
        } else if (viewType == novelViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_novel, null)
            holder = MainViewHolder(view)
        } else if (viewType == hotViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_novel_hot, null)
            holder = HotViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_novel, null)
            holder = MainViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        dataList?.let {
            if (it.size != 0) {
                return it.size
            }
        }
        return 0
    }

    /**
     * dataList!! cannot fail here, since a null list reports 0 items and RecyclerView then binds
     * nothing.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = dataList!![position]
        holder.bindData(data, position)
    }

    /**
     * Type "3" maps to the hot row; "1", "2", any other value, a null list or a position past the
     * end maps to the novel row.
     */
    override fun getItemViewType(position: Int): Int {
        dataList?.let {
            if (position >= it.size) {
                return novelViewType
            }
            val item = it[position]
            if (item.type == "1" || item.type == "2") {
                return novelViewType
            } else if (item.type == "3") {
                return hotViewType
            } else {
                return novelViewType
            }
        }
        return novelViewType
    }
}
