/*
 * Gives bound, mutable reference access to the messageManager property of one
 * PlaybackControllerImpl: get returns it and set assigns a PlaybackMessageManager to it. The
 * remaining members report its name, owning class and getter signature.
 */
package com.edu.classroom.playback

import com.edu.classroom.playback.message.PlaybackMessageManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Each reference is tied to the single controller passed in, and get and set cast the stored
 * receiver back to that type.
 */
class MessageManagerRef(receiver: PlaybackControllerImpl): MutablePropertyReference0(receiver) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun get(): Any? {
    // With a matching PatchProxy entry, the dispatched result replaces the controller's value.
    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15230, arrayOf<Class<*>>(), Any::class.java)) {
      return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15230, arrayOf<Class<*>>(), Any::class.java)
    }
    return (receiver as PlaybackControllerImpl).messageManager
  }

  /**
   * Any value that isn't a PlaybackMessageManager, including null, throws on the cast below and
   * nothing is assigned.
   */
  override fun set(value: Any?) {
    if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15231, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
      PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, 15231, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
      return
    }
    (receiver as PlaybackControllerImpl).messageManager = value as PlaybackMessageManager
  }

  override val name: String
    get() = "messageManager"

  override fun getOwner(): KDeclarationContainer {
    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15229, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
      return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15229, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
    }
    return PlaybackControllerImpl::class.java.kotlin
  }

  override fun getSignature(): String {
    return "getMessageManager()Lcom/edu/drariza/playback/message/PlaybackMessageManager;"
  }
}
