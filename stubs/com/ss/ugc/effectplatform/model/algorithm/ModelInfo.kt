// Stand-in for the effect platform's algorithm model description (com.ss.ugc.effectplatform.model.algorithm.ModelInfo),
// outside code that can't be had: a model's name and its file's URL (typed with the older effect manager's URL model,
// as the platform models here use the older URL model), which the older ModelInfo wraps.
package com.ss.ugc.effectplatform.model.algorithm

import com.ss.android.ugc.effectmanager.model.ExtendedUrlModel

open class ModelInfo {
    open var name: String? = null
    open var fileUrl: ExtendedUrlModel? = null
}
