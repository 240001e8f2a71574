/*
 * Exposes the builder to Java callers as BeautyServiceFactory.create. It always supplies the
 * shared GsonProvider.gson. It uses the config's dataConfig.callback as the filter predicate when
 * present, and otherwise keeps the builder's DefaultBeautyFilter.
 */
@file:JvmName("BeautyServiceFactory")

package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.tools.beauty.utils.GsonProvider
import com.ss.android.ugc.tools.effect.api.EffectManager

fun create(
    key: String,
    beautyFilterConfig: BeautyFilterConfig,
    manager: BeautyPersistence,
    provider: () -> EffectManager
): BeautyPanelService {
    return BeautyPanelService.BeautyServiceBuilder().apply {
        setKey(key)
        setConfig(beautyFilterConfig)
        setManager(manager)
        setProvider(provider)
        setGson(GsonProvider.gson)
        beautyFilterConfig.dataConfig.callback ?.let {
            setFilter(it)
        }
    }.build()
}
