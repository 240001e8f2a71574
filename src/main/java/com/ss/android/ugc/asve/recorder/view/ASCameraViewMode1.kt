/*
 * Bound mutable property reference to the recorder of one CameraRootView; each get or set reaches
 * that same view, and the remaining overrides give reflection its owner class, name and signature.
 */
package com.ss.android.ugc.asve.recorder.view

import com.ss.android.ugc.asve.recorder.ASRecorder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ASCameraViewMode1(receiver: CameraRootView) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CameraRootView).recorder
    }

    /**
     * Only a non-null ASRecorder is accepted; any other value, null included, makes the cast
     * throw.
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
