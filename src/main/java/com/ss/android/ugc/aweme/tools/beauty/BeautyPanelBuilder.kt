/*
 * Builds a beauty panel view. The config lambda runs once in init against a fresh BeautyConfig.
 * createView then hands the source, the service and that config to ComposerBeautyViewImpl.Builder
 * and returns the BeautyService2 it builds. Because the same config object is kept, each
 * createView call sets switchOn on that one instance.
 */
package com.ss.android.ugc.aweme.tools.beauty

import android.content.Context
import android.view.ViewGroup
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyConfig
import com.ss.android.ugc.aweme.tools.beauty.views.ComposerBeautyViewImpl
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyListener
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2
import com.ss.android.ugc.aweme.tools.beauty.service.impl.BeautyServiceImpl

internal  class BeautyPanelBuilder(
    private val source: BeautySource,
    private val serviceImpl: BeautyServiceImpl?,
    builderDefined: (BeautyConfig.() -> Unit)
) {

    private var config: BeautyConfig = BeautyConfig()

    init {
        config.builderDefined()
    }

    fun createView(
        context: Context,
        parent: ViewGroup,
        listener: BeautyService2.BeautyEditCallback,
        visibility: Boolean
    ): BeautyService2 {
        val view = ComposerBeautyViewImpl.Builder(context, parent, source)
            .setBeautyListener(serviceImpl as BeautyListener?)
        // The visibility argument always wins over any switchOn value set by the builder.
        config.switchOn = visibility
        return view.setConfig(config).setListener(listener).build()
    }
}
