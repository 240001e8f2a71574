/*
 * Inflates a cover layout into this FrameLayout and shows or hides it depending on whether the
 * caller reports being in the room. When the cover is shown, it also draws a drawable into a
 * bitmap for the icon. Child views are looked up by id and kept in a map that is created lazily.
 * Every method first asks PatchProxy whether a patch handles the call and, if so, returns the
 * patch's result and skips the body.
 */
package com.edu.classroom.teacher.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 封装了老师 不在教室 的遮罩
 *
 */
class HalfLiveCoverView : FrameLayout {
    /**
     * Maps a view id to its looked-up child. A null result is stored too, but reading it back
     * gives null, so a missing id is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context) {
        // Every constructor ends in initView, so the layout is inflated however the view is
        // created.
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    fun initView(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 32913).isSupported) return
        // Inflating with this as root attaches the layout's children directly under this view,
        // which lets getCachedView find cover_layout and cover_icon with findViewById.
        inflate(context, R.layout.classroom_half_live_cover_view, this)
    }

    /**
     * Returns whether the cover is now visible. For example, inRoom = true hides it and returns
     * false, and inRoom = false shows it and returns true.
     */
    fun updateCoverState(inRoom: Boolean): Boolean {
        // The Boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        val result = PatchProxy.proxy(
            arrayOf<Any>((if (inRoom) 1 else 0).toByte()),
            this, changeQuickRedirect, false, 32914
        )
        if (result.isSupported) return result.result as Boolean
        return if (inRoom) {
            (getCachedView(R.id.cover_layout) as ConstraintLayout?)?.setVisibility(View.GONE)
            false
        } else {
            (getCachedView(R.id.cover_layout) as ConstraintLayout?)?.setVisibility(View.VISIBLE)
            (getCachedView(R.id.cover_icon) as ImageView?)?.let {
                // The drawable is decoded and turned into a new bitmap on each call with inRoom
                // false.
                val drawable = resources.getDrawable(R.drawable.classroom_half_teacher_not_in_room)
                it.setImageBitmap(drawableToBitmap(drawable))
            }
            true
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val result =
            PatchProxy.proxy(arrayOf<Any>(drawable), this, changeQuickRedirect, false, 32915)
        if (result.isSupported) return result.result as Bitmap

        // The drawable must report a positive intrinsic size, since Bitmap.createBitmap rejects
        // zero or negative dimensions.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // The bounds must be set before draw, or the drawable would paint into its default empty
        // bounds.
        drawable.setBounds(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.RGB_565
        )

        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    @Suppress("SameParameterValue")
    fun getCachedView(viewId: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any>(viewId), this, changeQuickRedirect, false, 32916)
        if (result.isSupported) return result.result as View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            // Only a cache miss reaches findViewById. Later calls for the same id read the map.
            view = findViewById(viewId)
            viewCache?.set(viewId, view)
        }
        return view
    }

    companion object {
        /**
         * One static slot shared by all instances and passed to each PatchProxy.proxy call in this
         * class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
