/*
 * Base for lego keynote pages shown in a CocosWebView: subclasses render pages in showPage, and
 * attachWebView and detachWebView are the only places the webView reference changes, each also
 * calling resetJsBridge. Overrides must call super, because the stored reference and the bridge
 * reset happen here. onTimeTick is an empty hook for subclasses.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import androidx.annotation.CallSuper
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoController
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveExtProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class CocosKeynotePage : BaseLegoController(), InteractiveEventListener,
        MediaPlayerControl, PageAliveController {
    var webView: CocosWebView? = null
        private set
    var pageHandler: LegoInteractiveExtProvider? = null

    abstract fun showPage(page: KeynotePage)

    @CallSuper
    open fun attachWebView(webView: CocosWebView) {
        // When an installed redirect patch reports the call as supported, it replaces the body.
        // Otherwise the view is stored first, so resetJsBridge runs with the new view already in
        // place.
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(webView), this, redirectPatch, false,
                    28753)
            if (patchResult.isSupported) {

            } else {
                this.webView = webView
                this.resetJsBridge()
            }
        } else {
            this.webView = webView
            this.resetJsBridge()
        }
    }

    @CallSuper
    open fun detachWebView(webView: CocosWebView) {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(webView), this, redirectPatch, false, 28754)
            if (patchResult.isSupported) {
                return
            }
        }
        // The bridge is reset while the old view is still stored, and only then is the field
        // cleared; the stored view is cleared whichever view is passed in.
        this.resetJsBridge()
        this.webView = null
    }

    open fun onTimeTick(time: Long) {
    }

    companion object {
        /**
         * A single patch slot shared by every instance.
         */
        var redirectPatch: ChangeQuickRedirect? = null
    }
}
