/*
 * Prepares process-wide services once, when the app process starts: crash reporting, a private
 * preferences store, a dependency-injection container holding this Application, the HTTP stack
 * with its error handler and shared logging parameters, and push messaging. onCreate stores the
 * instance in the companion before any setup step, so the static accessors work for everything
 * that follows.
 */
package com.prirenix

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.parser.HotParserConfig
import com.prirenix.app000005.common.api.LoginExpiredHandler
import com.prirenix.landevan.utils.PhoneInfoProvider
import com.tencent.bugly.Bugly

import platform.http.HttpConfig
import platform.http.HttpUtils
import platform.http.ParamsInterceptor
import platform.util.ToastUtils
import platform.nanoinject.NanoInject
import platform.offlinelog.EventLogger
import platform.offlinelog.ImpressLogger

class MainApplication : Application() {

    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()

        // Set first, so that code run by the init steps below can already reach instance and
        // getAppContext.
        sInstance = this

        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)

        initSharedPreferences()
        initNanoInject()
        initHttp()
        initJPush()
    }

    private fun initSharedPreferences() {
        sharedPreferences = getSharedPreferences("application", Context.MODE_PRIVATE)
    }

    private fun initNanoInject() {
        val builder = NanoInject.Builder()
        builder.bindInstance(Application::class.java, this)
        NanoInject.init(builder)
    }

    private fun initHttp() {
        HotParserConfig.install()
        ToastUtils.init(this)
        // The phone-info provider is bound before HttpUtils.init, so the HTTP setup has it from
        // the start.
        HttpUtils.bindPhoneInfoProvider(PhoneInfoProvider.getInstance())
        HttpUtils.init()
        // errno 10007 (login expired) logs the user out and asks for a new login.
        HttpConfig.errorHandler = LoginExpiredHandler()
        // The event and impression logs (parse failures, analytics) carry the same common parameters.
        EventLogger.init(this)
        EventLogger.setCommonParams(ParamsInterceptor { PhoneInfoProvider.getInstance().modifyForGet(it) })
        ImpressLogger.init(this)
        // ImpressLogger copies whatever EventLogger holds, so this must come after the
        // setCommonParams call above.
        ImpressLogger.setCommonParams(EventLogger.getCommonParams())
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    companion object Factory {
        private var sInstance: MainApplication? = null

        /**
         * Reading this before onCreate has run throws a NullPointerException from the !! operator.
         */
        val instance: MainApplication
            @JvmStatic
            get() = sInstance!!

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
