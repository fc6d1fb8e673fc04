/*
 * A login screen that signs in with a phone number and an SMS code. Two text watchers control the
 * login button, the clear icon and the get-code link. Tapping the link sends the SMS request and
 * starts a countdown, which a Handler runs by posting messages to itself. isCounting keeps the
 * link disabled while the countdown runs. A successful login goes to AccountManager, and a
 * LoginEvent received through EventBus then closes the screen with RESULT_OK; onDestroy undoes the
 * EventBus registration made in onCreate.
 */
package com.prirenix.app000005.personalcenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseFailureCallback
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.Validator
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.model.LoginResponse
import de.greenrobot.event.EventBus
import platform.http.responsehandler.SimpleJsonResponseHandler

open class LoginQuickActivity : BaseActivity() {

    private val etLoginPhone: EditText by bindView(R.id.et_mine_login_phone)
    private val etLoginVCode: EditText by bindView(R.id.et_mine_login_vcode)
    private val btnLogin: Button by bindView(R.id.btn_mine_login_phone)
    private val ivPhoneClear: ImageView by bindView(R.id.phone_clear)

    private val tvVerify: TextView by bindView(R.id.tv_mine_login_get_verigy)
    /**
     * Set to true after the code request is sent and back to false when the countdown reaches
     * zero; refreshVCode reads it, so typing cannot re-enable the link mid-countdown.
     */
    private var isCounting = false
    /**
     * Length of the countdown in seconds; it becomes the what of the first countdown message.
     */
    private val ELLIPSE_TIME = 60

    // Counts down once per second; msg.what holds the remaining seconds
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what > 0) {
                tvVerify.setText(msg.what.toString() + "S后重试")
                // Each message schedules the next with what minus one, so a start at 60 shows
                // "60S" down to "1S" a second apart, then message 0 resets the link.
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                isCounting = false
                tvVerify.setText("获取验证码")
                refreshVCode()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_login)

        // The framework neither saves nor restores the text of these fields when the activity is
        // recreated.
        etLoginPhone.setSaveEnabled(false)
        etLoginVCode.setSaveEnabled(false)

        findViewById<View>(R.id.common_title_bar_left_button)!!.setVisibility(View.VISIBLE)
        (findViewById<View>(R.id.common_title_bar_title_text_view) as TextView).setText("手机号快捷登录")

        btnLogin.setEnabled(false)

        val textWatcher = object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // The button depends only on both fields being non-empty; the number and code are
                // checked in login.
                btnLogin.setEnabled(!(etLoginPhone.text.toString().length == 0 || etLoginVCode.text.toString().length == 0))
                if (etLoginPhone.text.toString().length != 0){
                    ivPhoneClear.visibility = View.VISIBLE
                } else {
                    ivPhoneClear.visibility = View.GONE
                }
                // The link's state depends on the phone length, so it is recomputed on every edit
                // in either field.
                refreshVCode()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        etLoginPhone.addTextChangedListener(textWatcher)
        etLoginVCode.addTextChangedListener(textWatcher)

        tvVerify.setOnClickListener(object : OnNoRepeatClickListener(){
            override fun onNoRepeatClick(v: View) {
                // An invalid number starts no countdown and leaves the link as it was.
                if (!sendPhoneVerifyRequest()) {
                    return
                }
                isCounting = true
                refreshVCode()
                // what = 60 with no delay shows the first count at once.
                handler.sendEmptyMessage(ELLIPSE_TIME)
            }
        })

        findViewById<View>(R.id.btn_mine_login_phone)!!.setOnClickListener{
            login()
        }

        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener{
            goback()
        }

        findViewById<View>(R.id.tv_phone_pwd_login)!!.setOnClickListener{
            gotoPhonePwdLogin()
        }

        findViewById<View>(R.id.phone_clear)!!.setOnClickListener{
            clearPhone()
        }

        EventBus.getDefault().register(this)
    }

    fun login(){
        // Trimming drops spaces and any character at or below ' ', such as control characters.
        var phoneNum = etLoginPhone.text.toString().trim({ it <= ' ' })
        var vCode = etLoginVCode.text.toString().trim({ it <= ' ' })

        // Invalid input returns silently; this method shows no message.
        if (!Validator.isValidPhone(phoneNum)){
            return
        }

        if (!Validator.isValidCaptcha(vCode)){
            return
        }

        PersonalAgent.postLoginByQuick(phoneNum, vCode, object : JsonParseFailureCallback<LoginResponse.UserAccount>(){
            override fun onSuccess(data:LoginResponse.UserAccount){
                // The screen stays open here; onEventMainThread closes it.
                AccountManager.getInstance().onLoginSuccess(this@LoginQuickActivity, data)
            }
        })

        // The keyboard is hidden as soon as the request is posted, without waiting for the
        // response.
        ActivityUtils.hideSoftInput(this)
    }

    fun goback(){
        finish()
    }

    fun gotoPhonePwdLogin(){
        // Closed so this screen does not stay in the back stack under the password login, which
        // answers this screen's caller in its place.
        startActivity(Intent(this, LoginPhonePwdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }

    fun clearPhone(){
        etLoginPhone.setText("")
    }

    override fun isSingle(): Boolean{
        return true
    }

    /**
     * Any LoginEvent closes this screen, but only once the account reports it is logged in; the
     * caller that started it for a result gets RESULT_OK.
     */
    fun onEventMainThread(event: LoginEvent) {
        if (AccountManager.getInstance().isLoggedIn()) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending countdown messages so the handler does not update tvVerify after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun refreshVCode() {
        // Only the length is checked here, not the format. For example, 10 digits leave the link
        // grey and unclickable, while 11 digits with no countdown running make it red and
        // clickable.
        if (!isCounting && etLoginPhone.text.length == 11) {
            tvVerify.setClickable(true)
            tvVerify.setTextColor(resources.getColor(R.color.c_ef3a3a))
        } else {
            tvVerify.setClickable(false)
            tvVerify.setTextColor(resources.getColor(R.color.c_999999))
        }
    }

    private fun sendPhoneVerifyRequest() :Boolean{
        // Unlike login, this text is not trimmed before validation.
        var phoneNum = etLoginPhone.getText().toString()
        if (!Validator.isValidPhone(phoneNum)) {
            return false
        }
        PersonalAgent.sendSMSForForget(phoneNum, object : SimpleJsonResponseHandler() {
            override fun success() {
            }
        })
        // Returns true once the request is posted; the response is ignored, so the countdown
        // starts even if sending fails.
        return true
    }

}
