/*
 * Looks up one image view, three text views and three linear layouts from the given item view
 * once, at construction, and keeps them as mutable properties.
 */
package com.prirenix.app000005.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R

/**
 * Description   用作 Rank 排行榜的 ViewHolder
 * 包含字段 tvRank0 tvRank1 tvRank2
 *          初始有 findview
 */
class RankViewHolder(viewItem: View){


    /**
     * Lookups run in the property initializers, so the view passed in must already contain these
     * ids when the holder is built.
     */
    var ivRank = viewItem.findViewById<ImageView>(R.id.iv_rank)
    var tvRank0 = viewItem.findViewById<TextView>(R.id.tv_rank_0)
    var tvRank1 = viewItem.findViewById<TextView>(R.id.tv_rank_1)
    var tvRank2 = viewItem.findViewById<TextView>(R.id.tv_rank_2)

    var llRank0 = viewItem.findViewById<LinearLayout>(R.id.ll_rank_0)
    var llRank1 = viewItem.findViewById<LinearLayout>(R.id.ll_rank_1)
    var llRank2 = viewItem.findViewById<LinearLayout>(R.id.ll_rank_2)


}
