/*
 * Shows one image from a URI string in a full-screen, frameless dialog that closes on a tap.
 * newInstance stores the URI in the arguments, and onViewCreated reads it back. onViewCreated then
 * adds a PhotoDraweeView to the black bcg_view frame and loads the image through a Fresco
 * controller. ImageLoadListener passes the decoded size to the view once the final image arrives.
 * A tap on the image goes to removePreView, which dismisses the dialog the first time only.
 */
package com.edu.android.questioncard.widget

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import me.relex.photodraweeview.OnViewTapListener
import me.relex.photodraweeview.PhotoDraweeView

class ImagePreviewFragment : DialogFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * The value stored under this key is the URI string passed to newInstance, not a bitmap.
         */
        const val BUNDLE_BITMAP = "bitmap"
        fun newInstance(uri: String): ImagePreviewFragment {
            // When PatchProxy reports the call as supported, its result is returned as the
            // fragment, and no arguments are set here.
            val result = PatchProxy.proxy(arrayOf<Any?>(uri), this, changeQuickRedirect, false, 19882)
            return if (result.isSupported) {
                result.result as ImagePreviewFragment
            } else {
                val fragment = ImagePreviewFragment()
                val bundle = Bundle().apply { putString(BUNDLE_BITMAP, uri) }
                fragment.arguments = bundle
                fragment
            }
        }
    }

    /**
     * Starts true and is cleared by the first tap, so later taps cannot dismiss the dialog again.
     */
    private var isFirstDismiss = true

    override fun onCreate(savedInstanceState: Bundle?) {

        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 19874).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // A frameless dialog with a black, title-less theme, so the preview covers the whole
        // screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 19875)
        if (result.isSupported) {
            return result.result as View?
        }
        // Makes the window itself transparent, so the only black seen is the background that
        // onViewCreated sets on bcg_view.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_img_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 19876).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        val bcgView = view.findViewById<FrameLayout>(R.id.bcg_view)
        bcgView.setBackgroundColor(Color.BLACK)

        // The safe cast yields null when arguments are missing or the value is not a String. In
        // that case no photo view is added and only the black frame shows.
        val bitmapUrl = arguments?.get(BUNDLE_BITMAP) as? String
        if (bitmapUrl != null) {
            //添加自定义view
            val photoView = PhotoDraweeView(activity)
            photoView.setOnViewTapListener(object : OnViewTapListener {
                override fun onViewTap(view: View?, x: Float, y: Float) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view, x, y), this, changeQuickRedirect, false, 19883).isSupported) {
                        return
                    }
                    removePreView()
                }

            })
            // requireView() returns the same root view passed in, so the photo view fills the
            // bcg_view frame that was just coloured black.
            requireView().findViewById<FrameLayout>(R.id.bcg_view).addView(photoView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            //设置图片
            val controller = Fresco.newDraweeControllerBuilder().apply {
                setUri(Uri.parse(bitmapUrl))
                // Hands over the view's current controller, if any, so the builder can reuse it
                // rather than start from nothing.
                setOldController(photoView.controller)
                // The listener keeps the view so it can resize it once Fresco reports the final
                // image.
                setControllerListener(ImageLoadListener(photoView))
            }.build()
            photoView.setController(controller)
        }
    }

    /**
     * A static nested class: it holds only the photo view and no reference to the fragment.
     */
    private class ImageLoadListener(val photoView: PhotoDraweeView) : BaseControllerListener<ImageInfo>() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(id, imageInfo, animatable), this, changeQuickRedirect, false, 19884).isSupported) {
                return
            }
            super.onFinalImageSet(id, imageInfo, animatable)
            // When imageInfo is null, the view is left as it is. Otherwise it gets the decoded
            // image's width and height.
            imageInfo?.let {
                photoView.update(it.width, it.height)
            }
        }
    }

    private fun removePreView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19877).isSupported) {
            return
        }
        // Uses the state-loss variant, so a tap arriving after the state has been saved does not
        // throw.
        if (isFirstDismiss) {
            dismissAllowingStateLoss()
        }
        isFirstDismiss = false
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19881).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
