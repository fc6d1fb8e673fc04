/*
 * Shows a user's profile page as a pull-to-refresh list, using PersonalPresenter to load and save
 * the data. The presenter calls back through the PersonalInfoView methods: setInfo rebuilds the
 * shared content list, stopRefresh ends the pull gesture, and onPhotoUploaded and onUserInfoSaved
 * reload the page. A scroll listener records row heights and switches the title bar from
 * transparent to white once the page has scrolled 180dp. Picking a photo runs from the permission
 * result to MediaPicker to onActivityResult, which stores the path that the presenter reads back
 * through getPhotoPath. EventBus is registered in onCreate and unregistered in onDestroy, and it
 * delivers events that close the page or save the author introduction.
 */
package com.prirenix.app000005.personalcenter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.utils.PreferenceUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.personalcenter.adapter.PersonalAdapter
import com.prirenix.app000005.personalcenter.data.StringHolder
import com.prirenix.app000005.personalcenter.view.PersonalInfoView
import com.prirenix.app000005.personalcenter.model.CommentPage
import com.prirenix.app000005.personalcenter.model.EmptyModel
import com.prirenix.app000005.personalcenter.presenter.PersonalPresenter
import com.prirenix.app000005.widget.BaseHeadView
import com.umeng.socialize.utils.ContextUtil
import de.greenrobot.event.EventBus
import platform.mediapicker.core.MediaPicker
import platform.mediapicker.data.bean.MediaInfo
import platform.mediapicker.data.config.MediaPickerConfig
import platform.mediapicker.data.constants.MediaType

class PersonalActivity : BaseActivity(), View.OnClickListener, XListView.IXListViewListener,PersonalInfoView {
    /**
     * 个人主页view
     */
    private lateinit var listView: XListView
    private var headView: BaseHeadView? = null
    /**
     * 返回按钮
     */
    private lateinit var back: FrameLayout
    /**
     * 设置按钮
     */
    private lateinit var setting: ImageView
    /**
     * view 处理
     */
    private lateinit var presenter: PersonalPresenter
    /**
     * 适配器
     */
    private lateinit var adapter: PersonalAdapter
    /**
     * 滚动联动ui
     */
    private lateinit var imBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var titleBarSeparator: View
    private lateinit var top: RelativeLayout
    private lateinit var margin : View

    private lateinit var rlGuid: RelativeLayout
    /**
     * 自定义读SD权限码
     */
    private val requestCodeReadExternalStorage = 200
    /**
     * 特定用户的ID
     */
    private var otherUserId: String = ""
    /**
     * 个人信息
     */
    private var personalInfo = CommentPage()
    /**
     * view展示的所有数据内容
     */
    var content = ArrayList<CommentPage.CommentSection>()
    /**
     * 图片路径
     */
    private var photoUrlString : String = ""
    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        // A missing extra becomes "", which means the page shows the viewer's own profile.
        otherUserId = intent.getStringExtra("personal_id") ?: ""
        initViews()
        initListener()
        // 获取并显示数据
        presenter = PersonalPresenter()
        presenter.setPersonalView(this)
        EventBus.getDefault().register(this)
    }

    // 初始化view
    private fun initViews() {
        listView = findViewById(R.id.listview)!!
        back = findViewById(R.id.fl_back)!!
        imBack = findViewById(R.id.im_back)!!
        margin = findViewById(R.id.status_margin)!!
        setStatusBarTransparent(margin)

        top = findViewById(R.id.top)!!
        tvTitle = findViewById(R.id.tv_title)!!
        titleBarSeparator =findViewById(R.id.title_bar_separator)!!
        setting =findViewById(R.id.im_setting)!!

        rlGuid = findViewById(R.id.rl_guid)!!
        rlGuid.setOnClickListener {
            rlGuid.visibility = View.GONE
            PreferenceUtils.put("person_hand",true)
        }


        // The guide overlay appears only on the viewer's own profile, and only until it has been
        // tapped once, which stores person_hand as true.
        if ((TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().getUid()) && !PreferenceUtils.get("person_hand",false)) {
            rlGuid.visibility = View.VISIBLE
        }



        // The settings entry appears only on the viewer's own profile.
        if (TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().getUid()) {
            setting.visibility = View.VISIBLE
        }else{
            setting.visibility = View.GONE
        }

        //listview 初始化
        listView.setPullRefreshEnable(true)
        // Paging is off, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false)
        listView.setXListViewListener(this)
        adapter = PersonalAdapter()
        adapter.setContext(this)
        adapter.setUid(otherUserId)

        val commentSec = CommentPage.CommentSection()

        // Placeholder header row: type -1 for an author (isAuthor == 1), otherwise -2. setInfo
        // rebuilds it once real data arrives.
        commentSec.type = if (personalInfo.user.isAuthor == 1) -1 else -2
        content.add(commentSec)
        adapter.setData(content,personalInfo)

        listView.adapter = adapter
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            private var firstVisibleItem: Int = 0
            // Keyed by adapter position, each entry holds the height and top that row had when it
            // was last the first visible child.
            private val records: SparseArray<ItemRecod> = SparseArray(0)

            // 已滚动的距离：之前各项高度之和减去当前首项的top
            private fun scrollOffset(): Int {
                var i = 0
                // This entry exists because onScroll appends it before it calls scrollOffset.
                var j = -records.get(firstVisibleItem).top
                while (i < firstVisibleItem) {
                    records[i]?.apply { j += height }
                    i++
                }
                return j
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                this.firstVisibleItem = firstVisibleItem
                view?.getChildAt(0)?.let { listView ->
                    var itemRecod = records[firstVisibleItem]
                    if (itemRecod == null) itemRecod = ItemRecod()
                    itemRecod.height = listView.height
                    itemRecod.top = listView.top
                    records.append(firstVisibleItem, itemRecod)
                    // At or past 180dp the bar turns white with dark icons and shows the title.
                    // Below that it is transparent with the default icons.
                    if (scrollOffset() >= ScreenUtils.dp2px(this@PersonalActivity, 180f)) {
                        if(Build.VERSION.SDK_INT >= 19) {
                            margin.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            // On API 23+ the light-status-bar flag gives dark status icons on the
                            // white bar. The else branch clears only that bit with and inv().
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        top.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        imBack.setImageResource(R.drawable.back_person_change)
                        setting.setImageResource(R.drawable.setting_person_change)
                        tvTitle.visibility = View.VISIBLE
                        titleBarSeparator.visibility = View.VISIBLE
                    } else {
                        if(Build.VERSION.SDK_INT >= 19) {
                            margin.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        }
                        if(Build.VERSION.SDK_INT >= 23) {
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        }
                        top.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        imBack.setImageResource(R.drawable.icon_back)
                        setting.setImageResource(R.drawable.icon_setting)
                        tvTitle.visibility = View.GONE
                        // INVISIBLE keeps the separator's space in the layout, while the title
                        // uses GONE.
                        titleBarSeparator.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    private class ItemRecod {
        var height = 0
        var top = 0
    }

    private fun initListener() {
        back.setOnClickListener(this)
        setting.setOnClickListener(this)
    }

    /**
     * If permission is granted, the picker opens for one image. If it is denied, a toast is shown,
     * and on API 23+ the app's settings page opens so the user can allow storage access.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            requestCodeReadExternalStorage -> {
                if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    MediaPicker.with(this).setConfig(
                            MediaPickerConfig.MediaPickerConfigBuilder("com.prirenix.app000005.fileProvider")
                                    .mediaType(MediaType.TYPE_IMAGE)
                                    .maxCount(1)
                                    .build()).start()
                } else {
                    ToastUtils.show("APP无法访问你的相册,请在手机系统设置中允许访问存储权限")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    startAppSettings()
                }
                return
            }
        }
    }

    fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI makes the app details screen open for this app.
        intent.data = Uri.parse("package:" + ContextUtil.getPackageName())
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the page returns to the foreground, for example coming back from
        // PersonalSettingActivity, so edits made there appear.
        presenter.getPersonalData()
    }

    override fun onRefresh() {
        presenter.getPersonalData()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    /**
     * Writes the user into AccountManager only when the page shows the viewer's own profile,
     * meaning otherUserId is empty or equals the current uid. The user may be null here, hence the
     * safe call below.
     */
    override fun setInfo(data: CommentPage) {
        personalInfo = data
        if (data.user != null) {
            if (!TextUtils.isEmpty(otherUserId)){
                if (otherUserId == AccountManager.getInstance().getUid()) {
                    AccountManager.getInstance().saveUserInfo(personalInfo.user)
                }
            }else {
                AccountManager.getInstance().saveUserInfo(personalInfo.user)
            }
        }
        content.clear()
        val commentSec = CommentPage.CommentSection()
        commentSec.type = if (personalInfo.user?.isAuthor == 1) -1 else -2
        content.add(commentSec)
        // Only section types 1 to 4 are kept after the header, and any other type is dropped. A
        // null or empty content gives a list holding just the header.
        if (data.content == null || data.content.size == 0) {
        } else {
            for (i in 0 until data.content.size) {
                when (data.content[i].type) {
                    1 -> content.add(data.content[i])
                    2 -> content.add(data.content[i])
                    3 -> content.add(data.content[i])
                    4 -> content.add(data.content[i])
                }
            }
        }
        // Passes the same content list again so the adapter shows the rebuilt rows.
        adapter.setData(content,personalInfo)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        // Only the back and settings views use this listener, so v is not expected to be null.
        when (v!!.id) {
            R.id.fl_back -> {
                finish()
            }
            R.id.im_setting -> {
                startActivity(Intent(this, PersonalSettingActivity::class.java))
            }
        }
    }

    /**
     * The request code is not checked. Any result that carries a picked media list uploads its
     * first item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            var imageList = data.getParcelableArrayListExtra<MediaInfo>("EXTRA_picked_media_list")
            if (imageList != null && imageList.size > 0) {
                var photo = imageList.get(0)
                photoUrlString = photo.filePath
                // The presenter reads the path back through getPhotoPath().
                presenter.updatePhoto()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread because the method name is onEventMainThread. An
     * EmptyModel event closes this page.
     */
    fun onEventMainThread(model: EmptyModel) {
        finish()
    }

    override fun getPhotoPath(): String {
        return photoUrlString
    }

    override fun onLoadMore() {
    }

    /**
     * After an upload, the cached account info is refreshed and the page reloads to show the new
     * photo.
     */
    override fun onPhotoUploaded() {
        ToastUtils.show("上传成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.getPersonalData()
    }

    override fun onUserInfoSaved() {
        ToastUtils.show("修改成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.getPersonalData()
    }


    /**
     * A StringHolder event carries new author-introduction text.
     */
    fun onEventMainThread(stringHolder: StringHolder) {
      saveAuthorIntro(stringHolder.value)
    }

    /**
     * Updates the local copy, then sends every user field to the presenter. All fields except the
     * introduction are resent with their current values. The reply arrives in onUserInfoSaved.
     */
    fun saveAuthorIntro(introStr: String){
        personalInfo.user.authorIntroduce = introStr
        presenter.saveUserInfo(personalInfo.user.province, personalInfo.user.city, personalInfo.user.headImgUrl, personalInfo.user.nickname,personalInfo.user.sex,personalInfo.user.birthday,introStr)
    }

    /**
     * 设置状态栏透明
     */
    private fun setStatusBarTransparent(v:View){
        // On API 19+ the margin view is sized to the status bar height, so the title bar sits
        // below a transparent status bar. On older versions it is left unchanged.
        if(Build.VERSION.SDK_INT >= 19) {
            v.setVisibility(View.VISIBLE)
            val l = v.getLayoutParams()
            l.height = getStatusBarHeight()
            v.setLayoutParams(l)
        }
    }

    /**
     * Tells the presenter whose profile to load: the logged-in uid when no id was passed in,
     * otherwise the passed id.
     */
    override fun getOtherUserId(): String {
        if (TextUtils.isEmpty(otherUserId)){
            return AccountManager.getInstance().getUid()
        }else {
            return otherUserId
        }
    }

    override fun isLightStatusBar() : Boolean{
        return false
    }
}
