/*
 * Thins touch events to at most one per 333 ms window and hands each kept event to every
 * registered listener on the Handler's thread. onTouch pushes each view and event pair into a
 * PublishProcessor. The subscription buffers the pairs by time, drops empty windows, keeps the
 * first pair of each window and posts the listener calls through mainHandler. On a stream error it
 * subscribes again and logs the error, while reset disposes the subscription and clears both the
 * listeners and any pending posts.
 */
package com.edu.classroom.im.ui.half.viewmodel

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@ClassroomUiScope
class SamplingTouchDispatcher @Inject constructor()
  : TouchListener {
  private val touchListeners = mutableListOf<((View, MotionEvent?) -> Unit)>()
  private val processor: PublishProcessor<Pair<View, MotionEvent?>> by lazy { PublishProcessor.create<Pair<View, MotionEvent?>>() }
  private var pendingSubscription: Disposable? = null
  /**
   * The no-argument Handler uses the looper of the thread that constructs this object.
   */
  private val mainHandler = Handler()

  init {
    subscribe()
  }

  private fun subscribe() {
    pendingSubscription?.dispose()
    pendingSubscription = processor
        .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
        .subscribeOn(Schedulers.io())
        .buffer(333, TimeUnit.MILLISECONDS)
        .filter(EmptyListPredicate)
        .map(FirstTouchExtractor)
        .subscribe(
            {
              // A time-based buffer emits on RxJava's computation scheduler, which is why the
              // listener calls are posted to the Handler.
              mainHandler.post {
                for (listener in touchListeners) {
                  listener.invoke(it.first, it.second)
                }
              }
            },
            {
              subscribe()// reconnect subscriber
              ChatLogReporter.instance.e("SimplingTouchListener", it)
            }
        )
  }

  override fun setTouchListener(touch: (v: View, event: MotionEvent?) -> Unit) {
    touchListeners.add(touch)
  }

  override fun onTouch(v: View, event: MotionEvent?) {
    processor.onNext(v to event)
  }

  /**
   * Only the constructor and the error handler call subscribe, so touches sent after reset reach
   * no listener.
   */
  override fun reset() {
    pendingSubscription?.dispose()
    touchListeners.clear()
    mainHandler.removeCallbacksAndMessages(null)
  }

  object EmptyListPredicate : Predicate<List<Pair<View, MotionEvent?>>> {
    /**
     * The time-based buffer emits empty lists for quiet windows; dropping them keeps first() from
     * throwing.
     */
    override fun test(events: List<Pair<View, MotionEvent?>>) = events.size >= 1
  }

  object FirstTouchExtractor : Function<List<Pair<View, MotionEvent?>>, Pair<View, MotionEvent?>> {
    override fun apply(events: List<Pair<View, MotionEvent?>>) = events.first()
  }
}
