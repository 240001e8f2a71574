/*
 * Maps each local fetch model type to the platform constant of the same name. The when is used as
 * an expression and must be exhaustive, so a new constant will not compile until it is mapped
 * here.
 */
package com.ss.android.ugc.effectmanager.adapter

import com.ss.android.ugc.effectmanager.FetchModelType
import com.ss.ugc.effectplatform.model.algorithm.FetchModelType as KNFetchModelType

internal fun FetchModelType.toKNFetchModelType(): KNFetchModelType =
    this.let {
        when (it) {
            FetchModelType.ORIGIN -> KNFetchModelType.ORIGIN
            FetchModelType.ZIP -> KNFetchModelType.ZIP
        }
    }
