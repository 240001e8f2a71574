// Stand-in for the tools SDK's empty category (com.ss.android.ugc.tools.effect.api.combine), outside code that can't
// be had: the category a filter list falls back to when it has none (no id, no name, no effects).
package com.ss.android.ugc.tools.effect.api.combine

import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

fun getEmptyCategoryResponse(): EffectCategoryResponse = EffectCategoryResponse()
