/*
 * Keeps two lookup tables keyed by socialize type 1 to 5, one giving a drawable resource and one a
 * display label. The share dialog shows a type only if ICONS contains it.
 */
package com.edu.android.daliketang.share.bean

import com.edu.android.daliketang.share.R

object SocializeResources {

    val ICONS = HashMap<Int, Int>()
    val labels = HashMap<Int, String>()

    init {
        ICONS.put(1, R.drawable.share_socialize_wechat)
        ICONS.put(2, R.drawable.share_socialize_wechat_monment)
        ICONS.put(3, R.drawable.share_socialize_qq)
        ICONS.put(4, R.drawable.share_socialize_qzone)
        ICONS.put(5, R.drawable.share_socialize_copy)

        labels.put(1, "微信")
        labels.put(2, "朋友圈")
        labels.put(3, "QQ")
        labels.put(4, "QQ空间")
        labels.put(5, "复制链接")
    }

}
