/*
 * Bound mutable property reference to the lifecycleOwner property of one CameraRootView: get and
 * set act on that view, and the other overrides describe the property to Kotlin reflection.
 */
package com.ss.android.ugc.asve.recorder.view

import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ASCameraViewCheckParamValid1(receiver: CameraRootView) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CameraRootView).lifecycleOwner
    }

    /**
     * The cast targets a nullable LifecycleOwner, so null is stored as is, and a value of another
     * type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as CameraRootView).lifecycleOwner = value as LifecycleOwner?
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(CameraRootView::class.java)
    }

    override val name: String get() {
        return "lifecycleOwner"
    }

    override fun getSignature(): String {
        return "getLifecycleOwner()Landroidx/lifecycle/LifecycleOwner;"
    }
}
