/*
 * Ignores each touch event, so only the timeout error hides floating views.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import io.reactivex.functions.Consumer

internal object NoOpObjectConsumer: Consumer<Any> {
  override fun accept(t: Any) {
  }
}
