/*
 * Binds comment entries into list rows and recycles each row's views through a CommentViewHolder
 * kept in the view tag. getView fills in the user, like, type-specific and novel widgets, adds an
 * optional highlighted reply led by a centred icon, and wires taps to PushRouter. Expand and
 * collapse state is kept per position in mTextStateList. On a row's first bind, a pre-draw pass
 * measures the laid-out line counts and records whether the text overflows. Later binds reuse that
 * state, and taps toggle it and report position + 1 to listener. context and listener must be set
 * before rows are bound or tapped, because both are dereferenced with !!.
 */
package com.prirenix.app000005.find.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ActionCallback
import com.prirenix.app000005.common.utils.CommentLikeHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.LevelUtils
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.find.bean.CommentSuqareBean
import com.prirenix.app000005.find.viewholder.CommentViewHolder
import com.umeng.analytics.MobclickAgent
import platform.face.EmojiParser

class CommentSquareAdapter : BaseAdapter() {
    /**
     * Backing data; getCount and getItem treat a null or empty list as zero rows.
     */
    var list: ArrayList<CommentSuqareBean>? = null
    var context: Context? = null
    /**
     * Notified after every expand or collapse toggle; a toggle tap while this is null throws,
     * because of the !! calls.
     */
    var listener: OnSpreatCLick? = null
    /**
     * Unmeasured positions read as STATE_UNKNOWN, because it is the default passed to
     * mTextStateList.get in getView.
     */
    private val STATE_UNKNOWN = -1
    private val STATE_NOT_OVERFLOW = 1
    private val STATE_COLLAPSED = 2
    private val STATE_EXPANDED = 3
    // Remembers per position whether the comment text overflows and whether it is expanded
    var mTextStateList = SparseArray<Int>()
    /**
     * When collapsed, the main comment shows 5 lines and the highlighted reply shows 3.
     */
    private val COLLAPSED_MAX_LINES = 5
    private val GOD_COMMENT_MAX_LINES = 3
    private val EXPAND_TEXT = "展开"
    private val COLLAPSE_TEXT = "收起"
    /**
     * "Expanded" is simulated with a 100-line cap, so text longer than 100 lines is still clipped.
     */
    private val EXPANDED_MAX_LINES = 100


    /**
     * A view handed back for reuse may still carry the visibilities, line limits and listeners of
     * another item, so every branch below sets both outcomes explicitly.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        val holder: CommentViewHolder
        val view1: View
        // A new row is inflated only when there is no view to recycle, and its holder is stored in
        // the tag for later reuse.
        if (view == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.item_comment_square, null)
            holder = CommentViewHolder(view1)
            view1.tag = holder
        } else {
            view1 = view
            holder = view.tag as CommentViewHolder
        }
        val item = getItem(position) as CommentSuqareBean
        if (item.isTop > 0) {
            holder.topIcon.visibility = View.VISIBLE
        } else {
            holder.topIcon.visibility = View.GONE
        }
        // A VIP level above zero shows the badge and a 3-pixel border; otherwise the border width
        // and colour are cleared for recycled rows.
        if (item.userLevel > 0) {
            holder.vipIcon.visibility = View.VISIBLE
            holder.vipIcon.text = "VIP" + item.userLevel
            holder.avatarImage.borderColor = context!!.resources.getColor(R.color.c_ffc821)
            holder.avatarImage.borderWidth = 3
        } else {
            holder.vipIcon.visibility = View.GONE
            holder.avatarImage.borderWidth = 0
            holder.avatarImage.borderColor = context!!.resources.getColor(R.color.t_00000000)
        }
        // Click listeners are replaced on every bind, so each lambda captures the item and
        // position of the current bind, not a recycled one.
        holder.avatarImage.setOnClickListener {
            PushRouter.route(context, item.userSchema)
        }
        ImageLoader.loadImage(holder.avatarImage, item.avatarUrl, R.drawable.default_user_head_view)
        holder.userName.text = item.userName
        // The level is shown only through the background resource, and resource 0 clears it.
        holder.levelText.text = ""
        if (item.levelLevel > 0) {
            holder.levelText.setBackgroundResource(LevelUtils.getLevelBackground(item.levelLevel))
        } else {
            holder.levelText.setBackgroundResource(0)
        }
        if (item.zanFlag > 0) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0)
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0)
        }
        // The callback updates only the bean, so a later bind of this row shows the liked icon and
        // the incremented count.
        holder.likeButton.setOnClickListener {
            CommentLikeHelper.likeComment(item.id.toString(), holder.likeButton, "1", object : ActionCallback {
                override fun onSuccess() {
                    item.zanFlag = 1
                    item.zanNum += 1
                }
            })
        }
        if (item.zanNum > 0) {
            holder.likeButton.text = item.zanNum.toString()
        } else {
            holder.likeButton.text = ""
        }
        // Everything is reset first because the views may be recycled. INVISIBLE keeps the space
        // reserved, while the type-2 branch hides the like button with GONE.
        holder.ratingBar.visibility = View.INVISIBLE
        holder.rewardText.visibility = View.INVISIBLE
        holder.chapterText.visibility = View.INVISIBLE
        holder.likeButton.visibility = View.VISIBLE
        // Type 0 shows a star rating; type 1 shows the reward text only when reward > 0, so a
        // reward of 0 shows nothing. Type 2 shows the chapter name and removes the like button.
        if (item.type == 0) {
            holder.ratingBar.visibility = View.VISIBLE
            holder.ratingBar.rating = item.score
        } else if (item.type == 1 && item.reward > 0) {
            holder.rewardText.visibility = View.VISIBLE
            holder.rewardText.text = "打赏" + item.reward + "书豆"
        } else if (item.type == 2) {
            holder.chapterText.visibility = View.VISIBLE
            holder.chapterText.text = item.chapterName
            holder.likeButton.visibility = View.GONE
        }
        holder.commentText.text = EmojiParser.getInstance().parse(context, item.content)
        // The ImageSpan covers the four placeholder characters "icon" (0 to 4), so the icon, two
        // spaces and then the parsed reply appear.
        if (item.style == 1) {
            holder.godComment.visibility = View.VISIBLE
            val centeredImageSpan = CenteredImageSpan(context!!, R.drawable.icon_god)
            val spannableString = SpannableString("icon")
            spannableString.setSpan(centeredImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.godComment.text = spannableString
            holder.godComment.append("  ")
            holder.godComment.append(EmojiParser.getInstance().parse(context, item.replyContent))
        } else {
            holder.godComment.visibility = View.GONE
        }
        ImageLoader.loadImage(holder.novelCover, item.picUrl, R.drawable.common_image_not_loaded_30_40)
        holder.novelCover.setOnClickListener {
            PushRouter.route(context, item.novelSchema)
        }
        holder.novelName.text = item.novelName
        holder.authorName.text = item.author
        holder.clickNum.text = TextFormatter.formatReadCount(item.readNum)
        holder.timeText.text = item.timeText
        if (item.replyNum > 0) {
            holder.commentNum.text = item.replyNum.toString()
        } else {
            holder.commentNum.text = ""
        }
        holder.commentNum.setOnClickListener {
            PushRouter.route(context, item.commentSchema)
        }
        holder.novelLayout.setOnClickListener {
            PushRouter.route(context, item.novelSchema)
        }
        // The state is keyed by list position, so it stays correct only while items keep their
        // positions.
        val state = mTextStateList.get(position, STATE_UNKNOWN)
        // Both views are opened to 100 lines first, so the pre-draw pass measures the full line
        // count instead of a previously clipped one.
        if (state == STATE_UNKNOWN) {
            holder.commentText.maxLines = EXPANDED_MAX_LINES
            holder.godComment.maxLines = EXPANDED_MAX_LINES
            // Line counts are only known once the text has been laid out
            holder.commentText.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Each listener removes itself before acting, so the measurement runs once per
                    // bind.
                    holder.commentText.viewTreeObserver.removeOnPreDrawListener(this)
                    // Example: a 7-line comment exceeds 5, so it is clipped to 5 and marked
                    // COLLAPSED. The reply is only trimmed to 3 lines here, because the main text
                    // already decided the state.
                    if (holder.commentText.lineCount > COLLAPSED_MAX_LINES) {
                        holder.commentText.maxLines = COLLAPSED_MAX_LINES
                        holder.spreadRetract.visibility = View.VISIBLE
                        holder.spreadRetract.text = EXPAND_TEXT
                        mTextStateList.put(position, STATE_COLLAPSED)
                        holder.godComment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                holder.godComment.viewTreeObserver.removeOnPreDrawListener(this)
                                if (holder.godComment.lineCount > GOD_COMMENT_MAX_LINES) {
                                    holder.godComment.maxLines = GOD_COMMENT_MAX_LINES
                                }
                                return true
                            }
                        })
                    } else if (item.style == 1) {
                        holder.godComment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                holder.godComment.viewTreeObserver.removeOnPreDrawListener(this)
                                if (holder.godComment.lineCount > GOD_COMMENT_MAX_LINES) {
                                    holder.godComment.maxLines = GOD_COMMENT_MAX_LINES
                                    holder.spreadRetract.visibility = View.VISIBLE
                                    holder.spreadRetract.text = EXPAND_TEXT
                                    mTextStateList.put(position, STATE_COLLAPSED)
                                } else {
                                    holder.spreadRetract.visibility = View.GONE
                                    mTextStateList.put(position, STATE_NOT_OVERFLOW)
                                }
                                return true
                            }
                        })
                    } else {
                        holder.spreadRetract.visibility = View.GONE
                        mTextStateList.put(position, STATE_NOT_OVERFLOW)
                    }
                    return true
                }
            })
        } else if (state == STATE_COLLAPSED) {
            holder.spreadRetract.visibility = View.VISIBLE
            holder.spreadRetract.text = EXPAND_TEXT
            holder.commentText.maxLines = COLLAPSED_MAX_LINES
        } else if (state == STATE_NOT_OVERFLOW) {
            holder.spreadRetract.visibility = View.GONE
        } else if (state == STATE_EXPANDED) {
            holder.spreadRetract.visibility = View.VISIBLE
            holder.spreadRetract.text = COLLAPSE_TEXT
            holder.commentText.maxLines = EXPANDED_MAX_LINES
            holder.godComment.maxLines = EXPANDED_MAX_LINES
        }
        // The condition groups as (non-null && COLLAPSED) || EXPANDED, so only collapsible rows
        // react and UNKNOWN or NOT_OVERFLOW taps do nothing. A COLLAPSED row becomes 100 lines
        // with the collapse label, and an EXPANDED row returns to 5 and 3 lines.
        holder.spreadRetract.setOnClickListener {
            val stateCollapsed = mTextStateList.get(position)
            if (stateCollapsed != null && stateCollapsed == STATE_COLLAPSED || stateCollapsed == STATE_EXPANDED) {
                if (stateCollapsed != STATE_COLLAPSED) {
                    holder.commentText.maxLines = COLLAPSED_MAX_LINES
                    holder.godComment.maxLines = GOD_COMMENT_MAX_LINES
                    holder.spreadRetract.text = EXPAND_TEXT
                    mTextStateList.put(position, STATE_COLLAPSED)
                } else {
                    holder.commentText.maxLines = EXPANDED_MAX_LINES
                    holder.godComment.maxLines = EXPANDED_MAX_LINES
                    holder.spreadRetract.text = COLLAPSE_TEXT
                    mTextStateList.put(position, STATE_EXPANDED)
                }
                // The listener is passed the position plus one, so row 0 is reported as 1.
                listener!!.onClick(position + 1)
            }
        }
        // Tapping the comment body runs the same toggle as the toggle label.
        holder.commentText.setOnClickListener {
            val stateCollapsed = mTextStateList.get(position)
            if (stateCollapsed != null && stateCollapsed == STATE_COLLAPSED || stateCollapsed == STATE_EXPANDED) {
                if (stateCollapsed != STATE_COLLAPSED) {
                    holder.commentText.maxLines = COLLAPSED_MAX_LINES
                    holder.godComment.maxLines = GOD_COMMENT_MAX_LINES
                    holder.spreadRetract.text = EXPAND_TEXT
                    mTextStateList.put(position, STATE_COLLAPSED)
                } else {
                    holder.commentText.maxLines = EXPANDED_MAX_LINES
                    holder.godComment.maxLines = EXPANDED_MAX_LINES
                    holder.spreadRetract.text = COLLAPSE_TEXT
                    mTextStateList.put(position, STATE_EXPANDED)
                }
                listener!!.onClick(position + 1)
            }

        }
        // Same toggle for the highlighted reply, except that an analytics event is logged here,
        // and only when expanding.
        holder.godComment.setOnClickListener {
            val stateCollapsed = mTextStateList.get(position)
            if (stateCollapsed != null && stateCollapsed == STATE_COLLAPSED || stateCollapsed == STATE_EXPANDED) {
                if (stateCollapsed != STATE_COLLAPSED) {
                    holder.commentText.maxLines = COLLAPSED_MAX_LINES
                    holder.godComment.maxLines = GOD_COMMENT_MAX_LINES
                    holder.spreadRetract.text = EXPAND_TEXT
                    mTextStateList.put(position, STATE_COLLAPSED)
                } else {
                    MobclickAgent.onEvent(context, "COMMENT_SQUARE_EXPAND")
                    holder.commentText.maxLines = EXPANDED_MAX_LINES
                    holder.godComment.maxLines = EXPANDED_MAX_LINES
                    holder.spreadRetract.text = COLLAPSE_TEXT
                    mTextStateList.put(position, STATE_EXPANDED)
                }
                listener!!.onClick(position + 1)
            }
        }
        return view1
    }

    /**
     * Row ids are the positions themselves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns null for a null or empty list; otherwise the index is not range-checked.
     */
    override fun getItem(position: Int): Any? {
        if (list == null || list!!.size == 0) {
            return null
        }
        return list!![position]
    }

    override fun getCount(): Int {
        if (list == null || list!!.size == 0) {
            return 0
        }
        return list!!.size
    }

    /**
     * Receives the toggled row's position plus one.
     */
    interface OnSpreatCLick {
        fun onClick(position: Int)
    }

    // Draws the image vertically centred on the text line
    inner class CenteredImageSpan(context: Context, drawableId: Int) : ImageSpan(context, drawableId) {

        /**
         * Centres the drawable on the midpoint between the line's ascent and descent, instead of
         * the baseline alignment ImageSpan uses.
         */
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val b = drawable
            val fm = paint.fontMetricsInt
            // Example: with baseline y = 100, ascent −30 and descent 8, the text centre is (108 +
            // 70) / 2 = 89. A drawable whose bounds end at 20 gives 89 − 10 = 79. Integer division
            // truncates odd sums.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2

            // save and restore keep the translation from shifting anything drawn afterwards on the
            // canvas.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
