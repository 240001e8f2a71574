/*
 * Factory functions for the sticker requests the presenter dispatches: clear requests, and select
 * requests built from an Effect with defaults for every optional field.
 */
package com.ss.android.ugc.aweme.sticker.extension

import android.os.Bundle
import com.ss.android.ugc.aweme.sticker.dispatcher.request.ClearStickerRequest
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.dispatcher.request.SelectStickerRequest
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * An empty request is a clear request with no effect and position -1.
 */
fun createEmptyRequest(requestSource: RequestSource = RequestSource.MANUAL_SET) =
    ClearStickerRequest(null, -1, requestSource)

@JvmOverloads
fun createEffectRequest(effect: Effect?, position: Int, requestSource: RequestSource, bundle: Bundle?) =
    ClearStickerRequest(effect, position, requestSource, bundle)

@JvmOverloads
fun Effect.createSelectedRequest(
    position: Int = -1,
    requestSource: RequestSource = RequestSource.UI_CLICK,
    requestEffect: Effect? = null,
    extraData: Bundle? = null,
    originFetchOptions: FetchOptions? = null,
    fetchCallback: EffectUpdateCallback? = null,
    stage: Int = Int.MIN_VALUE
) = SelectStickerRequest(
    this,
    position,
    requestSource,
    requestEffect,
    extraData,
    originFetchOptions,
    fetchCallback,
    stage
)
