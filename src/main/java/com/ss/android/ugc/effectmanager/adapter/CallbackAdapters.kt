/*
 * Adapts the older listener interfaces to the effect platform's callback types, so platform
 * results reach code written against those listeners. Each extension is called on a nullable
 * listener and returns null for a null one. Otherwise it returns an anonymous callback that, on
 * success, wraps platform models into the older model types and, on failure, hands the listener a
 * TaskError. All failure paths share toOldExceptionResult for that conversion. The effect download
 * adapter is the only one with state: it keeps the first wrapped effect and reuses it for every
 * later event.
 */
package com.ss.android.ugc.effectmanager.adapter

import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.ugc.effectplatform.callback.EffectCallback
import com.ss.ugc.effectplatform.callback.EffectDownloadListener
import com.ss.ugc.effectplatform.model.CategoryPageModel
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.PanelInfoModel
import com.ss.ugc.effectplatform.model.net.EffectListResponse
import com.ss.ugc.effectplatform.model.net.FetchFavoriteListResponse
import com.ss.ugc.effectplatform.model.net.SearchEffectResponse
import com.ss.ugc.effectplatform.model.Effect as KNEffect
import com.ss.ugc.effectplatform.model.EffectChannelResponse as KNEffectChannelResponse

/**
 * Start, success and failure always reach the listener, but progress reaches it only when it also
 * implements EffectProgressListener.
 */
internal fun EffectListener?.toEffectCallback(): EffectDownloadListener? =
    this?.let {
        object : EffectDownloadListener {
            // with one effect cached
            private var cachedEffect: Effect? = null

            override fun onStart(t: KNEffect?) {
                if (cachedEffect == null) {
                    // Whichever event comes first builds the wrapper, and later events reuse it
                    // even if they carry a different platform effect, so the listener sees one
                    // Effect object for the whole download.
                    cachedEffect = Effect(t)
                }
                it.onStart(cachedEffect)
            }

            override fun onProgress(t: KNEffect?, progress: Int, total: Long) {
                if (cachedEffect == null) {
                    cachedEffect = Effect(t)
                }
                // A plain EffectListener has no progress method, so progress is dropped for it.
                // The wrapper is still cached here, so a later success or failure reuses it.
                if (it is EffectProgressListener) {
                    (it as EffectProgressListener).onEffectProgress(cachedEffect, progress, total)
                }
            }

            override fun onSuccess(t: KNEffect?) {
                if (cachedEffect == null) {
                    cachedEffect = Effect(t)
                }
                it.onSuccess(cachedEffect)
            }

            override fun onFail(t: KNEffect?, e: EffectException) {
                if (cachedEffect == null) {
                    cachedEffect = Effect(t)
                }
                // Failure goes through onEffectResult with the cached effect and the converted
                // error, since the listener has no separate error method here.
                it.onEffectResult(cachedEffect, e.toOldExceptionResult())
            }
        }
    }

internal fun ChannelListener?.toEffectChannelCallback(): EffectCallback<KNEffectChannelResponse>? =
    this?.let {
        object : EffectCallback<KNEffectChannelResponse> {
            override fun onSuccess(t: KNEffectChannelResponse) {
                it.onSuccess(EffectChannelResponse(t))
            }

            override fun onFail(t: KNEffectChannelResponse?, e: EffectException) {
                // The partial response handed to onFail is ignored; the listener gets only the
                // error.
                it.onError(e.toOldExceptionResult())
            }
        }
    }

internal fun EffectTag?.toEffectListCallback(): EffectCallback<List<KNEffect>>? =
    this?.let {
        object : EffectCallback<List<KNEffect>> {
            override fun onSuccess(t: List<KNEffect>) {
                // Inside map, it names each platform effect, not the listener. Order is kept, and
                // an empty list yields an empty list.
                it.onSuccess(t.map { Effect(it) })
            }

            override fun onFail(t: List<KNEffect>?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }
        }
    }

internal fun EffectListPageListener?.toEffectListResponseCallback(): EffectCallback<EffectListResponse>? =
    this?.let {
        object : EffectCallback<EffectListResponse> {
            override fun onSuccess(t: EffectListResponse) {
                // Fully qualified because the simple name EffectListResponse is imported as the
                // platform type.
                it.onSuccess(com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse(t))
            }

            override fun onFail(t: EffectListResponse?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }
        }
    }

/**
 * Success and failure land on different listener methods: onFinished for the boolean, onResult for
 * the converted error.
 */
internal fun StatusListener?.toBooleanCallback(): EffectCallback<Boolean>? =
    this?.let {
        object : EffectCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                it.onFinished(result)
            }

            override fun onFail(result: Boolean?, errorMsg: EffectException) {
                it.onResult(errorMsg.toOldExceptionResult())
            }
        }
    }

internal fun SearchEffectListener?.toSearchEffectCallback(): EffectCallback<SearchEffectResponse>? =
    this?.let {
        object : EffectCallback<SearchEffectResponse> {
            override fun onSuccess(data: SearchEffectResponse) {
                // Fully qualified because the simple name refers to the imported platform
                // response.
                it.onSuccess(com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse(data))
            }

            override fun onFail(result: SearchEffectResponse?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }
        }
    }

internal fun CategoryPageListener?.toCategoryPageCallback(): EffectCallback<CategoryPageModel>? =
    this?.let {
        object : EffectCallback<CategoryPageModel> {
            override fun onSuccess(data: CategoryPageModel) {
                // Fully qualified because CategoryPageModel is imported as the platform model.
                it.onSuccess(com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel(data))
            }

            override fun onFail(data: CategoryPageModel?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }

        }
    }

internal fun PanelInfoListener?.toPanelInfoCallback(): EffectCallback<PanelInfoModel>? =
    this?.let {
        object : EffectCallback<PanelInfoModel> {
            override fun onSuccess(data: PanelInfoModel) {
                // Fully qualified because PanelInfoModel is imported as the platform model.
                it.onSuccess(com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel(data))
            }

            override fun onFail(data: PanelInfoModel?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }
        }
    }

internal fun StringListListener?.toStringListCallback(): EffectCallback<List<String>>? =
    this?.let {
        object : EffectCallback<List<String>> {
            override fun onSuccess(data: List<String>) {
                // Strings need no wrapping, so the list is passed through as received.
                it.onSuccess(data)
            }

            override fun onFail(data: List<String>?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }

        }
    }

internal fun FavoriteListListener?.toFetchFavoriteListCallback(): EffectCallback<FetchFavoriteListResponse>? =
    this?.let {
        object : EffectCallback<FetchFavoriteListResponse> {
            override fun onSuccess(data: FetchFavoriteListResponse) {
                // Fully qualified because FetchFavoriteListResponse is imported as the platform
                // response.
                it.onSuccess(com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse(data))
            }

            override fun onFail(data: FetchFavoriteListResponse?, e: EffectException) {
                it.onError(e.toOldExceptionResult())
            }
        }
    }

/**
 * Builds a TaskError from the platform error's throwable and code, then copies its report message.
 * Every failure path in these adapters goes through here.
 */
internal fun EffectException.toOldExceptionResult(): TaskError =
    this.let {
        TaskError(it.throwable, it.errorCode).apply { setReportMessage(it.reportMessage) }
    }
