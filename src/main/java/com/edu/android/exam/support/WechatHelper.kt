/*
 * Opens a WeChat mini program for a follow-public-account task and reports to monitoring whether
 * the launch request went out. One WeChat API client is created from the application instance and
 * shared by all methods. When WeChat is not installed, the message naming the public account is
 * passed to n.a and the Single yields false without reporting. Otherwise a pre-launch report runs
 * first, and its emission triggers building and sending the request. The Single then yields
 * sendReq's result, or false if sendReq throws.
 */
package com.edu.android.exam.support

import android.content.Context
import android.net.Uri
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.daliketang.share.service.WechatPublicReporter
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.mycourse.api.model.WechatTaskGuideType
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Single

internal object WechatHelper {
    /**
     * Created once, when the object first initializes, and bound to the application instance.
     */
    private val wxApi =
        WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WX_APP_ID")

    fun launchMiniProgram(
        context: Context,
        task: FollowWechatPublicTask,
        @WechatTaskGuideType guideType: Int,
        bankeId: String
    ): Single<Boolean> {
        return if (wxApi.isWXAppInstalled) {
            // The launch runs inside map, so it happens only after this report emits. If the
            // report errors, map is skipped and the subscriber gets that error instead of false.
            WechatPublicReporter.reportBeforeGotoWechatPublic2(
                1,
                bankeId
            )
                .ioToMainSingle()
                .map {
                    //拉小程序
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = task.wechatProgramId
                    val originUri = Uri.parse(task.wechatPath)
                    // Keeps the task's existing path and query and appends three parameters. For
                    // example, "pages/a?x=1" with guideType 2 and user 42 becomes
                    // "pages/a?x=1&type=2&user_id=42&source=adr".
                    val uri = originUri
                        .buildUpon()
                        .appendQueryParameter("type", guideType.toString())
                        .appendQueryParameter(
                            "user_id",
                            ModuleManager.getModule(AccountDepend::class.java).userId
                        )
                        .appendQueryParameter("source", "adr")
                        .build()
                    req.path = uri.toString()
                    req.miniprogramType = task.miniProgramType
                    try {
                        val sendReq = wxApi.sendReq(req)
                        // A sent request is reported as 0, and a false return is reported as 1
                        // with an explanatory message.
                        if (sendReq) {
                            reportResult(0, "")
                        } else {
                            reportResult(1, "api.sendReq(req) return false")
                        }
                        sendReq
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reportResult(1, e.message ?: "")
                        false
                    }
                }
        } else {
            n.a(context, "请微信关注【${task.wechatPublicName}】")
            Single.just(false)
        }
    }

    fun isWxInstalled(): Boolean {
        return wxApi.isWXAppInstalled
    }

    fun openWxApp(): Boolean {
        return wxApi.openWXApp()
    }

    /**
     * Emits the monitor event "wx_start_miniprogram" under "share", with the result code as the
     * category value and the message as an extra.
     */
    private fun reportResult(result: Int, errMsg: String) {
        MonitorReporter.report(
            "share",
            MonitorEvent
                .Builder("wx_start_miniprogram")
                .applyCategory("wx_start_miniprogram" to result)
                .applyExtra("msg" to errMsg)
                .build()
        )
    }
}
