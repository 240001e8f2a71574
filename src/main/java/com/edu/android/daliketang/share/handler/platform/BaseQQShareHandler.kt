/*
 * Shared base for QQ handlers: it builds one Tencent SDK instance per handler and turns that SDK's
 * callbacks into ShareListener calls. Subclasses pass uiListener to their SDK share calls. The
 * SDK's result arrives as the hosting activity's result, which must be forwarded to
 * onActivityResult so the SDK can invoke uiListener. Availability depends on whether QQ is
 * installed on the device.
 */
package com.edu.android.daliketang.share.handler.platform

import android.content.Intent
import androidx.core.content.FileProvider
import com.bytedance.common.utility.Logger
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.share.ShareConfig
import com.edu.android.daliketang.share.handler.BaseShareHandler
import com.ss.android.common.util.RestartIntentHelper
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

abstract class BaseQQShareHandler : BaseShareHandler() {
    private val TAG = "BaseQQShareHandler"

    /**
     * The FileProvider authority of this app, handed to the SDK when the instance is created.
     */
    private val authorities = RestartIntentHelper.getProviderAuthority(
            BaseApplication.appContext,
            FileProvider::class.java.name
    )

    val tencent: Tencent =
            Tencent.createInstance(ShareConfig.appId, getContext(), authorities)

    override fun isAvailable(): Boolean {
        return tencent.isQQInstalled(getContext())
    }

    /**
     * Cancel, completion and error go to whichever listener the last share call stored; warnings
     * are only logged and do not end the share.
     */
    val uiListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            listener?.onCancel(getShareType())
        }

        override fun onWarning(code: Int) {
            Logger.e(TAG, "当前分享sdk发出警告，错误码" + code)
        }

        override fun onComplete(response: Any) {
            listener?.onSuccess(getShareType())
        }

        override fun onError(e: UiError) {
            listener?.onFail(getShareType(), e.errorCode, e.errorMessage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results of the QQ SDK's share requests are handed on to it
        if (requestCode == 10103 || requestCode == 10104) {
            Logger.d(TAG, "handle on activity result")
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
        }
    }
}
