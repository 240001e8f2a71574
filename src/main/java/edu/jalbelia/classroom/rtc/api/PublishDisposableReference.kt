package edu.jalbelia.classroom.rtc.api

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Exposes RtcLogHelper's publishDisposable as a mutable property reference, reading and writing it
 * through get and set. set casts to Disposable?, so a value of another type throws.
 */
class PublishDisposableReference internal constructor(rtcLogHelper: RtcLogHelper) : MutablePropertyReference0Impl(rtcLogHelper, RtcLogHelper::class.java, "publishDisposable", "getPublishDisposable()Lio/reactivex/disposables/Disposable;", 0) {
  override fun get(): Any? {
    return (receiver as RtcLogHelper).publishDisposable
  }

  override fun set(value: Any?) {
    (receiver as RtcLogHelper).publishDisposable = value as Disposable?
  }
}
