/*
 * Lets code read and replace the recorder property of one CameraRootView through the Kotlin
 * mutable property reference interface, with owner, name and getter signature reported for
 * reflection.
 */
package com.ss.android.ugc.asve.recorder.view

import com.ss.android.ugc.asve.recorder.ASRecorder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ASCameraViewRemoveNativeInitListener1(receiver: CameraRootView) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CameraRootView).recorder
    }

    /**
     * The cast is to non-null ASRecorder, so null is rejected with an exception rather than
     * stored.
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
