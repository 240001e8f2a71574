package com.ss.android.ugc.aweme.tools.beauty

import android.content.Context
import android.view.ViewGroup
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyConfig
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyListener
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2
import com.ss.android.ugc.aweme.tools.beauty.views.ComposerBeautyViewImpl

@Deprecated("")
class BeautyPanelFactory(
    private val source: BeautySource,
    private val service: BeautyListener?
) {

    private var config: BeautyConfig = BeautyConfig()

    constructor(
        source: BeautySource, service: BeautyListener?, builder: (BeautyConfig.() -> Unit)
    ) : this(source, service) {
        // The builder runs after the default config exists, so it overrides defaults, but not
        // switchOn, which createView sets later.
        config.builder()
    }

    fun createView(context: Context, parent: ViewGroup, listener: BeautyService2.BeautyEditCallback, visibility: Boolean): BeautyService2 {
        val view = ComposerBeautyViewImpl.Builder(context, parent, source)
            .setListener(listener)
            .setBeautyListener(service)
        // This one config is reused, so every createView call overwrites switchOn on it, replacing
        // any value the builder set.
        config.switchOn = visibility
        return view.setConfig(config).build()
    }
}
