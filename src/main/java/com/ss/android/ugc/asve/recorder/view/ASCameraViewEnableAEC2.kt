/*
 * Exposes the recorder property of one CameraRootView through the Kotlin reflection interface; get
 * and set act on that one view, and the other overrides report its owner class, name and getter
 * signature.
 */
package com.ss.android.ugc.asve.recorder.view

import com.ss.android.ugc.asve.recorder.ASRecorder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ASCameraViewEnableAEC2(receiver: CameraRootView) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CameraRootView).recorder
    }

    override fun set(value: Any?) {
        (receiver as CameraRootView).recorder = value as ASRecorder
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(CameraRootView::class.java)
    }

    override val name: String get() {
        return "recorder"
    }

    /**
     * JVM descriptor of the getter: method name, no parameters, and ASRecorder as the return type.
     */
    override fun getSignature(): String {
        return "getRecorder()Lcom/ss/android/ugc/asve/recorder/ASRecorder;"
    }
}
