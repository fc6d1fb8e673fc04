/*
 * Collects feedback text and an optional contact and sends them through
 * PersonalAgent.postFeedback. The screen closes only when the request reports success, so a failed
 * send leaves the typed text in place for another try. The submit button checks the trimmed
 * content first, and nothing is sent while it is blank.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import platform.http.responsehandler.SimpleJsonResponseHandler

/**
 * 意见反馈 (the Mine tab's feedback row): the text and an optional contact, sent through
 * PersonalAgent.postFeedback.
 */
class TalkActivity : BaseActivity() {

    private val etContent: EditText by bindView(R.id.et_talk_content)
    private val etContact: EditText by bindView(R.id.et_talk_contact)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talk)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "意见反馈"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.btn_talk_submit)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                // Trimming first means a message of only spaces or new lines counts as empty and
                // is refused below.
                val content = etContent.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请填写反馈内容")
                    return
                }
                // The contact is trimmed too and is never checked, so a blank field is sent as an
                // empty string.
                PersonalAgent.postFeedback(content, etContact.text.toString().trim(), object : SimpleJsonResponseHandler() {
                    override fun success() {
                        ToastUtils.show("感谢你的反馈")
                        finish()
                    }
                })
            }
        })
    }
}
