/*
 * Gson reads and writes this filter-box effect list response through
 * FilterBoxEffectNetListResponseTypeAdapter instead of by reflection.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.google.gson.annotations.JsonAdapter
import com.ss.android.ugc.effectmanager.effect.model.net.EffectNetListResponse

@JsonAdapter(FilterBoxEffectNetListResponseTypeAdapter::class)
open class FilterBoxEffectNetListResponse : EffectNetListResponse()
