/*
 * Wraps the bookshelf and sign-in endpoints. Each function builds a fresh string parameter map and
 * adds any arguments. It then passes the map with a fixed path to ApiRequest's get, leaving the
 * response to the caller's handler.
 */
package com.prirenix.app000005.bookshelf

import com.prirenix.app000005.common.api.ApiRequest

import java.util.HashMap

import kotlin.jvm.JvmStatic

import platform.http.responsehandler.ResponseHandler

object BookshelfAgent {

    @JvmStatic
    fun getBookshelfList(handler: ResponseHandler) {
        val params = HashMap<String, String>()
        ApiRequest("/Bookshelf/lists").get(params, handler)
    }

    @JvmStatic
    fun addToBookshelf(novel_id: String, handler: ResponseHandler) {
        val params = HashMap<String, String>()
        params.put("novel_id", novel_id)
        ApiRequest("/Bookshelf/add").get(params, handler)
    }

    @JvmStatic
    fun deleteFromBookshelf(novel_id: String, handler: ResponseHandler) {
        val params = HashMap<String, String>()
        params.put("novel_id", novel_id)
        ApiRequest("/Bookshelf/remove").get(params, handler)
    }

    @JvmStatic
    fun sendSignIn(handler: ResponseHandler) {
        val params = HashMap<String, String>()
        ApiRequest("/sign/do_sign").get(params, handler)
    }

    @JvmStatic
    fun getSignInfo(handler: ResponseHandler) {
        val params = HashMap<String, String>()
        ApiRequest("/sign/info").get(params, handler)
    }
    @JvmStatic
    fun getBookshelfLatest(handler: ResponseHandler ,single :Boolean = false) {
        val params = HashMap<String, String>()
        // With single true the map gets limit "1"; with false it stays empty and no limit is sent.
        if(single){
            params.put("limit", "1")
        }
        ApiRequest("/Bookshelf/latest").get(params, handler)
    }
}
