/*
 * Pixaloop settings parsed from an effect: whether it applies, multi-select, and the image count
 * bounds.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop

data class PixaloopSdkInfo(
    val isPixaloop: Boolean,
    val isMultiSelect: Boolean,
    val minImageCount: Int,
    val maxImageCount: Int
) {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var selectedPaths: List<String>? = null

    override fun toString(): String {
        return "EffectSdkInfo(isPixaloop=$isPixaloop, isMultiSelect=$isMultiSelect, minImageCount=$minImageCount, maxImageCount=$maxImageCount)"
    }
}
