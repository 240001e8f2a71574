/*
 * A FrameLayout that inflates photo_user_view into itself and shows one student's photo either as
 * a large card or as a mini tile. bindPhotoState fills the large card: it sets the exit icon's
 * visibility from the wall state, shows the thumbnail under a loading view, then loads the full
 * photo through Fresco and hides the loading view when that load ends. bindMiniPhoto shows only
 * the thumbnail with the mini user info. Both show the border only when the photo's user id
 * matches the current account's. setExitClickAction wires the exit icon to a callback from the
 * caller.
 */
package com.edu.classroom.wall.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoWallState
import com.edu.classroom.wall.data.state.UploadedPhotosState
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.photo_user_view.view.*

class UserPhotoWallView : FrameLayout {

    companion object {
        @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
    }

    // Every constructor inflates the same layout with attachToRoot true, so the synthetic view
    // references below resolve against this view's own children.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.photo_user_view, this, true)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.photo_user_view, this, true)
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.photo_user_view, this, true)
    }

    // Replaces any earlier exit listener; the action runs on each tap of exit_iv.
    fun setExitClickAction(action: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(action), this, quickRedirect, false, 46756).isSupported) {
            return
        }
        exit_iv.setOnClickListener(ExitClickListener(action))
    }

    fun bindPhotoState(photoItem: PhotoItem, currentState: PhotoWallState) {

        if (PatchProxy.proxy(arrayOf<Any?>(photoItem, currentState), this, quickRedirect, false, 46757).isSupported) {
            return
        }
        // The exit icon is visible only in the uploaded-photos state; INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (currentState is UploadedPhotosState) {
            exit_iv.visibility = VISIBLE
        } else {
            exit_iv.visibility = View.INVISIBLE
        }
        user_info_clyout.visibility = VISIBLE
        loading_view.visibility = VISIBLE
        // The thumbnail serves as a placeholder while the full-size photo loads into photo_sdv on
        // top of it.
        loading_photo_sdv.setImageURI(photoItem.thumbnailUrl)
        loading_photo_sdv.visibility = View.VISIBLE
        photo_sdv.visibility = View.VISIBLE
        // The "accompany" device id gets a radius from n.b with 6f and the rounded border
        // drawable; any other id uses 0f and the square border.
        if (ClassroomConfig2.get().deviceId == "accompany") {
            photo_sl.radius = n.b(context, 6f).toFloat()
            border_iv.setImageResource(R.drawable.big_border)
        } else {
            photo_sl.radius = n.b(context, 0f).toFloat()
            border_iv.setImageResource(R.drawable.big_border_noradius)
        }

        val controllerBuilder = Fresco.newDraweeControllerBuilder()
        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoItem.url))
                .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().setBitmapConfig(Bitmap.Config.RGB_565).build())
        // Width is 0 before the first layout pass, and the photo then decodes at full size;
        // otherwise it is resized toward this view's width and height.
        if (width > 0) {
            requestBuilder.setResizeOptions(ResizeOptions.forDimensions(width, height))
        }
        controllerBuilder.setImageRequest(requestBuilder.build())
        // Passing the current controller lets Fresco reuse it when this view is bound again.
        controllerBuilder.setOldController(photo_sdv.controller)
        // Hide the loading animation once the full photo is shown or has failed
        controllerBuilder.setControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                loading_view.visibility = View.INVISIBLE
            }

            override fun onFailure(
                id: String?,
                throwable: Throwable?
            ) {
                super.onFailure(id, throwable)
                loading_view.visibility = View.INVISIBLE
            }
        })
        photo_sdv.controller = controllerBuilder.build()
        user_name_tv.text = photoItem.userInfo.user_name
        user_sdv.setImageUrl(photoItem.userInfo.avatar_url)
        // The border marks only the current account's own photo; the same check appears in
        // bindMiniPhoto.
        if (photoItem.userInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            border_iv.visibility = View.VISIBLE
        } else {
            border_iv.visibility = View.INVISIBLE
        }
        // Empty listener keeps the photo card clickable so taps are consumed
        photo_sl.setOnClickListener(NoOpClickListener)
    }

    fun bindMiniPhoto(photoItem: PhotoItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(photoItem), this, quickRedirect, false, 46758).isSupported) {
            return
        }
        // Unlike bindPhotoState, the mini tile always uses the 6f radius and rounded border
        // whatever the device id. It loads only the thumbnail and leaves the loading view and exit
        // icon untouched.
        photo_sl.radius = n.b(context, 6f).toFloat()
        border_iv.setImageResource(R.drawable.big_border)
        mini_user_info_clyout.visibility = VISIBLE
        photo_sdv.visibility = VISIBLE
        photo_sdv.setImageURI(photoItem.thumbnailUrl)
        mini_user_name_tv.text = photoItem.userInfo.user_name
        mini_user_sdv.setImageURI(photoItem.userInfo.avatar_url)
        if (photoItem.userInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            border_iv.visibility = View.VISIBLE
        } else {
            border_iv.visibility = View.INVISIBLE
        }
    }

    // Adapts the lambda to View.OnClickListener, so each click runs the PatchProxy check before
    // invoking the action.
    private class ExitClickListener(private val action: () -> Unit) : View.OnClickListener {
        companion object {
            @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
        }
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 46761).isSupported) {
                return
            }
            action.invoke()
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
}
