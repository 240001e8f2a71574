/*
 * Delivers a chosen media path, with the effect's image key, to onPathSelected for green-screen
 * sticker sessions. scheduleResult keeps the path in pendingPath. When a session result arrives
 * and storage permission is granted, onSessionResult builds AlgorithmParams from the effect's
 * sdkExtra, enables PixaloopHelper and replays any pending path. Delivery needs sdkInfo, so a path
 * scheduled before the first session result reaches the callback only through that replay.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.greenscreen

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import bolts.Task
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.AbstractStickerHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.PixaloopHelper
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm.AlgorithmParams
import com.ss.android.ugc.aweme.sticker.utils.PermissionUtils
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.tools.utils.g
import com.ss.android.ugc.tools.view.widget.CommonToast
import java.util.concurrent.Callable

class GreenScreenStickerHandler(
    private val activity: AppCompatActivity,
    private val onPathSelected: (String, String) -> Unit
) : AbstractStickerHandler() {

    private val safeHandlerLazy: Lazy<SafeHandler> = lazy { SafeHandler(activity) }

    private var sdkInfo: AlgorithmParams? = null

    private var pendingPath: String? = null

    /**
     * The path is stored first so that onSessionResult can redeliver it. A null or empty path
     * reports an empty path instead of being dropped.
     */
    fun scheduleResult(path: String?) {
        pendingPath = path
        Task.call(Callable {
            if (TextUtils.isEmpty(path)) {
                notifyEmptyResult()
            } else {
                notifyResult(path)
            }
        })

    }

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        val currentEffect = session.effect
        // Any nonzero result counts as missing permission, so the toast is shown and nothing is
        // prepared.
        if (PermissionUtils.checkStoragePermission(activity) != 0) {
            CommonToast.makeText(activity, R.string.permission_need_storage)
                .show()
            return
        }
        if (sdkInfo == null) {
            sdkInfo = AlgorithmParams()
        }
        // sdkExtra is applied only while hasAlgorithms is false. Later sessions keep the earlier
        // data until clearState drops sdkInfo.
        if (!sdkInfo!!.hasAlgorithms) {
            sdkInfo!!.setSdkExtra(currentEffect.sdkExtra)
        }
        PixaloopHelper.enabled = true
        if (!pendingPath.isNullOrEmpty()) {
            // scheduleResult writes its argument back into pendingPath, so the field is cleared
            // after the call. Otherwise the next session result would deliver the same path again.
            getSafeHandler().post {
                scheduleResult(pendingPath)
                pendingPath = null
            }
        }
    }

    override fun clearState() {
        sdkInfo = null
        pendingPath = null
    }

    override fun shouldHandle(session: StickerSession): Boolean {
        return StickerUtils.isGreenScreen(session.effect)
    }

    private fun notifyResult(path: String?) {
        // The path is forwarded only if it is non-empty, passes g.a and sdkInfo exists. A missing
        // imageKey is sent as an empty string.
        if (!path.isNullOrEmpty() && g.a(path)) {
            sdkInfo?.let { sdkInfo ->
                onPathSelected(sdkInfo.imageKey ?: "", path)
            }
        }
    }

    private fun notifyEmptyResult() {
        sdkInfo?.let { sdkInfo ->
            onPathSelected(sdkInfo.imageKey ?: "", "")
        }
    }

    private fun getSafeHandler(): SafeHandler {
        return safeHandlerLazy.value
    }
}
