/*
 * Caches direct references to the views of a three-slot row (left, middle and right, each with a
 * container, icon and title) plus three red-dot badges. The constructor looks every view up once
 * from the inflated row, so callers can bind data repeatedly without further findViewById calls.
 */
package com.prirenix.app000005.find.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.widget.ReddotView

/**
 * convertView must contain all twelve ids; if one is absent, findViewById returns null and the
 * non-null cast throws during construction.
 */
class ThreeViewHolder(convertView: View) {
    lateinit var rlLeft: RelativeLayout
    lateinit var iconLeft: ImageView
    lateinit var titleLeft: TextView
    lateinit var rlRight: RelativeLayout
    lateinit var iconRight: ImageView
    lateinit var titleRight: TextView
    lateinit var redDot1: ReddotView
    lateinit var redDot2: ReddotView
    lateinit var redDot3: ReddotView
    lateinit var rlMiddle: RelativeLayout
    lateinit var iconMiddle: ImageView
    lateinit var titleMiddle: TextView

    /**
     * Every lateinit field is assigned here, so no caller can read one before it is initialized.
     */
    init {
        rlLeft = convertView.findViewById<View>(R.id.rl_find_item_three_left) as RelativeLayout
        iconLeft = convertView.findViewById<View>(R.id.iv_find_item_three_left) as ImageView
        titleLeft = convertView.findViewById<View>(R.id.tv_find_item_three_left) as TextView
        rlRight = convertView.findViewById<View>(R.id.rl_find_item_three_right) as RelativeLayout
        iconRight = convertView.findViewById<View>(R.id.iv_find_item_three_right) as ImageView
        titleRight = convertView.findViewById<View>(R.id.tv_find_item_three_right) as TextView
        redDot1 = convertView.findViewById<View>(R.id.red_dot1) as ReddotView
        redDot2 = convertView.findViewById<View>(R.id.red_dot2) as ReddotView
        redDot3 = convertView.findViewById<View>(R.id.red_dot3) as ReddotView
        rlMiddle = convertView.findViewById<View>(R.id.rl_find_item_three_middle) as RelativeLayout
        iconMiddle = convertView.findViewById<View>(R.id.iv_find_item_three_middle) as ImageView
        titleMiddle = convertView.findViewById<View>(R.id.tv_find_item_three_middle) as TextView
    }
}
