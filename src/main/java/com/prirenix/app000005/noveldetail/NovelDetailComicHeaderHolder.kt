/*
 * Binds one NovelInfo to the header views of a novel detail screen and sends taps on those views
 * back to the hosting activity. setData stores the adapter and novel, then fills in the cover,
 * blurred background, rating, counts, status, price, bookshelf state, reading-button label, honor
 * line and summary. onClick reads those stored values, so most taps do nothing until setData has
 * run. Tapping the introduction flips an expanded flag and asks the adapter to refresh. Taps that
 * arrive within 500 ms of the last accepted one are dropped.
 */
package com.prirenix.app000005.noveldetail

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.BookCache
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextFormatter
import com.prirenix.app000005.model.NovelInfo
import com.umeng.analytics.MobclickAgent
import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchImageView
import me.panpf.sketch.process.GaussianBlurImageProcessor

/**
 * All view lookups happen once, in the constructor. Each `as` cast or `!!` throws if the layout
 * lacks that id or has a different view type there.
 */
class NovelDetailComicHeaderHolder(convertView: View) : View.OnClickListener {
    var coverImageView: ImageView = convertView.findViewById<View>(R.id.novel_detail_cover_image_view) as ImageView
    var nameTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_name_text_view) as TextView
    var ratingBar: RatingBar = convertView.findViewById<View>(R.id.novel_detail_rating_bar) as RatingBar
    /**
     * Shown in place of the rating bar when the novel has a score of zero.
     */
    var noRatingTextView: View = convertView.findViewById<View>(R.id.novel_detail_no_rating_text_view)!!
    var readCountTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_read_count_text_view) as TextView
    var tagTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_tag_text_view) as TextView
    var authorTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_author_text_view) as TextView
    var audioSeparator: View = convertView.findViewById<View>(R.id.novel_detail_author_audio_separator)!!
    var audioImageView: View = convertView.findViewById<View>(R.id.novel_detail_audio_image_view)!!
    var statusTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_status_text_view) as TextView
    var wordsCountTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_words_count_text_view) as TextView
    var priceTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_price_text_view) as TextView
    var addToBookshelfButton: Button = convertView.findViewById<View>(R.id.novel_detail_add_to_bookshelf_button) as Button
    var audioButton: Button = convertView.findViewById<View>(R.id.novel_detail_audio_button) as Button
    var continueReadingButton: Button = convertView.findViewById<View>(R.id.novel_detail_continue_reading_button) as Button
    var rewardButton: Button = convertView.findViewById<View>(R.id.novel_detail_reward_button) as Button
    var honorText: TextView = convertView.findViewById<View>(R.id.novel_detail_honor_text_view) as TextView
    var introductionTextView: TextView = convertView.findViewById<View>(R.id.novel_detail_introduction_text_view) as TextView
    var backgroundImageView: SketchImageView = convertView.findViewById<View>(R.id.iv_novel_detail_top_bg) as SketchImageView

    /**
     * Both stay null until setData runs. Most onClick branches check them before acting.
     */
    private var adapter: NovelDetailAdapter? = null
    private var novel: NovelInfo? = null

    /**
     * All six views share one listener, and onClick tells them apart by view id.
     */
    init {
        coverImageView.setOnClickListener(this)
        addToBookshelfButton.setOnClickListener(this)
        audioButton.setOnClickListener(this)
        continueReadingButton.setOnClickListener(this)
        rewardButton.setOnClickListener(this)
        introductionTextView.setOnClickListener(this)
    }

    /**
     * Kept in the holder rather than the novel, so the expanded state lasts across later setData
     * calls.
     */
    private var introductionExpanded: Boolean = false

    fun setData(adapter: NovelDetailAdapter, novel: NovelInfo?) {
        this.adapter = adapter
        this.novel = novel

        if (novel != null) {
            ImageLoader.loadImage(coverImageView, novel.pic, R.drawable.common_image_not_loaded_90_120)
            // The background is only requested when backgroundPic is non-empty. Otherwise the view
            // keeps whatever it already showed.
            if (!TextUtils.isEmpty(novel.backgroundPic)) {
                Sketch.with(adapter.activity).display(novel.backgroundPic, backgroundImageView)
                        .processor(GaussianBlurImageProcessor.make()).commit()
            }
            nameTextView.text = novel.novelName
            // A score of exactly 0 counts as unrated. INVISIBLE, unlike GONE, keeps the bar's
            // space so the row does not shift.
            if (novel.score == 0f) {
                ratingBar.visibility = View.INVISIBLE
                noRatingTextView.visibility = View.VISIBLE
            } else {
                ratingBar.visibility = View.VISIBLE
                ratingBar.rating = novel.score
                noRatingTextView.visibility = View.INVISIBLE
            }
            readCountTextView.text = TextFormatter.formatReadCountComic(novel.readNum)
            tagTextView.text = novel.tagName
            authorTextView.text = novel.authorName

            // The audio button is GONE in both branches. Only the separator and icon depend on
            // futureHasAudio, and any value other than 1 hides them.
            if (novel.futureHasAudio == 1) {
                audioSeparator.visibility = View.VISIBLE
                audioImageView.visibility = View.VISIBLE
                audioButton.visibility = View.GONE
            } else {
                audioSeparator.visibility = View.INVISIBLE
                audioImageView.visibility = View.INVISIBLE
                audioButton.visibility = View.GONE
            }


            // Only isDone == 1 gives the finished label; every other value shows the serializing
            // label.
            if (novel.isDone == 1) {
                statusTextView.text = "完结"
            } else {
                statusTextView.text = "连载"
            }

            priceTextView.text = novel.price

            // When the book is already shelved, the button is greyed out and disabled. setBounds
            // is needed because setCompoundDrawables draws with the bounds as given, and a fresh
            // drawable has empty bounds.
            if (novel.inBookshelf == 1) {
                addToBookshelfButton.setTextColor(adapter.activity.resources.getColor(R.color.c_cccccc))
                addToBookshelfButton.text = "已在书架"
                addToBookshelfButton.isEnabled = false
                val drawable: Drawable = adapter.activity.resources.getDrawable(R.drawable.icon_novel_detail_in_shelf)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                addToBookshelfButton.setCompoundDrawables(null, drawable, null, null)
            } else {
                addToBookshelfButton.setTextColor(adapter.activity.resources.getColor(R.color.c_000000))
                addToBookshelfButton.text = "加入书架"
                addToBookshelfButton.isEnabled = true
                val drawable: Drawable = adapter.activity.resources.getDrawable(R.drawable.icon_novel_detail_add_shelf)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                addToBookshelfButton.setCompoundDrawables(null, drawable, null, null)
            }

            // The trial label shows only when there is no read position (-1) and BookCache has no
            // copy. For example, lastReadOrderNum -1 with a cached book still shows the continue
            // label.
            if (novel.lastReadOrderNum == -1 && BookCache.loadNovel(novel.novelId) == null) {
                continueReadingButton.text = "免费试读"
            } else {
                continueReadingButton.text = "继续阅读"
            }

            // GONE removes the honor line's space entirely when isHonor is not 1.
            if (novel.isHonor == 1) {
                honorText.visibility = View.VISIBLE
                honorText.text = novel.isHonorHint
            } else {
                honorText.visibility = View.GONE
            }
            introductionTextView.text = novel.summary

            // A collapsed summary is cut to 3 lines; an expanded one has no limit.
            introductionTextView.maxLines = if (introductionExpanded) Integer.MAX_VALUE else 3

        }
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    var time: Long = 0
    override fun onClick(v: View) {
        // ignore clicks that come within 500 ms of the previous one
        val tempTime = System.currentTimeMillis()
        // Dropped clicks do not update time. So with an accepted click at 1000, a click at 1300 is
        // dropped (300 < 500), and one at 1550 is accepted (550).
        if (tempTime - time < 500) {
            return
        }
        time = tempTime
        when (v.id) {
            // The cover and the continue-reading button do the same thing: route to the novel's
            // link and log one event.
            R.id.novel_detail_cover_image_view, R.id.novel_detail_continue_reading_button -> if (adapter != null && novel != null) {
                PushRouter.route(adapter!!.activity, novel!!.link)
                MobclickAgent.onEvent(adapter!!.activity, "NOVEL_DETAIL_PAGE_CONTINUE_READING")
            }
            R.id.novel_detail_add_to_bookshelf_button -> if (adapter != null && novel != null) {
                // Does nothing, and logs nothing, unless the host activity is a
                // NovelDetailActivity.
                if (adapter!!.activity is NovelDetailActivity) {
                    (adapter!!.activity as NovelDetailActivity).addToBookshelfOrLogin()
                    MobclickAgent.onEvent(adapter!!.activity, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF")

                }
            }
            R.id.novel_detail_reward_button -> if (adapter != null && novel != null) {

                if (adapter!!.activity is NovelDetailActivity) {
                    // Here the event is logged before the reward screen opens, whereas the
                    // bookshelf branch logs after its call.
                    MobclickAgent.onEvent(adapter!!.activity, "BOOK_DETAIL_REWARD_CLICK")
                    (adapter!!.activity as NovelDetailActivity).openRewardOrLogin()
                }
            }
            R.id.novel_detail_introduction_text_view -> {
                // maxLines is only set inside setData, so the new state shows once this holder is
                // bound again after the refresh.
                introductionExpanded = !introductionExpanded
                adapter!!.refresh()

            }
        }
    }

}
