// Stand-in for the beauty SDK's local source (com.ss.android.ugc.aweme.tools.beauty.api.config), outside code that
// can't be had: beauties a host ships with the app instead of fetching them (an optional category, its extra and the
// local beauties). Called members only.
package com.ss.android.ugc.aweme.tools.beauty.api.config

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.aweme.tools.beauty.api.local.LocalBeauty
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

class BeautyLocalSource(
    val categoryResponse: EffectCategoryResponse? = null,
    val extra: BeautyCategoryExtra? = null,
    val beautyList: List<LocalBeauty>? = null
)
