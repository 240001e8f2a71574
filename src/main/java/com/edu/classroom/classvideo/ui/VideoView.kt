/*
 * Hosts a classroom video surface in three layers: a full-size TextureView at the bottom, a red
 * debug label in the top-right corner and a centred loading indicator on top, added in that order
 * so later children draw over earlier ones. When the TextureView's SurfaceTexture becomes
 * available, it is stored and passed to the attached ClassVideoController. It is forgotten again
 * when that same texture is destroyed. Callers attach the controller with setController, toggle
 * the indicator with showLoading and hideLoading, and can copy the current frame with getCurBitmap
 * while the controller reports playback. Every method except getAvailableSurfaceTexture and the
 * listener's other callbacks first asks PatchProxy whether a replacement is registered, and if so
 * forwards the call and skips its own body.
 */
package com.edu.classroom.classvideo.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.m
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.ui.view.LoadingView2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoView : FrameLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var textureView: TextureView
    /**
     * Latest texture delivered by the listener; null before the first one arrives and after that
     * same instance is destroyed.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Optional; while null, an arriving surface is only stored, and getCurBitmap returns null.
     */
    private var controller: ClassVideoController? = null
    private lateinit var debugMediaSourceView: TextView
    private lateinit var loadingView: LoadingView2
    private lateinit var loadingLayout: View
    private val tagText = "VideoView"

    /**
     * Both constructors end in init, so the child views exist as soon as construction finishes.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun init(context: Context) {
        if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, 13012,
                        arrayOf(Context::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, 13012,
                    arrayOf(Context::class.java), Void.TYPE)
            return
        }
        textureView = TextureView(context)
        val lps = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(textureView, lps)
        // The controller receives the surface only from this callback, so a controller attached
        // after the texture is ready has to read it through getAvailableSurfaceTexture.
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                if (PatchProxy.isSupport(arrayOf(surface, width, height), this, changeQuickRedirect, false, 13024, arrayOf(
                                SurfaceTexture::class.java, Integer.TYPE, Integer.TYPE),
                                Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(surface, width, height), this, changeQuickRedirect, false, 13024, arrayOf(
                            SurfaceTexture::class.java, Integer.TYPE, Integer.TYPE),
                            Void.TYPE)
                    return
                }
                ClassVideoLogger.d("$tagText onSurfaceTextureAvailable")
                // A null surface is ignored, leaving any earlier texture in place.
                surface?.let {
                    surfaceTexture = it
                    controller?.setSurface(surfaceTexture!!)
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                // Identity check, so a destroy callback for an older texture does not clear a
                // newer one.
                if (surfaceTexture === surface) {
                    surfaceTexture = null
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // returns.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }
        debugMediaSourceView = TextView(context)
        debugMediaSourceView.visibility = View.GONE
        debugMediaSourceView.text = "Dash"
        debugMediaSourceView.gravity = Gravity.CENTER
        // Fixed-size box pinned to the top-right corner with equal top and right margins; it stays
        // GONE unless the debug flag checked at the end of init is set.
        val lp = LayoutParams(m.b(context, 100f).toInt(), m.b(context, 200f).toInt())
        lp.gravity = Gravity.TOP or Gravity.RIGHT
        lp.topMargin = m.b(context, 20f).toInt()
        lp.rightMargin = m.b(context, 20f).toInt()
        debugMediaSourceView.setTextColor(Color.RED)
        addView(debugMediaSourceView, lp)

        // getLoadingView assigns the lateinit loadingView, so it must run before hideLoading,
        // which would otherwise throw on the unassigned field.
        loadingLayout = getLoadingView()
        addView(loadingLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        // The indicator starts hidden with its animation stopped.
        hideLoading()

        if (ClassroomConfig2.get().networkConfig.debug) {
            debugMediaSourceView.visibility = View.VISIBLE
        }
    }

    fun getCurBitmap(): Bitmap? {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13013,
                        arrayOf(), Bitmap::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13013,
                    arrayOf(), Bitmap::class.java) as Bitmap?
        }
        // The isInitialized check covers the case where init's body was skipped by a patch
        // dispatch, leaving textureView unassigned; a frame is copied only while a controller is
        // set and reports playing.
        return if (this::textureView.isInitialized && controller != null && controller!!.isPlaying()) {
            textureView.bitmap
        } else null
    }

    private fun getLoadingView(): View {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13014,
                        arrayOf(), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13014,
                    arrayOf(), View::class.java) as View
        }
        // Vertical stack with the animated LoadingView2 on top and a text caption below it at a
        // 12f top margin, both centred horizontally.
        val resultView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        loadingView = LoadingView2(context)
        resultView.addView(loadingView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        val textLoading = TextView(context).apply {
            text = "加载中"
            setTextColor(Color.parseColor("#E3E3E3"))
            textSize = 14f
        }
        resultView.addView(textLoading, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = m.b(context, 12f).toInt()
        })
        return resultView
    }

    fun showLoading() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13015,
                        arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13015,
                    arrayOf(), Void.TYPE)
            return
        }
        // The animation is started together with showing the layout and stopped together with
        // hiding it, so it does not run while the indicator is invisible.
        loadingView.start()
        loadingLayout.visibility = View.VISIBLE
    }

    fun hideLoading() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13016,
                        arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13016,
                    arrayOf(), Void.TYPE)
            return
        }
        loadingView.stop()
        loadingLayout.visibility = View.GONE
    }

    /**
     * Plain accessor with no patch check; returns null until a texture is available and again
     * after it is destroyed.
     */
    fun getAvailableSurfaceTexture(): SurfaceTexture? {
        return surfaceTexture
    }

    fun setController(controller: ClassVideoController) {
        if (PatchProxy.isSupport(arrayOf(controller), this, changeQuickRedirect, false, 13017,
                        arrayOf(ClassVideoController::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(controller), this, changeQuickRedirect, false, 13017,
                    arrayOf(ClassVideoController::class.java), Void.TYPE)
            return
        }
        this.controller = controller
    }

    /**
     * Replaces the debug label text; the label is visible only if the network config's debug flag
     * was set when init ran.
     */
    internal fun setMediaSourceText(text: String) {
        if (PatchProxy.isSupport(arrayOf(text), this, changeQuickRedirect, false, 13018,
                        arrayOf(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(text), this, changeQuickRedirect, false, 13018,
                    arrayOf(String::class.java), Void.TYPE)
            return
        }
        debugMediaSourceView.text = text
    }

}
