/*
 * Exposes public JavaScript bridge methods to web pages: sharing to social platforms, saving
 * images, configuring or opening the hosting browser's share UI, launching a WeChat mini program,
 * setting the title and closing stacked browser pages. Each method reads the host activity from
 * its bridge context, checks it and replies to the page through bridgeContext.callback. Sharing
 * passes a built message to ShareDispatcher, and a ShareResultCallback reports success, cancel or
 * failure back to the page. Saving from a URL downloads on the IO scheduler, caches the file, then
 * reports on the main thread through the nested consumers.
 */
package com.edu.android.daliketang.browser.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.common.utility.ToastUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeContext2
import com.bytedance.sdk.bridge.model.BridgeResult
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.helper.AppTask
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.PraiseDepend
import com.edu.android.course.api.bean.ShareItem
import com.edu.android.daliketang.browser.R
import com.edu.android.daliketang.browser.activity.BrowserActivity
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.daliketang.share.bitmap.ShareImageHelper
import com.edu.android.utils.ImageCacheManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 浏览器 js 调用 java bridge 实现
 *
 */
class BrowserJsBridge : AppTask {

    /**
     * Maps the platform name to a share code, builds a message from the type, then starts the
     * share. Every outcome reaches the page through resultCallback, including rejection of an
     * unknown platform or type, which is reported as platform 0 with error code -1 before any
     * share starts.
     */
    @BridgeMethod(value = "app.share", privilege = "public")
    fun appShare (
        @BridgeContext bridgeContext: BridgeContext2,
        @BridgeParam(value = "desc") desc: String,
        @BridgeParam(value = "image") image: String, // 支持 url 或 base64 格式
        @BridgeParam(value = "platform") platform: String,
        @BridgeParam(value = "title") title: String,
        @BridgeParam(value = "type") type: String,
        @BridgeParam(value = "url") url: String,
        @BridgeParam(value = "extra") extra: String) {
        // Requires an attached activity; if it is null, the NullPointerException is thrown before
        // any callback is sent.
        val activity = bridgeContext.activity!!
        // The callback is created before validation, so early rejections use the same reporting
        // path as real share results.
        val resultCallback = ShareResultCallback(bridgeContext, extra, activity, null)

        val shareType: Int
        // For example, "qq" gives share code 3; any name outside these four is rejected.
        when(platform) {
            "weixin" -> shareType = 1
            "weixin_moments" -> shareType = 2
            "qq" -> shareType = 3
            "qzone" -> shareType = 4
            else -> {
                resultCallback.onFail(0, -1, "unknown platform:$platform")
                return
            }
        }

        val message: BaseMessage
        when {
            type == "url" -> {
                val shareItem = ShareItem(
                    shareType,
                    title,
                    desc,
                    image,
                    url
                )
                message = WebPageMessage(shareItem)
            }
            type == "image" -> {
                // A base64 PNG data URI is first written out through the host's saveImage with the
                // flag false, and the share then points at a fixed file path under the app's data
                // directory instead of the data string. The cast requires the host to be a
                // BrowserActivity.
                if (image.startsWith("data:image/png;base64,")) {
                    (bridgeContext.activity as BrowserActivity).saveImage(image, false)
                    val picturePath = "/data/data/${bridgeContext.activity!!.packageName}/DCIM/豆豆狐/periodReport.jpg"
                    val shareItem = ShareItem(
                        shareType,
                        title,
                        desc,
                        picturePath,
                        url
                    )
                    message = ImageMessage(shareItem, 1)
                } else {
                    // Any other image value, such as a URL, is passed through unchanged.
                    val shareItem = ShareItem(
                        shareType,
                        title,
                        desc,
                        image,
                        url
                    )
                    message = ImageMessage(shareItem)
                }
            }
            else-> {
                resultCallback.onFail(0, -1, "unknown type:$type")
                return
            }
        }
        // onStart is reported before dispatch, so the reporter sees the start even if the
        // dispatcher fails right away.
        resultCallback.onStart(shareType)
        ShareDispatcher.startShare(bridgeContext.activity!!, shareType, message, resultCallback)
    }

    /**
     * The disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    @BridgeMethod(value = "app.save", privilege = "public")
    fun saveImage(@BridgeContext bridgeContext: BridgeContext2, @BridgeParam(value = "fileName") fileName: String): Unit = with(bridgeContext) {
        val activity = bridgeContext.activity!!
        // Only a BrowserActivity can save; any other host gets an error result.
        if (activity !is BrowserActivity) {
            callback(BridgeResult.createErrorResult("activity:$activity not support share"))
            return@with
        }

        // The prefix test also matches "https". doOnSuccess sits before observeOn, so the cache
        // step runs on the IO scheduler, and the success and error consumers then run on the main
        // thread.
        if (fileName.startsWith("http")) {
            ShareImageHelper.downloadImage(fileName)
                .doOnSuccess(SavePathConsumer(bridgeContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSuccessConsumer(
                        activity, bridgeContext),
                    SaveErrorConsumer(
                        activity,
                        bridgeContext
                    )
                )
        } else if (fileName.startsWith("data:image/png;base64,")){
            // Unlike appShare, this call passes true. The boolean it returns decides between a
            // success toast with status "success" and a failure toast with status "error".
            val success = activity.saveImage(fileName, true)
            if (success) {
                ToastUtils.showToast(activity, activity.getString(R.string.browser_save_image_success))
                callback(BridgeResult.createResult(JSONObject(mapOf("status" to "success"))))
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.browser_save_image_fail))
                callback(BridgeResult.createResult(JSONObject(mapOf("status" to "error")), "save image fail"))
            }
        } else {
            // Any value that is neither an http URL nor a base64 PNG data URI is rejected.
            callback(BridgeResult.createErrorResult("fileName not start with http"))
        }
    }

    /**
     * 设置分享信息
     */
    @BridgeMethod(value = "app.setShareInfo", privilege = "public")
    fun setShareInfo(
        @BridgeContext bridgeContext: BridgeContext2,
        @BridgeParam(value = "desc") desc: String,
        @BridgeParam(value = "image") image: String,
        @BridgeParam(value = "title") title: String,
        @BridgeParam(value = "url") url: String,
        @BridgeParam(value = "type") type: String,
        @BridgeParam(value = "extra") extra: String) {
        // Requires a BrowserActivity and non-empty title, desc, url and image. Type "image" maps
        // to 2 and anything else to 1; these codes are separate from appShare's platform codes. A
        // non-empty extra that is not valid JSON makes JSONObject throw before any callback is
        // sent.
        val activity = bridgeContext.activity
        if (activity !is BrowserActivity) {
            bridgeContext.callback(BridgeResult.createErrorResult("activity:$activity not support share"))
            return
        }

        if (title.isEmpty()
            || desc.isEmpty()
            || url.isEmpty()
            || image.isEmpty()) {
            // On invalid input the share button is hidden, so it does not stay visible without
            // complete share data.
            activity.hideShareButton()
            bridgeContext.callback(BridgeResult.createErrorResult("Illegal argument desc:$desc, image:$image, title:$title, url:${url}"))
            return
        }

        val shareType: Int
        when (type) {
            "image" -> shareType = 2
            else -> shareType = 1
        }

        // An empty extra becomes an empty JSON object instead of a parse error.
        val extraJson = if (extra.isEmpty()) {
            JSONObject()
        } else {
            JSONObject(extra)
        }
        activity.setupShare(title, desc, url, image, extraJson, shareType)
        bridgeContext.callback(BridgeResult.createResult())
    }

    @BridgeMethod(value = "app.showShareMenu", privilege = "public")
    fun showShareMenu(@BridgeContext bridgeContext: BridgeContext2,
                      @BridgeParam(value = "desc") desc: String,
                      @BridgeParam(value = "image") image: String,
                      @BridgeParam(value = "title") title: String,
                      @BridgeParam(value = "url") url: String,
                      @BridgeParam(value = "type") type: String,
                      @BridgeParam(value = "extra") extra: String) {
        // Validation matches setShareInfo, except that invalid input leaves the share button
        // alone. Valid input opens the menu immediately instead of only configuring the share.
        val activity = bridgeContext.activity
        if (activity !is BrowserActivity) {
            bridgeContext.callback(BridgeResult.createErrorResult("activity:$activity not support share"))
            return
        }

        if (title.isEmpty()
            || desc.isEmpty()
            || url.isEmpty()
            || image.isEmpty()) {
            bridgeContext.callback(BridgeResult.createErrorResult("Illegal argument desc:$desc, image:$image, title:$title, url:${url}"))
            return
        }

        val shareType: Int
        when (type) {
            "image" -> shareType = 2
            else -> shareType = 1
        }

        val extraJson = if (extra.isEmpty()) {
            JSONObject()
        } else {
            JSONObject(extra)
        }
        activity.showShareMenu(title, desc, url, image, extraJson, shareType)
        bridgeContext.callback(BridgeResult.createResult())
    }

    @BridgeMethod(value = "app.launchWXMiniProgram", privilege = "public")
    fun launchWXMiniProgram(@BridgeContext bridgeContext: BridgeContext2,
                            @BridgeParam(value = "user_name") userName: String,
                            @BridgeParam(value = "path") path: String,
                            @BridgeParam(value = "miniprogram_type") miniprogramType: String) {
        // With no activity, the method returns without calling back, so the page gets no reply.
        val activity = bridgeContext.activity
        if (activity != null) {
            val wechatSdk = WXAPIFactory.createWXAPI(activity.applicationContext, "YOUR_WECHAT_APP_ID")
            // If WeChat is missing, the user sees a toast and the page gets an error result.
            if (wechatSdk.isWXAppInstalled) {
                val req = WXLaunchMiniProgram.Req()
                req.userName = userName
                // The current account's user_id is appended as a query parameter. For example,
                // "pages/index?a=1" becomes "pages/index?a=1&user_id=<id>", with the id
                // URL-encoded by the builder.
                val uriBuilder = Uri.parse(path).buildUpon()
                req.path = uriBuilder
                    .appendQueryParameter("user_id", ModuleManager
                        .getModule(AccountDepend::class.java)
                        .userId
                    )
                    .build()
                    .toString()
                // 0: 正式版, 1: 开发版, 2: 体验版
                req.miniprogramType = when(miniprogramType) {
                    "preview" -> 2
                    "test" -> 1
                    else -> 0
                }
                // Success is reported as soon as the request is sent, not when the mini program
                // actually opens.
                wechatSdk.sendReq(req)
                bridgeContext.callback(BridgeResult.createResult())
            } else {
                ToastUtils.showToast(activity, R.string.wx_not_install)
                bridgeContext.callback(BridgeResult.createErrorResult("wechat not install"))
            }
        }
    }

    @BridgeMethod(value = "app.setTitle", privilege = "public")
    fun setTitle(@BridgeContext bridgeContext: BridgeContext2,
                 @BridgeParam(value = "title") title: String) {
        // The title is applied only to a BrowserActivity that is not finishing. Success is still
        // reported for any non-null activity, and no reply is sent when it is null.
        val activity = bridgeContext.activity
        if (activity != null) {
            if (activity is BrowserActivity && !activity.isFinishing) {
                activity.title = title
            }
            bridgeContext.callback(BridgeResult.createResult())
        }
    }

    @BridgeMethod(value = "view.backToLatestNative", privilege = "public")
    fun closeAll(@BridgeContext bridgeContext: BridgeContext2) {
        val activity = bridgeContext.activity
        if (activity != null) {
            val activities = ActivityStack.getActivities()
            if (activities != null) {
                // 从栈顶依次关闭浏览器页面，直到遇到原生页面
                for (i in activities.indices.reversed()) {
                    try {
                        if (activities[i] is BrowserActivity) {
                            activities[i]?.finish()
                        } else {
                            break
                        }
                    } catch (ignored: Exception) { }
                }
            }
            bridgeContext.callback(BridgeResult.createResult())
        }
    }

    /**
     * Receives the downloaded path, casts it to String, shows the success toast and reports status
     * "success" without the path.
     */
    class SaveSuccessConsumer(private val activity: Activity,
                              private val bridgeContext: BridgeContext2): Consumer<Any> {
        override fun accept(path: Any) {
            showSuccessToast(path as String)
        }

        fun showSuccessToast(path: String) {
            ToastUtils.showToast(activity, activity.getString(R.string.browser_save_image_success))
            bridgeContext.callback(
                BridgeResult.createResult(JSONObject(mapOf("status" to "success")))
            )
        }
    }

    /**
     * Shows the failure toast, prints the stack trace and reports status "error" with the
     * throwable's text as the message.
     */
    class SaveErrorConsumer(private val activity: Activity,
                            private val bridgeContext: BridgeContext2) : Consumer<Any> {
        override fun accept(throwable: Any) {
            showSaveError(throwable as Throwable)
        }

        fun showSaveError(throwable: Throwable) {
            ToastUtils.showToast(activity, activity.getString(R.string.browser_save_image_fail))
            throwable.printStackTrace()
            bridgeContext.callback(
                BridgeResult.createResult(JSONObject(mapOf("status" to "error")), throwable.toString())
            )
        }
    }

    /**
     * Runs in doOnSuccess, before the success consumer, and stores the downloaded file in the
     * image cache using the bridge's activity.
     */
    class SavePathConsumer(private val bridgeContext: BridgeContext2) : Consumer<Any> {

        override fun accept(path: Any) {
            showMessage(path as String)
        }

        fun showMessage(path: String) {
            ImageCacheManager.getInstance().saveImageToCache(bridgeContext.activity, path)
        }
    }

    /**
     * Each override calls the ShareEventReporter implementation first and then reports a status to
     * the page. The extra string is only read on success, to decide whether to show a praise
     * dialog.
     */
    class ShareResultCallback(
        private val bridgeContext: BridgeContext2,
        private val extra: String,
        context: Context,
        jsonParams: JSONObject?
    ) : ShareEventReporter(context, jsonParams) {
        override fun onSuccess(platform: Int) {
            super.onSuccess(platform)
            bridgeContext.callback(
                BridgeResult.createResult(JSONObject(mapOf("status" to "success")))
            )
            // An empty or malformed extra skips the dialog; success has already been reported to
            // the page at this point.
            if (extra.isEmpty()) {
                return
            }
            val params: JSONObject
            try {
                params = JSONObject(extra)
            } catch (e: Exception) {
                return
            }
            // 尝试展示好评弹窗
            if (params.optString("enter_from").equals("keci_report", ignoreCase = true)) {
                val activity = bridgeContext.activity
                if (activity is AppCompatActivity) {
                    // Handler() binds to the current thread's looper, and the dialog task runs
                    // after 2000 ms.
                    Handler().postDelayed(PraiseDialogTask(activity), 2000)
                }
            }
        }

        override fun onCancel(platform: Int) {
            super.onCancel(platform)
            bridgeContext.callback(
                BridgeResult.createResult(JSONObject(mapOf("status" to "cancel")))
            )
        }

        /**
         * The message is passed through as the result's message. This path also carries appShare's
         * "unknown platform" and "unknown type" rejections.
         */
        override fun onFail(platform: Int, errorCode: Int, errorMsg: String) {
            super.onFail(platform, errorCode, errorMsg)
            bridgeContext.callback(
                BridgeResult.createResult(JSONObject(mapOf("status" to "error")), errorMsg)
            )
        }

        /**
         * getModule may return null, in which case the safe call shows nothing. The cast holds
         * because the task is only posted for an AppCompatActivity.
         */
        class PraiseDialogTask(private val activity: Activity) : Runnable {
            override fun run() {
                val praiseDepend = ModuleManager.getModule(PraiseDepend::class.java)
                praiseDepend?.tryShowPraiseDialog(activity as AppCompatActivity, "keci_report")
            }
        }
    }
}
