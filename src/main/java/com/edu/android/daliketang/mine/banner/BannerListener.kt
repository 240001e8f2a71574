/*
 * Callback through which BannerLoader hands the current banner, possibly null.
 */
package com.edu.android.daliketang.mine.banner

import com.edu.android.common.banner.BannerInfo

interface BannerListener {
    fun onBannerArrive(bannerInfo: BannerInfo?)

}
