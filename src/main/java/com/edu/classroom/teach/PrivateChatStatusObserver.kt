/*
 * Reacts to private-chat image status changes by choosing what the private-chat overlay shows.
 * NoOverlap hides the overlays. Local captures the page overlap container as a bitmap and shows
 * it, or falls back to the default overlay if the capture yields null. GetFromRetrofit shows the
 * default overlay at once, then asks the view model for the page image and routes the result to
 * PrivateChatImageSuccessCallback or PrivateChatImageFailCallback. The Local and fetch outcomes
 * are logged under separate keys.
 */
package com.edu.classroom.teach

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.utils.ScreenShotConfig
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.teach.service.PrivateChatImageStatus
import com.edu.classroom.teach.widget.PrivateChatOverlapView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PrivateChatStatusObserver(val fragment: StudentCompanionLiveFragment) :
    Observer<PrivateChatImageStatus> {
    override fun onChanged(it: PrivateChatImageStatus?) {
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40468
            ).isSupported
        ) {
            return
        }
        // A null status, or any value not listed, falls to the else branch and changes nothing.
        when (it) {
            PrivateChatImageStatus.NoOverlap -> {
                fragment.view?.findViewById<PrivateChatOverlapView>(R.id.privateChatOverlap)?.hideOverlays()
            }
            PrivateChatImageStatus.Local -> {

                // requireView throws when the fragment has no view, unlike the null-safe lookups
                // elsewhere, so this branch relies on the view existing.
                val view = fragment.requireView().findViewById<FrameLayout>(R.id.pageOverlapContainer)
                val bitmap = ScreenShotUtils.captureBelowOReal(view, ScreenShotConfig())
                if (bitmap != null) {
                    fragment.view?.findViewById<PrivateChatOverlapView>(R.id.privateChatOverlap)
                        ?.showBitmapOverlay(bitmap)
                    ClassroomLogger.i(
                        "privatechat_get_localscreenshoot",
                        Bundle().apply {
                            putString("status", "success")
                        }
                    )
                } else {
                    fragment.view?.findViewById<PrivateChatOverlapView>(R.id.privateChatOverlap)
                        ?.showDefaultOverlay()
                    ClassroomLogger.i(
                        "privatechat_get_localscreenshoot",
                        Bundle().apply {
                            putString("status", "fail")
                        }
                    )
                }
            }
            // The default overlay covers the page while the request runs. On success the callback
            // replaces it with the fetched image; on failure it stays in place.
            PrivateChatImageStatus.GetFromRetrofit -> {
                fragment.view?.findViewById<PrivateChatOverlapView>(R.id.privateChatOverlap)
                    ?.showDefaultOverlay()
                // The subscription is registered in fragment.disposables together with the
                // fragment's other subscriptions, and it passes this observer so the success
                // callback can find the fragment's view.
                RxUtils.subscribe(
                    RxUtils.applySchedulers(fragment.viewModel.fetchPrivateChatPageImage(fragment.roomId)),
                    fragment.disposables,
                    PrivateChatImageSuccessCallback(this),
                    PrivateChatImageFailCallback
                )
            }
            else -> {
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
