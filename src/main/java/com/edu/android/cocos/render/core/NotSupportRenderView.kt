/*
 * Render view used when a game cannot be rendered: it shows a placeholder and reports failure
 * right away. createGameContainer puts either the factory's not-supported view or a bundled image
 * into a FrameLayout. start sends a GameNotSupportError to the listener and still marks the
 * monitor ready. Release, pause, resume and messaging do nothing, and no bitmap is ever returned.
 */
package com.edu.android.cocos.render.core

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.edu.android.daliketang.R
import org.json.JSONObject

class NotSupportRenderView(
        loadSource: LoadSource,
        loadConfig: LoadConfig
) : AbstractRenderView(loadSource, loadConfig) {

    override fun createGameContainer(): View {
        val container = FrameLayout(context)

        // A missing factory falls back to a plain ImageView with the bundled not-supported image.
        val notSupportView =
            if (viewFactory == null) {
                // 兜底
                ImageView(context).apply {
                    setImageResource(R.drawable.core_render_not_support_bg)
                }
            } else {
                viewFactory!!.newNotSupportView(container)
            }

        // Rejects a factory view that already has a parent, since a view can belong to only one
        // ViewGroup.
        if (notSupportView.parent != null) {
            throw IllegalStateException("The specified child already has a parent. You need to create a view without a parent")
        }

        // Keeps the view's own layout params when the factory set them; otherwise the view fills
        // the container.
        container.addView(notSupportView, notSupportView.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        return container
    }

    override fun start(renderListener: IRenderListener?, renderMonitor: RenderMonitor) {
        super.start(renderListener, renderMonitor)
        // The error reaches the listener only if one was given, while the monitor is always told
        // rendering is ready.
        renderListener?.renderError(RenderMode.NOT_SUPPORT, GameNotSupportError())
        renderMonitor.onRenderReady()
    }

    override fun release() {
    }

    override fun getCurrentBitmap(): Bitmap? {
        return null
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun postMessage(eventName: String, data: JSONObject) {
    }
}
