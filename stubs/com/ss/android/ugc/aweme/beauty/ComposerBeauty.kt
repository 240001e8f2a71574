// Stand-in for the beauty SDK's composer beauty (com.ss.android.ugc.aweme.beauty.ComposerBeauty), outside code that
// can't be had: one beauty item of the beauty panel, written from its callers: the effect it applies, its extras (the
// panel flags and the intensity items with their ranges), its place (category, album parent and children) and its
// panel state (selected, enabled, dot, applied to the composer nodes, slider progress). Called members only.
package com.ss.android.ugc.aweme.beauty

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.effectmanager.effect.model.Effect

class ComposerBeauty(
    val effect: Effect,
    var extra: ComposerBeautyExtra = ComposerBeautyExtra(),
    extraBeautify: ComposerBeautyExtraBeautify = ComposerBeautyExtraBeautify(),
    var isUseExternalIcon: Boolean = false,
    var externalIconRes: Int = 0,
    var resetValue: Int = 0,
    var composerExtra: BeautyCategoryExtra? = null,
    var categoryId: String? = null,
    var parentId: String? = null,
    var categoryExclusive: Boolean = false,
    var childList: List<ComposerBeauty>? = null
) {
    val beautifyExtra: ComposerBeautyExtraBeautify = extraBeautify
    var selected: Boolean = false
    var enable: Boolean = true
    var showDot: Boolean = false
    var add2Nodes: Boolean = false
    var progressValue: Int = 0
    /** the effect's download state as the list shows it (4 and 16 downloaded, 8 downloading) */
    var downloadState: Int = 0
    var showRedDot: Boolean = false
    /** an item with an icon of the app's own */
    var isLocalItem: Boolean = false
    var localIconResId: Int = 0

    /** an album of beauties (effect type 1), whose children are the items shown */
    fun isCollectionType(): Boolean = effect.effectType == 1
}
