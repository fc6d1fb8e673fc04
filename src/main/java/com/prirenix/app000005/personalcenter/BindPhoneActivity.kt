/*
 * Lets a signed-in user bind a phone number. On start the screen loads a hint text from the
 * server. Phone, code and password are checked, then posted with the account uid to the bind
 * endpoint. The verify button asks for an SMS and starts a countdown run by the handler, whose
 * messages carry the seconds left in what. isCounting and the phone length decide, through
 * refreshVCode, whether that button can be clicked. After a successful bind the account info is
 * refreshed, an AccountStub event is posted if the launching intent asked for it, and the screen
 * closes.
 */
package com.prirenix.app000005.personalcenter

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
import com.prirenix.app000005.account.model.AccountStub
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.callback.JsonParseFailureCallback
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.Validator
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.model.NoteText
import com.prirenix.app000005.personalcenter.model.PlainText
import de.greenrobot.event.EventBus
import platform.http.responsehandler.SimpleJsonResponseHandler
import platform.util.codec.ByteEncoder

class BindPhoneActivity : BaseActivity() {
    private val etPhone: EditText by bindView(R.id.et_mine_bind_phone)
    private val etVCode: EditText by bindView(R.id.et_mine_bind_vcode)
    private val etPwd: EditText by bindView(R.id.et_mine_bind_pwd)
    private val verifyBtn: TextView by bindView(R.id.tv_mine_bind_get_verigy)
    private val bindBtn: Button by bindView(R.id.btn_mine_bind_phone)
    private val phoneClear: ImageView by bindView(R.id.phone_clear)
    private val pwdClear: ImageView by bindView(R.id.pwd_clear)
    private val tvHint: TextView by bindView(R.id.tv_hint)
    /**
     * True from a successful code request until the countdown reaches zero; while set,
     * refreshVCode keeps the verify button unclickable even for an 11-character phone.
     */
    private var isCounting: Boolean = false
    /**
     * Read from the intent extra of the same name in onCreate; any nonzero value makes a
     * successful bind post an AccountStub on the default EventBus.
     */
    private var need_bind_wx = 0
    /**
     * Starting number of seconds for the countdown, sent as the first message's what.
     */
    private var ELLIPSE_TIME = 60

    // Counts down the resend delay on the verify button, one message per second
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The message code is itself the seconds left: 60 shows 60 and schedules 59 one second
            // later, and so on until 0, which ends the countdown instead of showing a number.
            if (msg.what > 0) {
                verifyBtn.setText(msg.what.toString() + "S后重试")
                sendEmptyMessageDelayed(msg.what - 1, 1000L)
            } else {
                isCounting = false
                verifyBtn.setText("获取验证码")
                // Re-checks clickability now that isCounting is false, so the button turns back on
                // only if the phone still has 11 characters.
                refreshVCode()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        need_bind_wx = getIntent().getIntExtra("need_bind_wx", 0)
        initUI()
        initData()
    }

    /**
     * Posts an empty parameter map and shows the returned NoteText text in the hint view; only the
     * success callback is overridden.
     */
    private fun initData() {
        val map = HashMap<String, String>()
        ApiRequest("/v2/user/bind_phone_info").post(
            map,
            object : JsonParseFailureCallback<NoteText>() {
                override fun onSuccess(bindObject: NoteText) {
                    tvHint.setText(bindObject.text)
                }
            })

    }

    private fun initUI() {
        var title = findViewById<View>(R.id.common_title_bar_title_text_view) as TextView
        title.text = "绑定手机号"

        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })

        phoneClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                etPhone.setText("")
            }
        })

        pwdClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                etPwd.setText("")
            }
        })

        bindBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sendBindRequest()
            }
        })

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Calls refreshVCode on every phone edit, so the verify button turns on exactly when
            // the text reaches 11 characters and no countdown is running.
            override fun afterTextChanged(s: Editable?) {
                refreshVCode()
                if (s!!.isEmpty()) {
                    phoneClear.visibility = View.GONE
                } else {
                    phoneClear.visibility = View.VISIBLE
                }
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The bind button is enabled only while the password field is non-empty; phone and
                // code are checked later in sendBindRequest.
                bindBtn.isEnabled = s!!.isNotEmpty()
                if (s.isEmpty()) {
                    pwdClear.visibility = View.GONE
                } else {
                    pwdClear.visibility = View.VISIBLE
                }
            }
        })

        verifyBtn.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View?) {
                // An invalid phone number returns false before any request is made, so no
                // countdown starts.
                if (!sendPhoneVerifyRequest()) {
                    return
                }
                // isCounting must be set before refreshVCode so the button turns grey and
                // unclickable for the countdown; the first message then shows the full
                // ELLIPSE_TIME.
                isCounting = true
                refreshVCode()
                handler.sendEmptyMessage(ELLIPSE_TIME)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown messages so the handler stops touching the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
    }

    private fun refreshVCode() {
        // Only the length is checked here, not the format, so any 11 characters turn the button
        // on; sendPhoneVerifyRequest still runs Validator.isValidPhone.
        if (!isCounting && etPhone.text.length == 11) {
            verifyBtn.isClickable = true
            verifyBtn.setTextColor(resources.getColor(R.color.c_ef3a3a))
        } else {
            verifyBtn.isClickable = false
            verifyBtn.setTextColor(resources.getColor(R.color.c_999999))
        }
    }

    private fun sendBindRequest() {
        val phoneNum = etPhone.text.toString().trim()
        val vCode = etVCode.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        // If any of the three Validator checks rejects its trimmed input, the method returns
        // without a request and without any message.
        if (!Validator.isValidPhone(phoneNum) || !Validator.isValidCaptcha(vCode) || !Validator.isValidPassword(pwd)) {
            return
        }
        val map = HashMap<String, String>()
        val uid = AccountManager.getInstance().uid

        map.put("userid", uid)

        map.put("phone", phoneNum)

        map.put("code", vCode)
        // The password is sent as its bytes passed through ByteEncoder.encode with false, not as
        // the typed text.
        map.put("password", ByteEncoder.encode(pwd.toByteArray(), false))

        ApiRequest("/v2/user/bind_phone").post(map,
            object : JsonParseFailureCallback<PlainText>() {
                override fun onSuccess(bindObject: PlainText) {
                    ToastUtils.show(bindObject.text)
                    AccountManager.getInstance().refreshUserInfo()
                    if(need_bind_wx!=0){
                        EventBus.getDefault().post(AccountStub())
                    }
                    this@BindPhoneActivity.finish()
                }
            })
        // The keyboard is hidden right after posting, before the response arrives; the screen
        // closes only in the success callback.
        ActivityUtils.hideSoftInput(this)
    }

    private fun sendPhoneVerifyRequest(): Boolean {
        // Unlike sendBindRequest, the phone text is not trimmed before it is validated.
        val phoneNum = etPhone.text.toString()
        if (!Validator.isValidPhone(phoneNum)) {
            return false
        }

        // The SMS response is not inspected; returning true only means the request was sent, which
        // is enough for the caller to start the countdown.
        PersonalAgent.sendSMSForBindPhone(phoneNum, object : SimpleJsonResponseHandler() {
            override fun success() {

            }
        })

        return true
    }


}
