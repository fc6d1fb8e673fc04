/*
 * Draws a user's head block from a UserInfo and an own flag. bind may be called again on the same
 * view, since the page adapter reuses it, so every field and both listeners are set on every call.
 * The author figures and the introduction show only when isAuthor is 1. On the viewer's own page,
 * and only when the context is an Activity, the avatar asks for storage permissions with request
 * code 200 and the introduction opens IntroducePopActivity with the current text.
 */
package com.prirenix.app000005.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.prirenix.app000005.R
import com.prirenix.app000005.account.model.UserInfo
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.LevelUtils
import com.prirenix.app000005.personalcenter.pop.IntroducePopActivity

/**
 * The head of a user's page (PersonalActivity): avatar, name, VIP and level badges, region, and
 * for an author the works' figures and the introduction. On one's own page a tap on the avatar
 * asks for the storage permission (request 200, answered by the page with the photo picker) and
 * a tap on the introduction opens IntroducePopActivity.
 */
class BaseHeadView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        // Padding is 16dp on the sides and bottom and four times that on top; at density 2 that is
        // 32px, and 128px on top.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding * 4, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.view_personal_head, this)
    }

    fun bind(user: UserInfo, own: Boolean) {
        val avatar = findViewById<ImageView>(R.id.ri_head_avatar)!!
        ImageLoader.display(avatar, user.headImgUrl, R.drawable.default_user_head_view)
        findViewById<TextView>(R.id.tv_head_name)!!.text = user.nickname
        val vip = findViewById<TextView>(R.id.tv_head_vip)!!
        // For example, vipLevel 3 shows VIP3, while 0 or less leaves the badge text empty.
        vip.text = if (user.vipLevel > 0) "VIP" + user.vipLevel else ""
        // A level of 0 or less sets background 0, which clears any earlier badge.
        findViewById<View>(R.id.tv_head_level)!!.setBackgroundResource(if (user.lvLevel > 0) LevelUtils.getLevelBackgroundRes(user.lvLevel) else 0)
        // Trimming drops the leftover space when one of the two parts is empty.
        findViewById<TextView>(R.id.tv_head_region)!!.text = (user.province + " " + user.city).trim()
        val author = findViewById<TextView>(R.id.tv_head_author)!!
        val intro = findViewById<TextView>(R.id.tv_head_intro)!!
        if (user.isAuthor == 1) {
            author.visibility = View.VISIBLE
            author.text = user.authorNovelType + "  " + user.authorCountWords + "  " + user.authorFansHot
            intro.visibility = View.VISIBLE
            // The prompt replaces an empty introduction only on the viewer's own page; other
            // viewers see the empty text.
            intro.text = if (TextUtils.isEmpty(user.authorIntroduce) && own) "点击填写作者简介" else user.authorIntroduce
        } else {
            author.visibility = View.GONE
            intro.visibility = View.GONE
        }
        // A context that is not an Activity gets no listeners, even on the viewer's own page.
        val activity = context as? Activity
        if (own && activity != null) {
            avatar.setOnClickListener {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), 200)
            }
            intro.setOnClickListener {
                activity.startActivity(Intent(activity, IntroducePopActivity::class.java).putExtra("intro", user.authorIntroduce))
            }
        } else {
            // The listeners are cleared so that a reused head bound for another user's page keeps
            // none of the owner's actions.
            avatar.setOnClickListener(null)
            intro.setOnClickListener(null)
        }
    }
}
