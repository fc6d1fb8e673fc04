/*
 * Plain holders for the rows of the chapter editor's list, one holder for each kind of row, plus
 * the click handler for a voice row's failed mark. The lead holders add nothing to the co-star
 * ones, so a lead row holds the same views as a co-star row and differs only by class. Every field
 * is lateinit and must be set from the row's view before it is read.
 */
package com.landevan.duihuaedit.novel.adapter

import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.landevan.duihuaedit.novel.bean.MessageEntity
import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ToastUtils
import android.view.View

// The row holders of NovelEditAdapter: a role's (lead's or co-star's) text or picture row, and an
// aside's.

open class ConstarTextHolder {
    lateinit var portrait: CircleImageView
    lateinit var userName: TextView
    lateinit var content: TextView
    lateinit var editImg: ImageView
}

class LeadTextHolder : ConstarTextHolder()

open class ConstarImgHolder {
    lateinit var portrait: CircleImageView
    lateinit var userName: TextView
    lateinit var content: DynamicHeightSketchImageView
    lateinit var editImg: ImageView
}

class LeadImgHolder : ConstarImgHolder()

class AsideTextHolder {
    lateinit var content: TextView
    lateinit var editImg: ImageView
}

class AsideImgHolder {
    lateinit var image: DynamicHeightSketchImageView
    lateinit var editImg: ImageView
}

/**
 * The failed mark of a voice row: a voice row fails when its recording is not on the device.
 */
class MessageFailedClickListener(private val message: MessageEntity) : View.OnClickListener {
    /**
     * Only shows the not-found message, taking the string from the clicked view's context.
     */
    override fun onClick(v: View) {
        ToastUtils.show(v.context.getString(R.string.notfound_audio_file))
    }
}
