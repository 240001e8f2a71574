/*
 * Acts as a mutable property reference bound to one SingleGameController, standing for that
 * controller's context property. get and set read and write the receiver's context directly. name,
 * owner and signature describe the property, so reflection sees it as context of
 * SingleGameController with a getter that returns a ContextWrapper. get, set and getOwner first
 * offer the call to PatchProxy and use its result when it reports the call as supported.
 */
package edu.jalbelia.classroom.classgame.wrap.impl

import android.content.ContextWrapper

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to the `context` property of a [SingleGameController].
 */
class SafeCheckContextProperty constructor(controller: SingleGameController) : MutablePropertyReference0(controller) {
    companion object
    {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
    override fun get(): Any? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46616)
        if (proxyResult.isSupported) {
            return proxyResult.result
        } else {
            return (this.receiver as SingleGameController).context
        }
    }

    /**
     * The receiver must be a SingleGameController and value must be a non-null ContextWrapper, or
     * the cast throws.
     */
    public override fun set(value: Any?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 46617).isSupported) {
            (this.receiver as SingleGameController).context = value as ContextWrapper
        }
    }

    override val name: String
        get() = "context"

    public override fun getOwner(): KDeclarationContainer {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46615)
        if (proxyResult.isSupported) {
            return proxyResult.result as KDeclarationContainer
        } else {
            // The owner is the KClass of SingleGameController, matching the receiver type that get
            // and set cast to.
            return Reflection.getOrCreateKotlinClass(SingleGameController::class.java) as KDeclarationContainer
        }
    }

    public override fun getSignature(): String {
        // This is the JVM descriptor of the context getter: no arguments, returning
        // android.content.ContextWrapper.
        return "getContext()Landroid/content/ContextWrapper;"
    }
}
