/*
 * Inflates an edit screen: a PhotoView showing the captured bitmap under a CameraIntroView, with
 * retry, upload and rotate buttons that report to an EditActionListener. The host calls
 * setActionListener and setBitmap; taps before a listener is set do nothing. Upload hands the
 * listener a Single that crops the shown photo to the intro view's highlight rect. Rotate turns
 * the stored bitmap and pushes the result back to the PhotoView. setEditMode switches the overlays
 * and the buttons together.
 */
package com.edu.classroom.wall.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import io.reactivex.Single

class EditView : ConstraintLayout {
    private var bitmap: Bitmap? = null
    private var actionListener: EditActionListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    init {
        ConstraintLayout.inflate(context, R.layout.camera_edit_layout, this)
        // Both flags are on, so the user sees the same 4:3 window that upload crops to.
        findViewById<CameraIntroView>(R.id.intro_view)?.enableHighlightMode = true
        findViewById<CameraIntroView>(R.id.intro_view)?.enableHighlightBorder = true

        // set button
        findViewById<TextView>(R.id.btn_retry)?.setOnClickListener {
            actionListener?.onRetry()
        }
        findViewById<FrameLayout>(R.id.btn_upload)?.setOnClickListener {
            // The crop runs only when the listener subscribes, and again on each subscription, so
            // it uses the photo as it is at that moment.
            actionListener?.let { listener ->
                listener.onUpload(Single.create { emitter ->
                    val bitmap = findViewById<PhotoView>(R.id.photo_view)?.cropBitmap(
                        findViewById<CameraIntroView>(R.id.intro_view)?.getHighlightRect()
                    )
                    // A missing photo view or a null crop result fails the Single instead of
                    // emitting.
                    if (bitmap == null) {
                        emitter.onError(Throwable("bitmap crop fail"))
                    } else {
                        emitter.onSuccess(bitmap)
                    }
                })
            }
        }
        n.a(findViewById<View>(R.id.btn_rotate), 20, 20, 20, 20)
        findViewById<View>(R.id.btn_rotate)?.setOnClickListener {
            actionListener?.onRotate()
            // Rotates the stored bitmap, so repeated taps add up to 90, 180 and 270 degrees.
            getBitmap()?.let {
                setBitmap(rotate(it, 90f))
            }
        }

        // swallow clicks so they don't reach the views below
        findViewById<View>(R.id.panel_mask)?.setOnClickListener { }
        findViewById<View>(R.id.photo_cover)?.setOnClickListener { }
        setOnClickListener { }
    }

    fun getBitmap() = bitmap

    /**
     * Stores the bitmap and forwards it to the PhotoView, so getBitmap returns the bitmap last
     * handed to the PhotoView.
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        findViewById<PhotoView>(R.id.photo_view)?.setBitmap(bitmap)
    }

    fun setActionListener(actionListener: EditActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Midpoint of the photo view's bounds in its parent's coordinates, e.g. left 100 and right 500
     * give x 300; null when no photo view is found.
     */
    fun getEditWindowCenter(): PointF? {
        val photoView = findViewById<PhotoView>(R.id.photo_view)
        return photoView?.let {
            PointF(
                (it.left + it.right) / 2f,
                (it.top + it.bottom) / 2f
            )
        }
    }

    /**
     * Outside edit mode the mask and cover are shown, so their empty listeners absorb taps, and
     * all three buttons are disabled.
     */
    fun setEditMode(isEditMode: Boolean) {
        if (isEditMode) {
            findViewById<View>(R.id.panel_mask)?.visibility = View.GONE
            findViewById<View>(R.id.photo_cover)?.visibility = View.GONE
            findViewById<View>(R.id.btn_rotate)?.isEnabled = true
            findViewById<TextView>(R.id.btn_retry)?.isEnabled = true
            findViewById<FrameLayout>(R.id.btn_upload)?.isEnabled = true
        } else {
            findViewById<View>(R.id.panel_mask)?.visibility = View.VISIBLE
            findViewById<View>(R.id.photo_cover)?.visibility = View.VISIBLE
            findViewById<View>(R.id.btn_rotate)?.isEnabled = false
            findViewById<TextView>(R.id.btn_retry)?.isEnabled = false
            findViewById<FrameLayout>(R.id.btn_upload)?.isEnabled = false
        }
    }

    /**
     * The rotated bitmap is sized to fit, so 90 degrees turns 400x300 into 300x400. The source is
     * recycled only when createBitmap returned a different object, so the returned bitmap stays
     * usable.
     */
    private fun rotate(bitmap: Bitmap, angle: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.setRotate(angle)
        val last = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        if (bitmap != last) {
            bitmap.recycle()
        }
        return last
    }

    /**
     * onRotate fires before the rotated bitmap is set; onUpload receives a Single that nothing has
     * subscribed to yet.
     */
    interface EditActionListener {
        fun onRotate()
        fun onRetry()
        fun onUpload(single: Single<Bitmap>)
    }
}
