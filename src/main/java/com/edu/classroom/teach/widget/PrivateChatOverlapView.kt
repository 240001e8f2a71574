/*
 * Shows one of a bitmap, a placeholder text, or a remotely loaded image on top of a page, or hides
 * all of them. The constructor inflates a layout with three children, and each public method looks
 * them up by id on every call and sets the visibility of all three, so the result does not depend
 * on what was shown before. Remote images load through a Fresco controller whose listener logs the
 * outcome and hides the image view on failure.
 */
package com.edu.classroom.teach.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.log.ClassroomLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class PrivateChatOverlapView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.private_chat_image_overlap, this)
    }

    /**
     * Shows the given bitmap alone, hiding the placeholder text and the remote image view;
     * null-checked lookups mean a child missing from the layout is skipped without error.
     */
    fun showBitmapOverlay(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.pageOverlay)?.visibility = VISIBLE
        findViewById<TextView>(R.id.pageOverlayDefault)?.visibility = GONE
        findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.visibility = GONE
        findViewById<ImageView>(R.id.pageOverlay)?.setImageBitmap(bitmap)
    }

    fun showDefaultOverlay() {
        findViewById<TextView>(R.id.pageOverlayDefault)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.pageOverlay)?.visibility = GONE
        findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.visibility = GONE
    }

    /**
     * Shows the placeholder text together with the remote image view, so the text is still visible
     * if loading fails and the image view is hidden; an empty url starts no load and leaves the
     * image view visible with whatever controller it already had.
     */
    fun showImageUrl(url: String) {
        findViewById<TextView>(R.id.pageOverlayDefault)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.pageOverlay)?.visibility = GONE
        findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.visibility = VISIBLE

        if (url.isNotEmpty()) {
            val controllerListener = object : BaseControllerListener<ImageInfo>() {

                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    ClassroomLogger.i("privatechat_set_coverimage", Bundle().apply { putString("status", "success") })
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    // Only the image view is hidden here, leaving the placeholder text that was
                    // set visible before the load began.
                    findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.visibility = GONE
                    ClassroomLogger.i("privatechat_set_coverimage", Bundle().apply { putString("status", "fail") })
                }
            }
            val controller: DraweeController? = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(url))
                    .build()
            // Setting the controller replaces the view's previous one and starts the request for
            // this url.
            findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.setController(controller)
        }
    }

    /**
     * Sets all three children to GONE, leaving nothing of the overlay on screen.
     */
    fun hideOverlays() {
        findViewById<TextView>(R.id.pageOverlayDefault)?.visibility = GONE
        findViewById<ImageView>(R.id.pageOverlay)?.visibility = GONE
        findViewById<SimpleDraweeView>(R.id.pageOverlayTeacher)?.visibility = GONE
    }
}
