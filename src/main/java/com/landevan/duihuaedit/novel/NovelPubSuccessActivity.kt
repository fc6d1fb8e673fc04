/*
 * A screen shown after publishing that lets the user copy a text or share a web link to one of
 * five platforms. onCreate reads the ShareInformation from the "share" intent extra before it
 * wires the listeners. The copy button puts copyText on the clipboard and shows a toast. Each
 * share button passes the title, desc, url and pic to ShareHelper together with the platform
 * paired with that button.
 */
package com.landevan.duihuaedit.novel

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.landevan.duihuaedit.account.bean.ShareInformation
import com.umeng.socialize.bean.SHARE_MEDIA

class NovelPubSuccessActivity : BaseActivity() {
    private var shareInformation: ShareInformation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_success)
        initData()
        initListener()
    }

    private fun initData() {
        // If the "share" extra is missing or is another type, this cast throws and the screen
        // fails to open.
        shareInformation = intent.getSerializableExtra("share") as ShareInformation
    }

    private fun initListener() {
        ivClose.setOnClickListener { finish() }
        tvShareFuzhi.setOnClickListener {
            // Setting text replaces the current clipboard content with plain text.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = shareInformation!!.copyText
            ToastUtils.show("复制成功")
        }
        // This map is the only place that pairs a button with a platform, so a new channel needs a
        // pair here and a matching bindView field below.
        val medias = mapOf(tvShareWeixin to SHARE_MEDIA.WEIXIN, tvSharePengyou to SHARE_MEDIA.WEIXIN_CIRCLE,
                tvShareQq to SHARE_MEDIA.QQ, tvShareKongjian to SHARE_MEDIA.QZONE, tvShareWeibo to SHARE_MEDIA.SINA)
        for ((button, media) in medias) {
            button.setOnClickListener {
                // This is read at click time, so it sees the value set by initData in onCreate.
                val share = shareInformation!!
                ShareHelper.getInstance().shareWebWithImageUrl(this, share.title, share.desc, share.url, share.pic, media)
            }
        }
    }

    /**
     * These views are first used in initListener, which runs after setContentView, so the ids
     * resolve against activity_pub_success.
     */
    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val tvShareQq: TextView by bindView(R.id.tv_share_qq)
    private val tvShareKongjian: TextView by bindView(R.id.tv_share_kongjian)
    private val tvSharePengyou: TextView by bindView(R.id.tv_share_pengyou)
    private val tvShareWeixin: TextView by bindView(R.id.tv_share_weixin)
    private val tvShareWeibo: TextView by bindView(R.id.tv_share_weibo)
    private val tvShareFuzhi: TextView by bindView(R.id.tv_share_fuzhi)
}
