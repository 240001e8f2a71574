/*
 * Success handler for the teacher-page image request. It shows the returned page image URL on the
 * private-chat overlay and then logs a success status. It reaches the fragment through the
 * observer that made the request.
 */
package com.edu.classroom.teach

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.teach.widget.PrivateChatOverlapView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.GetPrivateChatPageImageResponse

internal class PrivateChatImageSuccessCallback(
    private val observer: PrivateChatStatusObserver
) : (GetPrivateChatPageImageResponse) -> Unit {
    override fun invoke(it: GetPrivateChatPageImageResponse) {
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40469
            ).isSupported
        ) {
            return
        }
        // Both the view and the overlay lookup are null-safe. A response that arrives after the
        // fragment's view is gone only skips the display, and the success is still logged.
        observer.fragment.view?.findViewById<PrivateChatOverlapView>(R.id.privateChatOverlap)?.showImageUrl(
            it.page_image_url
        )
        ClassroomLogger.i(
            "privatechat_request_from_teacher_screenshoot",
            Bundle().apply {
                putString("status", "success")
            }
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
