/*
 * Captures the current frame of a TextureView into a Bitmap holder shared with the caller. On the
 * first call it also records where that frame sits in the fragment, by offsetting the given Rect
 * by the VideoLinkMicView's left and top. PatchProxy under number 17362 can route the call through
 * accessDispatch instead.
 */
package com.edu.classroom.teach.playback

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.TextureView
import com.edu.classroom.rtc.ui.VideoLinkMicView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref

/**
 * videoLinkMicBitmap is an ObjectRef, so the caller that holds the same reference sees each
 * captured frame.
 */
class VideoLinkMicScreenshotCallback(
    private val videoLinkMicView: VideoLinkMicView,
    private val fragment: PlaybackFragment,
    private val videoLinkMicBitmap: Ref.ObjectRef<Bitmap?>
) : (TextureView, Rect) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(aTextureView: TextureView, aRect: Rect) {
        if (PatchProxy.isSupport(
                arrayOf(aTextureView, aRect),
                this,
                changeQuickRedirect,
                false,
                17362,
                arrayOf(TextureView::class.java, Rect::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(aTextureView, aRect),
                this,
                changeQuickRedirect,
                false,
                17362,
                arrayOf(TextureView::class.java, Rect::class.java),
                Void.TYPE
            )
        } else {
            // Each call replaces the previous Bitmap; TextureView.getBitmap returns null when its
            // surface texture is not available.
            videoLinkMicBitmap.element = aTextureView.bitmap
            // Only the first call stores a rect: a view at (100, 50) with aRect (10, 20, 110, 220)
            // gives Rect(110, 70, 210, 270), and later rects are ignored.
            if (fragment.videoLinkMicRect == null) {
                fragment.videoLinkMicRect = Rect(
                    videoLinkMicView.left + aRect.left,
                    videoLinkMicView.top + aRect.top,
                    videoLinkMicView.left + aRect.right,
                    videoLinkMicView.top + aRect.bottom
                )
            }
        }
    }
}
