// Stand-in for the Scene library's scene (com.bytedance.scene), outside code that can't be had: a piece of UI with
// its arguments (m, b) and the view it makes in its container. Called members only.
package com.bytedance.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class Scene {
    private var arguments: Bundle? = null

    var view: View? = null
        private set

    fun m(): Bundle? = arguments

    fun b(bundle: Bundle) {
        arguments = bundle
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        FrameLayout(container.context)

    internal fun attach(container: ViewGroup, savedInstanceState: Bundle?) {
        val created = onCreateView(LayoutInflater.from(container.context), container, savedInstanceState)
        container.addView(created)
        view = created
    }
}
