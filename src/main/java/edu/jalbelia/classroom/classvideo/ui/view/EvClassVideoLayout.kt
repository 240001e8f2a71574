/*
 * Shows class video in a FrameLayout that implements ClassVideoView. It inflates a layout holding
 * a TextureView and lays a centered loading overlay over it. When the texture's surface becomes
 * available, it hands the surface to the controller field. Every constructor calls initView, which
 * must run before setLoading, getSurface or the texture toggles, because it assigns the lateinit
 * fields. show, hide and the texture toggles post their visibility changes to run later, while
 * setLoading and isShowing act at once.
 */
package edu.jalbelia.classroom.classvideo.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.log.ClassroomLog
import edu.jalbelia.classroom.classvideo.api.ClassVideoController
import edu.jalbelia.classroom.classvideo.api.ClassVideoTags
import edu.jalbelia.classroom.classvideo.api.ClassVideoView

class EvClassVideoLayout : FrameLayout, ClassVideoView {
    override fun setController(controller: ClassVideoController) {
        // Every method here opens with this guard. If patchRedirect is set and
        // PatchProxy.isSupport accepts this method, accessDispatch handles the call and the rest
        // of the body is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(controller), this, patchRedirect, false, 20765, arrayOf<Class<*>?>(ClassVideoController::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(controller), this, patchRedirect, false, 20765, arrayOf<Class<*>?>(ClassVideoController::class.java), Void.TYPE)
            return
        }
    }

    override fun setSubtitles(s: MutableList<String>?) {

    }

    /**
     * Assigned in initView during construction, so any access before a constructor finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textureView: TextureView
    /**
     * Assigned inside getLoadingView, not in initView directly.
     */
    private lateinit var loadingView: LoadingView
    /**
     * The wrapper returned by getLoadingView; setLoading shows or hides this whole group, spinner
     * and label together.
     */
    private lateinit var loadingLayout: View
    /**
     * Read only in onSurfaceTextureAvailable; while it is null, surface events are dropped.
     */
    private var controller: ClassVideoController? = null

    /**
     * All four constructors pass to the matching FrameLayout constructor and then call initView,
     * so the child views exist however the view is created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        initView(context)
    }

    fun initView(context: Context) {
        if (PatchProxy.isSupport(arrayOf<Any>(context), this, patchRedirect, false, 20763, arrayOf<Class<*>?>(Context::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(context), this, patchRedirect, false, 20763, arrayOf<Class<*>?>(Context::class.java), Void.TYPE)
            return
        }

        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // the first child and the loading overlay added afterwards draws on top of it.
        val view = LayoutInflater.from(context).inflate(R.layout.classroom_class_video_ev_layout, this, false)
        addView(view)
        textureView = view.findViewById<TextureView>(R.id.class_video_texture_view)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

            }

            // Returning true lets TextureView release the SurfaceTexture itself once this returns.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(surface, width, height), this, patchRedirect, false, 20777, arrayOf<Class<*>?>(SurfaceTexture::class.java, Integer.TYPE, Integer.TYPE), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(surface, width, height), this, patchRedirect, false, 20777, arrayOf<Class<*>?>(SurfaceTexture::class.java, Integer.TYPE, Integer.TYPE), Void.TYPE)
                    return
                }
                ClassroomLog.i(ClassVideoTags.LOG_TAG, "EvClassVideoLayout-onSurfaceTextureAvailable:\t Surface is ready.")
                // The parameter is nullable, so the controller only ever receives a non-null
                // texture.
                if (surface != null) {
                    controller?.onSurfaceTextureAvailable(surface)
                }
            }

        }
        val layoutParams = LayoutParams(m.b(context, 100F).toInt(), m.b(context, 200F).toInt())
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        layoutParams.topMargin = m.b(context, 20F).toInt()
        layoutParams.rightMargin = m.b(context, 20F).toInt()
        // This call also assigns loadingView, which setLoading on the next lines depends on.
        loadingLayout = getLoadingView()
        addView(
            loadingLayout, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            })
        // Starts with the overlay hidden and its animation stopped.
        setLoading(false)

    }

    /**
     * Builds a vertical LinearLayout: a LoadingView above a text label, both centered
     * horizontally, with a top margin on the label.
     */
    private fun getLoadingView(): View {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20764, arrayOf<Class<*>?>(), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20764, arrayOf<Class<*>?>(), View::class.java) as View
        }

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        loadingView = LoadingView(context)
        layout.addView(
            loadingView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )
        val tv = TextView(context)
        tv.text = "加载中"
        tv.setTextColor(Color.parseColor("#E3E3E3"))
        tv.textSize = 14F
        layout.addView(
            tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = m.b(context, 12F).toInt()
            }
        )
        return layout
    }

    override fun show() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20766, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20766, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        // Posting runs the change later on the view's message queue, not during this call;
        // repeated calls queue up in order.
        post {
            visibility = VISIBLE
        }
    }

    override fun hide() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20767, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20767, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        post {
            visibility = GONE
        }
    }

    override fun isShowing(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20768, arrayOf<Class<*>?>(), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20768, arrayOf<Class<*>?>(), Boolean::class.java) as Boolean
        }

        // Only VISIBLE counts, so INVISIBLE also gives false. Right after show() returns, this can
        // still be false, because the posted change may not have run yet.
        return visibility == VISIBLE
    }

    override fun setLoading(isLoading: Boolean) {
        // The boolean reaches the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(arrayOf<Any>((if (isLoading) 1 else 0).toByte()), this, patchRedirect, false, 20769, arrayOf<Class<*>?>(Boolean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (isLoading) 1 else 0).toByte()), this, patchRedirect, false, 20769, arrayOf<Class<*>?>(Boolean::class.java), Void.TYPE)
            return
        }
        // Unlike show and hide, this does not post, so it takes effect on the calling thread at
        // once.
        if (isLoading) {
            loadingView.startLoading()
            loadingLayout.visibility = View.VISIBLE
        } else {
            loadingView.stopLoading()
            loadingLayout.visibility = View.GONE
        }
    }

    override fun setPlaybackState(state: Int) {
    }

    override fun getSurface(): Surface? {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20770, arrayOf<Class<*>?>(), Surface::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20770, arrayOf<Class<*>?>(), Surface::class.java) as Surface?
        }

        // Gives null until the texture exists, for example before onSurfaceTextureAvailable.
        // Otherwise each call wraps the same SurfaceTexture in a new Surface object.
        return textureView.surfaceTexture?.let {
            Surface(it)
        }
    }

    override fun showTextureView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20771, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20771, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        // Posted, like show, so it applies after any earlier queued visibility changes.
        post {
            textureView.visibility = View.VISIBLE
        }
    }

    override fun hideTextureView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20772, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20772, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        post {
            textureView.visibility = View.GONE
        }
    }

    override fun reset() {
    }

    override fun release() {
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
