/*
 * Shows a novel's comment list under a header with its cover, name and author, plus an input bar
 * that posts either a new comment or a reply to a listed one. The activity acts as the CommentView
 * of a CommentPresenter: before each requestComments call it sets refreshType, and its overrides
 * give the presenter the shared comments list, the paging cursor from getType and the novel id.
 * Unsent drafts are kept in cachedTexts, keyed by novel id and currentCommentId, so changing the
 * reply target restores that target's text. Keyboard visibility comes from SoftKeyboardStateHelper
 * and decides whether a tap saves, clears or reloads a draft.
 */
package com.landevan.duihuaedit.novel

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import com.landevan.duihuaedit.novel.adapter.CommentAdapter
import com.prirenix.app000005.model.Comment
import com.landevan.duihuaedit.novel.bean.CommentsObject
import com.landevan.duihuaedit.novel.presenter.CommentPresenter
import com.landevan.duihuaedit.novel.viewinterface.CommentView
import de.greenrobot.event.EventBus
import platform.face.EmojiParser
import platform.http.callback.HttpCallback

class NovelCommentActivity : BaseActivity(), XListView.IXListViewListener, CommentView {

    private val titleView: TextView by bindView(R.id.common_title_bar_title_text_view)
    private val backButton: ImageButton by bindView(R.id.common_title_bar_left_button)
    private val listView: XListView by bindView(R.id.listview)
    private val coverImageView: ImageView by bindView(R.id.comments_novel_cover_image_view)
    private val nameTextView: TextView by bindView(R.id.comments_novel_name_text_view)
    private val authorTextView: TextView by bindView(R.id.tv_author)
    private val faceRelativeLayout: FaceRelativeLayout by bindView(R.id.FaceRelativeLayout)
    private val editText: EditText by bindView(R.id.ed_dis_detail)
    private val sendButton: TextView by bindView(R.id.bt_dis_detail_pub)

    /**
     * Stays null until setComments runs, and getType checks it before using the list as a paging
     * cursor.
     */
    private var commentsObject: CommentsObject? = null
    private var page: Int = 0

    /**
     * Only the SoftKeyboardStateHelper listener changes this flag, so it follows the measured
     * layout and not the calls to showSoftKeyboard.
     */
    private var isShowKeyboard: Boolean = false
    /**
     * The same comments instance is given to the adapter in initViews and returned by getDataList,
     * so list changes appear after notifityDataChanged.
     */
    private val adapter = CommentAdapter()
    private val commentPresenter = CommentPresenter()
    private var comments: ArrayList<Comment> = arrayListOf()
    /**
     * Holds "new" for a reload from the top or "next" for the following page, and is read back
     * through getLastParam.
     */
    private var refreshType = "new"

    /**
     * Draft texts keyed as novelId + "_" + commentId, for example "12_" for a top-level draft on
     * novel "12" and "12_57" for a reply to comment "57".
     */
    var cachedTexts: HashMap<String, String> = hashMapOf()
    /**
     * An empty string means the input targets the novel itself, not a reply.
     */
    var currentCommentId: String = ""
    /**
     * Index into comments of the comment being answered, or -1 when the next post is not a reply.
     */
    private var replyPosition = -1
    /**
     * Set on send and cleared in onFinish, so a second tap cannot start another post while one is
     * in progress.
     */
    var isPub = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        initViews()
        // The view is attached before the first request so the presenter can read refreshType and
        // the other view values.
        commentPresenter.attachView(this)
        commentPresenter.requestComments()
        // Registration lets onEventMainThread receive LoginEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
    获取所有元素，初始化Views及其相关事件
     */
    fun initViews() {
        // The empty view is added to the list's parent because an AdapterView only toggles the
        // visibility of its empty view and does not place it in the layout.
        val newView = LayoutInflater.from(this).inflate(R.layout.comment_empty_view, listView, false)
        val fatherView = listView.parent as ViewGroup
        fatherView.addView(newView)
        listView.emptyView = newView

        editText.hint = "写下你的评论"
        titleView.text = "评论"
        backButton.setOnClickListener { finish() }
        adapter.setContext(this)
        adapter.setList(comments)
        listView.adapter = adapter
        listView.setXListViewListener(this)
        faceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener{
            override fun onFaceSelected(spannableString: SpannableString) {
            }

            override fun onHideSoftKeyboard() {
                hideSoftKeyboard()
            }
        })

        sendButton.setOnClickListener {

                if ( AccountManager.getInstance().isLoggedIn() ){
                    // Blank input is ignored, and so is any tap while a post is still in progress.
                    if ( !TextUtils.isEmpty(editText.text.toString()) && !isPub) {

                        isPub = true
                        pubComment()
                    }
                }
                else AccountManager.getInstance().startLogin(this)


        }
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }

            // Any scroll while the keyboard is up drops focus from the input box.
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                if (isShowKeyboard) {
                    editText.clearFocus() //清除editText的焦点
                }
            }
        })

        listView.setOnItemClickListener { adapterView, view, i, l ->
            if ( i != 0 ){
                // Position 0 is skipped, and the data index is i - 1, so position 3 maps to
                // comments[2].
                if ( !AccountManager.getInstance().isLoggedIn() ) AccountManager.getInstance().startLogin(this)
                else{
                    // Tapping one of the user's own comments does nothing, since nobody replies to
                    // themselves.
                    if ( !AccountManager.getInstance().getUserId().equals(comments.get(i-1).userId) ) {
                        if (isShowKeyboard) {
                            // Saves the draft for the current target before currentCommentId
                            // changes, so it can be restored later.
                            cachedTexts.put(getNovelId() + "_" + currentCommentId, editText.text.toString())
                        }
                        editText.requestFocus()
                        currentCommentId = comments.get(i - 1).commentId
                        var newStr: String = cachedTexts.get(getNovelId() + "_" + currentCommentId) ?: ""
                        editText.setText(EmojiParser.getInstance().parse(this, newStr))
                        editText.setSelection(editText.text.toString().length)
                        // The hint shows the content of the comment being answered.
                        editText.hint = "回复" + comments.get(i - 1).content
                        replyPosition = i - 1

                        showSoftKeyboard()
                    }
                }
            }
        }
        // A touch-down on the list while the keyboard or face panel is open saves the draft and
        // resets the input to a top-level comment. Returning false lets the list still scroll and
        // handle clicks.
        listView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (faceRelativeLayout.isFaceViewShown || isShowKeyboard) {
                    hideSoftKeyboard()
                    cachedTexts.put(getNovelId() + "_" + currentCommentId, editText.text.toString())
                    currentCommentId = ""
                    editText.setText("")
                    editText.hint = "写下你的评论"
                }
            }
            false
        }
        // Keyboard visibility is inferred from layout changes of the root view ll_root.
        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById<View>(R.id.ll_root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                isShowKeyboard = true
            }

            override fun onKeyboardHidden() {
                editText.clearFocus() //清除editText的焦点
                isShowKeyboard = false
            }
        })
        // Gaining focus, whether by touch or by requestFocus in the item click, always brings up
        // the keyboard.
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showSoftKeyboard()
            }
        }
        editText.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if ( AccountManager.getInstance().isLoggedIn() ) {
                    // Only when no panel is open and no reply target is set does the top-level
                    // draft (key novelId + "_") load and replyPosition reset. An open reply keeps
                    // its text.
                    if (!faceRelativeLayout.isFaceViewShown && !isShowKeyboard && currentCommentId == "") {
                        var newStr: String = cachedTexts.get(getNovelId() + "_" + currentCommentId) ?: ""
                        editText.setText(EmojiParser.getInstance().parse(this, newStr))
                        // The cursor is moved after 200 ms, after the touch has placed the cursor
                        // itself, so it ends up at the end of the text.
                        Handler().postDelayed({ editText.setSelection(editText.text.toString().length) }, 200)

                        editText.hint = "写下你的评论"
                        replyPosition = -1
                    }
                    editText.requestFocus()
                } else
                    AccountManager.getInstance().startLogin(this)
            }
            false

        })
    }

    fun pubComment() {
        // The post sends user id and token with the novel id and text. The reply fields are added
        // only when replyPosition points at a comment.
        var parameters: HashMap<String, String> = hashMapOf()
        parameters.put("user_id", AccountManager.getInstance().getUserId())
        parameters.put("token", AccountManager.getInstance().getToken())
        parameters.put("novel_id", getNovelId())
        parameters.put("comment", editText.text.toString())
        if (replyPosition != -1) {
            parameters.put("reply_user_id", comments.get(replyPosition).userId)
            parameters.put("reply_comment_id", comments.get(replyPosition).commentId)
        }
        // Posting goes straight to the API rather than through the presenter. Only success
        // refreshes the list.
        ApiRequest("/comment/add").post(parameters, object: HttpCallback() {
            override fun onSuccess() {
                // On success the input returns to a top-level comment, and the list reloads from
                // the top with "new".
                replyPosition = -1
                ToastUtils.show("发表成功")
                faceRelativeLayout.hideFaceView()
                editText.setText("")
                hideSoftKeyboard()
                refreshType = "new"
                commentPresenter.requestComments()
                listView.setSelection(0)
                editText.hint = "写下你的评论"
            }

            // onFinish clears isPub whether the post succeeded or failed, so the user can send
            // again.
            override fun onFinish() {
                super.onFinish()
                isPub = false
            }
        })

    }


    //隐藏软件盘
    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide call is made only when editText is the active input target.
        if (imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }


    override fun getLastParam(): String = refreshType

    override fun getDataList(): ArrayList<Comment> = comments

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    // id of the last loaded comment, "0" when nothing is loaded yet
    override fun getType(): String =
            if (commentsObject != null && comments.size != 0) comments[comments.size - 1].commentId else "0"


    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    /**
     * Fills the header from the loaded object. A null argument throws at the !! call.
     */
    override fun setComments(commentsObject: CommentsObject?) {
        this.commentsObject = commentsObject

        ImageLoader.load(coverImageView, commentsObject!!.cover, R.drawable.icon_book_default)
        authorTextView.text = commentsObject.author
        nameTextView.text = commentsObject.name
    }

    /**
     * Pull-to-refresh reloads from the top, while onLoadMore asks for the next page after the id
     * returned by getType.
     */
    override fun onRefresh() {
        refreshType = "new"
        commentPresenter.requestComments()

    }

    override fun onLoadMore() {
        refreshType = "next"
        commentPresenter.requestComments()
    }

    /**
     * Throws if the activity was started without a "novel_id" extra.
     */
    override fun getNovelId(): String = intent.getStringExtra("novel_id")!!

    /**
     * A login can change what the user is shown, so the list reloads from the top.
     */
    public fun onEventMainThread(event: LoginEvent) {
        refreshType = "new"
        commentPresenter.requestComments()
    }

    //显示软件盘
    fun showSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The face panel is hidden whenever the keyboard is forced up, so the two never cover the
        // input at once.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        faceRelativeLayout.hideFaceView()

    }
}
