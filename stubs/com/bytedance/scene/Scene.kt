// Stand-in for the Scene library's scene (com.bytedance.scene), outside code that can't be had: a piece of UI with
// its arguments (m, b) and the view it makes in its container (onViewCreated follows). Once its view is in place it is created
// (onActivityCreated) and follows its activity's lifecycle: paused (O) and destroyed (Q) with it. Called members only.
package com.bytedance.scene

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class Scene : LifecycleOwner {
    private var arguments: Bundle? = null

    private val lifecycleRegistry = LifecycleRegistry(this)

    private var activity: Activity? = null

    var view: View? = null
        private set

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun m(): Bundle? = arguments

    fun b(bundle: Bundle) {
        arguments = bundle
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        FrameLayout(container.context)

    /** the scene's view is made, before it is created */
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    /** the scene's view is in place */
    open fun onActivityCreated(savedInstanceState: Bundle?) {}

    /** the activity pauses */
    open fun O() {}

    /** the scene is destroyed with its activity */
    open fun Q() {}

    /** the activity the scene is in, null before it is attached */
    fun J(): Activity? = activity

    /** the activity the scene is in */
    fun E(): Activity = activity ?: throw IllegalStateException("$this is not attached to an activity")

    internal var parentScene: Scene? = null

    /** the group scene this scene was added to, null for a root scene */
    fun M(): Scene? = parentScene

    /** the scene's view */
    fun C(): View? = view

    fun requireApplicationContext(): Context = E().applicationContext

    fun <T : View> requireViewById(id: Int): T =
        view?.findViewById<T>(id) ?: throw IllegalArgumentException("no view ${Integer.toHexString(id)} in $this")

    internal fun attach(container: ViewGroup, savedInstanceState: Bundle?) {
        val created = onCreateView(LayoutInflater.from(container.context), container, savedInstanceState)
        container.addView(created)
        view = created
        var context = container.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        activity = context as? Activity
        onViewCreated(created, savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onActivityCreated(savedInstanceState)
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) O()
            if (event == Lifecycle.Event.ON_DESTROY) Q()
            if (event != Lifecycle.Event.ON_CREATE) lifecycleRegistry.handleLifecycleEvent(event)
        })
    }
}
