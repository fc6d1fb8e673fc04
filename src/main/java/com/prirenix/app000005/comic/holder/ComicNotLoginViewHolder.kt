/*
 * Builds the comic reader's paid-chapter prompt for a user who is not signed in. The constructor
 * inflates the layout, caches its child views, wires the login button and colours the separators
 * and price text from the given ColorSetting. The caller places viewGroup itself, then calls
 * setData to show the chapter title. Colours are read only once, so a later theme change needs a
 * new holder.
 */
package com.prirenix.app000005.comic.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.personalcenter.LoginActivity
import com.prirenix.app000005.reader.ColorSetting

class ComicNotLoginViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {
    var viewGroup: View
    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var priceTextView: TextView
    var tv_chapter_name: TextView

    init {
        // attachToRoot is false, so root only supplies layout params and the caller must add
        // viewGroup to a parent.
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_not_logged_in, root, false)
        // The !! here and the casts below fail at construction if the layout lacks one of these
        // ids or holds another view type there.
        separator1View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator1_view)!!
        separatorTextView = viewGroup.findViewById<View>(R.id.need_charge_not_logged_in_separator_text_view) as TextView
        separator2View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator2_view)!!
        priceTextView = viewGroup.findViewById<View>(R.id.need_charge_not_logged_in_price_text_view) as TextView
        tv_chapter_name = viewGroup.findViewById<View>(R.id.tv_chapter_name) as TextView

        viewGroup.findViewById<View>(R.id.need_charge_login_button)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // Casting context means the holder must be built with an Activity context, or a
                // tap throws ClassCastException.
                ActivityUtils.startActivity(context as Activity, LoginActivity::class.java)
            }
        })

        separator1View.setBackgroundColor(colorSetting.coverTextColor3)
        separatorTextView.setTextColor(colorSetting.titleSmallTextColor)
        separator2View.setBackgroundColor(colorSetting.coverTextColor3)
        priceTextView.setTextColor(colorSetting.titleLargeTextColor)
    }

    fun setData(chapter: ComicChapter?) {
        // A null chapter leaves whatever title was shown before.
        if (chapter != null) {
            tv_chapter_name.text = chapter.title
        }
    }
}
