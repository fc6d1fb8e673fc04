/*
 * Tracks which system messages have been read by keeping their ids in a list in memory, stored as
 * a JSON string array under the preference key "SYS_MSG_READ_ID". Both public methods call
 * initList first, so the preference is parsed at most once per process. After that, reads are
 * served from memory.
 */
package com.prirenix.app000005.personalcenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.prirenix.app000005.common.utils.PreferenceUtils
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * 系统消息已读工具类
 */
object SystemMessageReadHelper {

    /**
     * Null until initList first runs.
     */
    private var readIds: ArrayList<String>? = null

    /**
     * 判断是否已读过此消息
     */
    @JvmStatic
    fun checkReaded(id: String): Boolean {
        initList()
        return readIds!!.contains(id)
    }

    /**
     * 保存消息ID
     */
    @JvmStatic
    fun saveReadedId(id: String) {
        initList()
        // No contains check is made, so saving the same id twice stores it twice; the whole list
        // is written back on every save.
        readIds!!.add(id)
        PreferenceUtils.putString("SYS_MSG_READ_ID", JSON.toJSONString(readIds))
    }

    fun initList() {
        if (readIds == null) {
            val readed = PreferenceUtils.getString("SYS_MSG_READ_ID", "")
            // A missing or empty stored value starts an empty list.
            if (!TextUtils.isEmpty(readed)) {
                readIds = JSON.parseArray(readed, String::class.java) as ArrayList<String>
            } else {
                readIds = ArrayList()
            }
        }
    }
}
