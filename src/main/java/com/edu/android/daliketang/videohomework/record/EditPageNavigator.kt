/*
 * Routes a page action to the video homework edit page. The generic handle dispatches on the
 * sealed PageAction, and the private handle packs record data, preview info and the exam data id
 * from EditPageParams into one Intent passed along with the edit route string. Both return
 * PatchProxy's result instead when it is supported.
 */
package com.edu.android.daliketang.videohomework.record

import android.content.Intent
import android.os.Parcelable
import com.bytedance.router.h
import com.edu.android.daliketang.videohomework.edit.EditPageParams
import com.edu.android.daliketang.videohomework.edit.EditPreviewInfoBuilder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.ArrayList

class EditPageNavigator : RecordPageBase() {

    fun <RETURN_VALUE> handle(pageAction: PageAction<RETURN_VALUE>): RETURN_VALUE {
        val proxyResult = PatchProxy.proxy(arrayOf(pageAction), this, changeQuickRedirect, false, 16851)
        if (proxyResult.isSupported) {
            return proxyResult.result as RETURN_VALUE
        }
        // The when is exhaustive without an else because PageAction is sealed, so adding a
        // subclass forces a new branch here.
        return when (pageAction) {
            is PageAction.EditPageAction -> handle(pageAction.argument) as RETURN_VALUE
        }
    }

    private fun handle(container: EditPageParams) {
        val context = container.activity
        val data = container.cameraModel
        val reporter = container.recordData

        val intent = Intent()
        // Record data is optional: when it is null, the multi-edit extra is omitted and null
        // reaches the preview builder.
        reporter?.let {
            it.originalSegments = data.k() as ArrayList<out Parcelable>?
            it.isMultiEditRetake = false
            it.originalMusicStart = data.o
            intent.putExtra("extra_template_multi_edit_video_data", it)
        }
        val previewInfo = EditPreviewInfoBuilder.build(data, reporter, container.previewPrimaryText, container.previewSecondaryText)
        val extra = previewInfo as Parcelable

        intent.putExtra("extra_template_edit_preview_info", extra)
        intent.putExtra("exam_data_id", container.examDataId)
        h.a(context, "//video_homework/edit")
                .a(intent)
                .a()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
