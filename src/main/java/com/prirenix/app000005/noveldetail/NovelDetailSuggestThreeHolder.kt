/*
 * Binds one recommendation block of a novel detail page to a title, a three-slot book view and an
 * optional "more" link. setData picks the block by index from novel.recommend, writes its title,
 * clears and refills the slots, and shows tv_more only when moreSchema is non-empty. A click on
 * tv_more routes that schema through PushRouter, using the context of the view this holder was
 * built from.
 */
package com.prirenix.app000005.noveldetail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.widget.ThreeBookItemView
import com.prirenix.app000005.model.NovelInfo
import com.prirenix.app000005.model.RecommendBlock
import java.util.ArrayList

class NovelDetailSuggestThreeHolder(convertView: View) {
    internal var tv_novel_detail_rec_title: TextView
    internal var bookPromotionView: ThreeBookItemView
    internal var tv_more: TextView

    init {
        tv_novel_detail_rec_title = convertView.findViewById<View>(R.id.tv_novel_detail_rec_title) as TextView
        bookPromotionView = convertView.findViewById<View>(R.id.three_item_view) as ThreeBookItemView
        tv_more = convertView.findViewById<View>(R.id.tv_more) as TextView
    }

    internal var context = convertView.context

    fun setData(novel: NovelInfo, index: Int) {
        // The index selects which recommendation block this holder shows, so it must be a valid
        // position in novel.recommend.
        val block = novel.recommend[index]
        tv_novel_detail_rec_title.text = block.title
        setThreeData(block.items)
        // TextUtils.isEmpty treats null and "" alike, so either one hides the more link.
        if(TextUtils.isEmpty(block.moreSchema)){
            tv_more.visibility=View.GONE
        }else{
            tv_more.visibility=View.VISIBLE
            tv_more.setOnClickListener(object :OnNoRepeatClickListener(){
                override fun onNoRepeatClick(v: View) {
                    PushRouter.route(context, block.moreSchema)
                }
            })
        }
    }

    // Fills up to three book slots from the recommendation items
    private fun setThreeData(items: ArrayList<RecommendBlock.RecommendItem>) {
        // The view is cleared first, and then only as many slots are set as there are items. With
        // two items, for example, setItem3 is never called, and any items past the third are
        // ignored.
        bookPromotionView.clear()
        if(items.size>0){
            val item = items[0]
            bookPromotionView.setItem1(item.cover, item.link, item.name, item.reason, "")
            bookPromotionView.setComicHint1(item.desc)
        }
        if(items.size>1){
            val item = items[1]
            bookPromotionView.setItem2(item.cover, item.link, item.name, item.reason, "")
            bookPromotionView.setComicHint2(item.desc)
        }
        if(items.size>2){
            val item = items[2]
            bookPromotionView.setItem3(item.cover, item.link, item.name, item.reason, "")
            bookPromotionView.setComicHint3(item.desc)
        }
    }
}
