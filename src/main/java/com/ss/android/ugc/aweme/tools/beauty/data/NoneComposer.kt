/*
 * Describes a "none" choice by its ids, icon resource and display name, with default ids in the
 * companion.
 */
package com.ss.android.ugc.aweme.tools.beauty.data

import androidx.annotation.Keep

@Keep
data class NoneComposer(
    val effectId: String,
    val resourceId: String,
    val iconResId: Int,
    val itemName: String,
) {
    companion object {
        const val DEFAULT_NONE_MAKEUP_ID = "-10000"
        const val DEFAULT_NONE_FILTER_ID = "-10001"
    }
}
