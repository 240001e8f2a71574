/*
 * Represents the playback property of one PlaybackControllerImpl as a bound KMutableProperty0.
 * Reading calls through to the controller's current value, and writing assigns a new Playback to
 * it. The owner, name and signature members describe that same property.
 */
package com.edu.classroom.playback

import com.edu.classroom.playback.model.Playback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * The controller passed here is the receiver that every get and set casts back to and uses.
 */
class SeekToRef(receiver: PlaybackControllerImpl): MutablePropertyReference0(receiver) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun get(): Any? {
    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15234, arrayOf<Class<*>>(), Any::class.java)) {
      return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15234, arrayOf<Class<*>>(), Any::class.java)
    }
    return (receiver as PlaybackControllerImpl).playback
  }

  /**
   * The cast below rejects null and non-Playback values by throwing, so the controller never
   * receives them from this reference.
   */
  override fun set(value: Any?) {
    if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15235, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
      PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15235, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
      return
    }
    (receiver as PlaybackControllerImpl).playback = value as Playback
  }

  override val name: String
    get() = "playback"

  override fun getOwner(): KDeclarationContainer {
    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15233, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
      return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15233, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
    }
    return PlaybackControllerImpl::class.java.kotlin
  }

  override fun getSignature(): String {
    // Returned as a constant rather than derived from the owner class.
    return "getPlayback()Lcom/edu/drariza/playback/model/Playback;"
  }
}
