/*
 * Turns a list of dialogue content entries into chat-style rows with an edit button on each row,
 * for a list view. Before the list is shown, the caller fills in context, role, leadId and list,
 * and must call initEditPop before any edit icon is tapped. getItemViewType sorts each entry by
 * its type code and by whether its roleId equals leadId. getView then inflates or reuses the
 * matching layout, keeps its child views in a holder stored in the view's tag, and binds the
 * role's avatar and name plus the text, a thumbnail or an audio view. Tapping an edit icon stores
 * the row in editPosition and opens the shared popup; each popup action passes that position to
 * EditListener.
 */
package com.landevan.duihuaedit.novel.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ScreenUtils
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.landevan.duihuaedit.common.widget.AudioRenderView
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.common.widget.EditPopWindow
import com.prirenix.app000005.common.widget.photoviewpager.PhotoViewPagerActivity
import com.prirenix.app000005.common.widget.photoviewpager.PhotoViewCache
import com.landevan.duihuaedit.novel.bean.MessageEntity
import com.landevan.duihuaedit.novel.bean.DuiHuaObject
import platform.face.EmojiParser
import java.util.ArrayList
import java.util.HashMap

/**
 * Every row reads the shared fields context, role, leadId, list and editPop, so these must be set
 * before the host list asks for views.
 */
class NovelEditAdapter : BaseAdapter() {
    var context: Context? = null
    /**
     * Keyed by the decimal string of a content's roleId; getView and audioMsgRender look up avatar
     * and name here, and a missing key ends in the catch branch of getView.
     */
    var role: HashMap<String, DuiHuaObject.Role>? = null

    /**
     * The eight view-type codes 0 to 7 must stay distinct and below getViewTypeCount, because the
     * list view uses them as slots in its recycle pool.
     */
    private val CONSTAR_TEXT = 0//主角文本消息
    private val CONSTAR_IMG = 1//主角图片消息
    private val LEAD_TEXT = 2//正角文本消息
    private val LEAD_IMG = 3//正角图片消息
    private val ASIDE_TEXT = 4//旁白文本消息
    private val ASIDE_IMG = 5//旁白图片消息

    private val AUDIO_MINE = 6//语音（正角）
    private val AUDIO_OTHER = 7//语音（主角）

    /**
     * Compared with each entry's roleId converted to Long; a match selects the LEAD_* or
     * AUDIO_MINE layout, and any other role gets the CONSTAR_* or AUDIO_OTHER layout.
     */
    var leadId: Long = 0
    var list: ArrayList<DuiHuaObject.Content>? = null//消息列表
    /**
     * Read only when a popup action fires, so it may be set after initEditPop but must be non-null
     * by the first tap on an action.
     */
    var editListener: EditListener? = null

    var editPop: EditPopWindow? = null//编辑弹框
    /**
     * The edit-icon click handlers write this and the popup callbacks read it, which is how a
     * popup action knows which row it applies to; the last tapped icon wins.
     */
    var editPosition: Int = 0//当前编辑的节点

    /**
     * Each callback gets the adapter position of the row whose edit icon opened the popup.
     */
    interface EditListener {
        fun delete(position: Int)
        fun edit(position: Int)
        fun shangCha(position: Int)
        fun xiaCha(position: Int)
    }

    /**
     * Needs a non-null context and must run before any edit icon is clicked, since every click
     * handler dereferences editPop with !!. One popup is shared by all rows.
     */
    fun initEditPop() {
        editPop = EditPopWindow(context!!)
        editPop!!.setFocusable(true)
        editPop!!.setOutsideTouchable(true)
        // Giving the popup a background drawable along with outside-touchable lets a touch outside
        // it close it on older platform versions.
        editPop!!.setBackgroundDrawable(BitmapDrawable())
        // Each action forwards the stored editPosition to the outer listener and then dismisses
        // the popup, so the popup never stays open after a choice.
        editPop!!.editListener = object : EditPopWindow.EditListener {
            override fun delete() {
                editListener!!.delete(editPosition)
                editPop!!.dismiss()
            }

            override fun shangCha() {
                editListener!!.shangCha(editPosition)
                editPop!!.dismiss()
            }

            override fun xiaCha() {
                editListener!!.xiaCha(editPosition)
                editPop!!.dismiss()
            }

            override fun edit() {
                editListener!!.edit(editPosition)
                editPop!!.dismiss()
            }
        }
    }

    /**
     * Returns null only when list is null or empty; otherwise it indexes directly, so a position
     * beyond the end throws rather than returning null.
     */
    override fun getItem(position: Int): Any? {
        return if (list == null || list!!.size == 0) {
            null
        } else list!![position]

    }

    /**
     * The id is just the position, so ids move when rows are inserted or removed above them.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Worked example with leadId = 5: type 2 with roleId 5 gives LEAD_IMG, and the same type with
     * roleId 6 gives CONSTAR_IMG. Type 101 gives ASIDE_TEXT whatever the role, and any code not
     * matched above (for example 4 or 102) falls through to ASIDE_IMG.
     */
    override fun getItemViewType(position: Int): Int {
        val content = getItem(position) as DuiHuaObject.Content
        if (content.type == 1) {
            if (content.body.roleId.toLong() == leadId) {//正角文本消息
                return LEAD_TEXT
            } else {//主角文本消息
                return CONSTAR_TEXT
            }
        } else if (content.type == 2) {
            if (content.body.roleId.toLong() == leadId) {//正角图片消息
                return LEAD_IMG
            } else {//主角图片消息
                return CONSTAR_IMG
            }
        } else if (content.type == 3) {
            if (content.body.roleId.toLong() == leadId) {//正角语音消息
                return AUDIO_MINE
            } else {//主角语音消息
                return AUDIO_OTHER
            }
        } else if (content.type == 101) {//旁白文本消息
            return ASIDE_TEXT
        } else {//旁白图片消息
            return ASIDE_IMG
        }
    }

    /**
     * Must be at least one more than the largest code getItemViewType can return; 8 covers codes 0
     * through 7.
     */
    override fun getViewTypeCount(): Int {
        return 8
    }

    /**
     * Dispatches on the view type. Each branch reuses convertView only if it is non-null, trusting
     * the list view to hand back a view of the same type so the tag cast matches the holder class.
     * Any exception during binding is logged and replaced by an empty View.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        // A plain View is only the blank stand-in for a failed row, so it is never rebound.
        if (convertView != null && convertView.javaClass == View::class.java) {
            convertView = null
        }
        try {

            // getItemViewType casts getItem's result, so an empty or null list throws here and
            // goes to the catch branch.
            val type = getItemViewType(position)
            //主角文本消息
            if (type == CONSTAR_TEXT) {
                if (convertView == null) {
                    // Inflating with a null parent means the layout root gets no parent-specific
                    // layout params at this point.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_constar_text, null)

                    val viewHolder = ConstarTextHolder()
                    viewHolder.portrait = convertView.findViewById<View>(R.id.civ_head) as CircleImageView
                    viewHolder.userName = convertView.findViewById<View>(R.id.tv_user_name) as TextView
                    viewHolder.content = convertView.findViewById<View>(R.id.tv_content) as TextView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView

                    convertView.tag = viewHolder
                }
                // The holder was stored in the tag when the view was inflated, so a recycled view
                // skips all findViewById calls.
                val holder = convertView!!.tag as ConstarTextHolder
                val content = list!![position]
                // roleInfo!! below throws if the role map has no entry for this roleId, and the
                // row then comes back empty from the catch branch.
                val roleInfo = role!![content.body.roleId.toString()]

                ImageLoader.display(holder.portrait, roleInfo!!.head, R.drawable.default_user_head_view)
                holder.userName.setText(roleInfo.name)
                holder.content.setText(EmojiParser.getInstance().parse(context, content.body.text))
                holder.editImg.setVisibility(View.VISIBLE)
                // The listener is replaced on every bind so that it captures this call's position
                // and not the one from the view's previous use.
                holder.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    // Text and image rows show the popup's edit entry; the audio rows below hide
                    // it, so the same popup shows different choices depending on the row.
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                }
            } else if (type == CONSTAR_IMG) {//主角图片消息
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_constar_img, null)

                    val viewHolder = ConstarImgHolder()
                    viewHolder.portrait = convertView.findViewById<View>(R.id.civ_head) as CircleImageView
                    viewHolder.userName = convertView.findViewById<View>(R.id.tv_user_name) as TextView
                    viewHolder.content = convertView.findViewById<View>(R.id.tv_content) as DynamicHeightSketchImageView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView

                    convertView.tag = viewHolder
                }
                val holder = convertView!!.tag as ConstarImgHolder
                val content = getItem(position) as DuiHuaObject.Content
                val roleInfo = role!![content.body.roleId.toString()]

                ImageLoader.display(holder.portrait, roleInfo!!.head, R.drawable.default_user_head_view)
                holder.userName.setText(roleInfo.name)
                // New options are built and applied on every bind: 16-pixel rounded corners, a
                // failure image and GIF decoding, so a recycled view takes no settings from its
                // last row.
                val displayOptions1 = me.panpf.sketch.request.DisplayOptions()
                displayOptions1.setShaper(me.panpf.sketch.shaper.RoundRectImageShaper(16.0f))
                displayOptions1.setErrorImage(R.drawable.icon_load_img_fail)
                displayOptions1.setDecodeGifImage(true)
                holder.content.setOptions(displayOptions1)
                holder.content.setShowDownloadProgressEnabled(true)

                holder.editImg.setVisibility(View.VISIBLE)
                holder.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                }

                val cover = content.body.cover
                val thumbnail = cover!!.thumbnail

                // A zero width or height cannot be scaled, so the view is reset to wrap-content
                // and shows the failure icon. The reset is needed because a recycled view may
                // still carry the size set for another image.
                if (thumbnail!!.width == 0 || thumbnail.height == 0) {
                    val par = holder.content.layoutParams!!
                    par.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    par.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.content.setLayoutParams(par)
                    holder.content.displayResourceImage(R.drawable.icon_load_img_fail)
                } else {
                    // Sizes the view from the thumbnail's stated dimensions before loading, so the
                    // row has its final height before the image arrives.
                    setImageParam(holder.content, thumbnail.width, thumbnail.height)
                    holder.content.displayImage(thumbnail.url)
                }

                // Clearing the shared cache first leaves only this image's original URL in it, so
                // the viewer opens at index 0 on this one picture.
                holder.content.setOnClickListener {
                    PhotoViewCache.getInstance().clear()
                    val paths = PhotoViewCache.getInstance().names
                    paths.add(cover.original!!.url)
                    val intent = Intent(context, PhotoViewPagerActivity::class.java)
                    intent.putExtra("bitmaps_index", 0)
                    context!!.startActivity(intent)
                }
            } else if (type == LEAD_TEXT) {//正角文本消息
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_lead_text, null)

                    val viewHolder = LeadTextHolder()
                    viewHolder.portrait = convertView.findViewById<View>(R.id.civ_head) as CircleImageView
                    viewHolder.userName = convertView.findViewById<View>(R.id.tv_user_name) as TextView
                    viewHolder.content = convertView.findViewById<View>(R.id.tv_content) as TextView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView

                    convertView.tag = viewHolder
                }
                val holder = convertView!!.tag as LeadTextHolder
                val content = getItem(position) as DuiHuaObject.Content
                val roleInfo = role!![content.body.roleId.toString()]

                ImageLoader.display(holder.portrait, roleInfo!!.head, R.drawable.default_user_head_view)
                holder.userName.setText(roleInfo.name)
                holder.content.setText(EmojiParser.getInstance().parse(context, content.body.text))
                holder.editImg.setVisibility(View.VISIBLE)
                holder.editImg.setOnClickListener(View.OnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                })
            } else if (type == LEAD_IMG) {//正角图片消息
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_lead_img, null)

                    val viewHolder = LeadImgHolder()
                    viewHolder.portrait = convertView.findViewById<View>(R.id.civ_head) as CircleImageView
                    viewHolder.userName = convertView.findViewById<View>(R.id.tv_user_name) as TextView
                    // Uses the same view id as the text layouts' content field, but here it must
                    // be an image view for the cast to succeed.
                    viewHolder.content = convertView.findViewById<View>(R.id.tv_content) as DynamicHeightSketchImageView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView

                    convertView.tag = viewHolder
                }
                val holder = convertView!!.tag as LeadImgHolder
                val content = getItem(position) as DuiHuaObject.Content
                val roleInfo = role!![content.body.roleId.toString()]
                ImageLoader.display(holder.portrait, roleInfo!!.head, R.drawable.default_user_head_view)
                holder.userName.setText(roleInfo.name)

                val displayOptions1 = me.panpf.sketch.request.DisplayOptions()
                displayOptions1.setErrorImage(R.drawable.icon_load_img_fail)
                displayOptions1.setShaper(me.panpf.sketch.shaper.RoundRectImageShaper(16.0f))
                displayOptions1.setDecodeGifImage(true)
                holder.content.setOptions(displayOptions1)
                holder.content.setShowDownloadProgressEnabled(true)

                val cover = content.body.cover
                val thumbnail = cover!!.thumbnail

                // Same handling as the other image branch: zero dimensions show the failure icon
                // at wrap-content size, and any other size is scaled by setImageParam.
                if (thumbnail!!.width == 0 || thumbnail.height == 0) {
                    val par = holder.content.layoutParams!!
                    par.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    par.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.content.setLayoutParams(par)
                    holder.content.displayResourceImage(R.drawable.icon_load_img_fail)
                } else {
                    setImageParam(holder.content, thumbnail.width, thumbnail.height)
                    holder.content.displayImage(thumbnail.url)
                }

                holder.editImg.setVisibility(View.VISIBLE)
                holder.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                }
                holder.content.setOnClickListener {
                    PhotoViewCache.getInstance().clear()
                    val paths = PhotoViewCache.getInstance().names
                    paths.add(cover.original!!.url)
                    val intent = Intent(context, PhotoViewPagerActivity::class.java)
                    intent.putExtra("bitmaps_index", 0)
                    context!!.startActivity(intent)
                }
            } else if (type == ASIDE_TEXT) {//旁白文本消息
                // Aside rows have no avatar or name, so their holder keeps only the content view
                // and the edit icon.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_aside_text, null)

                    val viewHolder = AsideTextHolder()
                    viewHolder.content = convertView.findViewById<View>(R.id.tv_content) as TextView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView
                    convertView.tag = viewHolder
                }
                val holder = convertView!!.tag as AsideTextHolder
                val content = getItem(position) as DuiHuaObject.Content

                holder.editImg.setVisibility(View.VISIBLE)
                holder.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                }

                holder.content.setText(EmojiParser.getInstance().parse(context, content.body.text))
            } else if (type == ASIDE_IMG) {//旁白图片消息
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_duihua_aside_img, null)

                    val viewHolder = AsideImgHolder()
                    // Stored as image, while the other image holders store the same view id as
                    // content.
                    viewHolder.image = convertView.findViewById<View>(R.id.tv_content) as DynamicHeightSketchImageView
                    viewHolder.editImg = convertView.findViewById<View>(R.id.iv_edit) as ImageView

                    convertView.tag = viewHolder
                }
                val holder = convertView!!.tag as AsideImgHolder
                val content = getItem(position) as DuiHuaObject.Content

                holder.editImg.setVisibility(View.VISIBLE)
                holder.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(holder.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.VISIBLE)
                }

                val displayOptions1 = me.panpf.sketch.request.DisplayOptions()
                displayOptions1.setErrorImage(R.drawable.icon_load_img_fail)
                displayOptions1.setShaper(me.panpf.sketch.shaper.RoundRectImageShaper(16.0f))
                displayOptions1.setDecodeGifImage(true)
                holder.image.setOptions(displayOptions1)
                holder.image.setShowDownloadProgressEnabled(true)

                val cover = content.body.cover
                val thumbnail = cover!!.thumbnail

                // Same zero-dimension check and scaling as the role image rows.
                if (thumbnail!!.width == 0 || thumbnail.height == 0) {
                    val par = holder.image.layoutParams!!
                    par.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    par.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.image.setLayoutParams(par)
                    holder.image.displayResourceImage(R.drawable.icon_load_img_fail)
                } else {
                    setImageParam(holder.image, thumbnail.width, thumbnail.height)
                    holder.image.displayImage(thumbnail.url)
                }

                holder.image.setOnClickListener {
                    PhotoViewCache.getInstance().clear()
                    val paths = PhotoViewCache.getInstance().names
                    paths.add(cover.original!!.url)
                    val intent = Intent(context, PhotoViewPagerActivity::class.java)
                    intent.putExtra("bitmaps_index", 0)
                    context!!.startActivity(intent)
                }
            } else if (type == AUDIO_MINE) {
                // isMine is true only here, where roleId matched leadId; audioMsgRender reuses
                // convertView when one is given, and the cast fails into the catch branch if that
                // view is of another class.
                val audioView = audioMsgRender(position, convertView, parent, true) as AudioRenderView
                audioView.editImg.setVisibility(View.VISIBLE)
                audioView.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(audioView.editImg)
                    // Hides the edit entry for audio rows, so from these rows only delete and the
                    // two insert actions can be chosen.
                    editPop!!.tvEdit!!.setVisibility(View.GONE)
                }

                // The audio view becomes the returned row whether it was newly made or recycled.
                convertView = audioView
            } else if (type == AUDIO_OTHER) {
                val audioView = audioMsgRender(position, convertView, parent, false) as AudioRenderView
                audioView.editImg.setVisibility(View.VISIBLE)
                audioView.editImg.setOnClickListener {
                    editPosition = position
                    editPop!!.showAsDropDown(audioView.editImg)
                    editPop!!.tvEdit!!.setVisibility(View.GONE)
                }

                convertView = audioView
            } else {
                convertView = View(context)
            }
        } catch (e: Exception) {
            Log.e("NovelEditAdapter", "getView failed at position $position", e)
            convertView = View(context)
        }

        return convertView
    }

    /**
     * 按最大200dp等比限制图片控件的尺寸
     */
    fun setImageParam(imageView: ImageView, w: Int, h: Int) {
        // Limits the view to 200dp on its larger side and keeps the aspect ratio, using integer
        // pixels. With 200dp equal to 400px: 800×600 becomes 400×(400*600/800)=300, and 300×1000
        // becomes (400*300/1000)=120×400. An image within both limits keeps its own pixel size.
        val par = imageView.layoutParams!!
        // Width is tested first, so an image that exceeds both limits is scaled by width.
        if (w > ScreenUtils.dpToPx(context, 200f)) {
            par.width = ScreenUtils.dpToPx(context, 200f)
            par.height = ScreenUtils.dpToPx(context, 200f) * h / w
        } else if (h > ScreenUtils.dpToPx(context, 200f)) {
            par.width = ScreenUtils.dpToPx(context, 200f) * w / h
            par.height = ScreenUtils.dpToPx(context, 200f)
        } else {
            par.width = w
            par.height = h
        }
        imageView.layoutParams = par
    }

    /**
     * 语音消息布局
     */
    private fun audioMsgRender(position: Int, convertView: View?, parent: ViewGroup?, isMine: Boolean): View {
        // Build a AudioMessage Entity
        val message = MessageEntity()

        // Only the audio duration, the audio URL and the sender's avatar and name are copied; the
        // entity's other fields stay at their defaults.
        val content = list!![position]
        message.data.audio_duration = content.body.audio.duration
        message.data.content = content.body.audio.url

        val sender = message.data.user_info

        val roleInfo = role!![content.body.roleId.toString()]
        // Throws if the role is missing, and getView's catch turns the row into an empty View.
        sender.avatar = roleInfo!!.head
        sender.nickName = roleInfo.name
        val renderView: AudioRenderView

        if (convertView == null) {
            // A fresh view gets its left or right styling from isMine at creation; a recycled one
            // is cast as is, so it relies on the list view returning a view of the same audio
            // type.
            renderView = AudioRenderView.create(context, parent, isMine)
        } else {
            renderView = convertView as AudioRenderView
        }
        // Set again on each bind so that tapping the failure mark refers to this bind's entity and
        // not one from an earlier row.
        renderView.messageFailed.setOnClickListener(MessageFailedClickListener(message))
        renderView.setBtnImageListener(object : AudioRenderView.BtnImageListener {
            override fun onStarted() {

            }

            // Marks this bind's entity with status 7 and then asks the list to redraw, which calls
            // getView again for the visible rows.
            override fun onStopped() {

                message.status = 7
                notifyDataSetChanged()
            }
        })

        // Called after both listeners are attached, so the view has its handlers when it draws the
        // message.
        renderView.bindMessage(message, context)

        return renderView
    }
}
