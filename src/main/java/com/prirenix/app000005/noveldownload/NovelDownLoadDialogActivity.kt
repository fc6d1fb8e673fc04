/*
 * Runs a dialog-styled screen where the user picks how many chapters of a novel to download, sees
 * the discounted and original price, and then either downloads or is sent to recharge. onCreate
 * reads the novel and chapter extras, wires the listeners, attaches the presenter and asks it for
 * init data. setInitBean fills the choice buttons and then requests a price count. The count
 * callbacks toggle a busy state, and setCountBean shows the prices. The state shared between
 * listeners and callbacks is downLoadNum, initStatus and jisuanIng. Login and pay events from
 * EventBus re-trigger the init or count requests.
 */
package com.prirenix.app000005.noveldownload

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.common.AppConfig
import com.prirenix.app000005.common.pay.PayResultEvent
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.DialogUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadCountBean
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadInitBean
import com.prirenix.app000005.noveldownload.presenter.NovelDownLoadPresenter
import com.prirenix.app000005.noveldownload.viewinterface.NovelDownLoadView
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

/**
 * Acts as the view for NovelDownLoadPresenter; the getters below hand it the novel id, order
 * number and selected count as strings.
 */
class NovelDownLoadDialogActivity : BaseActivity(),NovelDownLoadView{

    private val tvNovelName: TextView by bindView(R.id.tv_novel_name)
    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val llCustom: LinearLayout by bindView(R.id.ll_custom)
    private val flJian: FrameLayout by bindView(R.id.fl_jian)
    private val rlCustom: RelativeLayout by bindView(R.id.rl_custom)
    private val etCustom: EditText by bindView(R.id.et_custom)
    private val flJia: FrameLayout by bindView(R.id.fl_jia)
    private val tvDownLoadLeft: TextView by bindView(R.id.tv_download_left)
    private val tvDownLoadRight: TextView by bindView(R.id.tv_download_right)
    private val llVip: LinearLayout by bindView(R.id.ll_vip)
    private val tvVip0: TextView by bindView(R.id.tv_VIP0)
    private val tvMineVip: TextView by bindView(R.id.iv_mine_vip)
    private val tvVipDes: TextView by bindView(R.id.tv_vip_des)
    private val tvCurrentChapter: TextView by bindView(R.id.tv_current_chapter)
    private val llJisuan: LinearLayout by bindView(R.id.ll_jisuan)
    private val tvTotalChapter: TextView by bindView(R.id.tv_total_chapter)
    private val tvGuize: TextView by bindView(R.id.tv_guize)
    private val tvConfirm: TextView by bindView(R.id.tv_confirm)
    private val llJisuanPay: LinearLayout by bindView(R.id.ll_jisuan_pay)
    private val tvPay: TextView by bindView(R.id.tv_pay)
    private val tvOriginalPay: TextView by bindView(R.id.original_pay)
    private val tvMyAsset: TextView by bindView(R.id.tv_my_asset)
    private val llInit: LinearLayout by bindView(R.id.ll_init)
    private val rlRoot: RelativeLayout by bindView(R.id.rl_root)
    private val llRoot: LinearLayout by bindView(R.id.ll_root)

    /**
     * Stays false until countIng first runs, so the text watcher ignores the default value written
     * during the first refreshInitViews; on a later re-init it is already true and that write
     * triggers a count.
     */
    private var initStatus = false
    /**
     * Set by setInitBean and dereferenced with !! by several click handlers, so those handlers
     * assume init has already arrived.
     */
    private var novelInitBean : NovelDownLoadInitBean? = null
    private var novelCountBean : NovelDownLoadCountBean? = null
    private var novelId = ""
    private var orderNum = ""
    private var currentChapterName = ""
    private var novelName = ""
    private var presenter = NovelDownLoadPresenter()
    /**
     * Chapter count sent through getDownLoadNum; 0 means nothing is selected and dims the confirm
     * button.
     */
    private var downLoadNum = 0L
    /**
     * Blocks the confirm tap while a count is pending, and also after countFail, until a later
     * countDone clears it.
     */
    private var jisuanIng = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before the content view is set, so it comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_dialog)
        this.setWindowStyleEnabled(false)
        parseIntentExtras()
        bindListeners()
        presenter.attachView(this)
        presenter.requestInit()
        // Registering makes the onEventMainThread handlers receive login and pay events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)


        MobclickAgent.onEvent(this, "DOWNLOAD_FUNCTION")
    }
    private fun parseIntentExtras(){
        // Missing extras become empty strings, so the getters never return null.
        novelId = intent.getStringExtra("novel_id") ?: ""
        orderNum = intent.getStringExtra("order_num") ?: ""
        currentChapterName = intent.getStringExtra("current_chapter_name") ?: ""
        novelName = intent.getStringExtra("novel_name") ?: ""
    }
    private fun bindListeners(){
        ivClose.setOnClickListener{closeDialog() }
        // swallows clicks on the dialog body
        llRoot.setOnClickListener { }
        // Tapping the dimmed area outside the dialog body closes it, the same as the close icon.
        rlRoot.setOnClickListener{closeDialog() }
        tvOriginalPay.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvNovelName.text = novelName
        tvCurrentChapter.text = currentChapterName

        // Does nothing until a count result exists; showPay of 1 routes to the charge page, and
        // any other value asks the presenter to download.
        tvConfirm.setOnClickListener {
            if(!jisuanIng && novelCountBean != null){
                if(novelCountBean!!.showPay == 1){
                    PushRouter.route(this, "landevan://charge")

                    MobclickAgent.onEvent(this, "DOWNLOAD_GOTOPAY")
                }else{
                    presenter.requestDownload()
                }


            }
        }
        etCustom.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only reacts once initStatus is set; clamping is done by rewriting the text, which
            // re-enters this method with the new value, and toLong throws if the text is not a
            // number in Long range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(initStatus){
                    if(s.toString().isEmpty()){
                        downLoadNum = 0
                        presenter.requestCount()
                        return
                    }

                    // Typing "0" clears the field, and the re-entry takes the empty branch, so
                    // downLoadNum becomes 0 and a count is requested.
                    if(s.toString().toLong() == 0L){
                        etCustom.setText("")
                    }else if(s.toString().toLong() > novelInitBean!!.downloadParagraphCnt){
                        etCustom.setText(novelInitBean!!.downloadParagraphCnt.toString())
                    }else{
                        downLoadNum = s.toString().toLong()
                        // Keeps the cursor at the end after any rewrite of the text.
                        etCustom.setSelection(etCustom.text.toString().length)
                        presenter.requestCount()
                    }
                }
            }


        })

        flJian.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(etCustom.text.toString().length != 0){
                    // Steps down by 10 and floors at 0; from 7 the result is 0, which the watcher
                    // turns into an empty field and a count of 0.
                    var result = Integer.parseInt(etCustom.text.toString()) - 10
                    if(result < 0){
                        result = 0
                    }
                    etCustom.setText("$result")
                    llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                    tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                    tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                }

            }

        })
        // The container and the field itself share this behaviour: take the current text as the
        // count (empty meaning 0), recount, and force the keyboard up.
        rlCustom.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(etCustom.text.toString().length != 0){
                    downLoadNum = etCustom.text.toString().toLong()
                    etCustom.setSelection(etCustom.text.toString().length)
                    presenter.requestCount()
                }else{
                    downLoadNum = 0L
                    presenter.requestCount()
                }

                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(etCustom, InputMethodManager.SHOW_FORCED)
                etCustom.requestFocus()


            }
        })

        etCustom.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(etCustom.text.toString().length != 0){
                    downLoadNum = etCustom.text.toString().toLong()
                    etCustom.setSelection(etCustom.text.toString().length)
                    presenter.requestCount()
                }else{
                    downLoadNum = 0L
                    presenter.requestCount()
                }

                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(etCustom, InputMethodManager.SHOW_FORCED)
                etCustom.requestFocus()

            }
        })

        // The preset buttons take entries 0 and 1 of downloadTypeList; the right one is only shown
        // when the list has at least two entries.
        tvDownLoadLeft.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                downLoadNum = novelInitBean!!.downloadTypeList[0].toLong()
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                // Dropping focus from the custom field makes its focus listener hide the keyboard.
                etCustom.clearFocus()
                presenter.requestCount()
            }
        })

        tvDownLoadRight.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                downLoadNum = novelInitBean!!.downloadTypeList[1].toLong()
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_select)
                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                etCustom.clearFocus()
                presenter.requestCount()
            }
        })

        // Only moves focus; the focus listener does the selection and the recount.
        llCustom.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                etCustom.requestFocus()
            }
        })

        // Gaining focus switches the highlight to custom mode and recounts from the field's text;
        // losing focus only hides the keyboard.
        etCustom.setOnFocusChangeListener(object  :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    if(etCustom.text.toString().length != 0){
                        downLoadNum = etCustom.text.toString().toLong()
                        etCustom.setSelection(etCustom.text.toString().length)
                        presenter.requestCount()
                    }else{
                        downLoadNum = 0L
                        presenter.requestCount()
                    }


                    llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                    tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                    tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)

                }else{
                    hideSoftInput()
                }
            }

        })

        // Shows the rule text from the init data in a dialog whose button markup is a coloured
        // HTML string.
        tvGuize.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog = DialogUtils.createDialog(this@NovelDownLoadDialogActivity)
                dialog.setMessage(novelInitBean!!.regulationText)
                dialog.setTitle("下载规则说明")
                dialog.setPositiveButton("<font color=\"#EF3A3A\">我知道了</font>", View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        })



        // Steps up by 10 and caps at downloadParagraphCnt; an empty field becomes 10, and 45 with
        // a cap of 50 becomes 50. The new text reaches the watcher, which recounts.
        flJia.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var result = 0
                if(etCustom.text.toString().length != 0){
                    result = 10 + Integer.parseInt(etCustom.text.toString())
                }else{
                    result = 10
                }
                if(result > novelInitBean!!.downloadParagraphCnt){
                    result = novelInitBean!!.downloadParagraphCnt
                }
                etCustom.setText("$result")
                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)

            }

        })

        llVip.setOnClickListener{
            // Opens the user-level web page, passing the user id and session as query parameters.
            val intent = WebshellActivity.createIntent(this, AppConfig.getUserLevelUrl() + "?uid=" + AccountManager.getInstance().userId + "&token=" + AccountManager.getInstance().session)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

        }


    }

    private fun closeDialog(){
        hideSoftInput()
        finish()
        // Zero animations make the dialog disappear without a closing transition.
        overridePendingTransition(0,0)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the dialog the same way as the close icon and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getNovelId(): String {
        return novelId
    }

    override fun getOrderNum(): String {
        return orderNum
    }

    override fun getDownLoadNum(): String {
        return downLoadNum.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
        EventBus.getDefault().unregister(this)
    }



    /**
     * Hides the price rows behind the counting rows, and disables and dims confirm. It also
     * enables the text watcher for good.
     */
    override fun countIng(){
        jisuanIng = true
        llJisuan.visibility = View.VISIBLE
        llJisuanPay.visibility = View.VISIBLE
        tvTotalChapter.visibility = View.GONE
        tvPay.visibility = View.GONE
        tvOriginalPay.visibility = View.GONE

        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)
        initStatus = true

    }





    /**
     * Reverses countIng and re-enables confirm; the confirm colour is set again afterwards by
     * refreshCountViews based on downLoadNum.
     */
    override fun countDone() {
        jisuanIng = false
        llJisuan.visibility = View.GONE
        llJisuanPay.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE

        tvConfirm.isClickable = true
        tvConfirm.setBackgroundResource(R.color.c_ef3a3a)

    }

    override fun setInitBean(novelDownLoadInitBean: NovelDownLoadInitBean?) {
        novelInitBean = novelDownLoadInitBean
        refreshInitViews()
    }

    override fun setCountBean(novelDownLoadCountBean: NovelDownLoadCountBean?) {
        novelCountBean = novelDownLoadCountBean
        refreshCountViews()
    }

    /**
     * Writes the default number into the custom field, but the initial count uses the first preset
     * entry when there is one, or 0 when the list is empty. The left preset is highlighted in
     * either case. It ends by requesting a count, so every init is followed by a price refresh.
     */
    private fun refreshInitViews(){
        val initBean = novelInitBean!!


        etCustom.setText("${initBean.downloadDefaultNum}")
        if(initBean.downloadTypeList != null && !initBean.downloadTypeList.isEmpty()){

            if(!initBean.downloadTypeList.isEmpty()){
                if(null != initBean.downloadTypeList[0]){
                    tvDownLoadLeft.visibility = View.VISIBLE
                    // Builds labels such as "下载20章" from the list value.
                    tvDownLoadLeft.text = "下载${initBean.downloadTypeList[0]}章"
                    tvDownLoadRight.visibility = View.GONE
                }
            }

            if(initBean.downloadTypeList.size > 1){
                if(null != initBean.downloadTypeList[1]){
                    tvDownLoadRight.visibility = View.VISIBLE
                    tvDownLoadRight.text = "下载${initBean.downloadTypeList[1]}章"
                }
            }
            if(null != initBean.downloadTypeList[0]){
                downLoadNum = initBean.downloadTypeList[0].toLong()
            }
        }else{
            tvDownLoadLeft.visibility = View.GONE
            tvDownLoadRight.visibility = View.GONE
            downLoadNum = 0
        }

        tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)

        // Level "0" shows the non-VIP label; any other value is shown as "VIP" plus the level.
        if(initBean.userLevel.equals("0")){
            tvVip0.visibility = View.VISIBLE
            tvMineVip.visibility = View.GONE
        }else{
            tvVip0.visibility = View.GONE
            tvMineVip.visibility = View.VISIBLE
            tvMineVip.text = "VIP${initBean.userLevel}"
        }

        // The discount text is parsed as HTML so markup inside it is rendered.
        tvVipDes.text = Html.fromHtml(initBean.discountText)

        tvMyAsset.text = initBean.remainingSumText

        presenter.requestCount()
    }

    /**
     * Fills the price fields from the count result. The button label follows showPay, and the
     * dimmed colour follows a zero count, while clickability is left to the count callbacks.
     */
    private fun refreshCountViews(){
        val countBean = novelCountBean!!

        tvTotalChapter.text = countBean.downloadParagraphText
        tvPay.text = countBean.discountCntCost
        tvOriginalPay.text = countBean.originCntCost
        tvMyAsset.text = countBean.remainingSumText
        if(countBean.showPay == 1){
            tvConfirm.text = "充值"
        }else{
            tvConfirm.text = "下载"
        }

        if(downLoadNum == 0L){
            tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)
        }else{
            tvConfirm.setBackgroundResource(R.color.c_ef3a3a)
        }
    }

    override fun initSuccess() {
        // Reveals the main content once init data has loaded.
        llInit.visibility = View.VISIBLE
    }

    override fun chargingSuccess() {
        // Closes the dialog after a successful charge, with the default transition since
        // closeDialog is not used.
        finish()
    }

    override fun chargingDoneToPay(balance: String?) {
        // Flips the cached result to the recharge path, so the next confirm tap routes to the
        // charge page; this needs a count result to be present already.
        novelCountBean!!.showPay = 1
        tvMyAsset.text = balance
        tvConfirm.text = "充值"
    }

    fun onEventMainThread(event: LoginEvent){
        // After a login, init data is fetched again, and refreshInitViews then requests a new
        // count.
        presenter.requestInit()
    }

    fun onEventMainThread(event: PayResultEvent){
        // A payment result refreshes the count so balance and showPay reflect the new state.
        presenter.requestCount()
    }

    /**
     * Shows placeholder dashes and leaves confirm disabled; jisuanIng stays true, so confirm taps
     * are ignored until a later countDone.
     */
    override fun countFail(){
        jisuanIng = true
        llJisuan.visibility = View.GONE
        llJisuanPay.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE

        tvTotalChapter.text = "---"
        tvPay.text = "---"
        tvOriginalPay.text = "---"

        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_66ef3a3a)

    }


}
