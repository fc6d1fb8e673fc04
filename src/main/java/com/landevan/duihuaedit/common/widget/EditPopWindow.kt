/*
 * A wrap-content popup built from the pop_edit layout that turns taps on its four action views
 * into calls on an EditListener the caller assigns, while a tap on the rl container closes the
 * popup. The action taps do not dismiss the popup, so the listener decides whether to close it.
 */
package com.landevan.duihuaedit.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R

class EditPopWindow(context: Context) : PopupWindow() {
    var tvEdit: TextView? = null
    var rl: RelativeLayout? = null
    var tvShangCha: TextView? = null
    var tvXiaCha: TextView? = null
    var tvDeletd: TextView? = null
    var editListener: EditListener? = null

    init {
        // The layout is inflated with no parent, so the window's own width and height set below
        // control its size.
        val view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        tvEdit = view.findViewById<View>(R.id.tv_edit) as TextView
        tvShangCha = view.findViewById<View>(R.id.tv_shangcha) as TextView
        tvXiaCha = view.findViewById<View>(R.id.tv_xiacha) as TextView
        tvDeletd = view.findViewById<View>(R.id.tv_delete) as TextView
        rl = view.findViewById<View>(R.id.rl) as RelativeLayout

        rl!!.setOnClickListener { dismiss() }
        // editListener must be assigned before the popup is shown, because a tap while it is null
        // makes the !! throw.
        tvEdit!!.setOnClickListener { editListener!!.edit() }
        tvShangCha!!.setOnClickListener { editListener!!.shangCha() }
        tvXiaCha!!.setOnClickListener { editListener!!.xiaCha() }
        tvDeletd!!.setOnClickListener { editListener!!.delete() }
    }

    interface EditListener {
        fun edit()

        fun shangCha()

        fun xiaCha()

        fun delete()
    }
}
