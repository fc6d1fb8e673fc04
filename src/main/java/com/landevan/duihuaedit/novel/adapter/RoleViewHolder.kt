/*
 * Shows one role in a RecyclerView role picker: bind picks the image and selection highlight from
 * the role's id, with two negative sentinel ids for the add entry and the aside entry.
 */
package com.landevan.duihuaedit.novel.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ImageLoader
import com.landevan.duihuaedit.novel.bean.DuiHuaObject.Role

class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var roleChooseBg: ImageView? = null
    var roleImage: ImageView? = null

    init {
        roleChooseBg = itemView.findViewById<View>(R.id.iv_bg_role_choose) as ImageView
        roleImage = itemView.findViewById<View>(R.id.iv_role) as ImageView
    }

    fun bind(role: Role) {
        // Sentinel ids are matched first, so a real role whose id were -2 or -3 would be drawn as
        // one of those entries.
        when (role.id) {
            addRoleId -> {
                roleImage!!.setImageResource(R.drawable.icon_add_role)
                // The add entry never shows the highlight, whatever its selectStatus.
                roleChooseBg!!.visibility = View.INVISIBLE
            }
            asideRoleId -> {
                // Only selectStatus 1 counts as selected, and visibility is reset either way
                // because a recycled holder keeps the previous role's state.
                if (role.selectStatus == 1) {
                    roleChooseBg!!.visibility = View.VISIBLE
                } else {
                    roleChooseBg!!.visibility = View.INVISIBLE
                }
                roleImage!!.setImageResource(R.drawable.icon_aside)
            }
            else -> {
                if (role.selectStatus == 1) {
                    roleChooseBg!!.visibility = View.VISIBLE
                } else {
                    roleChooseBg!!.visibility = View.INVISIBLE
                }

                ImageLoader.loadImage(roleImage, role.head)
            }
        }
    }

    companion object {
        // Sentinel role ids for the "add role" entry and the narrator entry
        private var addRoleId = -2L
        private var asideRoleId = -3L

        /**
         * These getters let callers build sentinel roles whose ids match what bind checks.
         */
        fun getAddRoleId(): Long {
            return addRoleId
        }

        fun getAsideRoleId(): Long {
            return asideRoleId
        }
    }
}
