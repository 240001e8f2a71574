package com.edu.android.daliketang.share

object ShareConfig {
    val appId = "YOUR_QQ_APP_ID"
    // sentinel code for platform not installed
    @JvmField
    var sentinelCode = -1000000
}
