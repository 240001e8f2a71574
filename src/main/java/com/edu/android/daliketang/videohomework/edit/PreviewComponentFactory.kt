/*
 * Builds a TemplatePreviewComponent and, before returning it, registers a listener on its native
 * editor whose callback posts null to the component's getPlayerReadyEvent LiveData, so observers
 * are notified whenever that callback runs.
 */
package com.edu.android.daliketang.videohomework.edit

import androidx.lifecycle.MutableLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewComponent
import com.ss.android.vesdk.VEListener

/**
 * Job: 构建 EditPreviewComponent
 */
internal object PreviewComponentFactory {
    fun createPreviewComponent(
        diContainer: e,
        params: EditPreviewParams
    ): EditPreviewComponent<EditPreviewApi> =
        TemplatePreviewComponent(diContainer, params).let { component ->
            component.getNativeEditor().a(object : VEListener.p {
                override fun a() {
                    (component.getPlayerReadyEvent() as MutableLiveData<Void>).postValue(null)
                }
            })
            component
        }
}
