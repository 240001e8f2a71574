// Stand-in for the short-video SDK's effect models (com.ss.android.ugc.aweme.effects.model.EffectModels), outside code
// that can't be had: the effect as the recorder's session keeps it (an effect's ids, files, names and requirements).
// Only the members the sticker extensions set.
package com.ss.android.ugc.aweme.effects.model

import com.ss.android.ugc.aweme.tools.ToolsUrlModel

class EffectModels {
    class EffectModel {
        var id: String = ""
        var effectId: Long = 0
        var fileUrl: ToolsUrlModel? = null
        var iconUrl: ToolsUrlModel? = null
        var unzipPath: String = ""
        var name: String = ""
        var hint: String = ""
        var types: List<String> = ArrayList()
        var tags: List<String> = ArrayList()
        var requirements: List<String> = ArrayList()
        var sdkExtra: String? = null
        var extra: String? = null
    }
}
