/*
 * Exposes the editor's state to NovelEditPresenter: the lists it edits in place, the selected
 * role, the add position and update flag, and the inputs for text, pictures and voice. While
 * isUpdate is true, a send refills the row at getAddPosition instead of inserting a new one, and
 * the presenter clears the flag after each send.
 */
package com.landevan.duihuaedit.novel.viewinterface

import com.landevan.duihuaedit.account.bean.ShareInformation
import com.landevan.duihuaedit.novel.bean.DuiHuaObject

/**
 * The chapter editor as its presenter sees it.
 */
interface NovelEditView {
    fun getNovelId(): String
    fun getChapterId(): String
    fun getType(): String
    fun getUUID(): String
    fun getRoleMap(): HashMap<String, DuiHuaObject.Role>
    fun getRoleList(): ArrayList<DuiHuaObject.Role>
    fun getContentList(): ArrayList<DuiHuaObject.Content>
    fun getSelectRole(): DuiHuaObject.Role
    fun getAddPosition(): Int
    fun getSendText(): String
    fun getSendImg(): String
    fun getAudioTime(): Int
    fun getAudioPath(): String?
    fun isUpdate(): Boolean
    fun setUpdateStatus(status: Boolean)
    fun setEditStatus(status: Boolean)
    fun notifyContentChanged()
    fun notifyRoleChanged()
    fun scrollToPosition(position: Int)
    fun selectPositon(position: Int)
    fun clearEditext()
    fun showDialog()
    fun hideDialog()
    fun loadSuccess()
    fun loadFail()
    fun gotoUploadCover(novelId: String?)
    fun gotoPubSuccess(share: ShareInformation?)
}
