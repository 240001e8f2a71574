// Stand-in for the filter SDK's intensity helpers (com.ss.android.ugc.aweme.filter.repository.internal.utils), outside
// code that can't be had: a filter's default intensity, the number its extra (JSON) gives under "intensity" (the key
// by guess); 0, unset, when it gives none. Called members only.
package com.ss.android.ugc.aweme.filter.repository.internal.utils

import com.ss.android.ugc.aweme.filter.FilterBean
import org.json.JSONException
import org.json.JSONObject

object IntensityUtils {
    @JvmStatic
    fun getDefaultIntensity(filter: FilterBean): Float = try {
        filter.extra?.takeIf { it.isNotBlank() }?.let { JSONObject(it).optDouble("intensity", 0.0).toFloat() } ?: 0f
    } catch (e: JSONException) {
        0f
    }
}
