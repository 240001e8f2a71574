/*
 * Callbacks for one share attempt, keyed by socialize type; onFail's code may equal
 * ShareConfig.sentinelCode for an uninstalled platform.
 */
package com.edu.android.daliketang.share

import com.edu.android.course.api.bean.SocializeType

interface ShareListener {

    fun onSuccess(@SocializeType socializeType: Int)

    fun onStart(@SocializeType socializeType: Int, pageUrl: String? = null)

    fun onFail(@SocializeType socializeType: Int, code: Int, errorMsg: String)

    fun onCancel(@SocializeType socializeType: Int)
}
