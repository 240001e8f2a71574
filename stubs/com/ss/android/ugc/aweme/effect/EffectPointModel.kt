// Stand-in for the editor SDK's effect point (com.ss.android.ugc.aweme.effect.EffectPointModel), outside code that
// can't be had: one effect placed on the video's time line (start and end in ms, the effect's resource folder, its
// extra key).
package com.ss.android.ugc.aweme.effect

class EffectPointModel(
    var startPoint: Int = 0,
    var endPoint: Int = 0,
    var resDir: String? = null,
    var extra: String? = null
)
