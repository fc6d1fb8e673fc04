/*
 * Shows one chapter's discussion comments in a pull-to-refresh list, and lets a logged-in user
 * post a top-level comment or reply to another user's comment from a single input box. The
 * activity serves as the presenter's view: the presenter reads the novel id, chapter number,
 * comment list, last item's time and refresh type from it, then calls back to update the count,
 * list, refresh state and load-more footer. Listeners share input state: currentCommentId and
 * replyPosition choose the reply target, isShowKeyBord tracks the keyboard, and cachedTexts keeps
 * unsent drafts. Posting goes straight to /Comment/add, and a successful post triggers a fresh
 * "new" reload.
 */
package com.prirenix.app000005.novelcomments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.model.Comment
import com.prirenix.app000005.model.IntWrapper
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.CommunityNormDialog
import com.prirenix.app000005.common.utils.CommunityUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.novelcomments.adapter.ParagraphTalkAdapter
import com.prirenix.app000005.novelcomments.presenter.ParagraphTalkListPresenter
import com.prirenix.app000005.novelcomments.view.CommentListView
import com.prirenix.app000005.personalcenter.model.NovelInfo
import com.prirenix.app000005.reward.model.RewardToast
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import de.greenrobot.event.EventBus
import platform.face.EmojiParser
import platform.http.callback.ResponseCallback

/**
 * 主要是章节讨论列表
 */
class ParagraphTalkListActivity : BaseActivity(), XListView.IXListViewListener, CommentListView {
    private lateinit var listview: XListView

    /**
     * Blocks overlapping loads. onRefresh and onLoadMore set it before calling the presenter, and
     * only stopRefresh or stopLoadMore clear it, so a second pull during an unfinished load is
     * dropped.
     */
    private var isRefresh: Boolean = false
    private var editText: EditText? = null
    private var pubButton: Button? = null
    /**
     * Updated by the SoftKeyboardStateHelper callbacks. Tap handlers read it to decide whether to
     * save the draft and reset the input.
     */
    private var isShowKeyBord = false
    /**
     * Index into list of the comment being replied to, or -1 for a top-level comment. pubTalk adds
     * reply_userid and reply_comment_id only when it is not -1.
     */
    private var replyPosition = -1
    private var mFaceRelativeLayout: FaceRelativeLayout? = null
    private lateinit var tvTalk: TextView
    private lateinit var tvTalkNum: TextView
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView
    lateinit var rlNovelInfo: RelativeLayout
    lateinit var ll_novel: LinearLayout
    /**
     * Copy of the last count given to setTalkCount. A successful post increments it, so the header
     * changes before the reload returns.
     */
    private var talkNum: Int = 0
    private var novelId = ""
    private var orderNum = ""
    private var charpterName = ""
    /**
     * The same instance goes to the adapter in initViews and is returned by getComments. Changes
     * the presenter makes to it therefore appear after notifyDataChanged without binding it again.
     */
    private var list = ArrayList<Comment>()
    /**
     * Starts as "new", so the first load started from onCreate fetches from the top.
     */
    private var type: String = "new"
    private var adapter = ParagraphTalkAdapter()
    private var presenter = ParagraphTalkListPresenter()
    private val statusMargin: View by bindView(R.id.status_margin)

    /**
     * Unsent drafts, keyed "novelId_orderNum_commentId". A top-level draft has an empty comment
     * id: for novel "12" and chapter "3" its key is "12_3_". A draft is removed only after its
     * post succeeds.
     */
    var cachedTexts = HashMap<String, String>()
    /**
     * commentId of the reply target, or "" for a top-level comment. It forms the last part of the
     * draft key.
     */
    var currentCommentId = ""


    override fun getComments() = list

    override fun getNovelId() = novelId

    override fun getOrderNum() = orderNum


    /**
     * Returns addTime of the last loaded comment, or 0L when the list is empty.
     */
    override fun getLastUpdateTime(): Long {
        val d = if (list.size != 0) list[list.size - 1].addTime else 0L
        return d
    }

    override fun getRefreshType(): String = type

    override fun showEmptyView() {

    }

    /**
     * initData must run before initViews, because initViews puts charpterName in the title bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paragraph_talk_list)
        initData()
        findViews()
        initViews()
        initListener()
        // Assigned before the first request so that the presenter's callbacks reach this activity.
        presenter.paragraphView = this
        presenter.getParagraphTalkList()
        statusMargin.setBackgroundColor(resources.getColor(R.color.c_000000))
        if (intent.getBooleanExtra("edit_focus", false)) {
            // Focus is requested after 500 ms. Gaining focus runs the focus listener, which checks
            // login and community-norm agreement before it shows the keyboard.
            editText?.postDelayed({ editText?.requestFocus() }, 500)

        }
    }

    private fun initData() {
        // Missing extras become empty strings, so draft keys and request parameters are never
        // built from null.
        novelId = intent.getStringExtra("novel_id") ?: ""
        orderNum = intent.getStringExtra("order_num") ?: ""
        charpterName = intent.getStringExtra("charpter_name") ?: ""
    }


    private fun findViews() {
        tvTalkNum = findViewById<TextView>(R.id.tv_talk_num)!!
        listview = findViewById<XListView>(R.id.listview)!!
        mFaceRelativeLayout = findViewById<FaceRelativeLayout>(R.id.FaceRelativeLayout)!!
        editText = findViewById<EditText>(R.id.ed_dis_detail)!!
        ivNovelCover = findViewById<ImageView>(R.id.iv_novel_cover)!!
        tvNovelName = findViewById<TextView>(R.id.tv_novel_name)!!
        tvAuthorName = findViewById<TextView>(R.id.tv_author_name)!!
        tvClickNum = findViewById<TextView>(R.id.tv_click_num)!!
        rlNovelInfo = findViewById<RelativeLayout>(R.id.ll_novel_info)!!
        ll_novel = findViewById<LinearLayout>(R.id.ll_novel)!!

    }

    private fun initViews() {
        val context = this@ParagraphTalkListActivity
        val inflater = LayoutInflater.from(context)
        // The empty view gets its layout params from listview but is not attached to it (attach is
        // false). It is added to the list's parent so the list can show it when there are no rows.
        val emptyView = inflater.inflate(R.layout.paragraph_empty, listview, false)
        (listview.parent as ViewGroup).addView(emptyView)
        listview.setEmptyView(emptyView)
        (findViewById<TextView>(R.id.common_title_bar_title_text_view)!!).text = charpterName
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(true)
        listview.setXListViewListener(this)
        adapter.context = context
        adapter.list = list
        listview.adapter = adapter
        editText!!.hint = "一起讨论吧~"
        editText!!.setHintTextColor(resources.getColor(R.color.c_999999))

        // The novel info block is shown only when the "novel_show" extra equals "1". A missing
        // extra hides it.
        if ("1".equals(intent.getStringExtra("novel_show"))) {
            ll_novel.visibility = View.VISIBLE
        } else {
            ll_novel.visibility = View.GONE
        }
    }

    /**
     * Pads the content view by the system status_bar_height dimension and lets the window lay out
     * across the screen edges. The padding pushes the content below the status bar.
     */
    private fun smoothSwitchScreen() {
        val contentView = findViewById<ViewGroup>(android.R.id.content)!!
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        contentView.setPadding(0, resources.getDimensionPixelSize(statusBarHeightId), 0, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun initListener() {
        // Keyboard events from the root view drive isShowKeyBord. Hiding the keyboard also clears
        // input focus, which runs the hide branch of the focus listener.
        SoftKeyboardStateHelper(findViewById(R.id.root)).addListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onKeyboardShown(keyboardHeigh: Int) {
                isShowKeyBord = true
            }

            override fun onKeyboardHidden() {

                with(editText) {
                    this!!.clearFocus()
                }
                isShowKeyBord = false
            }
        })

        // A tap on a row starts a reply to that comment. It requires login, and it loads the
        // target's own draft after saving the draft in progress.
        listview.setOnItemClickListener { parent, view, position, id ->
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().startLogin(this@ParagraphTalkListActivity)
                return@setOnItemClickListener
            }
            // Positions count the pull-refresh header row, so one is subtracted to index the data
            // list; the header and positions at or past the list size (the footer) are ignored.
            val index = position - 1

            // No reply can be started to the user's own comment or to a comment whose role is 2.
            if (index < 0 || index >= list.size || AccountManager.getInstance().uid == list[index].userId || list[index].role == 2)
                return@setOnItemClickListener
            if (isShowKeyBord) {
                // The draft for the old target is stored under its key before currentCommentId
                // changes. Otherwise the text would be lost when the box is refilled.
                cachedTexts.put(novelId + "_" + orderNum + "_" + currentCommentId, editText!!.text.toString())
            }

            editText!!.requestFocus()
            currentCommentId = list[index].commentId
            // The stored draft passes through EmojiParser before it is shown. If no draft exists,
            // the box is emptied.
            editText!!.setText(EmojiParser.getInstance().parse(this,
                    cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] ?: ""))
            editText!!.setSelection(editText!!.text.toString().length)
            editText!!.hint = "回复" + list[index].userName
            replyPosition = index
            return@setOnItemClickListener
        }
        listview.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && (mFaceRelativeLayout!!.isFaceViewShown() || isShowKeyBord)) {
                hideAllKeyboard()
                cachedTexts.put(novelId + "_" + orderNum + "_" + currentCommentId, editText!!.text.toString())
                currentCommentId = ""
                editText!!.setText("")
                editText!!.hint = "一起讨论吧~"
            }
            false
        }

        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Any scroll state change while the keyboard is open clears focus, and the focus
                // listener then hides the keyboard.
                if (isShowKeyBord) {
                    editText!!.clearFocus()
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })

        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener {
            this@ParagraphTalkListActivity.finish()
        }

        mFaceRelativeLayout!!.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {
            override fun onHideSoftKeyboard() {
                hideSoftKeyboard()
            }

            override fun onFaceSelected(spannableString: SpannableString) {

            }
        })

        pubButton = findViewById<Button>(R.id.bt_dis_detail_pub)!!
        pubButton!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View) {
                pubTalk()

            }

        })

        // Starts unclickable. The TextWatcher below enables it once the box has text.
        pubButton!!.isClickable = false
        // Touching the box opens login when logged out. When logged in with no keyboard, face
        // panel or reply target open, it restores the top-level draft, resets the hint and clears
        // replyPosition. It returns false so that the EditText still handles the touch.
        editText!!.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (AccountManager.getInstance().isLoggedIn) {

                    if (!mFaceRelativeLayout!!.isFaceViewShown() && !isShowKeyBord && currentCommentId == "") {
                        editText!!.setText(EmojiParser.getInstance().parse(this@ParagraphTalkListActivity,
                                cachedTexts[novelId + "_" + orderNum + "_" + currentCommentId] ?: ""))
                        with(Handler()) {
                            // The cursor moves to the end of the restored draft after a 200 ms
                            // delay.
                            postDelayed({
                                editText!!.setSelection(editText!!.text.toString().length)

                            }, 200)
                        }
                        editText!!.hint = "一起讨论吧~"
                        replyPosition = -1
                    }
                    editText!!.requestFocus()
                } else {
                    AccountManager.getInstance().startLogin(this@ParagraphTalkListActivity)
                }
            }
            false
        }

        // Strips line breaks from input
        editText!!.filters = arrayOf<InputFilter>(InputFilter { source, _, _, _, _, _ ->
            if (source.toString().contains("\n")) source.toString().replace("\n", "") else null
        })

        // On focus, the keyboard is shown only to a logged-in user who has agreed to the community
        // norms. Otherwise the norm dialog appears: cancelling it clears focus, and confirming
        // shows the keyboard after 100 ms. A logged-out user loses focus and is sent to login.
        // Losing focus hides the keyboard.
        editText!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (CommunityUtils.hasAgreedNorm()) {
                        showshowSoftKeyboard()
                    } else {
                        CommunityUtils.showNormDialog(this@ParagraphTalkListActivity,
                                object : CommunityNormDialog.OnCancelListener {
                                    override fun onCancel() {
                                        editText!!.clearFocus()
                                    }
                                },
                                object : CommunityNormDialog.OnConfirmListener {
                                    override fun onConfirm() {
                                        val handler = Handler()
                                        handler.postDelayed({
                                            showshowSoftKeyboard()
                                        }, 100)
                                    }
                                }
                        )
                    }

                } else {
                    this.editText!!.clearFocus()
                    AccountManager.getInstance().startLogin(this@ParagraphTalkListActivity)
                }
            } else {
                hideSoftKeyboard()
            }
        }

        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is clickable only while the box has text. For example, deleting the
                // last character makes it unclickable again.
                pubButton!!.isClickable = !TextUtils.isEmpty(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Closes both the face panel and the soft keyboard.
     */
    fun hideAllKeyboard() {
        mFaceRelativeLayout!!.hideFaceView()
        hideSoftKeyboard()
    }

    /**
     * A count of 0 shows the label with no number. A count of 5 gives "本章讨论区（5）".
     */
    override fun setTalkCount(num: Int) {
        talkNum = num
        if (num != 0) {
            tvTalkNum.text = "本章讨论区（" + num.toString() + "）"
        } else {
            tvTalkNum.text = "本章讨论区"
        }
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        listview.setSelection(0)
    }

    override fun stopRefresh() {
        isRefresh = false
        listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listview.refreshDrawableState()
        isRefresh = false
        listview.stopLoadMore()
    }

    override fun onRefresh() {
        if (!isRefresh) {
            isRefresh = true
            // "new" reloads from the top; "next" pages on from getLastTime. The presenter reads it
            // via getRefreshType.
            type = "new"
            presenter.getParagraphTalkList()
        }
    }

    /**
     * Uses the same guard as onRefresh. "next" makes the presenter load the page after the current
     * list, going by getLastUpdateTime.
     */
    override fun onLoadMore() {
        if (!isRefresh) {
            isRefresh = true
            type = "next"
            presenter.getParagraphTalkList()
        }
    }

    /**
     * Forces the soft keyboard open and always hides the face panel, so both are never shown
     * together.
     */
    fun showshowSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null && editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
        mFaceRelativeLayout!!.hideFaceView()
    }

    fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard only when editText is the active input target of the input method.
        if (imm != null && editText != null && imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
        }
    }

    /**
     * The keyboard is closed before the activity leaves the foreground.
     */
    override fun onPause() {
        hideSoftKeyboard()
        super.onPause()
    }

    /**
     * 评论段评
     */
    private fun pubTalk() {
        // The request carries the user id, session token, novel id, chapter number and box text.
        // The reply fields come from list[replyPosition].
        val params = HashMap<String, String>()

        params.put("userid", AccountManager.getInstance().uid)
        params.put("token", AccountManager.getInstance().session)
        params.put("novel_id", novelId)
        params.put("order_num", orderNum)
        if (replyPosition != -1) {
            params.put("reply_userid", list.get(replyPosition).userId)
            params.put("reply_comment_id", list.get(replyPosition).commentId)
        }
        params.put("content", editText!!.text.toString())
        // Disabled for the request to block double posting; onFinish enables it again if text remains.
        pubButton!!.isClickable = false

        // The target id is read before the request. The success callback then removes the draft
        // that was actually posted, even if the user changes target while the request runs.
        val id =  currentCommentId
        with(ApiRequest("/Comment/add")) {
            post(params, object : ResponseCallback<RewardToast>() {
                override fun onSuccess(rewardToast: RewardToast?) {
                    listview.setPullLoadEnable(true)
                    if (!TextUtils.isEmpty(rewardToast!!.showToast)) {
                        ToastUtils.showToast(rewardToast.showToast)
                    }
                    // Posts the chapter number, parsed as an Int, on the default EventBus so that
                    // subscribers learn this chapter got a new comment.
                    EventBus.getDefault().post(IntWrapper(orderNum.toInt()))
                    // Reloads from the top unless a load is already running; in that case
                    // onRefresh does nothing and the new comment appears only on a later load.
                    onRefresh()
                    replyPosition = -1
                    talkNum += 1
                    setTalkCount(talkNum)
                    editText!!.clearFocus()
                    editText!!.setText("")
                    editText!!.hint = "一起讨论吧~"
                    cachedTexts.remove(novelId + "_" + orderNum + "_"+id)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs after the request ends, whether it succeeded or failed. It makes the
                    // button clickable again only if text remains, for example after a failed
                    // post.
                    pubButton!!.isClickable = !TextUtils.isEmpty(editText!!.text.toString())
                }
            })
        }

    }

    /**
     * The presenter calls this when more pages exist, to show the load-more footer. noLoadMore
     * below removes it.
     */
    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    /**
     * Fills the novel header from the presenter's data. A tap on the info block opens novelSchema
     * through PushRouter.
     */
    override fun bindNovel(commentDetailObject: NovelInfo) {
        ImageLoader.loadImage(ivNovelCover, commentDetailObject.pic, R.drawable.common_image_not_loaded_30_40)
        tvNovelName.text = commentDetailObject.novelName
        tvAuthorName.text = commentDetailObject.author
        tvClickNum.text = TextFormatter.formatReadCount(commentDetailObject.mashowReadNum)
        rlNovelInfo.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(view: View) {
                PushRouter.route(this@ParagraphTalkListActivity, commentDetailObject.novelSchema)
            }

        })
    }

    /**
     * On API 19 and above, sets the given view's height to statusBarHeight so it fills the space
     * under the status bar.
     */
    private fun setStatusBarTransparent(root: View) {
        if (Build.VERSION.SDK_INT >= 19) {
            root.visibility = View.VISIBLE
            val layoutParams = root.layoutParams
            layoutParams.height = statusBarHeight
            root.layoutParams = layoutParams
        }
    }

}
