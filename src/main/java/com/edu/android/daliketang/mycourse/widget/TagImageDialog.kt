/*
 * Shows a dialog with one image loaded from imgUrl, sized to a 16:9 or 4:3 ratio by the room
 * screen type. Tapping the background or the image closes the dialog, and the download button
 * saves the image through ImageCacheManager. show() stores the window's decor view as the
 * application's anchor view, and dismiss() clears it, so the two calls come as a pair. Each method
 * first asks PatchProxy whether a hot-fix patch takes the call, and returns early if one does.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.RoomScreenType
import com.edu.android.utils.ImageCacheManager
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference

class TagImageDialog(context: Context, private val imgUrl: String, private val roomScreenType: RoomScreenType?, dialogTheme: Int) : BaseDialog(context, dialogTheme) {
    companion object {
        // Hot-fix redirect slot used by Robust
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When a patch takes this call, the whole body is skipped, including super.onCreate and
        // all view setup.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeRedirect, false, 13243).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tag_img_dialog_layout)
        // Taps on the root layout and taps on the image both close the dialog, so any tap except
        // one on the download button dismisses it.
        findViewById<ConstraintLayout>(R.id.tagRootView).setOnClickListener(object : View.OnClickListener{
            // Each anonymous listener has its own patch slot, separate from the companion's.
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeRedirect, false, 13246).isSupported) {
                    return
                }
                this@TagImageDialog.dismiss()
            }
        })
        findViewById<SimpleDraweeView>(R.id.tagImgView).setOnClickListener(object : View.OnClickListener{
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeRedirect, false, 13247).isSupported) {
                    return
                }
                this@TagImageDialog.dismiss()
            }
        })
        val params = findViewById<SimpleDraweeView>(R.id.tagImgView).layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // The "h," prefix makes the height follow the width. For a 1600px width, Half gives
            // 900px and any other type, null included, gives 1200px.
            params.dimensionRatio = if (roomScreenType == RoomScreenType.Half) "h,16:9" else "h,4:3"
            // The params are assigned back so the view is laid out again with the new ratio.
            findViewById<SimpleDraweeView>(R.id.tagImgView).layoutParams = params
        }
        findViewById<SimpleDraweeView>(R.id.tagImgView).setImageURI(imgUrl)
        findViewById<ImageView>(R.id.downloadTagImgView).setOnClickListener(object : View.OnClickListener{
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeRedirect, false, 13248).isSupported) {
                    return
                }
                ImageCacheManager.getInstance().saveImageFromUrl(context, imgUrl)
            }
        })
    }


    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 13244).isSupported) {
            return
        }
        super.show()
        // The window is read after super.show(), so its decor view exists; a null window leaves
        // the anchor unchanged.
        window?.let {
            // A weak reference keeps the application object from holding the dialog's views alive
            // after it closes.
            BaseApplication.getInstance().anchorView = WeakReference<View>(it.decorView)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 13245).isSupported) {
            return
        }
        super.dismiss()
        // This clears the reference that show() set; when no anchor was stored, the safe call does
        // nothing.
        BaseApplication.getInstance().anchorView?.clear()
    }
}
