/*
 * Edits one role. onCreate fills the name and head from the intent extras and wires the title bar,
 * and a tap on the head opens PhotoUtils' avatar flow. onActivityResult uploads the first returned
 * photo and stores the new url in roleHead. The done button is the only place a result is set, so
 * back finishes with none.
 */
package com.landevan.duihuaedit.novel

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.landevan.duihuaedit.personal.UploadPicResult
import com.prirenix.app000005.R
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import platform.http.callback.ResponseCallback
import platform.photo.util.PhotoUtils
import java.io.File

/**
 * A role of a dialogue novel: its head (picked, cropped and uploaded) and its name. Answers
 * RESULT 200 with role_id as it was given, role_name and role_head.
 */
class CreateRoleActivity : BaseActivity() {
    private val back: ImageButton by bindView(R.id.common_title_bar_left_button)
    private val title: TextView by bindView(R.id.common_title_bar_title_text_view)
    private val done: TextView by bindView(R.id.common_title_bar_right_text_view)
    private val head: ImageView by bindView(R.id.iv_head)
    private val name: EditText by bindView(R.id.et_name)

    /**
     * Empty means no head, and it is returned empty when none was given or uploaded.
     */
    private var roleHead = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_role)
        title.text = "角色"
        done.text = "完成"
        done.visibility = View.VISIBLE
        // The trim and the empty default keep roleHead non-null, so an extra of only spaces counts
        // as no head.
        roleHead = intent.getStringExtra("role_head")?.trim() ?: ""
        name.setText(intent.getStringExtra("role_name")?.trim())
        // The hint counts from one: role_num 2 gives 角色3, and a missing role_num gives 角色1.
        name.hint = "角色" + (intent.getIntExtra("role_num", 0) + 1)
        if (roleHead.isNotEmpty()) {
            ImageLoader.display(head, roleHead, R.drawable.default_user_head_view)
        }
        back.setOnClickListener { finish() }
        head.setOnClickListener { PhotoUtils.gotoPendingForAvatar(this) }
        done.setOnClickListener {
            val roleName = name.text.toString().trim()
            // A name of only spaces trims to empty and is refused with a toast, with no result
            // set.
            if (TextUtils.isEmpty(roleName)) {
                ToastUtils.show("请输入角色名")
            } else {
                val result = Intent()
                // role_id goes back as the long it came as, or 0 when the caller gave none.
                result.putExtra("role_id", intent.getLongExtra("role_id", 0))
                result.putExtra("role_name", roleName)
                result.putExtra("role_head", roleHead)
                setResult(200, result)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoUtils.processActivityResult(requestCode, resultCode, data, PhotoUtils.ProcessListener { photos ->
            if (photos.isNotEmpty()) {
                // Reached only when at least one photo came back; only the first is sent, as
                // uploadfile with type head.
                val files = hashMapOf("uploadfile" to File(photos[0]))
                showLoading()
                ApiRequest("/upload/user_pic").upload(hashMapOf("type" to "head"), files, object : ResponseCallback<UploadPicResult>() {
                    override fun onSuccess(data: UploadPicResult?) {
                        // A response with no image url keeps the previous head, and the view shows
                        // it again.
                        roleHead = data?.image?.url ?: roleHead
                        ImageLoader.display(head, roleHead, R.drawable.default_user_head_view)
                    }

                    override fun onFinish() {
                        // Hides the loading shown before the upload; when no success arrives,
                        // roleHead stays as it was.
                        hideLoading()
                    }
                })
            }
        })
    }
}
