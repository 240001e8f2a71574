/*
 * Wraps the recorder property of one CameraRootView as a Kotlin mutable property reference, so
 * callers can get or set it and inspect its owner, name and JVM signature.
 */
package com.ss.android.ugc.asve.recorder.view

import com.ss.android.ugc.asve.recorder.ASRecorder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ASCameraViewEnableAEC1(receiver: CameraRootView) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CameraRootView).recorder
    }

    /**
     * Only a non-null ASRecorder passes this cast; null or any other type throws before the view
     * is touched.
     */
    override fun set(value: Any?) {
        (receiver as CameraRootView).recorder = value as ASRecorder
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(CameraRootView::class.java)
    }

    override val name: String get() {
        return "recorder"
    }

    override fun getSignature(): String {
        return "getRecorder()Lcom/ss/android/ugc/asve/recorder/ASRecorder;"
    }
}
