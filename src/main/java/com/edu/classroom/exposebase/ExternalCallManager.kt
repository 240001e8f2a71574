/*
 * Forwards each call to an implementation loaded by reflection; when loading fails, calls do
 * nothing.
 */
package com.edu.classroom.exposebase

import androidx.annotation.Keep

object ExternalCallManager : ExternalCallApi {
  @Volatile
  private var impl: ExternalCallApi? = null

  @Keep
  private fun inject() {
    if (impl != null) {
      return
    }

    // Double-checked with the volatile field so that one thread creates the instance; a failed
    // load leaves impl null, and loading is retried on the next call.
    synchronized(this) {
      if (impl != null) {
        return
      }
      // 反射实现注入
      try {
        impl = Class.forName("com.edu.classroom.teach.ExternalCallImpl").newInstance() as ExternalCallApi
      } catch (t: Throwable) {
      }
    }
  }

  override fun cleanCache() {
    inject()
    impl?.cleanCache()
  }

  override fun tryPreloadPlayback(playbackInitParams: PlaybackInitParams) {
    inject()
    impl?.tryPreloadPlayback(playbackInitParams)
  }
}
