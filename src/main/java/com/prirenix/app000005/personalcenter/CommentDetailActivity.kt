/*
 * Shows one book comment with its paged replies and lets a signed-in user answer either the
 * comment itself or one chosen reply. The comment and its first page of replies come from one
 * request, which replaces commentDetailObject; paging appends to its replyList, and the adapter
 * and header views are redrawn from that object. The reply box has one target at a time, held
 * jointly by currentCommentId (the reply id) and replyPosition (its list index), with -1 and ""
 * meaning the top comment. Unsent drafts are kept per target in cachedTexts. Focus, touch and
 * keyboard listeners cooperate so that focusing the box shows the keyboard and scrolling or
 * tapping the list hides it.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.callback.JsonParseFailureCallback
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActionCallback
import com.prirenix.app000005.common.utils.CommentLikeHelper
import com.prirenix.app000005.common.utils.CommunityNormDialog
import com.prirenix.app000005.common.utils.CommunityUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.LevelUtils
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.prirenix.app000005.novelcomments.adapter.ParagraphTalkAdapter
import com.prirenix.app000005.personalcenter.model.CommentDetail
import com.prirenix.app000005.reward.model.RewardToast
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import platform.face.EmojiParser
import platform.http.callback.ResponseCallback

class CommentDetailActivity : BaseActivity(), XListView.IXListViewListener {

    private val editText: EditText by bindView(R.id.ed_dis_detail)
    private val listview: XListView by bindView(R.id.lv_comment)
    private val ibBack: ImageButton by bindView(R.id.common_title_bar_left_button)
    private val mFaceRelativeLayout: FaceRelativeLayout by bindView(R.id.FaceRelativeLayout)
    val rightBtn: ImageButton by bindView(R.id.common_title_bar_right_button)

    /**
     * Set and cleared only by the SoftKeyboardStateHelper listener in initUI; the scroll,
     * list-touch and edit-touch handlers read it to decide whether input is open.
     */
    private var isShowKeyBord: Boolean = false
    /**
     * Id of the top comment, read from the intent in initParam; it is the comment_id of every list
     * request and the parent_cid of every post.
     */
    private var commentId = ""
    private lateinit var adapter: ParagraphTalkAdapter
    private var pubButton: Button?=null

    lateinit var userAvatarImageView: CircleImageView
    lateinit var userNameTextView: TextView
    lateinit var tvMineVip: TextView
    lateinit var ratingBar: RatingBar
    lateinit var commentsTextView: TextView
    lateinit var timeTextView: TextView
    lateinit var tvCommentNum: TextView
    lateinit var likeButton: TextView
    lateinit var tvLvLevel: TextView
    lateinit var reward: TextView
    lateinit var rlNoComment: RelativeLayout
    lateinit var ivIsEssence: ImageView
    lateinit var ivTop: ImageView
    //小说信息
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView
    lateinit var tvNovelAuthor: TextView
    lateinit var ivAuthor: TextView
    lateinit var rlNovelInfo: RelativeLayout


    /**
     * Index into commentDetailObject.replyList of the reply being answered, or -1 when answering
     * the top comment; pubTalk sends parent_reply_cid only when it is not -1.
     */
    private var replyPosition = -1
    /**
     * Starts empty so that index checks before the first load find no replies; refreshData swaps
     * in a new object, while loadMoreData only appends to its replyList.
     */
    private var commentDetailObject = CommentDetail()

    /**
     * Draft texts keyed by commentId + "_" + target reply id; with commentId "42", a draft to
     * reply "7" is stored under "42_7" and a draft to the top comment under "42_".
     */
    var cachedTexts = HashMap<String, String>()
    /**
     * Id of the reply currently targeted, or "" for the top comment; it forms the second half of
     * the cachedTexts key.
     */
    var currentCommentId = ""

    /**
     * initUI runs first because the request started by onRefresh fills the adapter and header
     * views it creates; initParam must precede onRefresh so the request carries the right comment
     * id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_comment_detail)
        initUI()
        initParam()
        onRefresh()
    }

    /**
     * Wires the title bar, list, reply box, keyboard tracking, header views and publish button;
     * nothing here loads data.
     */
    private fun initUI() {

        //标题栏
        val titleTextView: TextView = findViewById<TextView>(R.id.common_title_bar_title_text_view)!!
        titleTextView.text = "书评详情"
        ibBack.setOnClickListener {
            hideSoftKeyboard()
            finish()
        }

        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(true)
        listview.setXListViewListener(this)
        adapter = ParagraphTalkAdapter()
        adapter.context = this
        listview.adapter = adapter
        // Any scroll while the keyboard is up drops focus from the box, and the focus listener
        // below then hides the keyboard.
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (isShowKeyBord) {
                    editText.clearFocus()
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }
        })

        // Positions 0 and 1 are treated as header rows, so replies start at position 2: tapping
        // position 5 selects replyList[3]. Taps ask for login when signed out, and taps on one's
        // own reply or a reply whose role is 2 are ignored.
        listview.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == 1 || position == 0) return@OnItemClickListener
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().startLogin(this@CommentDetailActivity)
            } else {
                val index = position - 2
                if (index < 0 || commentDetailObject.replyList.size <= index) return@OnItemClickListener
                if (AccountManager.getInstance().getUid() == commentDetailObject.replyList.get(index).userId || commentDetailObject.replyList.get(index).role == 2) return@OnItemClickListener
                // Before switching targets, the text typed for the old target is saved under its
                // key so it can be restored if that target is chosen again.
                if (isShowKeyBord) {
                    cachedTexts.put(commentId + "_" + currentCommentId, editText.text.toString())
                }
                editText.requestFocus()
                currentCommentId = commentDetailObject.replyList[index].commentId

                // Restores any draft for the new target, moves the cursor to its end and puts the
                // replied user's name into the hint.
                editText.setText(EmojiParser.getInstance().parse(this,
                        cachedTexts[commentId + "_" + currentCommentId] ?: ""))
                editText.setSelection(editText.text.toString().length)
                editText.hint = "回复" + commentDetailObject.replyList[index].userName
                replyPosition = index
            }
        })

        // A tap on the list while the keyboard or face panel is open closes both, stores the draft
        // under the current key and returns the box to the top comment. Returning false lets the
        // list still scroll and handle clicks.
        listview.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mFaceRelativeLayout.isFaceViewShown() || isShowKeyBord) {
                    hideAllKeyboard()
                    cachedTexts.put(commentId + "_" + currentCommentId,
                            editText.text.toString())
                    currentCommentId = ""
                    editText.setText("")
                    editText.hint = "回复此评论"
                }
            }
            false
        }

        editText.hint = "回复此评论"
        // The filter returns a copy without line breaks when the input holds any, so pasting
        // "a\nb" inserts "ab"; returning null keeps the input unchanged.
        editText.filters = arrayOf<InputFilter>(InputFilter { source, _, _, _, _, _ ->
            // 不允许输入换行
            if (source.contains("\n")) source.toString().replace("\n", "") else null
        })

        // Tracks keyboard visibility from the root layout; when the keyboard closes, focus is
        // dropped so a later tap refocuses the box and runs the focus checks again.
        SoftKeyboardStateHelper(findViewById(R.id.ll_root)).addListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onKeyboardShown(height: Int) {
                isShowKeyBord = true
            }

            override fun onKeyboardHidden() {
                editText.clearFocus()
                isShowKeyBord = false
            }
        })

        // Gaining focus shows the keyboard only for a signed-in user who has accepted the
        // community rules. Otherwise the rules dialog appears: cancelling drops focus, and
        // confirming shows the keyboard after 100 ms. A signed-out user loses focus and is sent to
        // login. Losing focus always hides the keyboard.
        editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        if (CommunityUtils.isNormAccepted()) {
                            showshowSoftKeyboard()
                        } else {
                            CommunityUtils.showNormDialog(this@CommentDetailActivity, object : CommunityNormDialog.OnCancelListener {
                                override fun onCancel() {
                                    editText.clearFocus()
                                }
                            }, object : CommunityNormDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    Handler().postDelayed(object : Runnable {
                                        override fun run() {
                                            showshowSoftKeyboard()
                                        }
                                    }, 100)
                                }
                            }
                            )
                        }
                    } else {
                        editText.clearFocus()
                        AccountManager.getInstance().startLogin(this@CommentDetailActivity)
                    }
                } else {
                    hideSoftKeyboard()
                }
            }
        })

        // On touch-down, when no input is open and no reply is targeted, the top-level draft is
        // restored and replyPosition reset, with the cursor placed after 200 ms. Returning false
        // leaves normal EditText touch handling, including focusing, in place.
        editText.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (!mFaceRelativeLayout.isFaceViewShown() && !isShowKeyBord && "" == currentCommentId) {
                        editText.setText(EmojiParser.getInstance().parse(this,
                                cachedTexts[commentId + "_" + currentCommentId] ?: ""))
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                editText.setSelection(editText.text.toString().length)
                            }
                        }, 200)
                        editText.setHint("回复此评论")
                        replyPosition = -1
                    }
                    editText.requestFocus()

                } else {
                    AccountManager.getInstance().startLogin(this@CommentDetailActivity)
                }

            }
            return@OnTouchListener false
        })


        //头部
        val headView = LayoutInflater.from(this).inflate(R.layout.view_comment_detail_head, null, false)
        userAvatarImageView = headView.findViewById<CircleImageView>(R.id.comments_item_user_avatar_image_view)!!
        ivIsEssence = headView.findViewById<ImageView>(R.id.iv_is_essence)!!
        ivTop = headView.findViewById<ImageView>(R.id.iv_top)!!
        userNameTextView = headView.findViewById<TextView>(R.id.comments_item_user_name_text_view)!!
        tvMineVip = headView.findViewById<TextView>(R.id.iv_mine_vip)!!
        ratingBar = headView.findViewById<RatingBar>(R.id.comments_item_rating_bar)!!
        commentsTextView = headView.findViewById<TextView>(R.id.comments_item_comments_text_view)!!
        timeTextView = headView.findViewById<TextView>(R.id.comments_item_time_text_view)!!
        likeButton = headView.findViewById<TextView>(R.id.comments_item_like_button)!!
        tvCommentNum = headView.findViewById<TextView>(R.id.tv_comment_num)!!
        tvLvLevel = headView.findViewById<TextView>(R.id.tv_lv_level)!!
        reward = headView.findViewById<TextView>(R.id.tv_reward)!!

        rlNoComment = headView.findViewById<RelativeLayout>(R.id.rl_no_comment)!!
        //小说信息
        ivNovelCover = headView.findViewById<ImageView>(R.id.iv_novel_cover)!!
        tvNovelName = headView.findViewById<TextView>(R.id.tv_novel_name)!!
        tvAuthorName = headView.findViewById<TextView>(R.id.tv_author_name)!!
        tvClickNum = headView.findViewById<TextView>(R.id.tv_click_num)!!
        tvNovelAuthor = headView.findViewById<TextView>(R.id.novel_author_tv)!!
        ivAuthor = headView.findViewById<TextView>(R.id.iv_author_icon)!!
        rlNovelInfo = headView.findViewById<RelativeLayout>(R.id.ll_novel_info)!!
        rlNovelInfo.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                PushRouter.route(this@CommentDetailActivity, commentDetailObject.novelInfo.novelSchema)
            }
        })
        // A like updates the local counters only after the helper reports success, then redraws
        // the header without refetching; a zanNum of 4 becomes 5 with the checked icon.
        likeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val cmtId_res = commentId
                CommentLikeHelper.likeComment(cmtId_res, likeButton, "1", object : ActionCallback {
                    override fun onSuccess() {
                        commentDetailObject.parentCom.zan = 1
                        commentDetailObject.parentCom.zanNum += 1
                        refreshHeadData()
                    }
                })
            }
        })
        listview.addHeaderView(headView)


        // The face panel asks the activity to hide the system keyboard so the two panels do not
        // show together.
        mFaceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {
            override fun onHideSoftKeyboard() {
                hideSoftKeyboard()
            }

            override fun onFaceSelected(spannableString : SpannableString ) {

            }
        })


        // The publish button stays null-safe; pubTalk disables it for the duration of a post.
        pubButton=findViewById<Button>(R.id.bt_dis_detail_pub)

        pubButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                pubTalk()
            }
        })
    }
/**
 * Shows the share button once a refresh returns share data; each call replaces the click listener
 * with the latest values.
 */
fun setRightBtn(title:String,content:String,imageUrl:String,schema:String){
    rightBtn.setImageResource(R.drawable.reward_share)
    rightBtn.setVisibility(View.VISIBLE)
    rightBtn.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
                ShareHelper.getInstance().shareViaActivity(this@CommentDetailActivity, title, content, schema, imageUrl)
        }
    })
}
    /**
     * Closes the keyboard before the activity leaves the foreground.
     */
    override fun onPause() {
        hideSoftKeyboard()
        super.onPause()
    }


    /**
     * Forces the system keyboard up for the reply box and hides the face panel, so only one input
     * panel is visible.
     */
    fun showshowSoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        mFaceRelativeLayout.hideFaceView()
    }

    /**
     * Closes both the face panel and the system keyboard, used when a tap on the list or a
     * successful post ends input.
     */
    fun hideAllKeyboard() {
        mFaceRelativeLayout.hideFaceView()
        hideSoftKeyboard()
    }

    /**
     * Hides the keyboard only when the reply box is the input method's active view.
     */
    fun hideSoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (manager.isActive(editText)) {
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }


    /**
     * A missing commentId extra leaves the id as "", which is then sent as the comment_id of every
     * request.
     */
    private fun initParam() {
        if (getIntent() != null) {
            commentId = getIntent().getStringExtra("commentId") ?: ""
        }
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onLoadMore() {
        loadMoreData()
    }

    /**
     * Pages by sending the id of the last loaded reply as last_reply_id; with no replies loaded
     * only comment_id is sent, so the request asks for the first page. New replies are appended to
     * the current list.
     */
    private fun loadMoreData() {
        val params = HashMap<String, String>()
        params.put("comment_id", commentId)
        if (commentDetailObject.replyList.size > 0) {
            params.put("last_reply_id", commentDetailObject.replyList.last()!!.commentId)
        }
        ApiRequest("/comment/reply_comment_list")
                .get(params, object : JsonParseFailureCallback<CommentDetail>() {
                    override fun onSuccess(data: CommentDetail) {
                        commentDetailObject.replyList.addAll(data.replyList)
                        adapter.notifyDataSetChanged()
                    }

                    // Stops the load-more indicator whether or not the request succeeded.
                    override fun onFinish() {
                        super.onFinish()
                        listview.stopLoadMore()
                    }
                })
    }

    /**
     * Fetches the top comment and first page of replies, replaces the whole detail object,
     * re-resolves the reply target, and redraws header, list and share button.
     */
    private fun refreshData() {
        val params = HashMap<String, String>()
        params.put("comment_id", commentId)
        ApiRequest("/comment/reply_comment_list")
                .get(params, object : JsonParseFailureCallback<CommentDetail>() {
                    override fun onSuccess(data: CommentDetail) {
                        // A refresh replaces the whole object, so later list indexes refer to the
                        // new replyList. A chosen reply target is looked up again by its id.
                        val oldReplyId = if (replyPosition != -1) commentDetailObject.replyList.getOrNull(replyPosition)?.commentId else null
                        commentDetailObject = data
                        if (oldReplyId != null) {
                            // indexOfFirst returns -1 when the targeted reply is absent from the
                            // new page, and the box then falls back to answering the top comment.
                            replyPosition = data.replyList.indexOfFirst { it?.commentId == oldReplyId }
                            if (replyPosition == -1) {
                                currentCommentId = ""
                                editText.hint = "回复此评论"
                            }
                        }
                        refreshHeadData()
                        adapter.list = commentDetailObject.replyList
                        adapter.notifyDataSetChanged()
                        if (data.share != null) {
                            setRightBtn(data.share.title, data.share.desc, data.share.pic, data.share.url)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        listview.stopRefresh(true)
                    }
                })
    }

    /**
     * Redraws every header view from commentDetailObject.parentCom; it is safe to call repeatedly
     * since each branch sets visibility both ways.
     */
    private fun refreshHeadData() {
        ImageLoader.loadImage(userAvatarImageView, commentDetailObject.parentCom.headImgUrl, R.drawable.default_user_head_view)
        userAvatarImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PushRouter.route(this@CommentDetailActivity, commentDetailObject.parentCom.userSchema)
            }
        })
        // A pinned comment shows only the pin icon; the essence icon is considered only for
        // comments that are not pinned.
        if (commentDetailObject.parentCom.isTop == 1) {
            ivTop.visibility = View.VISIBLE
            ivIsEssence.visibility = View.GONE
        } else {
            ivTop.visibility = View.GONE
            if (commentDetailObject.parentCom.isEssence > 0) {
                ivIsEssence.visibility = View.VISIBLE
            } else {
                ivIsEssence.visibility = View.GONE
            }
        }

        userNameTextView.text = commentDetailObject.parentCom.userName
        ratingBar.rating = commentDetailObject.parentCom.score.toFloat()
        commentsTextView.text = commentDetailObject.parentCom.content
        timeTextView.text = commentDetailObject.parentCom.timeStr
        likeButton.text = commentDetailObject.parentCom.zanNum.toString()
        // The level view shows no text, only a background chosen by level; level 0 or below clears
        // the background.
        tvLvLevel.text = ""
        if (commentDetailObject.parentCom.lvLevel > 0) {
            tvLvLevel.setBackgroundResource(LevelUtils.getLevelBackground(commentDetailObject.parentCom.lvLevel))
        } else {
            tvLvLevel.setBackgroundResource(0)
        }

        if (commentDetailObject.parentCom.zan == 1) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0)
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0)
        }

        //      作者头像显示
        if (commentDetailObject.parentCom.isAuthor > 0) {
            tvMineVip.visibility = View.GONE
            tvLvLevel.visibility = View.GONE
            ivAuthor.visibility = View.VISIBLE
            userAvatarImageView.setBorderColor(resources.getColor(R.color.c_ef3a3a))
            userAvatarImageView.setBorderWidth(3)
        } else {
            tvLvLevel.visibility = View.VISIBLE
            ivAuthor.visibility = View.GONE
            tvNovelAuthor.visibility = View.GONE

            if (commentDetailObject.parentCom.userLevel > 0) {
                tvMineVip.visibility = View.VISIBLE
                tvMineVip.text = "VIP" + commentDetailObject.parentCom.userLevel
                userAvatarImageView.setBorderColor(resources.getColor(R.color.c_ffc821))
                userAvatarImageView.setBorderWidth(3)
            } else {
                tvMineVip.visibility = View.GONE
                userAvatarImageView.setBorderWidth(0)
            }
        }

        if (commentDetailObject.parentCom.isNovelAuthor > 0) {
            tvNovelAuthor.visibility = View.VISIBLE
        } else {
            tvNovelAuthor.visibility = View.GONE
        }

        // A rewarded comment swaps the rating bar for the reward text; INVISIBLE keeps the hidden
        // view's space so the row layout does not shift.
        if (commentDetailObject.parentCom.reward > 0) {
            ratingBar.visibility = View.INVISIBLE
            reward.visibility = View.VISIBLE
            reward.text = "打赏" + commentDetailObject.parentCom.reward + "书豆"
        } else {
            ratingBar.visibility = View.VISIBLE
            reward.visibility = View.INVISIBLE
        }


        // A reply count of 0 shows empty text rather than "0".
        if (commentDetailObject.parentCom.replyNum > 0) {
            tvCommentNum.text = "" + commentDetailObject.parentCom.replyNum
        } else {
            tvCommentNum.text = ""
        }

        // The empty-replies placeholder follows the currently loaded list, so it updates after
        // both refreshes and likes.
        if (commentDetailObject.replyList.size == 0) {
            rlNoComment.visibility = View.VISIBLE
        } else {
            rlNoComment.visibility = View.GONE
        }

        //小说信息
        if ("1" == intent.getStringExtra("novel_show")) {
            ImageLoader.loadImage(ivNovelCover, commentDetailObject.novelInfo.pic, R.drawable.common_image_not_loaded_30_40)
            tvNovelName.text = commentDetailObject.novelInfo.novelName
            tvAuthorName.text = commentDetailObject.novelInfo.author
            tvClickNum.text = TextFormatter.formatReadCount(commentDetailObject.novelInfo.mashowReadNum)
            rlNovelInfo.visibility = View.VISIBLE
        } else {
            rlNovelInfo.visibility = View.GONE
        }
    }

    /**
     * Posts the box text as a reply to the top comment, or to the targeted reply when
     * replyPosition is set; empty text sends nothing.
     */
    private fun pubTalk() {
        var content = editText.text.toString()
        if (TextUtils.isEmpty(content)) {
            return
        }

        val params = HashMap<String, String>()
        params.put("parent_cid", commentId)
        params.put("novel_id", commentDetailObject.parentCom.novelId)
        params.put("reply_userid", commentDetailObject.parentCom.userId)
        params.put("content", content)
        // parent_reply_cid is looked up by index at send time, so the index must still match the
        // current replyList, which refreshData keeps in step.
        if (replyPosition != -1) {
            params.put("parent_reply_cid", commentDetailObject.replyList.get(replyPosition).commentId)
        }
        // The button stays unclickable until onFinish, which blocks a second post while one is
        // pending.
        pubButton?.setClickable(false)
        // Captures the target at send time, so the draft removed on success belongs to the reply
        // that was sent even if the target changes meanwhile.
        val cmtId_res = currentCommentId
        ApiRequest("/Comment/add")
                .post(params, object : ResponseCallback<RewardToast>() {
                    override fun onSuccess(result: RewardToast) {


                        listview.setPullLoadEnable(true)
                        if (!TextUtils.isEmpty(result.showToast)) {
                            ToastUtils.show(result.showToast)
                        }
                        // The refresh is asynchronous, so replyPosition is already -1 when its
                        // response arrives and no reply target is carried over.
                        refreshData()
                        replyPosition = -1
                        hideAllKeyboard()
                        editText.clearFocus()
                        editText.setText("")
                        editText.hint = "回复此评论"
                        // Scrolls to the top after 100 ms, after the list has been told to redraw.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                listview.setSelection(0)
                            }
                        }, 100)

                        cachedTexts.remove(commentId + "_" + cmtId_res)

                    }

                    override fun onFinish() {
                        super.onFinish()
                        pubButton?.setClickable(true)
                    }
                })


    }

}
