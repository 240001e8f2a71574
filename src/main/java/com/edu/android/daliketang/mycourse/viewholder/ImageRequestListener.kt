package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.drawable.Animatable
import android.view.View
import com.edu.android.common.utils.MonitorReporter
import com.facebook.drawee.view.SimpleDraweeView

class ImageRequestListener(
    private val view: SimpleDraweeView
) : com.facebook.drawee.controller.b<com.facebook.imagepipeline.image.f>() {
    /**
     * On this callback the view is shown and 1 is reported under repurchase_entrance.
     */
    override fun a(id: String?, imageInfo: com.facebook.imagepipeline.image.f?, animatable: Animatable?) {
        super.a(id, imageInfo, animatable)
        view.visibility = View.VISIBLE
        MonitorReporter.reportCategory("sell", "repurchase_entrance", 1)
        if (imageInfo != null) {
            // Float division keeps the fraction: 750 / 300 gives 2.5, not 2.
            view.setAspectRatio(imageInfo.a().toFloat() / imageInfo.b())
        }
    }

    override fun a(id: String?, throwable: Throwable?) {
        super.a(id, throwable)
        // The view is hidden on failure, and 0 is reported for the same category.
        view.visibility = View.GONE
        if (throwable != null) {
            com.bytedance.article.common.monitor.stack.b.a(throwable, "repurchase_entrance")
        }
        MonitorReporter.reportCategory("sell", "repurchase_entrance", 0)
    }
}
