package com.edu.classroom.courseware.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule

/**
 * The older keynote view's web view of an interactive courseware. Its page talks to it through the older lego
 * bridge (page swipes and page load, "app.interactive" and "view.pageLoad"), registered on it; its page has loaded
 * once the bridge heard from it; touch can be kept from it (the playback only shows the page).
 */
class InteractiveWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassroomWebView(context, attrs) {

    val interactiveBridge = OldLegoJsBridgeModule(null, "Keynote")

    var canTouch = true

    init {
        JsBridgeManager.registerPrivilege("app.onInteractive", "public")
        JsBridgeManager.registerModuleToWebView(interactiveBridge, this)
    }

    fun isPageLoaded(): Boolean = interactiveBridge.isLoaded()

    override fun onTouchEvent(event: MotionEvent?): Boolean = canTouch && super.onTouchEvent(event)
}
