/*
 * Bundle key names under which CropRequest packs the crop source Uri, its options and the wrapping
 * parameters bundle.
 */
package com.edu.android.daliketang.media.crop

interface CropKeys {
    companion object {
        @JvmField
        val cropUriKey = "crop_uri"
        @JvmField
        val cropParamsKey = "crop_params"
        @JvmField
        val cropOptionsKey = "crop_options"
    }
}
