/*
 * A popup-style activity for editing a personal introduction. It receives the current text through
 * the "intro" intent extra and fills an EditText with it. A counter shown as "n/500" follows each
 * edit. Save trims the text and rejects an empty result with a toast; otherwise it posts the text,
 * wrapped in StringHolder, on the default EventBus and closes. Cancel just closes. onCreate must
 * call initView before initEvent, because the listeners use the lateinit views.
 */
package com.prirenix.app000005.personalcenter.pop

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.personalcenter.data.StringHolder
import de.greenrobot.event.EventBus

//个人简介
class IntroducePopActivity: Activity() {
    private var intro: String = ""
    private lateinit var textNumTv: TextView
    private lateinit var editIntroTv: EditText
    private lateinit var cancelBtn: TextView
    private lateinit var saveBtn: TextView
    private lateinit var popupLayout: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_edit_introduce_view)
        val intent = intent
        // A missing extra becomes the empty string, so the counter starts at "0/500".
        intro = intent.getStringExtra("intro") ?: ""
        initView()
        initEvent()
    }

    fun initView() {
        textNumTv = findViewById<View>(R.id.tv_text_num) as TextView
        editIntroTv = findViewById<View>(R.id.et_intro) as EditText
        cancelBtn = findViewById<View>(R.id.tv_cancel) as TextView
        saveBtn = findViewById<View>(R.id.tv_save) as TextView
        popupLayout = findViewById<View>(R.id.popup_ll) as View
        editIntroTv.setFocusable(true)
        editIntroTv.setFocusableInTouchMode(true)
        editIntroTv.setText(intro)
        textNumTv.setText("${intro.length}/500")
        // ADJUST_RESIZE shrinks the window's layout area while the soft keyboard is open, rather
        // than panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    fun showshowSoftKeyboard() {
        val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput shows the keyboard if it is hidden, so calling it once right after
        // requestFocus opens it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun initEvent() {
        editIntroTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The count uses the untrimmed text, so "ab " shows "3/500".
                textNumTv.setText("${s!!.length}/500")
            }
        })

        cancelBtn.setOnClickListener { finish() }
        saveBtn.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so it is rejected.
            val introStr = editIntroTv.getText().toString().trim()
            if (TextUtils.isEmpty(introStr)) {
                ToastUtils.show("个人简介不能为空...")
            } else {
                EventBus.getDefault().post(StringHolder(introStr))
                finish()
            }
        }

        // 主动获取焦点，然后显示软键盘
        editIntroTv.requestFocus()
        showshowSoftKeyboard()

    }
}
