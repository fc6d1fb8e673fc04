/*
 * Adapts any list to two-line rows of android.R.layout.simple_list_item_2 and leaves each screen
 * to fill a row through its bind function. The list is read through the items function on every
 * call, so the adapter keeps no copy, and after the screen changes its list a notifyDataSetChanged
 * is enough.
 */
package com.prirenix.app000005.personalcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * Rows of two text lines (android.R.layout.simple_list_item_2) over the screen's current list,
 * each bound by the screen (invites, ranking, wallet packets, reading days).
 */
class TextListAdapter<T>(private val items: () -> List<T>, private val bind: (View, T) -> Unit) : BaseAdapter() {

    override fun getCount() = items().size

    override fun getItem(position: Int) = items()[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates with the parent's context, so no context has to be passed in; bind fills every
        // row, a recycled one included.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        bind(view, items()[position])
        return view
    }
}
