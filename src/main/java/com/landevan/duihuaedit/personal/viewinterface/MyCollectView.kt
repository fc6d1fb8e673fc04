/*
 * Contract between the collection screen and its presenter. The presenter reads the load type, the
 * page, the shown list and the ids to delete. It calls back to redraw, to end a refresh or
 * load-more, to toggle load-more and edit mode, and to report a failure or an empty list after
 * deleting.
 */
package com.landevan.duihuaedit.personal.viewinterface

import com.landevan.duihuaedit.main.bean.NovelObject
import com.landevan.duihuaedit.personal.bean.CollectObject

/**
 * The user's collection as its presenter sees it.
 */
interface MyCollectView {
    /** "new" or "next". */
    fun getType(): String
    /** The page to load. */
    fun getLastParam(): String
    fun getDataList(): ArrayList<NovelObject>
    fun getDelete(): ArrayList<String>
    fun setCreateObject(createObject: CollectObject?)
    fun notifityDataChanged()
    fun stopRefresh()
    fun stopLoadMore()
    fun noLoadMore()
    fun haveLoadMore()
    fun getCollectFail()
    fun showEdit()
    fun hideEdit()
    fun deleteEndAndNoData()
}
