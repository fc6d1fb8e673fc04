/*
 * Hosts a WebView shell that loads a start URL, taken from the launching Intent or else a home
 * page built from MainAgent constants, and shows a progress bar scaled to the screen width while
 * pages load. Links with the "landevan" scheme are intercepted to start login or payment natively.
 * A login result arrives as a LoginSucceedEvent through EventBus. Its code is exchanged via
 * MainAgent for a user id, which is stored in shared preferences and appended to the redirect
 * page. Payment links read that stored user id, request an order from MainAgent and hand the order
 * data to OAuthHelper or AliPayHelper. A PaySucceedEvent then reloads a redirect page, and
 * redirect targets come from cookies that the web pages set on the website host.
 */
package com.prirenix.landevan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast

import com.prirenix.MainApplication
import com.prirenix.app000005.R
import com.prirenix.landevan.bean.LoginResultData
import com.prirenix.landevan.bean.PayUnifiedOrderData
import com.prirenix.landevan.common.base.BaseActivity
import com.prirenix.landevan.event.LoginSucceedEvent
import com.prirenix.landevan.event.PaySucceedEvent
import com.prirenix.landevan.utils.AppUtils
import com.prirenix.app000005.common.utils.Schema

import de.greenrobot.event.EventBus

import java.net.URLDecoder

import platform.http.responsehandler.JsonResponseHandler
import platform.http.result.ErrNoFailedResult
import platform.util.MathUtils
import platform.util.ToastUtils

class MainActivity : BaseActivity() {

    // region COMPANION

    companion object {

        /**
         * Extra key under which newIntent stores the optional start URL that parseIntent reads
         * back.
         */
        private val BUNDLE_URL = "bundle_url"

        @JvmStatic
        fun newIntent(context: Context, url: String? = null): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(BUNDLE_URL, url)
            return intent
        }

    }

    // endregion

    // region DECLARE

    private lateinit var webView: WebView
    private lateinit var vgProgress: ViewGroup
    private lateinit var vProgress: View
    private lateinit var btnLogin: Button

    /**
     * Tracks foreground state: set true in onResume and false in onPause.
     */
    private var isResume = false
    /**
     * Time of the last scheme action, compared by interruptWithTimeInterval; starting at 0 means
     * the first action is never throttled, since the current time is far more than 2000 ms past 0.
     */
    private var lastActionTimestamp = 0L
    private var needShowLoading = false
    /**
     * Display width in pixels, set in initViews and used as the 100% width of the progress bar; it
     * starts at 1 so that any progress computed before then stays at 0 or 1 px.
     */
    private var screenWidth = 1

    // endregion

    // region HELP

    private inner class ShellWebViewClient : WebViewClient() {

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // A null parse result returns false, so the WebView loads the URL itself.
            val scheme = Schema.parse(url)
            return if (scheme != null) {
                // Every landevan URL returns true, even with an unknown host or a throttled
                // action, so the WebView never tries to navigate to it.
                if (scheme.scheme == "landevan") {
                    if (scheme.host == "login") {
                        // The throttle check also records the current timestamp, so a tap within 2
                        // s of the previous one is dropped and restarts the 2 s window.
                        if (!interruptWithTimeInterval()) executeLogin()
                    } else if (scheme.host == "pay") {
                        if (!interruptWithTimeInterval()) {
                            val emoney = scheme.getQueryPart("emoney")
                            if (emoney == null) {
                                Log.e(this@MainActivity.className, "url for pay invalid: $url")
                            } else {
                                // The amount is parsed from the emoney query value, with 0 given
                                // as the fallback.
                                val money = MathUtils.parseInt(emoney, 0)
                                executePayWeiXin(money)
                            }
                        }
                    } else if (scheme.host == "alipay") {
                        if (!interruptWithTimeInterval()) {
                            val emoney = scheme.getQueryPart("emoney")
                            if (emoney == null) {
                                Log.e(this@MainActivity.className, "url for pay invalid: $url")
                            } else {
                                val money = MathUtils.parseInt(emoney, 0)
                                executePayZhifubao(money)
                            }
                        }
                    }

                    true
                } else {
                    false
                }
            } else false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The progress overlay is shown at each page start and hidden in onPageFinished or
            // onReceivedError.
            vgProgress.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The WebView starts hidden in initViews and becomes visible only when a page
            // finishes.
            webView.visibility = View.VISIBLE
            vgProgress.visibility = View.GONE

            Log.e(this.className, "url " + url)

            // Persists cookies after every page so that values the page sets, such as redirect and
            // pay_redirect, can be read later by readCookie.
            flushCookie()
        }

        override fun onReceivedError(
            view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            // Failures of sub-resources leave the page shown; only a main-frame error, or a null
            // request (null == false is false), hides the WebView.
            if (request?.isForMainFrame == false) return
            webView.visibility = View.GONE
            vgProgress.visibility = View.GONE
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView, handler: HttpAuthHandler?, host: String?, realm: String?) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

    }

    private inner class ShellWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Example: progress 40 on a 1080 px screen gives round(0.4 × 1080) = 432 px of bar
            // width.
            val width = Math.round((newProgress / 100.0) * screenWidth).toInt()
            val lp = vProgress.layoutParams
            lp.width = width
            // The layout params are reassigned so that the view lays itself out again with the new
            // width.
            vProgress.layoutParams = lp
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

    }

    private fun parseIntent() {
        val intent = this.intent
        val bundle = intent?.extras
        // Without a url extra, the home page is built from HOST_WEBSITE and PATH_HOME over plain
        // http.
        val urlRequest =
            bundle?.getString(BUNDLE_URL)
                ?: "http://${MainAgent.HOST_WEBSITE}${MainAgent.PATH_HOME}"

        webView.loadUrl(urlRequest)
    }

    // endregion

    // region OVERRIDE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initViews()
        // Must run after initViews, because it loads into webView.
        parseIntent()

        // Registration lets EventBus deliver to the onEventMainThread handlers; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history; the activity finishes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        webView = findViewById<View>(R.id.web_view) as WebView
        vgProgress = findViewById<View>(R.id.vg_progress) as ViewGroup
        vProgress = findViewById<View>(R.id.v_progress) as View
        btnLogin = findViewById<View>(R.id.btn_login) as Button

        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        screenWidth = point.x

        webView.visibility = View.GONE
        vgProgress.visibility = View.GONE

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web content is enabled only when the app is built as debuggable.
            WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }

        val webSetting = webView.settings
        webSetting.setSaveFormData(true)
        webSetting.domStorageEnabled = true
        webSetting.databaseEnabled = true
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        // Appends an app marker and version to the default user agent, so the served pages can
        // recognise requests from this shell.
        webSetting.userAgentString = (webSetting.userAgentString
            + " AppnameLandevan"
            + "/Android/"
            + AppUtils.getAppVersionName())

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        // A touch gives the WebView focus so that page input fields can take text; returning false
        // lets the WebView still handle the touch itself.
        webView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP ->
                    if (!v.hasFocus()) {
                        v.requestFocus()
                    }
            }
            false
        }
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        // The two clients are what provide link interception, page-state handling and progress
        // updates.
        webView.webViewClient = ShellWebViewClient()
        webView.requestFocusFromTouch()
        webView.requestFocus()
        webView.webChromeClient = ShellWebChromeClient()

        btnLogin.setOnClickListener { executeLogin() }
    }

    private fun interruptWithTimeInterval(): Boolean {
        val timestamp = System.currentTimeMillis()
        val interval = 2000
        // Example: actions at 10000 and 11500 ms differ by 1500 < 2000, so the second is blocked.
        // The stamp becomes 11500, so a third action at 13000 is blocked too.
        val result = timestamp - this.lastActionTimestamp < interval
        this.lastActionTimestamp = timestamp

        return result
    }

    // endregion

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so later reads of this.intent see the new one; nothing is
        // reloaded here.
        this.setIntent(intent)
    }

    private fun executeLogin() {
        // The login result comes back as a LoginSucceedEvent handled below.
        OAuthHelper.requestLogin(this)
    }

    //<editor-fold desc="支付">
    private fun executePayWeiXin(money: Int) {
        // The user_id is written by requestLogin; before any login it is empty, and the pay
        // request is skipped without notice.
        val userId = MainApplication.instance.sharedPreferences.getString("user_id", "") ?: ""
        if (userId != "") {
            requestPayUnifiedOrder(userId, money)
        }
    }

    private fun executePayZhifubao(money: Int) {
        val userId = MainApplication.instance.sharedPreferences.getString("user_id", "") ?: ""
        if (userId != "") {
            requestPayUnifiedOrderZhiFuBao(userId, money)
        }
    }

    private fun requestPayUnifiedOrder(userId: String, amount: Int) {
        // On success the order data is passed to OAuthHelper.requestPay; begin and end do nothing,
        // and failures go to the base handler.
        MainAgent.getPayUnifiedOrderResult(userId, amount,
            object : JsonResponseHandler<PayUnifiedOrderData>() {
                override fun begin() {
                }

                override fun success(data: PayUnifiedOrderData) {
                    OAuthHelper.requestPay(this@MainActivity, data)
                }

                override fun errNoFailed(r: ErrNoFailedResult?) {
                    super.errNoFailed(r)
                }

                override fun end() {
                }
            })
    }

    private fun requestPayUnifiedOrderZhiFuBao(userId: String, amount: Int) {
        // Same flow as requestPayUnifiedOrder, but it receives AliPayData and passes it to
        // AliPayHelper.payV2.
        MainAgent.getPayUnifiedOrderResultZhifubao(userId, amount,
            object : JsonResponseHandler<AliPayData>() {
                override fun begin() {
                }

                override fun success(data: AliPayData) {
                    AliPayHelper.payV2(this@MainActivity, data)
                }

                override fun errNoFailed(r: ErrNoFailedResult?) {
                    super.errNoFailed(r)
                }

                override fun end() {
                }
            })
    }

    /**
     * Delivered by EventBus on the main thread; loads the pay_redirect cookie page, or the home
     * page when that cookie is absent.
     */
    fun onEventMainThread(event: PaySucceedEvent) {
        ToastUtils.show("付款成功！", Toast.LENGTH_LONG)
        var redirectUrl = readCookie("pay_redirect")
        if (redirectUrl.isNotEmpty()) {
            webView.loadUrl(redirectUrl)
        } else {
            webView.loadUrl("http://${MainAgent.HOST_WEBSITE}${MainAgent.PATH_HOME}")
        }
    }
    //</editor-fold>

    //<editor-fold desc="登录">
    fun onEventMainThread(event: LoginSucceedEvent)
    {
        // The auth code carried by the event is exchanged by requestLogin for a user id.
        val authCode = event.code
        requestLogin(authCode)
    }

    private fun requestLogin(code: String)
    {
        MainAgent.getLoginResult(code, object : JsonResponseHandler<LoginResultData>() {
            override fun begin() {
            }

            override fun success(data: LoginResultData) {
                Log.i(this@MainActivity.className, "login userid: ${data.content.userId}")
                MainApplication.instance.sharedPreferences.edit().run {
                    // This stored user id is what executePayWeiXin and executePayZhifubao require
                    // before they request an order.
                    putString("user_id", data.content.userId)
                    apply()
                }
                var redirectUrl = readCookie("redirect")
                val url = if (redirectUrl.isNotEmpty())
                            redirectUrl
                          else
                              "http://${MainAgent.HOST_WEBSITE}${MainAgent.PATH_HOME}"
                val url2 = if (url.contains('?')) url + "&userid=${data.content.userId}"
                            else url + "?userid=${data.content.userId}"
                webView.loadUrl(url2)

                ToastUtils.show("登录成功", Toast.LENGTH_LONG)
            }

            override fun end() {
            }

        })
    }

    private fun readCookie(key: String): String {
        var cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // No cookie stored for the host yet yields null
        val cookie = cookieManager.getCookie("http://" + MainAgent.HOST_WEBSITE) ?: ""
        var redirectPageUrl = ""
        cookie.split(";")
                .map { it.trim().split("=") }
                .firstOrNull { it.size > 0 && it[0] == key }
                ?.let { redirectPageUrl = it[1] }
        // A key that is not found leaves "", which decodes to "", and callers treat that as
        // meaning no redirect.
        return URLDecoder.decode(redirectPageUrl, "UTF-8")
    }

    private fun flushCookie() {
        // Before Lollipop cookies are persisted through CookieSyncManager; later versions use
        // CookieManager.flush.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.getInstance().sync()
        else
            CookieManager.getInstance().flush()
    }
    //</editor-fold>
}
