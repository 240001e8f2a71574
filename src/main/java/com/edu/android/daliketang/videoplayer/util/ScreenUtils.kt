/*
 * Static helpers for screen metrics, MD5 hex digests, fullscreen switching and finding the
 * Activity behind a Context. enterFullscreen and exitFullscreen edit the system UI flags on a
 * decor view, then use getActivity to change the window's fullscreen flag and the requested
 * orientation. getActivity prefers the control layout's context, and findActivity walks the
 * ContextWrapper chain down to an Activity. getDecorView also depends on getActivity and returns
 * null when no Activity is found. Every method first asks PatchProxy.proxy whether a replacement
 * result is supported.
 */
package com.edu.android.daliketang.videoplayer.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.edu.android.daliketang.videoplayer.facade.VideoControlLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.security.MessageDigest

class ScreenUtils {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Width and height come from the resource display metrics in pixels, so the two values
         * swap after the device rotates between portrait and landscape.
         */
        fun getScreenWidth(context: Context): Int {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                18266
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            } else {
                return context.resources.displayMetrics.widthPixels
            }
        }

        fun getScreenHeight(context: Context): Int {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                18267
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            } else {
                return context.resources.displayMetrics.heightPixels
            }
        }

        /**
         * MD5 加密
         */
        fun md5(`val`: String): String {
            // The input is encoded with Kotlin's default UTF-8 and digested into 16 bytes, which
            // toHex turns into 32 lowercase hex characters. If getting the digest or hashing
            // throws, the exception is swallowed and the method returns an empty string.
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(`val`),
                this,
                changeQuickRedirect,
                false,
                18268
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            } else {
                try {
                    val digester = MessageDigest.getInstance("MD5")//加密算法
                    digester.update(`val`.toByteArray())
                    val includedData = digester.digest()
                    return toHex(includedData)
                } catch (e: Exception) {

                }

                return ""
            }
        }


        private fun toHex(buf: ByteArray): String {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(buf),
                this,
                changeQuickRedirect,
                false,
                18269
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            } else {
                val strBuf = StringBuffer()
                for (b in buf) {
                    // Masking with 0xFF turns a signed byte into 0 to 255 before formatting. For
                    // example, byte -1 becomes 255, which is "ff", and byte 10 becomes "a", which
                    // is padded to "0a", so every byte yields exactly two characters.
                    var s = Integer.toHexString(b.toInt().and(0xFF))
                    if (s.length == 1) {
                        s = "0$s"
                    }
                    strBuf.append(s)
                }
                return strBuf.toString()
            }
        }

        fun enterFullscreen(
            decorView: ViewGroup,
            context: Context?,
            controlLayout: VideoControlLayout?
        ) {

            if (PatchProxy.proxy(
                    arrayOf(decorView, context, controlLayout),
                    this,
                    changeQuickRedirect,
                    false,
                    18270
                ).isSupported
            ) {
                return
            }

            // The new flags are ORed into the current visibility, so other flags already set on
            // the decor view are kept. The version checks apply each flag only on API levels that
            // define it.
            var uiOptions = decorView.systemUiVisibility

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions = uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }//hide navBar

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }//immersive sticky

            decorView.systemUiVisibility = uiOptions

            // If no Activity is found, the decor view still gets the flags, but the orientation
            // and window fullscreen steps are skipped through the safe calls.
            var act = getActivity(context, controlLayout)

            act?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // Passing FLAG_FULLSCREEN as both value and mask sets that bit and leaves the other
            // window flags untouched.
            act?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

        }

        fun exitFullscreen(
            decorView: ViewGroup,
            context: Context?,
            controlLayout: VideoControlLayout?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(decorView, context, controlLayout),
                    this,
                    changeQuickRedirect,
                    false,
                    18271
                ).isSupported
            ) {
                return
            }
            // This mirrors enterFullscreen. ANDing with the inverted flag clears only that bit and
            // keeps the rest of the current visibility.
            var uiOptions = decorView.systemUiVisibility
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions = uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
            }
            //显示导航栏

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = uiOptions and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
            }
            //退出沉浸模式

            decorView.systemUiVisibility = uiOptions

            // The window fullscreen flag is cleared before the orientation is set back to
            // portrait, which is the reverse of the order enterFullscreen uses.
            var act = getActivity(context, controlLayout)

            act?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            act?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        /**
         * Returns null when getActivity finds no Activity; otherwise it returns the Activity
         * window's decor view cast to ViewGroup.
         */
        fun getDecorView(context: Context?, controlLayout: VideoControlLayout?): ViewGroup? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(context, controlLayout),
                this,
                changeQuickRedirect,
                false,
                18272
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as ViewGroup?
            } else {
                val act = getActivity(context, controlLayout)
                if (act != null) {
                    return act.window.decorView as ViewGroup
                } else {
                    return null
                }
            }
        }

        fun getActivity(context: Context?, controlLayout: VideoControlLayout?): Activity? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(context, controlLayout),
                this,
                changeQuickRedirect,
                false,
                18273
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Activity?
            } else {
                var act: Activity? = null
                // The control layout's own context is tried first. The given context is used as a
                // fallback when that search fails or when no layout is given.
                if (controlLayout != null) {
                    act = findActivity(controlLayout.context)
                    if (act == null) {
                        act = findActivity(context)
                    }
                } else {
                    act = findActivity(context)
                }

                return act

            }
        }

        private fun findActivity(context: Context?): Activity? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                18274
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Activity?
            } else {
                // This recurses through baseContext until it reaches an Activity or a context that
                // is not a ContextWrapper. For example, an Application context is a ContextWrapper
                // whose base is not one, so the search ends with null.
                var context = context
                if (context == null) return null
                if (context is Activity) {
                    return context
                }
                if (context is ContextWrapper) {
                    context = context.baseContext
                    return findActivity(context)
                }
                return null
            }
        }
    }
}
