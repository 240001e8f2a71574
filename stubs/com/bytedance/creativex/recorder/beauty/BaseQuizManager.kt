// Stand-in for the recorder tools SDK's beauty controller base (com.bytedance.creativex.recorder.beauty, named
// BaseQuizManager where its sources call it), outside code that can't be had: it holds the recorder's beauty module, the
// beauty service whose data it reads, and the filter panel, error logger and setting it was built with; a controller
// binds to the recorder's lifecycle and builds the beauty metadata a recording carries. Called members only.
package com.bytedance.creativex.recorder.beauty

import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.recorder.filter.api.FilterPanel
import com.google.common.base.Supplier
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyMetadataCopy
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService
import com.ss.android.ugc.tools.utils.ErrorLogger

abstract class BaseQuizManager(
    protected val module: BeautyModule,
    protected val beautyManager: BeautyService,
    protected val filterPanel: FilterPanel?,
    protected val logger: ErrorLogger?,
    protected val useNewParams: Supplier<Boolean>?
) {
    abstract fun onBind(lifecycleOwner: LifecycleOwner)

    abstract fun buildBeautyMetadata(): BeautyMetadataCopy
}
