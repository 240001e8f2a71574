// Stand-in for the Scene library's holder builder (com.bytedance.scene, obfuscated `h`), outside code that can't be
// had: on the main thread after a() it makes the root scene through the factory, puts its view into the activity's
// container view and tells the navigation's callbacks. The library's flags (saved state, tags, immediate
// dispatch) change nothing here.
package com.bytedance.scene

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.scene.navigation.NavigationScene

class h private constructor(private val activity: Activity, private val rootClass: Class<out Scene>) {
    private var factory: j? = null
    private var containerId = android.R.id.content

    fun a(factory: j): h = apply { this.factory = factory }

    fun a(containerId: Int): h = apply { this.containerId = containerId }

    fun a(flag: Boolean): h = this

    fun b(flag: Boolean): h = this

    fun c(flag: Boolean): h = this

    fun d(flag: Boolean): h = this

    fun a(): l {
        val navigation = NavigationScene()
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            val root = factory?.a(activity.classLoader, rootClass.name, null)
                ?: rootClass.newInstance()
            root.attach(activity.findViewById<ViewGroup>(containerId), null)
            navigation.dispatchCreated(root)
        }
        return l(navigation)
    }

    companion object {
        @JvmStatic
        fun a(activity: Activity, rootClass: Class<out Scene>): h = h(activity, rootClass)
    }
}
