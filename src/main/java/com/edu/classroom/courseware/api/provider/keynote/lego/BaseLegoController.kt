/*
 * Provides the shared base for controllers that drive a JS bridge inside a web page: subclasses
 * supply the bridge and the page display, while this class offers a bridge reset, two readiness
 * checks, a main-thread Handler and a log name for the page type. Each method first passes its
 * call to PatchProxy.proxy and, when the result reports isSupported, returns that supplied result
 * instead of running its own body.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

abstract class BaseLegoController {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built on first access and then cached, so unpatched reads of handler all return the same
     * Handler bound to the main looper.
     */
    private val mainHandlerLazy = lazy {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 28552)
        if (result.isSupported) {
            result.result as Handler
        } else {
            Handler(Looper.getMainLooper())
        }
    }

    abstract val bridge: JsBridgeModule

    val handler: Handler
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 28544)
            return if (result.isSupported) {
                result.result as Handler
            } else {
                mainHandlerLazy.value
            }
        }

    open fun resetJsBridge() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 28545).isSupported) {
            return
        }
        bridge.reset()
    }

    /**
     * Readiness here comes from bridge.isLoaded(), while isBridgeLoaded below uses
     * bridge.isFetchSuccess(); they are separate checks on the bridge.
     */
    open fun canHandleJs(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 28546)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            bridge.isLoaded()
        }
    }

    fun isBridgeLoaded(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 28547)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            bridge.isFetchSuccess()
        }
    }

    abstract fun showIndex(index: Int, showAnswer: Boolean = false, pageType: LegoWebPageType? = null)

    /**
     * Relay maps to "relay" and Together to "together"; Normal and null both fall to the else
     * branch and give the literal text "null", not a null reference.
     */
    fun pageTypeName(pageType: LegoWebPageType?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(pageType), this, changeQuickRedirect, false, 28550)
        return if (result.isSupported) {
            result.result as String
        } else {
            when (pageType) {
                LegoWebPageType.Relay -> "relay"
                LegoWebPageType.Together -> "together"
                else -> "null"
            }
        }
    }

    /**
     * After the PatchProxy check the base body does nothing; subclasses override it to act on
     * events.
     */
    open fun handleEvent(type: String, showAnswer: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(type, (if (showAnswer) 1 else 0).toByte()), this, changeQuickRedirect, false, 28549).isSupported) {
            return
        }
    }

    /**
     * The base never invokes the callback, so a caller gets no bitmap unless a subclass overrides
     * this.
     */
    open fun requestBitmap(callback: (Bitmap?) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 28551).isSupported) {
            return
        }
    }

}
