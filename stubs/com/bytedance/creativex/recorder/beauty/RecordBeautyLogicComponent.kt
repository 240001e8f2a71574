// Stand-in for the recorder tools SDK's beauty logic component (com.bytedance.creativex.recorder.beauty), outside code
// that can't be had: it holds the effect service and panel it would fetch beauty effects from, the host's config
// (how a recording's beauty metadata is copied, which effect is selected at first) and whether beauty is on, and
// hands out the beauty API. No effect is rendered (the recorder is a stand-in). Called members only.
package com.bytedance.creativex.recorder.beauty

import com.bytedance.creativex.recorder.beauty.api.a_2
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.beauty.BeautyMetadata
import com.ss.android.ugc.tools.effect.api.EffectManager

open class RecordBeautyLogicComponent(
    private val container: e,
    private var beautyEnabled: Boolean,
    val effectManager: () -> EffectManager,
    val panel: () -> String,
    configure: (Config) -> Unit
) : LogicComponent<a_2>(), a_2 {
    val config = Config().also(configure)

    override val scope: a_2
        get() = this

    /** turns beauty on or off */
    fun c(enabled: Boolean) {
        beautyEnabled = enabled
    }

    class Config {
        var metadataConverter: ((BeautyMetadata) -> BeautyMetadata)? = null
            private set
        var defaultSelectedIndex: (() -> Int)? = null
            private set

        fun setMetadataConverter(converter: (BeautyMetadata) -> BeautyMetadata) {
            metadataConverter = converter
        }

        fun setDefaultSelectedIndex(index: () -> Int) {
            defaultSelectedIndex = index
        }
    }
}
