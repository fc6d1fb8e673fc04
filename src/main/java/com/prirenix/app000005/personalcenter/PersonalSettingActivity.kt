/*
 * Edits the signed-in user's profile: avatar, nickname, sex, birthday, province and city, and an
 * introduction that only authors see. The values are copied from AccountManager's user info into
 * fields, and showData draws them. Each picker or dialog writes its field and then calls showData
 * again. PersonalSettingPresenter reads the current edits back through the UserProfileView getters
 * when it saves or uploads a photo, and a successful save refreshes the account and closes the
 * page. A digest of the text fields is taken at load and compared again on back, to decide whether
 * to ask before discarding.
 */
package com.prirenix.app000005.personalcenter

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment

import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.Base64Util
import com.prirenix.app000005.common.utils.DialogUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.PermissionUtils
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.widget.citypicker.CityPickerDialogActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.prirenix.app000005.personalcenter.view.UserProfileView
import com.prirenix.app000005.personalcenter.model.LinkInfo
import com.prirenix.app000005.personalcenter.presenter.PersonalSettingPresenter
import com.umeng.socialize.utils.ContextUtil

import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar

import platform.mediapicker.core.MediaPicker
import platform.mediapicker.data.bean.MediaInfo
import platform.mediapicker.data.config.MediaPickerConfig
import platform.mediapicker.data.constants.MediaType

/**
 * 个人设置页面
 */
class PersonalSettingActivity : BaseActivity(), View.OnClickListener, UserProfileView {
    private lateinit var photoView: RoundedImageView
    private lateinit var userNameEdit: EditText
    private lateinit var descEdit: EditText
    private lateinit var descLayout: View
    private lateinit var sexText: TextView
    private lateinit var birthText: TextView
    private lateinit var cityText: TextView
    private lateinit var wordNumText: TextView
    /**
     * Set only when a picked image comes back; checkBack then treats the page as changed, and
     * photoIsUpdate reports it to the presenter.
     */
    private var photoUpdated: Boolean = false

    private lateinit var presenter: PersonalSettingPresenter

    /**
     * 0 means unset; 1 and 2 match the first and second entries of sexArray.
     */
    private var sex: Int = 0
    /**
     * Seconds since the epoch, not milliseconds; 0 means unset.
     */
    private var birthDay: Long = 0
    private var isAuthor: Boolean = false
    /**
     * Storage permissions, requested before the media picker opens.
     */
    val permissions: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private val requestCode: Int = 200

    /**
     * Holds the account's URL at start, a local file path right after a pick, and then the URL
     * that updateSuccess returns.
     */
    private var photoUrlString: String = ""
    private var userNameString: String = ""
    private var province: String = ""
    /**
     * Trimmed introduction text; it stays empty for users who are not authors.
     */
    private var intro: String = ""
    private var city: String = ""

    private val sexArray: Array<CharSequence> = arrayOf("男", "女")
    /**
     * Digest of the text fields taken in initData, used as the baseline in checkBack.
     */
    private var md5: String = ""

    /**
     * initViews must run before initListener and showData, because both use the lateinit views.
     * The presenter is built last; it is only used from clicks and results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_setting)

        initViews()
        initListener()
        initData()
        showData()
        presenter = PersonalSettingPresenter(this)
    }

    private fun initViews() {
        val ctb_title: TextView = findViewById(R.id.common_title_bar_title_text_view)!!
        ctb_title.text = "个人设置"

        val right: TextView = findViewById(R.id.common_title_bar_right_text_view)!!
        right.text = "保存"
        right.setTextColor(0xFF333333.toInt())
        right.setOnClickListener(this)
        right.visibility = View.VISIBLE

        photoView = findViewById(R.id.ri_photo)!!
        userNameEdit = findViewById(R.id.et_user_name)!!
        sexText = findViewById(R.id.tv_sex)!!
        birthText = findViewById(R.id.tv_birth)!!
        cityText = findViewById(R.id.tv_city)!!
        wordNumText = findViewById(R.id.tv_text_num)!!
        descLayout = findViewById(R.id.desc_ll)!!
        descEdit = findViewById(R.id.et_person_dec)!!

        // Read here so that initData, which runs next, can decide whether to load the
        // introduction.
        isAuthor = AccountManager.getInstance().userInfo.isAuthor == 1
    }


    private fun initListener() {
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkBack()
            }

        })

        userNameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Tracked on every keystroke for validation and the change check, while
                // getUserName reads the EditText directly.
                userNameString = s.toString()
            }
        })

        userNameEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Consume the Enter key so no line break is inserted
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returns true only for a real Enter key event. IME actions that arrive with a
                // null event return false and are left to the default handling.
                return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        descEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Consume the Enter key so no line break is inserted
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        descEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming means whitespace alone counts as empty for the author check, and the
                // counter shows the trimmed length, so "  ab " shows "2/500". Text that wraps is
                // left-aligned; a single line stays right-aligned.
                intro = s!!.trim().toString()
                val length = intro.length
                wordNumText.text = "$length/500"
                if (descEdit.lineCount > 1) {
                    descEdit.gravity = Gravity.LEFT
                } else {
                    descEdit.gravity = Gravity.RIGHT
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById(R.id.root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onKeyboardShown(height: Int) {
                // The 200 ms delay moves the nickname cursor to the end after the keyboard has
                // appeared.
                object : Handler() {}.postDelayed(object : Runnable {
                    override fun run() {
                        userNameEdit.setSelection(userNameString.length)
                    }
                }, 200)
            }

            override fun onKeyboardHidden() {

            }

        })

        photoView.setOnClickListener(this)
        sexText.setOnClickListener(this)
        birthText.setOnClickListener(this)
        cityText.setOnClickListener(this)
    }

    private fun initData() {
        val infoBean = AccountManager.getInstance().userInfo
        photoUrlString = infoBean.headImgUrl
        userNameString = infoBean.nickname
        sex = infoBean.sex
        birthDay = infoBean.birthday
        province = infoBean.province
        city = infoBean.city
        // Non-authors get an empty introduction, so their digest and save data never carry one.
        intro = if (isAuthor) infoBean.authorIntroduce else ""
        // The values are joined with no separators, so the digest changes whenever any of them
        // changes.
        md5 = getMd5(userNameString + sex + birthDay + province + city + intro)
    }

    /**
     * Hashes the default-charset bytes with MD5 and Base64-encodes the result. It serves only as a
     * fingerprint to compare edits.
     */
    fun getMd5(str: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        return Base64Util.encode(messageDigest.digest(str.toByteArray(Charset.defaultCharset())))
    }

    /**
     * Called again after each picker changes a field. It resets both EditTexts from the fields, so
     * the nickname cursor is moved back to the end.
     */
    private fun showData() {
        ImageLoader.display(photoView, photoUrlString, R.drawable.default_user_head_view)
        userNameEdit.setText(userNameString)
        userNameEdit.setSelection(userNameString.length)
        descEdit.setText(intro)
        val length = intro.length
        wordNumText.text = "$length/500"

        // lineCount is only valid after layout, so the alignment check is posted to run after the
        // view is laid out.
        descEdit.post(object : Runnable {
            override fun run() {
                if (descEdit.lineCount > 1) {
                    descEdit.gravity = Gravity.LEFT
                } else {
                    descEdit.gravity = Gravity.RIGHT
                }
            }
        })

        if (sex == 1) {
            sexText.text = "男"
        } else if (sex == 2) {
            sexText.text = "女"
        } else {
            sexText.text = "未填写"
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        // birthDay holds seconds, so it is multiplied by 1000 to get milliseconds; 86400 formats
        // as 1970-01-02 in UTC, shifted by the device time zone.
        val date = if (birthDay == 0L) "未填写" else format.format(birthDay * 1000)
        birthText.text = date
        // Shows "province city" with a space between them unless both are empty; if only one is
        // set, it is still shown with the space.
        cityText.text = if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) "未填写" else "$province $city"

        if (!isAuthor) {
            descLayout.visibility = View.GONE
        } else {
            descLayout.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Opens the system details page for this app's own package.
        intent.data = Uri.parse("package:" + ContextUtil.getPackageName())
        startActivity(intent)
    }

    override fun saveSuccess() {
        // Refreshes the cached account info before closing, so other screens see the saved values.
        AccountManager.getInstance().refreshUserInfo()
        finish()
    }

    override fun saveFail() {

    }

    override fun getUserName(): String {
        return userNameEdit.text.toString()
    }

    override fun getIntro(): String {
        return intro
    }

    override fun getPhotoUrl(): String {
        return photoUrlString
    }

    override fun getCity(): String {
        return city
    }

    override fun getProvince(): String {
        return province
    }

    override fun getSex(): String {
        return sex.toString()
    }

    override fun getBirth(): Long {
        return birthDay
    }

    override fun photoIsUpdate(): Boolean {
        return photoUpdated
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_title_bar_right_text_view -> {
                // Length is counted in chars, so a one-char or seventeen-char nickname is rejected
                // before the presenter is called.
                if (TextUtils.isEmpty(userNameString) || userNameString.length < 2 || userNameString.length > 16) {
                    ToastUtils.show("昵称为2-16个字符")
                    return
                }
                // Authors must keep a non-empty trimmed introduction.
                if (isAuthor && TextUtils.isEmpty(intro)) {
                    ToastUtils.show("简介不能为空")
                    return
                }
                presenter.saveUserInfo()
            }
            R.id.ri_photo -> onAvatarClick()
            R.id.tv_city -> onCityClick()
            R.id.tv_birth -> onBirthClick()
            R.id.tv_sex -> onSexClick()
        }
    }

    private fun onCityClick() {
        // Request code 1000 marks the result as coming from the city picker in onActivityResult.
        ActivityUtils.startActivityForResult(this, CityPickerDialogActivity::class.java, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no intent returns early and leaves every field unchanged.
        if (data == null) {
            return
        }
        if (requestCode == 1000) {
            // The extra keys must match the picker's spelling exactly, including "ProviceName".
            province = data.getStringExtra("ProviceName") ?: ""
            city = data.getStringExtra("CityName") ?: ""
            showData()
        } else {
            //选择图片返回
            val result = data.getParcelableArrayListExtra<MediaInfo>("EXTRA_picked_media_list")
            // Any request code other than 1000 is treated as a media picker result. The first
            // item's file path is stored and the upload starts; updateSuccess later swaps the path
            // for the returned URL.
            if (result != null && result.size > 0) {
                val url = result[0].filePath
                photoUrlString = url
                photoUpdated = true
                presenter.updatePhoto()
            }
        }
    }

    /**
     * Replaces the local file path with the uploaded URL and shows it.
     */
    override fun updateSuccess(bean: LinkInfo) {
        val url: String = bean.url
        photoUrlString = url
        ImageLoader.display(photoView, photoUrlString, R.drawable.default_user_head_view)
    }

    /**
     * Carries the chosen date as seconds since the epoch in an Int.
     */
    interface OnTimeSelectedListener {

        fun onTimeSelected(time: Int)

    }

    private fun onSexClick() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        val dialog = builder.setTitle("选择性别")
                .setSingleChoiceItems(sexArray, sex - 1, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        di!!.dismiss()
                        sex = which + 1
                        showData()
                    }
                })
                .create()
        dialog.show()
    }

    private fun onBirthClick() {
        val fragment = PersonalSettingActivity.DatePickerFragment()
        val bundle = Bundle()
        // Seconds are passed as an Int; an unset 0 opens the picker at the epoch start.
        bundle.putInt(PersonalSettingActivity.DatePickerFragment.DatePickerArgs.argumentDateKey, birthDay.toInt())
        fragment.arguments = bundle
        fragment.listener = object : OnTimeSelectedListener {
            override fun onTimeSelected(time: Int) {
                birthDay = time.toLong()
                showData()
            }

        }
        fragment.show(supportFragmentManager, "datePicker")
    }

    /**
     * Keeps the year, month and day that the user scrolls to. On confirm it turns them into
     * seconds and hands them to listener. onConfirmClick does nothing while listener is null.
     */
    class DatePickerFragment : DialogFragment() {
        var listener: PersonalSettingActivity.OnTimeSelectedListener? = null
        private var year: Int = 0
        private var month: Int = 0
        private var day: Int = 0

        companion object DatePickerArgs {
            val argumentDateKey: String = "argument_date"
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val bundle = arguments!!
            val date: Int = bundle.getInt(PersonalSettingActivity.DatePickerFragment.DatePickerArgs.argumentDateKey)

            val calendar = Calendar.getInstance()
            // The 1000L makes the multiplication Long, so seconds convert to milliseconds without
            // Int overflow. MONTH is zero-based, as Calendar defines it.
            calendar.timeInMillis = date * 1000L
            this.year = calendar.get(Calendar.YEAR)
            this.month = calendar.get(Calendar.MONTH)
            this.day = calendar.get(Calendar.DAY_OF_MONTH)
            // No OnDateSetListener is given. The custom positive button reads the tracked fields
            // instead of the picker's own value.
            val dialog = InnerDatePickerDialog(activity!!, AlertDialog.THEME_HOLO_LIGHT, null,
                    this.year, this.month, this.day)
            dialog.setTitle("选择日期")
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(android.R.string.ok),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            onConfirmClick()
                        }
                    })
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(android.R.string.cancel),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            this@DatePickerFragment.dismiss()
                        }
                    })
            return dialog
        }

        inner class InnerDatePickerDialog(context: Context, theme: Int, listener: DatePickerDialog.OnDateSetListener?,
                                          year: Int, month: Int, day: Int) : DatePickerDialog(context, theme, listener, year, month, day) {
            /**
             * Records every wheel change into the fragment, which is what onConfirmClick reads.
             * view.init registers this dialog again as the change listener.
             */
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
                view.init(year, month, day, this)
                this@DatePickerFragment.year = year
                this@DatePickerFragment.month = month
                this@DatePickerFragment.day = day
            }
        }

        private fun onConfirmClick() {
            if (listener != null) {
                // The calendar starts at the current moment, so the current hour, minute and
                // second stay in the result; dividing by 1000 drops the milliseconds before the
                // Int conversion.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, this.year)
                calendar.set(Calendar.MONTH, this.month)
                calendar.set(Calendar.DAY_OF_MONTH, this.day)
                val time = (calendar.timeInMillis / 1000).toInt()
                listener!!.onTimeSelected(time)
            }
        }


    }

    private fun onAvatarClick() {
        // Permissions are asked for first; when they are granted, onRequestPermissionsResult opens
        // the same picker.
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        } else {
            // Limited to one image through the app's file provider authority; the pick returns
            // through onActivityResult's else branch.
            MediaPicker.with(this)
                    .setConfig(MediaPickerConfig.MediaPickerConfigBuilder("com.prirenix.app000005.fileProvider")
                            .mediaType(MediaType.TYPE_IMAGE)
                            .maxCount(1).build())
                    .start()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // Only the first grant result is checked before the picker opens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaPicker.with(this)
                        .setConfig(MediaPickerConfig.MediaPickerConfigBuilder("com.prirenix.app000005.fileProvider")
                                .mediaType(MediaType.TYPE_IMAGE)
                                .maxCount(1).build())
                        .start()
            } else {
                ToastUtils.show("APP无法访问你的相册, 请在手机系统设置中允许访问存储权限")
            }
        }
    }

    private fun checkBack() {
        // The digest is recomputed from the current fields. Editing a field and then restoring its
        // old value gives the same digest, so no prompt appears.
        val nowD5: String = getMd5(userNameString + sex + birthDay + province + city + intro)
        if (photoUpdated || md5 != nowD5) {
            // Only the confirm action finishes the page; otherwise the user stays on it.
            DialogUtils.showConfirm(this, "", "是否放弃修改", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, which: Int) {
                    finish()
                }
            })
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed so that checkBack decides whether to finish or ask first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
