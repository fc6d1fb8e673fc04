/*
 * Gives CommentPresenter the paging inputs and the list it fills, and receives the signals that
 * end a refresh or a load-more. getDataList returns the live list that the presenter clears and
 * appends to.
 */
package com.landevan.duihuaedit.novel.viewinterface

import com.landevan.duihuaedit.novel.bean.CommentsObject
import com.prirenix.app000005.model.Comment

/**
 * A novel's comment list as its presenter sees it.
 */
interface CommentView {
    fun getNovelId(): String
    /** "new" or "next". */
    fun getLastParam(): String
    /** The id of the last comment shown. */
    fun getType(): String
    fun getDataList(): ArrayList<Comment>
    fun setComments(commentsObject: CommentsObject?)
    fun notifityDataChanged()
    fun stopRefresh()
    fun stopLoadMore()
    fun noLoadMore()
    fun haveLoadMore()
}
