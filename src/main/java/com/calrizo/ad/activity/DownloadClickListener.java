/*
 * Adds no behaviour of its own: onClick is AdClickListener's and calls performAdClick with the
 * tapped view.
 */
package com.calrizo.ad.activity;

/**
 * The end dialog's action button ("立即下载"/"查看详情") reports an ad click, as the ad card does.
 */
class DownloadClickListener extends AdClickListener {

    DownloadClickListener(CalrizoRewardVodActivity activity) {
        super(activity);
    }
}
