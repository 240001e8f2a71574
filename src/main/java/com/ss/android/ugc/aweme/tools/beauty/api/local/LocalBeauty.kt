/*
 * Describes a local beauty effect by icon resource, identifiers, name, unzip path, tag and integer
 * value range.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.local

import androidx.annotation.DrawableRes

data class LocalBeauty(
    @DrawableRes
    val iconResId: Int,
    val effectId: String = "",
    val resourceId: String = "",
    val name: String = "",
    val unzipPath: String = "", val min: Int = 0, val default: Int = 0, val max: Int = 100,

    val tag: String = ""

)
