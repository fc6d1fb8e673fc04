/*
 * Feeds a list that shows another person's profile header at position 0, followed by one book tile
 * per entry in personData's book list. getItemViewType tags the first row with headerViewType and
 * every other row with itemViewType. createHolder picks a holder class from that tag, and
 * bindHolder casts and binds by position, which works only while position 0 maps to the header
 * holder.
 */
package com.landevan.duihuaedit.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirenix.app000005.R
import com.landevan.duihuaedit.main.adapter.BaseViewHolder
import com.landevan.duihuaedit.main.adapter.MainViewHolder
import com.landevan.duihuaedit.personal.model.OtherPersonData

class OtherPersonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Defaults to 1 while headerViewType defaults to 0, so the two row kinds stay distinct unless
     * one of them is changed through its setter.
     */
    private var itemViewType = 0x01
    var headerViewType: Int = 0
    var personData: OtherPersonData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder, position)
    }

    override fun getItemCount(): Int {
        // The header row is always counted, so with no book list the count is 1 and only the
        // header is ever bound. Three books give 4.
        return if (personData?.book?.list == null) {
            1
        } else {
            1 + (personData?.book?.list!!.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            itemViewType
        }
    }

    fun getItemType(): Int {
        return itemViewType
    }

    fun setItemType(itemType: Int) {
        this.itemViewType = itemType
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        // The header tag is checked first, so an item tag equal to it would produce header
        // holders. Any other unknown tag falls back to a book tile.
        if (viewType == headerViewType) {
            val headerView = LayoutInflater.from(parent.context).inflate(R.layout.head_other_person, null)
            viewHolder = OtherPersonHeaderHolder(headerView)
        } else if (viewType == itemViewType) {
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_main_novel, null)
            viewHolder = MainViewHolder(viewItem)
        } else {
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_main_novel, null)
            viewHolder = MainViewHolder(viewItem)
        }
        return viewHolder
    }

    fun bindHolder(holder: BaseViewHolder, position: Int) {
        if (position == 0) {
            val headHolder = holder as OtherPersonHeaderHolder
            headHolder.bindData(personData)
        } else {
            // Rows after the header are shifted by one: position 3 binds list[2] and passes 2 as
            // the item's index.
            holder.bindData(personData?.book?.list!![position - 1], position - 1)
        }
    }
}
