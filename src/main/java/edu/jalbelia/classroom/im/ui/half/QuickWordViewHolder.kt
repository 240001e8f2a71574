/*
 * Shows one quick-word image and, on tap, posts the item's drawable to quickWordData of the
 * PanelProvider that a(PanelProvider::class.java) returns. The post happens only while
 * LiveEvents.instance.isAvailable is true.
 */
package edu.jalbelia.classroom.im.ui.half

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedViewHolder
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelProvider

class QuickWordViewHolder(private val rootView: View) : BaseFeedViewHolder<QuickWordViewItem>(rootView) {
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
        /**
         * Returns the constructor view directly, without the PatchProxy check that the other
         * members make.
         */
        @JvmStatic
        fun rootViewOf(holder: QuickWordViewHolder) = holder.rootView
    }

    private val contentImage by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25595)
        if (result.isSupported) result.result as ImageView else rootView.findViewById<ImageView>(R.id.simple)
    }

    private val imageView: ImageView
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 25593)
            return if (result.isSupported) result.result as ImageView else contentImage
        }

    override fun a(item: QuickWordViewItem) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, patchRedirect, false, 25594).isSupported) {
            return
        }
        // item.draw must be a BitmapDrawable; any other Drawable type makes this cast throw
        // ClassCastException.
        val bitmap = (item.draw as BitmapDrawable).bitmap
        // Looked up at bind time and captured by the listener, so a tap posts to whatever was
        // found then; when it is null the safe call skips the post.
        val ref = (a(PanelProvider::class.java) as PanelProvider).quickWordData
        imageView.setImageBitmap(bitmap)
        // The listener is replaced on each bind, so a recycled holder posts the drawable of the
        // item it currently shows.
        imageView.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, QuickWordViewHolder.patchRedirect, false, 25596).isSupported) return@setOnClickListener
            if (LiveEvents.instance.isAvailable) {
                ref?.postValue(item.draw)
            }
        }
    }

}
