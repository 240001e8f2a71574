/*
 * Loads an image into a Fresco SimpleDraweeView from a URL string or a resource id, decoding with
 * the given bitmap config, RGB_565 by default, which has no alpha channel. When width is positive,
 * both sizes are taken as dp and converted to pixels as resize options, and height defaults to
 * width. A width of zero or less adds no resize options.
 */
package com.edu.classroom.base.ui.extension

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.jetbrains.anko.dip

fun SimpleDraweeView.setImageUrl(
    url: String, width: Int = 0, height: Int = width,
    config: Bitmap.Config = Bitmap.Config.RGB_565
) {

    val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().setBitmapConfig(config).build())
    if (width > 0) {
        // For example, width 40 on a density-2 screen gives 80 by 80 pixels.
        builder.setResizeOptions(ResizeOptions.forDimensions(dip(width), dip(height)))
    }
    setImageRequest(builder.build())
}

fun SimpleDraweeView.setImageId(
    resId: Int, width: Int = 0, height: Int = width,
    config: Bitmap.Config = Bitmap.Config.RGB_565
) {

    val builder = ImageRequestBuilder.newBuilderWithResourceId(resId)
        .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().setBitmapConfig(config).build())
    if (width > 0) {
        builder.setResizeOptions(ResizeOptions.forDimensions(dip(width), dip(height)))
    }
    setImageRequest(builder.build())
}
