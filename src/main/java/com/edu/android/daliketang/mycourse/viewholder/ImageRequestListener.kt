/*
 * Makes a SimpleDraweeView visible only once its final image has loaded, sizing it to the image,
 * and hides it if loading fails. Both outcomes are reported under the "sell" /
 * "repurchase_entrance" category, as 1 for success and 0 for failure.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.drawable.Animatable
import android.view.View
import com.edu.android.common.utils.MonitorReporter
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class ImageRequestListener(
    private val view: SimpleDraweeView
) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        view.visibility = View.VISIBLE
        MonitorReporter.reportCategory("sell", "repurchase_entrance", 1)
        if (imageInfo != null) {
            // Float division gives the width-to-height ratio, e.g. a 300×150 image yields 2.0.
            view.setAspectRatio(imageInfo.width.toFloat() / imageInfo.height)
        }
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        view.visibility = View.GONE
        if (throwable != null) {
            // The throwable is passed along with the same "repurchase_entrance" label; a null
            // throwable skips this but still reports 0.
            com.bytedance.article.common.monitor.stack.b.a(throwable, "repurchase_entrance")
        }
        MonitorReporter.reportCategory("sell", "repurchase_entrance", 0)
    }
}
