/*
 * Works for the chapter editor through NovelEditView, editing the view's lists in place: the role
 * list, the role map keyed by id string, and the row list. loadData fills them from the server,
 * the send methods build or refill a row at the view's add position, and saveDraft and nextStep
 * post the roles and rows back. A role counts as created only when it is in the map, so the add
 * and aside entries in the role list never go to the server. Nothing runs until a view is
 * attached.
 */
package com.landevan.duihuaedit.novel.presenter

import com.alibaba.fastjson.JSON
import com.landevan.duihuaedit.novel.adapter.RoleViewHolder
import com.landevan.duihuaedit.novel.bean.DuiHuaObject
import com.landevan.duihuaedit.novel.bean.PublishResult
import com.landevan.duihuaedit.novel.viewinterface.NovelEditView
import com.landevan.duihuaedit.personal.UploadPicResult
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest
import platform.http.callback.HttpCallback
import platform.http.callback.ResponseCallback
import platform.http.error.HttpError

/**
 * The chapter editor's work: loading a chapter, placing the text, picture and voice rows it
 * sends, and saving the chapter as a draft or as the next step of publishing.
 */
class NovelEditPresenter {
    private var view: NovelEditView? = null

    fun attachView(view: NovelEditView) {
        this.view = view
    }

    /** The chapter's roles and rows; a new chapter gets the novel's roles and no rows. */
    fun loadData() {
        val view = this.view ?: return
        val params = hashMapOf("novel_id" to view.getNovelId(), "chapter_id" to view.getChapterId(), "type" to view.getType())
        view.showDialog()
        ApiRequest("/book/getParagraph").get(params, object : ResponseCallback<DuiHuaObject>() {
            override fun onSuccess(data: DuiHuaObject?) {
                // Example: a list [A, B, add, aside] with A and B in the map becomes [add, aside].
                // Server roles [C] then make it [C, add, aside] with C selected. If no roles come
                // back, nothing is selected.
                val roleList = view.getRoleList()
                val roleMap = view.getRoleMap()
                // Created roles stand before the add and aside entries; the first is selected.
                roleList.removeAll { roleMap.containsKey(it.id.toString()) }
                roleMap.clear()
                roleList.forEach { it.selectStatus = 0 }
                data?.roles?.forEachIndexed { index, role ->
                    roleList.add(index, role)
                    roleMap[role.id.toString()] = role
                }
                if (roleMap.isNotEmpty()) {
                    roleList[0].selectStatus = 1
                }
                // The rows are replaced, not merged, so a null reply leaves the chapter with no
                // rows.
                view.getContentList().clear()
                data?.contents?.let { view.getContentList().addAll(it) }
                view.notifyRoleChanged()
                view.notifyContentChanged()
                view.loadSuccess()
            }

            override fun onFailure(error: HttpError?) {
                view.loadFail()
            }

            override fun onFinish() {
                view.hideDialog()
            }
        })
    }

    fun sendText() {
        val view = this.view ?: return
        val content = rowToPlace(view, 1, 101)
        content.body.text = view.getSendText()
        place(view, content)
    }

    /** Places a picture row from the upload result that getSendImg holds. */
    fun sendImage() {
        val view = this.view ?: return
        // A null result, or one without an image, ends here with nothing placed and the edit state
        // unchanged.
        val image = JSON.parseObject(view.getSendImg(), UploadPicResult::class.java)?.image ?: return
        val content = rowToPlace(view, 2, 102)
        // Thumbnail and original are the same Image object, so both report the uploaded size and
        // url.
        content.body.cover = DuiHuaObject.Cover().apply {
            thumbnail = image
            original = image
        }
        place(view, content)
    }

    fun sendAudio() {
        val view = this.view ?: return
        // A voice row is type 3 even for the aside entry, unlike text and picture rows.
        val content = rowToPlace(view, 3, 3)
        content.body.audio.duration = view.getAudioTime()
        content.body.audio.url = view.getAudioPath()
        place(view, content)
    }

    fun saveDraft() {
        val view = this.view ?: return
        // The reply is not read; the empty callback only lets the request go out.
        ApiRequest("/book/saveDraft").post(chapterParams(view), object : HttpCallback() {})
    }

    /** Saves the chapter; a published novel publishes it at once, a new one goes on to its cover. */
    fun nextStep() {
        val view = this.view ?: return
        view.showDialog()
        ApiRequest("/book/addParagraphToNovel").post(chapterParams(view), object : ResponseCallback<PublishResult>() {
            override fun onSuccess(data: PublishResult?) {
                // A null reply falls through to the else branch and passes a null novel id.
                if (data?.share != null) {
                    view.gotoPubSuccess(data.share)
                } else {
                    view.gotoUploadCover(data?.novelId)
                }
            }

            override fun onFinish() {
                view.hideDialog()
            }
        })
    }

    /**
     * The row a send fills: the row reopened for editing keeps its speaker and kind, any other is
     * a new row of the selected role (an aside one for the aside entry).
     */
    private fun rowToPlace(view: NovelEditView, type: Int, asideType: Int): DuiHuaObject.Content {
        if (view.isUpdate()) {
            // An edited row comes back as the same object that sits in the list. Its type and
            // roleId therefore stay, and only the new text, cover or audio is written over it.
            return view.getContentList()[view.getAddPosition()]
        }
        val role = view.getSelectRole()
        val content = DuiHuaObject.Content()
        // Example: with the aside entry selected, sendText makes type 101 and sendImage makes 102;
        // any other role gives 1 or 2.
        content.type = if (role.id == RoleViewHolder.getAsideRoleId()) asideType else type
        content.body.roleId = role.id
        return content
    }

    private fun place(view: NovelEditView, content: DuiHuaObject.Content) {
        // Example: with five rows and add position 3, a new row becomes row 3 and the old rows 3
        // and 4 move to 4 and 5. An edited row stays where it is.
        val position = view.getAddPosition()
        if (!view.isUpdate()) {
            view.getContentList().add(position, content)
        }
        view.setUpdateStatus(false)
        view.setEditStatus(false)
        view.clearEditext()
        view.notifyContentChanged()
        view.selectPositon(position)
    }

    private fun chapterParams(view: NovelEditView): HashMap<String, String> {
        val account = AccountManager.getInstance()
        // Only roles in the map are sent, in list order, which leaves out the add and aside
        // entries.
        val roles = view.getRoleList().filter { view.getRoleMap().containsKey(it.id.toString()) }
        return hashMapOf(
                "user_id" to account.getUserId(),
                "token" to account.getToken(),
                "novel_id" to view.getNovelId(),
                "chapter_id" to view.getChapterId(),
                "type" to view.getType(),
                "uuid" to view.getUUID(),
                "roles" to JSON.toJSONString(roles),
                "contents" to JSON.toJSONString(view.getContentList()))
    }
}
