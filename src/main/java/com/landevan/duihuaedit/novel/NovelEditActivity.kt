/*
 * Runs the chapter editor, where a story is built as an ordered list of entries, each spoken by a
 * role chosen from a horizontal role bar and holding text, an image or a recorded voice clip. The
 * activity owns the shared state: contentList, roleList and roleMap, the selected role index,
 * addPosition, and the isEdit and isUpdate flags. It exposes that state to NovelEditPresenter
 * through the NovelEditView getters, and the presenter does the loading, sending, saving and
 * publishing. Roles come back from CreateRoleActivity, and images from PhotoUtils, through
 * onActivityResult. Voice clips are recorded on a worker thread, and recording events reach the UI
 * through the class-level uiHandler.
 */
package com.landevan.duihuaedit.novel

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bind
import com.landevan.duihuaedit.account.bean.ShareInformation
import com.prirenix.app000005.common.utils.DialogUtils
import com.landevan.duihuaedit.common.utils.FileUtils
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import com.landevan.duihuaedit.common.widget.LoadFailView
import com.landevan.duihuaedit.novel.adapter.NovelEditAdapter
import com.landevan.duihuaedit.novel.adapter.RoleAdapter
import com.landevan.duihuaedit.novel.adapter.RoleViewHolder
import com.landevan.duihuaedit.novel.audio.AudioPlayManager
import com.landevan.duihuaedit.novel.audio.AudioRecordHandler
import com.landevan.duihuaedit.novel.bean.DuiHuaObject
import com.landevan.duihuaedit.novel.presenter.NovelEditPresenter
import com.landevan.duihuaedit.novel.viewinterface.NovelEditView
import com.landevan.duihuaedit.personal.UploadPicResult
import platform.http.callback.ResponseCallback
import platform.photo.util.PhotoUtils
import java.io.File
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class NovelEditActivity : BaseActivity(), SensorEventListener, View.OnTouchListener,
        NovelEditView {
    private val ivBack by bind<ImageButton>(R.id.common_title_bar_left_button)
    private val rightText by bind<TextView>(R.id.common_title_bar_right_text_view)
    private val tvTitle by bind<TextView>(R.id.common_title_bar_title_text_view)
    private val listview by bind<ListView>(R.id.listview)
    private val ivUploadImg by bind<ImageView>(R.id.iv_upload_img)
    private val roleRecyler by bind<RecyclerView>(R.id.recycler_view)
    private val mFaceRelativeLayout by bind<FaceRelativeLayout>(R.id.FaceRelativeLayout)
    private val editText by bind<EditText>(R.id.ed_dis_detail)
    private val send by bind<TextView>(R.id.bt_dis_detail_pub)
    private val loadFail by bind<LoadFailView>(R.id.load_fail)
    private val ivAudio by bind<ImageView>(R.id.btn_audio)
    private val recordAudioBtn by bind<Button>(R.id.record_voice_btn)

    private var contentAdapter = NovelEditAdapter()
    private var roleAdapter = RoleAdapter()
    private var novelId = ""
    private var chapterId = ""
    /**
     * Entries in display order. The same list object is given to contentAdapter.list and returned
     * to the presenter, so any change made to it shows on screen once notifyContentChanged runs.
     */
    private var contentList = ArrayList<DuiHuaObject.Content>()
    /**
     * Created roles, keyed by id.toString(). It never holds the add-role or narration entries, so
     * its size equals the number of created roles and is also the roleList index where the next
     * new role is inserted.
     */
    private var roleMap = HashMap<String, DuiHuaObject.Role>()
    /**
     * Role bar contents. Created roles come first, followed by the add-role and narration entries
     * that initData appends. A size of 2 therefore means no role has been created yet.
     */
    private var roleList = ArrayList<DuiHuaObject.Role>()
    /**
     * Passed as role_id when the first role is created. onActivityResult turns it into id 1.
     */
    val NEWROLE = -1L//新增角色
    /**
     * Passed as role_id for every later new role. onActivityResult replaces it with a millisecond
     * timestamp id.
     */
    val NONEROLE = 0L//角色id为空时
    private var sendString = ""//上传的图片地址
    private var presenter = NovelEditPresenter()
    /**
     * Index the presenter reads through getAddPosition. It is contentList.size when appending, the
     * entry's own index when editing, and position or position + 1 when inserting above or below
     * an entry.
     */
    private var addPosition = 0//增加条目所在位置
    private var fileString = ""//输入框内容
    var isEdit = false//是否是条目编辑模式
    private var uuid = ""
    private var isAudio = false //是否是录音模式
    private var type = ""

    /**
     * y1 is the touch y at press and y2 the latest y on the record button, both in view pixels. A
     * rise where y1 - y2 exceeds 180 marks the gesture as a cancel.
     */
    protected var y1: Float = 0.toFloat()
    var y2 = 0f
    var haveShowGuide = false
    private lateinit var soundVolumeDialog: Dialog
    private lateinit var soundVolumeImg: ImageView
    private lateinit var soundVolumeLayout: RelativeLayout
    private lateinit var soundVolumeText: TextView
    /**
     * Clip path chosen afresh on every press. The presenter reads it through getAudioPath.
     */
    private var audioSavePath: String? = null
    private lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null
    /**
     * Both the recorder and its thread are assigned on the first ACTION_DOWN. Each press replaces
     * them with new objects.
     */
    private lateinit var audioRecorderInstance: AudioRecordHandler
    private lateinit var audioRecorderThread: Thread
    /**
     * True while an existing entry is being replaced. The edit callback sets it, an image pick
     * that returns no data clears it, and the presenter reads and sets it through isUpdate and
     * setUpdateStatus.
     */
    private var isUpdate = false
    var isMaxRecord = false//是否已达到录音时长上限

    /**
     * Clip length in whole seconds, handed to the presenter through getAudioTime.
     */
    var audioLen = 0 //音频时长


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        setSwipeBackEnable(false)
        // The view is attached before initView runs, because initView may call presenter.loadData
        // straight away.
        presenter.attachView(this)
        initData()
        initView()
        // initAudioHandler assigns the companion uiHandler, which must exist before any recording
        // posts to it.
        initAudioHandler()
        initAudioSensor()
    }

    private fun initAudioSensor() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registers for the proximity sensor so that onSensorChanged can switch the playback
        // stream. onDestroy removes this registration.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * 初始化语音图标
     */
    private fun initSoundVolumeDlg() {
        // The dialog and its three views are lateinit. onTouch shows and updates them, so they
        // must exist first; initView calls this method as its last step.
        soundVolumeDialog = Dialog(this, R.style.SoundVolumeStyle)
        soundVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        soundVolumeDialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        soundVolumeDialog.setContentView(R.layout.tt_sound_volume_dialog)
        soundVolumeDialog.setCanceledOnTouchOutside(true)
        soundVolumeImg = soundVolumeDialog.findViewById<View>(R.id.sound_volume_img) as ImageView
        soundVolumeLayout = soundVolumeDialog.findViewById<View>(R.id.sound_volume_bk) as RelativeLayout
        soundVolumeText = soundVolumeDialog.findViewById<View>(R.id.sound_volume_text) as TextView
    }

    fun initData() {
        // The !! on each of the three extras throws if the starting intent lacks it.
        this.novelId = intent.getStringExtra("novel_id")!!
        this.chapterId = intent.getStringExtra("chapter_id")!!
        this.type = intent.getStringExtra("edit_type")!!
        // Seeds the bar with the add-role entry at index 0, which counts as selected because
        // roleSelectPosition starts at 0, followed by the narration entry, which starts
        // unselected.
        val roleInfo1 = DuiHuaObject.Role()
        roleInfo1.id = RoleViewHolder.getAddRoleId()
        val roleInfo2 = DuiHuaObject.Role()
        roleInfo2.id = RoleViewHolder.getAsideRoleId()
        roleInfo2.selectStatus = 0//1选中状态，0不选中
        roleList.add(roleInfo1)
        roleList.add(roleInfo2)
    }

    fun initView() {
        // With no novelId the editor is for a new novel. It creates a uuid and opens
        // CreateRoleActivity at once with NEWROLE, so the first role is made before any writing.
        if (TextUtils.isEmpty(novelId)) {
            uuid = UUID.randomUUID().toString()
            val intent = Intent(this, CreateRoleActivity::class.java)
            intent.putExtra("role_head", " ")
            intent.putExtra("role_id", NEWROLE)
            intent.putExtra("role_name", " ")
            intent.putExtra("role_num", roleMap.size)
            startActivityForResult(intent, 100)
        } else {
            // An existing novel loads through the presenter. A new uuid is generated only when
            // edit_type is "1".
            if ("1" == type) {
                uuid = UUID.randomUUID().toString()
            }
            presenter.loadData()
            showGuide()
        }

        // Switches between typing and the hold-to-record button. Entering voice mode hides the
        // keyboard and the face panel, and the face button hides and shows together with the text
        // box.
        ivAudio.setOnClickListener {
            if (isAudio) {
                ivAudio.setImageResource(R.drawable.icon_audio)
                editText.visibility = View.VISIBLE
                recordAudioBtn.visibility = View.GONE
                findViewById<View>(R.id.btn_face)!!.visibility = View.VISIBLE
            } else {
                hideKeyboard()
                mFaceRelativeLayout.hideFaceView()
                ivAudio.setImageResource(R.drawable.icon_keybord)
                editText.visibility = View.GONE
                recordAudioBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.btn_face)!!.visibility = View.GONE
            }
            isAudio = !isAudio
        }
        recordAudioBtn.setOnTouchListener(this)


        mFaceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {
            override fun onHideSoftKeyboard() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }

            override fun onFaceSelected(spannableString: SpannableString) {
            }

        })

        ivBack.setOnClickListener {
            back()
        }
        editText.hint = "创作内容（不得少于5条）"
        tvTitle.text = "编辑"
        rightText.text = "下一步"
        rightText.visibility=View.VISIBLE
        rightText.setOnClickListener {
            // The next step needs at least five entries. notifyContentChanged switches the hint to
            // match once the list reaches five.
            if (contentList.size < 5) {
                ToastUtils.show("内容不得少于5条")
            } else {
                presenter.nextStep()
            }
        }


        contentAdapter.context = this
        contentAdapter.leadId = 1
        contentAdapter.list = contentList
        // roleMap is shared by reference, so renaming a role in onActivityResult updates the names
        // and heads shown in the content list after notifyDataSetChanged.
        contentAdapter.role = roleMap//更改头像姓名
        contentAdapter.initEditPop()
        listview.adapter = contentAdapter
        //横向
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        roleRecyler.layoutManager = linearLayoutManager
        roleAdapter.setList(roleList)
        roleRecyler.adapter = roleAdapter
        roleAdapter.setOnItemClickListener(object : RoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val roleId = roleList[position].id
                // Tapping the add entry opens CreateRoleActivity, passing NEWROLE only while no
                // role exists (size 2) and NONEROLE afterwards.
                if (roleId == RoleViewHolder.getAddRoleId()) {
                    val intent = Intent(this@NovelEditActivity, CreateRoleActivity::class.java)
                    intent.putExtra("role_head", " ")
                    if (roleList.size == 2) {
                        intent.putExtra("role_id", NEWROLE)
                    } else {
                        intent.putExtra("role_id", NONEROLE)
                    }
                    intent.putExtra("role_num", roleMap.size)
                    intent.putExtra("role_name", " ")
                    startActivityForResult(intent, 100)
                } else if (roleId != roleList[roleSelectPosition].id) {
                    roleList[position].selectStatus = 1
                    roleList[roleSelectPosition].selectStatus = 0
                    roleSelectPosition = position
                    roleAdapter.notifyDataSetChanged()
                }
            }
        })

        roleAdapter.setOnItemLongClickListener(object : RoleAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int) {

                val roleId = roleList[position].id
                // A long press edits a created role, passing its real id so that the result
                // updates the role in place. The add-role and narration entries ignore long
                // presses.
                if (roleId != RoleViewHolder.getAddRoleId() && roleId != RoleViewHolder.getAsideRoleId()) {
                    val intent = Intent(this@NovelEditActivity, CreateRoleActivity::class.java)
                    intent.putExtra("role_num", roleMap.size)
                    intent.putExtra("role_head", roleList[position].head)
                    intent.putExtra("role_id", roleId)
                    intent.putExtra("role_name", roleList[position].name)
                    startActivityForResult(intent, 100)
                }
            }

        })

        ivUploadImg.setOnClickListener {
            // The image pick is blocked only while no role exists and the add entry is selected.
            if (roleList[roleSelectPosition].id == RoleViewHolder.getAddRoleId()
                    && roleList.size == 2) {
                ToastUtils.show("请创建角色")
            } else {
                PhotoUtils.gotoPending(this@NovelEditActivity, 1, false)
            }
        }
        send.setOnClickListener {
            if (roleList[roleSelectPosition].id == RoleViewHolder.getAddRoleId()
                    && roleList.size == 2) {
                ToastUtils.show("请创建角色")
            } else
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    // When neither editing nor replacing, the text is appended at the end. In the
                    // other modes the adapter callbacks have already set addPosition. Empty input
                    // is ignored.
                    if (!isUpdate && !isEdit) {//新增
                        addPosition = contentList.size
                    }
                    presenter.sendText()
                }
        }
        loadFail.setReloadListener(object : LoadFailView.ReloadListener {
            override fun onReload() {
                presenter.loadData()
            }
        })

        // Returns false so the list still handles the touch. A press only dismisses the keyboard.
        listview.setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            false
        }

        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById<View>(R.id.rl_root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                // When the keyboard opens for new input, the list jumps to its end after 300 ms to
                // keep the newest entry in view. In edit mode the edit callback scrolls to the
                // chosen entry instead.
                if (!isEdit) {
                    Handler().postDelayed({
                        listview.setSelection(contentList.size)
                    }, 300)
                }
            }

            override fun onKeyboardHidden() {

            }
        })

        editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the whole editor text on every change. getSendText returns this copy.
                fileString = editText.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        contentAdapter.editListener = object : NovelEditAdapter.EditListener {
            override fun edit(position: Int) {
                isEdit = true
                addPosition = position
                isUpdate = true
                // Types 102 and 2 reopen the image picker to replace the picture. Other types open
                // the keyboard, and types 101 and 1 also preload the entry's body.text into the
                // editor.
                if (contentList[position].type == 102 || contentList[position].type == 2) {
                    PhotoUtils.gotoPending(this@NovelEditActivity, 1, false)
                } else {
                    showKeybord()
                    if (contentList[position].type == 101 || contentList[position].type == 1) {
                        editText.setText(contentList[position].body.text)
                    }
                    editText.postDelayed({ listview.setSelection(position) }, 300)
                }
            }

            override fun delete(position: Int) {
                // Removing an entry goes through notifyContentChanged so the five-entry hint is
                // re-evaluated.
                contentList.removeAt(position)
                notifyContentChanged()
            }

            override fun shangCha(position: Int) {
                // Sets isEdit without isUpdate. This keeps the send paths from resetting
                // addPosition to the end, so the next entry lands at this position, above the
                // tapped one.
                isEdit = true
                showKeybord()
                addPosition = position
            }

            override fun xiaCha(position: Int) {
                isEdit = true
                showKeybord()
                // Same as shangCha, but the new entry goes below the tapped one at position + 1.
                addPosition = position + 1
            }
        }
        initSoundVolumeDlg()
    }

    fun back() {
        // Closes at once when there is neither content nor a created role. Otherwise it asks
        // whether to save: the positive choice saves a draft and then finishes, and the negative
        // choice only finishes.
        if (contentList.size == 0 && roleMap.size == 0) {
            finish()
        } else {
            DialogUtils.showConfirmDialog(this@NovelEditActivity, "", "是否保存？",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        presenter.saveDraft()
                        finish()
                    }, DialogInterface.OnClickListener { dialogInterface, i -> finish() })
        }
    }

    fun showGuide() {

    }

    fun showKeybord() {
        // After 300 ms, focuses the editor and asks the input method to show the soft keyboard.
        editText.postDelayed({
            editText.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode. 200 is the role result from CreateRoleActivity;
        // any other code goes to PhotoUtils when data is present.
        when (resultCode) {
            200 -> {
                showGuide()
                val roleId = data!!.getLongExtra("role_id", 0)
                val roleName = data.getStringExtra("role_name")
                val roleHead = data.getStringExtra("role_head")
                val roleInfo = DuiHuaObject.Role()
                // A new role gets id 1 from NEWROLE or a millisecond timestamp from NONEROLE. It
                // is inserted at index roleMap.size, just before the add and narration entries,
                // and becomes selected. Example: [add, aside] becomes [r1(id 1), add, aside] with
                // position 0, and a second role gives [r1, r2, add, aside] with position 1.
                if (roleId == NEWROLE || roleId == NONEROLE) {
                    if (roleId == NEWROLE) {
                        roleInfo.id = 1
                    } else {
                        roleInfo.id = System.currentTimeMillis()

                    }
                    // The old selection must be cleared before roleSelectPosition moves, or two
                    // roles would stay flagged as selected.
                    roleList[roleSelectPosition].selectStatus = 0
                    roleSelectPosition = roleMap.size//更换身份
                    roleInfo.name = roleName//更新姓名
                    roleInfo.head = roleHead//更新头像
                    roleInfo.selectStatus = 1//选中状态
                    roleList.add(roleMap.size, roleInfo)
                    roleMap[roleInfo.id.toString()] = roleInfo
                } else {
                    // An edited role is updated in place by matching its id and then selected. An
                    // id missing from roleMap changes nothing.
                    if (roleMap.containsKey(roleId.toString())) {
                        for (i in 0 until roleList.size) {
                            val roleInfo1 = roleList[i]
                            if (roleInfo1.id == roleId) {
                                roleInfo1.name = roleName
                                roleInfo1.head = roleHead
                                roleList[roleSelectPosition].selectStatus = 0
                                roleInfo1.selectStatus = 1//更改选中状态
                                roleSelectPosition = i//更换身份
                                contentAdapter.notifyDataSetChanged()//更换头像姓名
                            }
                        }
                    }
                }
                roleAdapter.notifyDataSetChanged()
            }
            else -> {
                if (data != null) {
                    PhotoUtils.processActivityResult(requestCode, resultCode, data, object : PhotoUtils.ProcessListener
                    {
                        override fun onResult(result: List<String>) {
                            val par = HashMap<String, String>()
                            par.put("type", "file")
                            // Only the first returned path is uploaded, as multipart field
                            // "uploadfile" with the form value type=file. The loading dialog is
                            // hidden in onFinish.
                            val file = File(result[0])
                            val files = HashMap<String, File>()
                            files.put("uploadfile", file)
                            showLoadingDialog()
                            ApiRequest("/upload/user_pic").upload(par, files,
                                    object : ResponseCallback<UploadPicResult>(){

                                        override fun onSuccess(data: UploadPicResult?) {
                                            // The whole upload response is stored as a JSON string
                                            // and read back through getSendImg. addPosition
                                            // follows the same append rule used for text.
                                            sendString = JSON.toJSONString(data)
                                            if (!isUpdate && !isEdit) {//新增
                                                addPosition = contentList.size
                                            }
                                            presenter.sendImage()

                                        }

                                        override fun onFinish() {
                                            super.onFinish()
                                            hideLoadingDialog()
                                        }

                                    })

                        }
                    })
                } else {
                    // A pick that returns no data clears the isUpdate flag set by the edit
                    // callback.
                    isUpdate = false
                }
            }
        }
    }

    /**
     * 获取当前角色id位置position
     */
    private var roleSelectPosition = 0

    override fun getNovelId(): String {
        return novelId
    }

    override fun getChapterId(): String {
        return chapterId
    }

    override fun getRoleMap(): HashMap<String, DuiHuaObject.Role> {
        return roleMap
    }

    override fun getRoleList(): ArrayList<DuiHuaObject.Role> {
        return roleList
    }

    override fun getContentList(): ArrayList<DuiHuaObject.Content> {
        return contentList
    }

    override fun notifyContentChanged() {
        // Switches the hint to the plain prompt once there are at least five entries, and back to
        // the five-entry reminder below that.
        contentAdapter.notifyDataSetChanged()
        if (contentList.size >= 5) {
            editText.hint = "创作内容"
        } else {
            editText.hint = "创作内容（不得少于5条）"
        }
    }

    override fun notifyRoleChanged() {
        roleAdapter.notifyDataSetChanged()
    }


    override fun scrollToPosition(position: Int) {
        listview.smoothScrollToPosition(position)
    }


    override fun getAddPosition(): Int {
        return addPosition
    }

    override fun showDialog() {
        showLoadingDialog()
    }

    override fun hideDialog() {
        hideLoadingDialog()
    }

    override fun getSelectRole(): DuiHuaObject.Role {
        // Returns whichever entry is selected, which can be the add-role or narration entry.
        return roleList[roleSelectPosition]
    }

    override fun getSendText(): String {
        return fileString
    }

    override fun getSendImg(): String {
        return sendString
    }

    override fun loadSuccess() {
        rightText.visibility=View.VISIBLE
        loadFail.visibility=View.GONE
    }

    override fun loadFail() {
        rightText.visibility=View.INVISIBLE
        loadFail.visibility=View.VISIBLE
    }

    override fun clearEditext() {
        editText.setText("")
    }

    override fun gotoUploadCover(novelId: String?) {
        // Finishes after starting the next screen, so going back does not return to this editor.
        val intent = Intent(this, UploadCoverActivity::class.java)
        intent.putExtra("novel_id", novelId)
        intent.putExtra("type", type)
        startActivity(intent)
        finish()
    }

    override fun gotoPubSuccess(share: ShareInformation?) {
        val intent = Intent(this, NovelPubSuccessActivity::class.java)
        intent.putExtra("share", share as Serializable?)
        startActivity(intent)
        ToastUtils.show("发布成功")
        finish()
    }

    override fun getUUID(): String {
        return uuid
    }

    override fun setUpdateStatus(status: Boolean) {
        this.isUpdate = status
    }

    override fun isUpdate(): Boolean {
        return isUpdate
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here and routed through back(), so leaving always passes
        // through the save prompt.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                back()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun selectPositon(position: Int) {
        listview.setSelection(position)
    }

    override fun getType(): String {
        return type
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.record_voice_btn) {

            // Returning true consumes the touch, so no recording starts without a created role or
            // while narration is selected.
            if (roleList[roleSelectPosition].id == RoleViewHolder.getAddRoleId() && roleList.size == 2) {
                ToastUtils.show("请创建角色")
                return true
            }
            if (roleList[roleSelectPosition].id == RoleViewHolder.getAsideRoleId()) {
                ToastUtils.show("旁白不支持语音")
                return true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // On press, any playing clip is stopped, the dialog opens at the lowest volume
                // level, and a new recorder with a fresh path starts on its own thread.
                isMaxRecord = false
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay()
                }
                y1 = event.y
                recordAudioBtn.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_pressed)
                recordAudioBtn.setText("松开 结束")
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_01)
                soundVolumeImg.visibility = View.VISIBLE
                soundVolumeText.visibility = View.GONE
                soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_default_bk)
                soundVolumeDialog.show()

                audioSavePath = FileUtils.getAudioSavePath(AccountManager.getInstance().getUserId())
                audioRecorderInstance = AudioRecordHandler(audioSavePath)
                audioRecorderThread = Thread(audioRecorderInstance)
                //将flag改为true，使线程执行
                audioRecorderInstance.setRecording(true)
                audioRecorderThread.start()//开启线程
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                y2 = event.y
                // A rise of more than 180 px swaps the dialog to the cancel look. Moving back down
                // restores the volume look.
                if (y1 - y2 > 180) {
                    soundVolumeImg.visibility = View.GONE
                    soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk)
                } else {
                    soundVolumeImg.visibility = View.VISIBLE
                    soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_default_bk)
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (isMaxRecord) {
                }
                y2 = event.y

                // Clears the recording flag so the worker thread leaves its loop.
                if (audioRecorderInstance.isRecording()) {
                    audioRecorderInstance.setRecording(false)//将flag改为false，让线程跳出循环
                }
                if (soundVolumeDialog.isShowing) {
                    soundVolumeDialog.dismiss()
                }

                recordAudioBtn.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_normal)
                recordAudioBtn.setText("按住 说话")
                // A clip is kept only when the finger rose at most 180 px. Clips from 0.5 s up to
                // under 60 s are reported: 3.6 s rounds to 4 and reaches onRecordVoiceEnd through
                // message 1 after 200 ms. Under 0.5 s shows the short-tip dialog for 700 ms and
                // sends nothing. Nothing is posted here for 60 s or more.
                if (y1 - y2 <= 180) {
                    if (audioRecorderInstance.getRecordTime() >= 0.5) {
                        if (audioRecorderInstance.getRecordTime() < 60) {
                            val msg = uiHandler.obtainMessage()
                            msg.what = 1 //0x01
                            msg.obj = Math.round(audioRecorderInstance.getRecordTime())
                            uiHandler.sendMessageDelayed(msg, 200)
                        }
                    } else {
                        soundVolumeImg.visibility = View.GONE
                        soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_short_tip_bk)
                        soundVolumeDialog.show()
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                if (soundVolumeDialog.isShowing) {
                                    soundVolumeDialog.dismiss()
                                }
                                this.cancel()
                            }
                        }, 700)
                    }
                }
            }
        }
        // Returns false so the button's own touch handling still runs.
        return false
    }

    fun doFinishRecordAudio() {
        // Handles message 4. It stops recording, closes the dialog, fixes the length at 60 s and
        // sends the clip. Any exception, including an uninitialized recorder, is only printed.
        try {
            if (audioRecorderInstance.isRecording()) {
                audioRecorderInstance.setRecording(false)//将flag改为false，让线程跳出循环
            }
            if (soundVolumeDialog.isShowing) {
                soundVolumeDialog.dismiss()
            }
            val length = 60
            audioRecorderInstance.setRecordTime(60)
            onRecordVoiceEnd(length)
            isMaxRecord = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onReceiveMaxVolume(voiceValue: Int) {
        // Maps the volume to one of seven images. For example, 700 falls in the 600–1200 band and
        // shows level 03. A value exactly on a boundary, such as 600, matches no branch and leaves
        // the current image.
        if (voiceValue < 200.0) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_01)
        } else if (voiceValue > 200.0 && voiceValue < 600) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_02)
        } else if (voiceValue > 600.0 && voiceValue < 1200) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_03)
        } else if (voiceValue > 1200.0 && voiceValue < 2400) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_04)
        } else if (voiceValue > 2400.0 && voiceValue < 10000) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_05)
        } else if (voiceValue > 10000.0 && voiceValue < 28000.0) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_06)
        } else if (voiceValue > 28000.0) {
            soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_07)
        }
    }

    /**
     * 录音结束时调用
     * @param audioLen 音频时长
     */
    private fun onRecordVoiceEnd(audioLen: Int) {
        // Same append rule as text and images: addPosition moves to the end only when neither
        // editing nor replacing.
        if (!isUpdate && !isEdit) {//新增
            addPosition = contentList.size
        }
        this.audioLen = audioLen
        presenter.sendAudio()
    }

    override fun getAudioTime(): Int {
        return audioLen
    }

    override fun getAudioPath(): String? {
        return audioSavePath
    }

    override fun setEditStatus(status: Boolean) {
        this.isEdit = status
    }

    /**
     * obtain message and react
     */
    protected fun initAudioHandler() {
        // Message codes: 1 carries a rounded clip length in seconds, 3 a volume value, 4 signals
        // that the length limit was reached, and 5 carries elapsed seconds for the counter.
        uiHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        onRecordVoiceEnd(msg.obj as Int)
                    }
                    3 -> {
                        onReceiveMaxVolume(msg.obj as Int)
                    }
                    4 -> {
                        doFinishRecordAudio()
                    }
                    5 -> {
                        onReceiveEllipseTime(msg.obj as Int)
                    }
                }



            }
        }
    }

    /**
     * 一秒钟录音计时
     * @param ellipseTime
     */
    fun onReceiveEllipseTime(ellipseTime: Int) {
        // Replaces the volume image with the elapsed-seconds counter text.
        soundVolumeImg.visibility = View.GONE
        soundVolumeText.visibility = View.VISIBLE
        soundVolumeText.text = "" + ellipseTime.toString()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent?) {//传感器每次数据变化时执行该方法
        try {
            if (AudioPlayManager.getInstance().isPlaying()) {
                // During playback, a reading equal to the sensor's maximum range selects
                // STREAM_VOICE_CALL, and any nearer reading selects STREAM_RING. Any exception is
                // swallowed.
                val range = event!!.values[0]
                if (sensor != null && range == sensor!!.maximumRange) {
                    AudioPlayManager.getInstance().setAudioMode(
                            AudioManager.STREAM_VOICE_CALL, this)
                } else {
                    AudioPlayManager.getInstance().setAudioMode(
                            AudioManager.STREAM_RING, this)
                }
            }
        } catch (e: Exception) {

        }

    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the screen leaves the foreground.
        AudioPlayManager.getInstance().stopPlay()
    }

    override fun onDestroy() {
        // Pairs with the registration in initAudioSensor.
        sensorManager.unregisterListener(this)
        super.onDestroy()
    }


    companion object {
        /**
         * Held at class level, so every instance shares one handler and each onCreate replaces it.
         */
        lateinit var uiHandler: Handler
    }
}
