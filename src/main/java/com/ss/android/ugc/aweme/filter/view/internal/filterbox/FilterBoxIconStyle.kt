/*
 * Holds mutable icon settings: circular by default, radius 0, a 28 by 28 dp image, and a Context
 * wrapper factory defaulting to plain ContextWrapper.
 */
package com.ss.android.ugc.aweme.filter.view.internal.filterbox

import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.Dimension

class FilterBoxIconStyle(
    var isIconCircle: Boolean = true,
    var iconRoundRadius: Int = 0,
    @Dimension(unit = Dimension.DP)
    var iconImageWidth: Int = 28,
    @Dimension(unit = Dimension.DP)
    var iconImageHeight: Int = 28,
    var themeWrapperProvider: (Context) -> ContextWrapper = { ContextWrapper(it) }
)
