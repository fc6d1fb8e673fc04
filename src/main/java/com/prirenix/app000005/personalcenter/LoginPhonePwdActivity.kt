/*
 * One form serves two modes, chosen by the resetting flag. The login button and the password field
 * are shared, and setResetting shows the SMS code row and relabels the fields for the reset. The
 * login button reads the flag at click time to choose between login and resetPassword. Every
 * action checks its trimmed input with Validator first, and any invalid field ends the action
 * before a request is sent.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.Validator
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.model.LoginResponse
import platform.http.responsehandler.JsonResponseHandler
import platform.http.responsehandler.SimpleJsonResponseHandler

/**
 * Login with the phone number and its password (PersonalAgent.postLoginByPhone), reached from
 * the SMS-code login, whose caller it answers (RESULT_OK once logged in). "忘记密码" turns the form into a password reset:
 * an SMS code and a new password (PersonalAgent.postForgetPwd), then back to the login.
 */
class LoginPhonePwdActivity : BaseActivity() {

    private val etPhone: EditText by bindView(R.id.et_mine_login_phone)
    private val etPwd: EditText by bindView(R.id.et_mine_login_pwd)
    private val etVCode: EditText by bindView(R.id.et_mine_login_vcode)
    private val vCodeRow: View by bindView(R.id.ll_mine_login_vcode)
    private val btnLogin: Button by bindView(R.id.btn_mine_login_phone)
    private val tvForget: TextView by bindView(R.id.tv_forget_pwd)
    /**
     * Starts in login mode. setResetting is the only writer, which keeps the flag and the visible
     * labels in step.
     */
    private var resetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_phone_pwd)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.setText("手机号密码登录")
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        // The link toggles: from login it opens the reset form, and from the reset form it goes
        // back to login.
        tvForget.setOnClickListener { setResetting(!resetting) }
        findViewById<View>(R.id.tv_mine_login_get_verigy)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                sendResetCode()
            }
        })
        btnLogin.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                if (resetting) resetPassword() else login()
            }
        })
    }

    private fun setResetting(on: Boolean) {
        resetting = on
        vCodeRow.visibility = if (on) View.VISIBLE else View.GONE
        etPwd.setHint(if (on) "新密码" else "密码")
        btnLogin.setText(if (on) "重置密码" else "登录")
        tvForget.setText(if (on) "返回登录" else "忘记密码")
    }

    private fun login() {
        val phone = etPhone.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        // An invalid phone number or password returns before any request is sent and before the
        // keyboard is hidden.
        if (!Validator.isValidPhone(phone) || !Validator.isValidPassword(pwd)) {
            return
        }
        PersonalAgent.postLoginByPhone(phone, pwd, object : JsonResponseHandler<LoginResponse.UserAccount>() {
            override fun success(data: LoginResponse.UserAccount) {
                // The login is handed to AccountManager before the result is set, so the caller
                // gets RESULT_OK only after onLoginSuccess has run.
                AccountManager.getInstance().onLoginSuccess(this@LoginPhonePwdActivity, data)
                setResult(RESULT_OK)
                finish()
            }
        })
        // This runs right after the request is sent, not when the reply arrives, so the keyboard
        // closes while the login is still in flight.
        ActivityUtils.hideSoftInput(this)
    }

    private fun sendResetCode() {
        val phone = etPhone.text.toString().trim()
        // Sending the code needs only a valid phone number.
        if (!Validator.isValidPhone(phone)) {
            return
        }
        PersonalAgent.sendSMSForForget(phone, object : SimpleJsonResponseHandler() {
            override fun success() {
                ToastUtils.show("验证码已发送")
            }
        })
    }

    private fun resetPassword() {
        val phone = etPhone.text.toString().trim()
        val code = etVCode.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        // All three fields must pass: the phone number, the SMS code, and the new password typed
        // into the shared password field.
        if (!Validator.isValidPhone(phone) || !Validator.isValidCaptcha(code) || !Validator.isValidPassword(pwd)) {
            return
        }
        PersonalAgent.postForgetPwd(phone, code, pwd, object : SimpleJsonResponseHandler() {
            override fun success() {
                ToastUtils.show("密码已重置，请登录")
                // Back in login mode the password field still holds the new password, because
                // setResetting does not clear it, so the user can log in with it straight away.
                setResetting(false)
            }
        })
    }
}
