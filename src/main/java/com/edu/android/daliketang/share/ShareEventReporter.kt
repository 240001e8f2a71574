/*
 * Responds to each share callback by sending an analytics event through TeaEventSender when params
 * was given, with the platform name derived from the socialize type. Success, failure and cancel
 * also pass a fixed message to n.a. Failures are additionally passed to b.a with the error message
 * and code. With null params, only the n.a and b.a calls remain.
 */
package com.edu.android.daliketang.share

import android.content.Context
import com.bytedance.article.common.monitor.stack.b
import com.bytedance.common.utility.n
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.bean.SocializeType
import org.json.JSONObject

open class ShareEventReporter(val context: Context, private val params: JSONObject?) : ShareListener {

    companion object {
        private const val EVENT_CANCEL = "share_cancel"
        private const val EVENT_SUC = "share_success"
        private const val EVENT_FAIL = "share_fail"
        private const val EVENT_START = "share_click"
    }

    override fun onStart(@SocializeType socializeType: Int, pageUrl: String?) {
        params?.let {
            TeaEventSender.sendEvent(EVENT_START, buildParams(socializeType, pageUrl, it))
        }
    }

    override fun onSuccess(@SocializeType socializeType: Int) {
        // Type 5 maps to copy_link in buildParams, so it gets its own message instead of the
        // generic success text.
        if (socializeType == 5) {
            n.a(context, "链接已复制，现在去分享吧~")
        } else {
            n.a(context, "分享成功")
        }
        params?.let {
            TeaEventSender.sendEvent(EVENT_SUC, buildParams(socializeType, null, it))
        }
    }

    override fun onFail(@SocializeType socializeType: Int, code: Int, errorMsg: String) {
        // The sentinel code marks an uninstalled platform: types 1 and 2 are the wechat ones, 3
        // and 4 the qq ones, and any other type shows nothing.
        if (code == ShareConfig.sentinelCode) {
            when (socializeType) {
                1, 2 ->
                    n.a(context, "您还没有安装微信哦")
                3, 4 ->
                    n.a(context, "您还没有安装QQ哦")
                else -> Unit
            }
        } else {
            n.a(context, "分享失败")
        }
        params?.let {
            val jsonObject = buildParams(socializeType, null, it)
            // There is no separator between code and message: code -1 with "unknown socializeType:
            // 9" gives "code: -1unknown socializeType: 9".
            jsonObject.put("error_msg", "code: $code$errorMsg")
            TeaEventSender.sendEvent(EVENT_FAIL, jsonObject)
        }
        b.a(Exception(errorMsg), "share failed type:$socializeType code$code")
    }

    override fun onCancel(@SocializeType socializeType: Int) {
        n.a(context, "分享失败，您取消了分享")
        params?.let {
            TeaEventSender.sendEvent(EVENT_CANCEL, buildParams(socializeType, null, it))
        }
    }

    /**
     * Writes into and returns the constructor's JSONObject, not a copy, so keys accumulate: a
     * page_url set by onStart and an error_msg put by onFail stay in every later event from this
     * reporter.
     */
    private fun buildParams(socializeType: Int, pageUrl: String?, params: JSONObject): JSONObject {
        val type = when (socializeType) {
            1 -> "wechat"
            2 -> "wechat_moment"
            3 -> "qq"
            4 -> "qq_zone"
            5 -> "copy_link"
            else -> "unkonwn"
        }
        pageUrl?.let {
            params.put("page_url", pageUrl)
        }
        params.put("platform", type)
        return params
    }
}
