// Stand-in for the beauty SDK's category (com.ss.android.ugc.aweme.tools.beauty.BeautyCategory), outside code that
// can't be had: one tab of the beauty panel: the effect category it comes from, its extra (gender, default), its
// beauties and whether it is selected. Called members only.
package com.ss.android.ugc.aweme.tools.beauty

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

class BeautyCategory(
    val categoryResponse: EffectCategoryResponse,
    val beautyCategoryExtra: BeautyCategoryExtra,
    val beautyList: List<ComposerBeauty>,
    var selected: Boolean = false
)
