/*
 * Adapts two more older listener types to platform callbacks, using the same pattern of returning
 * null for a null listener. The string-array adapter passes data through and reports only the
 * exception taken from the converted TaskError. The model download adapter wraps the effect and
 * model info afresh on every event, with no caching, so each call hands the listener new wrapper
 * objects. The final result fields are forwarded unchanged.
 */
package com.ss.android.ugc.effectmanager.adapter

import com.ss.android.ugc.effectmanager.StringArrayListener
import com.ss.android.ugc.effectmanager.UrlProvider
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.model.ModelInfo
import com.ss.ugc.effectplatform.callback.EffectCallback
import com.ss.ugc.effectplatform.callback.ModelDownloadEventListener
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.Effect as KNEffect
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo as KNModelInfo

internal fun StringArrayListener?.toStringArrayCallback(): EffectCallback<Array<String>>? =
    this?.let {
        object : EffectCallback<Array<String>> {
            override fun onSuccess(data: Array<String>) {
                it.onSuccess(data)
            }

            override fun onFail(data: Array<String>?, e: EffectException) {
                // The listener takes an exception rather than a TaskError, so only that part of
                // the converted error is passed on.
                it.onError(e.toOldExceptionResult().exception)
            }
        }
    }


internal fun UrlProvider?.toEffectModelCallback(): ModelDownloadEventListener? =
    this?.let {
        object : ModelDownloadEventListener {
            override fun onDownloadSuccess(effect: KNEffect, result: KNModelInfo) {
                it.onDownloadSuccess(Effect(effect), ModelInfo(result))
            }

            override fun onDownloadProgress(effect: KNEffect, result: KNModelInfo, progress: Long) {
                it.onDownloadProgress(Effect(effect), ModelInfo(result), progress)
            }

            override fun onDownloadFailed(
                effect: KNEffect,
                result: KNModelInfo,
                error: Exception,
            ) {
                it.onDownloadFailed(Effect(effect), ModelInfo(result), error)
            }


            override fun onError(effect: KNEffect?, error: Exception) {
                // The effect here may be null, and it goes to the Effect constructor as received.
                it.onError(Effect(effect), error)
            }

            override fun onResult(
                success: Boolean,
                resourceName: String?,
                errorCode: Long,
                errorMsg: String?,
            ) {
                // Result fields are primitive or strings, so they go through without conversion.
                it.onResult(success, resourceName, errorCode, errorMsg)
            }

        }
    }
