package com.draggable.library.extension

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/**
 * Shows images full screen over the current screen, one a page, starting at the tapped one; a tap
 * on an image closes the preview.
 */
object ImagePreviewer {

    /** An image to preview: a thumbnail and, when known, its original's URL, size and width/height ratio. */
    data class PreviewImage(val thumbnailUrl: String, val originUrl: String, val originImgSize: Long, val whRatio: Float)

    fun show(context: Context, view: View?, images: List<PreviewImage>, index: Int, showWithAnimator: Boolean) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = images[position]
                val url = if (image.originUrl.isNotEmpty()) image.originUrl else image.thumbnailUrl
                val drawee = SimpleDraweeView(context)
                drawee.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                drawee.setImageURI(if (url.contains("://")) Uri.parse(url) else Uri.fromFile(File(url)), null)
                drawee.setOnClickListener { dialog.dismiss() }
                container.addView(drawee, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return drawee
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.currentItem = index
        dialog.setContentView(pager)
        if (showWithAnimator && view != null) {
            // grows out of the tapped view's size
            pager.scaleX = view.width.toFloat() / context.resources.displayMetrics.widthPixels
            pager.scaleY = pager.scaleX
            pager.animate().scaleX(1f).scaleY(1f).setDuration(250).start()
        }
        dialog.show()
    }
}
