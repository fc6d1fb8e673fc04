/*
 * Builds the comic reader's load-failure view. It inflates the layout without attaching it and
 * tints the message and button from the ColorSetting once, at construction. A tap on the button
 * posts a ComicReloadEvent on the default EventBus. The holder does no reloading of its own, so
 * what gets reloaded is up to whoever subscribes to that event.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.comic.event.ComicReloadEvent
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.reader.ColorSetting
import de.greenrobot.event.EventBus

class ComicReloadViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {
    var viewGroup: View
    var reloadTextView: TextView
    var reloadButton: TextView

    init {
        // Since root is not attached to, the caller must add viewGroup to its parent.
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_load_fail, root, false)
        reloadTextView = viewGroup.findViewById<View>(R.id.tv_load) as TextView
        reloadButton = viewGroup.findViewById<View>(R.id.bt_reload) as TextView

        reloadTextView.setTextColor(colorSetting.bodyTextColor)
        reloadButton.setTextColor(colorSetting.bodyTextColor)
        reloadButton.setBackgroundResource(colorSetting.reloadBackgroundRes)
        // The event is built with no arguments, so it names no chapter or position.
        reloadButton.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // Publishes a reload request on the default event bus
                EventBus.getDefault().post(ComicReloadEvent())
            }
        })
    }
}
