/*
 * Shows a splash ad and then moves on to HomeActivity. The image, ad id and click target come from
 * the first entry of the recommend config, and showing the image sends an analytics event. A
 * Handler counts down once per second. It starts in onResume and is cancelled in onPause, and
 * reaching zero calls gotoHome. Tapping the skip label goes home at once. Tapping the image goes
 * home and then routes to the entry's schema.
 */
package com.prirenix.app000005

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirenix.app000005.common.ConfigManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.bindView
import com.umeng.analytics.MobclickAgent
import me.panpf.sketch.SketchImageView

class AdActivity : BaseActivity() {
    private val imageView: SketchImageView by bindView(R.id.sketch_image_view)

    private val tvJump: TextView by bindView(R.id.tv_jump)

    //跳过按钮倒计时，结束后进入首页
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Each message's what is the number of seconds left. With duration 3 the label reads
            // 跳过3, then 跳过2, then 跳过1, and the message with what 0 calls gotoHome about three
            // seconds after the start.
            if (msg.what > 0) {
                tvJump.text = "跳过" + msg.what
                sendEmptyMessageDelayed(msg.what-1, 1000)
            } else {
                gotoHome()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_ad)

        //设置图片
        val displayOptions = imageView.options
        displayOptions.setDecodeGifImage(true)
        val splashConfig = ConfigManager.getInstance().getRecommendConfig()

        // The image and the analytics event need a non-null config, a non-empty list and a
        // non-empty picUrl on the first entry. Otherwise the screen stays blank and only the
        // countdown runs.
        if (splashConfig != null && splashConfig!!.list.size > 0 && !TextUtils.isEmpty(splashConfig!!.list[0].picUrl)) {
            val picUrl = splashConfig!!.list[0].picUrl
            imageView.displayImage(picUrl)

            //闪屏广告数据上报
            val map = HashMap<String, String>()
            map["adId"] = splashConfig!!.list[0].splashScreenId //广告id
            MobclickAgent.onEvent(this@AdActivity, "SPLASH_AD_SHOW_TIME", map)
        }

        // Pushes the skip label down by the status bar height so it sits below the bar.
        val params = tvJump.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = getStatusBarHeight()
        tvJump.layoutParams = params
        tvJump.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                gotoHome()
            }
        })

        imageView.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                // When splashConfig is null this comparison is false. schema then comes out null,
                // so the tap does nothing.
                if (splashConfig?.list?.size == 0) {
                    return
                }
                val schema = splashConfig?.list?.get(0)?.schema
                if (schema != null) {
                    // gotoHome starts HomeActivity before the route is followed, so the routed
                    // screen opens on top of home.
                    gotoHome()
                    PushRouter.route(this@AdActivity, schema)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val splashConfig = ConfigManager.getInstance().getRecommendConfig()
        // Falls back to 3 seconds when there is no config. Since onPause clears the queue, every
        // resume starts the full countdown again.
        handler.sendEmptyMessage(if (splashConfig != null) splashConfig!!.duration else 3)
    }

    fun gotoHome() {
        ActivityUtils.startActivity(this@AdActivity, HomeActivity::class.java)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending countdown message so the screen cannot jump home while it is in the
        // background.
        handler.removeCallbacksAndMessages(null)
    }

    override fun isAudioBookControllerEnabled(): Boolean {
        return false
    }

}
