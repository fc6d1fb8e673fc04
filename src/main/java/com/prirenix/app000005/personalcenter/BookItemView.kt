/*
 * A LinearLayout that inflates a book cover, name and update badge into itself: each constructor
 * calls init, which inflates the layout and then looks up the three child views. setBook fills
 * these views from a CommentPage.CommentEntry and makes a click route to the entry's novelSchema
 * through PushRouter while logging an analytics event.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.model.CommentPage
import com.umeng.analytics.MobclickAgent

class BookItemView : LinearLayout {
    private lateinit var imBook: ImageView
    private lateinit var tvBookName: TextView
    private lateinit var imUpdate: ImageView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_item, this)
        initViews()
    }

    private fun initViews() {
        imBook = findViewById<View>(R.id.im_book) as ImageView
        tvBookName = findViewById<View>(R.id.tv_book_name) as TextView
        imUpdate = findViewById<View>(R.id.im_update) as ImageView
    }

    /**
     * Each call replaces the click listener, so a reused view always routes to the entry it was
     * most recently given.
     */
    fun setBook(personalBookObject: CommentPage.CommentEntry) {
        ImageLoader.display(imBook, personalBookObject.pic, R.drawable.common_image_not_loaded_90_120)
        tvBookName.setText(personalBookObject.novelName)
        // The badge shows only when update equals 1; any other value hides it.
        if (personalBookObject.update == 1) {
            imUpdate.setVisibility(View.VISIBLE)
        } else {
            imUpdate.setVisibility(View.GONE)
        }
        invalidate()
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PushRouter.route(getContext(), personalBookObject.novelSchema)
                MobclickAgent.onEvent(getContext(), "BOOKSHELF_BOOK_ITEM")
            }
        })
    }
}
