/*
 * Shows a one-time promotional popup, or finishes at once when there is nothing new to show. The
 * splash config wins if its schema is set and it has not been shown before; its flag is keyed by
 * the class's simple name alone. Otherwise the tab config is shown, once for each ctime value:
 * type 0 uses the same title, summary and button layout, and type 1 uses a single cover image. Any
 * other case closes the activity. The seen-flag is written as soon as a branch is chosen, and the
 * content's click routes the schema and closes, while taps on the root or outside just close.
 */
package com.prirenix.app000005.active

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.ConfigManager
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.utils.PreferenceUtils
import me.panpf.sketch.SketchImageView

class GoodBookActivity : PopupBaseActivity() {
    /**
     * These views are assigned only in the branches that use them, so each may stay null.
     */
    private var sivPager: SketchImageView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvBtn: TextView? = null
    private var rlRoot: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)

        val splashConfig = ConfigManager.getInstance().getSplashConfig()
        val tabConfig = ConfigManager.getInstance().getTabConfig()

        // Takes the tab path when there is no splash config, its schema is empty, or the splash
        // popup has already been shown. For example, the first launch with a splash config shows
        // it, and the next launch checks the tab config.
        if (splashConfig == null || TextUtils.isEmpty(splashConfig?.schema) || PreferenceUtils.getBoolean(this.javaClass.simpleName, false)) {
            // The key ends with ctime, so a tab config with a new ctime counts as unseen and is
            // shown once more.
            if (tabConfig != null && tabConfig.type == 0 && !TextUtils.isEmpty(tabConfig?.schema) && !PreferenceUtils.getBoolean(this.javaClass.simpleName + tabConfig?.ctime, false)) {
                setContentView(R.layout.activity_good_book)
                val info = tabConfig
                // The flag is written before anything is displayed, so the popup counts as seen
                // even if the user closes it without tapping.
                PreferenceUtils.putBoolean(this.javaClass.simpleName + tabConfig?.ctime, true)

                sivPager = findViewById<View>(R.id.siv_pager) as SketchImageView
                sivPager?.displayImage(info.pic)
                tvTitle = findViewById<View>(R.id.tv_title) as TextView
                tvTitle?.text = Html.fromHtml(info.title)
                tvContent = findViewById<View>(R.id.tv_content) as TextView
                tvContent?.text = Html.fromHtml(info.summary)
                tvBtn = findViewById<View>(R.id.tv_btn) as TextView
                tvBtn?.text = Html.fromHtml(info.btnText)
                tvBtn?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Routes first and then closes the popup, so the routed screen is what
                        // remains in view.
                        PushRouter.route(this@GoodBookActivity, info.schema)
                        finish()
                    }
                })

                rlRoot = findViewById(R.id.rl_root)
                rlRoot?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })

            } else if (tabConfig != null && tabConfig.type == 1 && !TextUtils.isEmpty(tabConfig.schema) && !PreferenceUtils.getBoolean(this.javaClass.simpleName + tabConfig.ctime, false)) {
                // Type 1 shows only the cover image, and tapping that image follows the schema.
                setContentView(R.layout.activity_good_book_2)
                PreferenceUtils.putBoolean(this.javaClass.simpleName + tabConfig.ctime, true)

                val ivBookCover = findViewById<View>(R.id.iv_book_cover) as SketchImageView
                ivBookCover.displayImage(tabConfig.pic)
                ivBookCover.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PushRouter.route(this@GoodBookActivity, tabConfig.schema)
                        finish()
                    }
                })

                rlRoot = findViewById(R.id.rl_root)
                rlRoot?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })

            } else {
                // No content view is set here; the activity closes at once.
                finish()
            }

        } else {
            setContentView(R.layout.activity_good_book)
            val info = splashConfig
            // This flag has no ctime suffix, so while it stays true no later splash config opens
            // this popup.
            PreferenceUtils.putBoolean(this.javaClass.simpleName, true)

            sivPager = findViewById<View>(R.id.siv_pager) as SketchImageView
            sivPager?.displayImage(info?.pic)
            tvTitle = findViewById<View>(R.id.tv_title) as TextView
            tvTitle?.text = Html.fromHtml(info?.title)
            tvContent = findViewById<View>(R.id.tv_content) as TextView
            tvContent?.text = Html.fromHtml(info?.summary)
            tvBtn = findViewById<View>(R.id.tv_btn) as TextView
            tvBtn?.text = Html.fromHtml(info?.btnText)
            tvBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PushRouter.route(this@GoodBookActivity, info?.schema)
                    finish()
                }
            })

            rlRoot = findViewById(R.id.rl_root)
            rlRoot?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        }


        // A touch outside the popup window also finishes the activity.
        setFinishOnTouchOutside(true);
    }

}
