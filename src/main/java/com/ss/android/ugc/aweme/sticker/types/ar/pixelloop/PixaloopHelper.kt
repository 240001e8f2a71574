/*
 * Process-wide state and helpers for pixaloop effects. It detects and parses the "pl" settings in
 * an effect's sdkExtra, and filters the device media query down to paths that meet the size rules.
 * Its mutable flags are shared by every caller, and GreenScreenStickerHandler sets enabled to true
 * on each session result.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop

import android.content.Context
import com.ss.android.ugc.aweme.mediachoose.helper.MediaModel
import com.ss.android.ugc.aweme.mediachoose.helper.MediaQueryHelper
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.ugc.tools.utils.g
import com.ss.android.ugc.tools.utils.ImageUtils
import com.ss.android.ugc.tools.utils.MediaModelUtils
import org.json.JSONObject

object PixaloopHelper {

    var enabled = false

    var allowedPaths: List<String> = ArrayList()

    val firstRequestCode = 10001

    val secondRequestCode = 10002

    var selectable = true

    var previewable = true

    /**
     * Returns null only when the query yields nothing. If every item is filtered out, the result
     * is an empty list.
     */
    fun getSelectableMedia(context: Context): List<String>? {
        val selectedPaths: MutableList<String> = ArrayList()
        val result =
            MediaQueryHelper.queryMedia(context, false, 100, 0)
        if (CollectionUtils.isEmpty(result)) {
            return null
        }
        for (mediaModel in result) {
            // Each item must pass g.a on its path, MediaModelUtils.isSupported and isValidSize.
            if (g.a(mediaModel.getFilePath()) && MediaModelUtils.isSupported(mediaModel) && isValidSize(
                    mediaModel
                )
            ) {
                selectedPaths.add(mediaModel.getFilePath())
            }
        }
        return selectedPaths
    }

    @JvmStatic
    fun isPixaloopEffect(effect: Effect?): Boolean {
        effect?.run {
            sdkExtra?.run {
                // The substring test is a cheap filter before parsing. Only a top-level "pl" key
                // in valid JSON returns true, and malformed JSON falls through to false.
                if (contains("pl") && contains("alg")) {
                    try {
                        var plObj = JSONObject(sdkExtra)
                        return plObj.has("pl")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns null when the effect, its sdkExtra or either substring is missing. Otherwise it
     * always returns an info object, even when parsing fails, in which case every field is false
     * or 0.
     */
    fun parseSdkInfo(effect: Effect?, isMultiSelect: Boolean): PixaloopSdkInfo? {
        effect?.run {
            sdkExtra?.run {
                if (contains("pl") && contains("alg")) {
                    var isPixaloop = false
                    var multiSelect = false
                    var minCount = 0
                    var maxCount = 0
                    try {
                        val plObj = JSONObject(this).optJSONObject("pl")
                        if (plObj != null) {
                            isPixaloop = true
                            // Counts are read only when both keys exist and the caller asked for
                            // multi-select. For example, pl {"min_count":2,"max_count":5} gives
                            // (true, true, 2, 5), or (true, false, 0, 0) when isMultiSelect is
                            // false.
                            if (plObj.has("min_count") && plObj.has("max_count") && isMultiSelect) {
                                multiSelect = true
                                minCount = plObj.optInt("min_count")
                                maxCount = plObj.optInt("max_count")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return PixaloopSdkInfo(isPixaloop, multiSelect, minCount, maxCount)
                }
            }

        }
        return null
    }

    private fun isValidSize(mediaModel: MediaModel?): Boolean {
        if (mediaModel != null) {
            var width = mediaModel.getWidth()
            var height = mediaModel.getHeight()
            // Missing dimensions are read from the image file itself
            if (width <= 0 || height <= 0) {
                val wh = ImageUtils.getImageSize(mediaModel.getFilePath())
                width = wh[0]
                height = wh[1]
            }
            val widthF = width.toFloat()
            val heightF = height.toFloat()
            // An image must be at least 360 wide and 480 tall, and neither side may exceed 2.5
            // times the other. A 400x1200 image fails because 1200 > 400*2.5 = 1000, and a 480x360
            // image fails on height.
            return width >= 360 && height >= 480 && (widthF <= heightF * 2.5f) && (heightF <= widthF * 2.5f)
        }
        return false
    }


}
