// Stand-in for the beauty SDK's classroom beauty settings (com.ss.android.ugc.aweme.beauty, under the name its caller
// gives it), outside code that can't be had: of the downloaded beauty effects, those whose extra was parsed, and the
// extras the classroom's beauty is set to (kept in order; no beauty is rendered here). Called members only.
package com.ss.android.ugc.aweme.beauty

object ClassroomConfig {
    val appliedExtras = mutableListOf<ComposerBeautyExtra>()

    fun convertToExtras(beautyDatas: List<UlikeBeautyData>): List<UlikeBeautyData> = beautyDatas.filter { it.extra != null }

    fun applyExtra(extra: ComposerBeautyExtra?) {
        extra?.let { appliedExtras.add(it) }
    }

    /** the classroom's beauty set to these effects' extras alone */
    fun applyExtras(beautyDatas: List<UlikeBeautyData>) {
        appliedExtras.clear()
        convertToExtras(beautyDatas).forEach { applyExtra(it.extra) }
    }
}
