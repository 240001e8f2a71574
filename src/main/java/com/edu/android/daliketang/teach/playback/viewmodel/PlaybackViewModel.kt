/*
 * Turns a PlaybackController's streams into LiveData for the playback screen. Controller calls are
 * delegated to the wrapped controller, and the constructor subscribes to readiness, errors,
 * progress, buffering and completion, keeping each subscription in disposables(). A hide timer
 * listens to actionSubject, which updateProgress feeds on each touch. Seeking takes two calls,
 * markSeeking then seekTo, and the seeking flag between them keeps sampled progress off the title.
 * onCleared cancels the timer and stops playback.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.view.View
import com.bytedance.article.common.monitor.exception.ExceptionReporter
import com.bytedance.framwork.core.monitor.MonitorReporter
import com.edu.android.common.rx.RxSubscribeHelper
import com.edu.android.common.viewmodel.RxViewModel
import com.edu.android.daliketang.playback.PlaybackComponent
import com.edu.android.daliketang.playback.PlaybackController
import com.edu.android.daliketang.playback.error.PlaybackException
import com.edu.android.daliketang.playback.error.WrappedPlaybackException
import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import com.edu.classroom.base.utils.TimeFormatter
import com.edu.classroom.playback.logger.PlaybackLogger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.AnkoLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class PlaybackViewModel @Throws(JSONException::class)constructor(
  private val keshiId: String,
  private val playbackController: PlaybackController
) : PlaybackController by playbackController, PlaybackComponent, AnkoLogger, RxViewModel() {
  /**
   * Gets one item per updateProgress call, and each item restarts the floating-view timeout.
   */
  private val actionSubject  = PublishSubject.create<Any>()
  private val _floatingVisibility = MutableLiveData<Int>()

  /**
   * The current hide timer. It stays uninitialized until the first updateFloatingViews(true), so
   * every use checks isInitialized.
   */
  private lateinit var floatingViewsDisposable: Disposable

  private val _durationText = MutableLiveData<String>()
  private val _progress = MutableLiveData<Int>()
  private val _bufferProgress = MutableLiveData<Int>()
  private val _title = MutableLiveData<String>()
  private val _loading = MutableLiveData<Boolean>()
  private val _playback = MutableLiveData<Playback>()
  private val _controlsVisible = MutableLiveData<Boolean>()
  private val _status = MutableLiveData<Int>()
  private val _speed = MutableLiveData<Int>()
  /**
   * Carries the value from updateProgress into the seek-tip chain built in init.
   */
  private val seekTipTextSubject = PublishSubject.create<Int>()
  private val _seekTip = MutableLiveData<Pair<String, String>>()

  private val _error = MutableLiveData<Throwable>()
  private val _locked = MutableLiveData<Boolean>()
  private val _finished = MutableLiveData<Boolean>()


  /**
   * True between markSeeking and seekTo. While it is set, the one-second title sampling drops
   * values.
   */
  private var seeking = false

  init {
    // Controls start shown and are hidden once isReady succeeds.
    _controlsVisible.value = true
    addComponent(this)

    val startTime = System.currentTimeMillis()

    val logExtra = JSONObject().put("keshi_id", keshiId)

    // On readiness the duration text is set before play(), because the seek-tip chain reads it
    // with !!. The boolean picks the metric key for the elapsed entry time.
    RxSubscribeHelper.subscribe(isReady(), disposables(), {
      _durationText.value = TimeFormatter.formatDuration(duration().toLong())
      play()
      _controlsVisible.value = false
      val duration = System.currentTimeMillis() - startTime

      MonitorReporter.report(
        "playback_enter_duration",
        JSONObject().put(
          if (it) "first_duration" else "duration",
          duration
        ), logExtra
      )
      MonitorReporter.report("playback_init", 0, logExtra)
      PlaybackLogger.info("playback init success: $duration, first = $it")
      _finished.value = true
    }, {
      _error.value = it
      // Other causes are wrapped so that errorCode() is always available for the report.
      val e = if (it is PlaybackException) it else WrappedPlaybackException(it)
      PlaybackLogger.error("playback init failed", e)
      MonitorReporter.report(
        "playback_init",
        e.errorCode(),
        JSONObject()
          .put("cause", it.toString())
          .put("keshi_id", keshiId)
      )
      ExceptionReporter.report(it, "playback init failed")
      _finished.value = false
    })

    // After a runtime error the floating views stay shown with no hide timer.
    RxSubscribeHelper.subscribe(errors(), disposables(), {
      updateFloatingViews(false)
      ExceptionReporter.report(it, "playback error")
    })

    // Example: progress 50000 with duration() 200000 gives 25.0f, which rounds to 25. Repeated
    // values are dropped.
    RxSubscribeHelper.subscribe(progress().map {
      100f * it / duration()
    }.map(ProgressToIntMapper).distinctUntilChanged(), disposables(), {
      _progress.value = it
    })

    // sample emits on the computation scheduler, so the title is switched to the main thread. It
    // updates at most once a second and skips values during a seek.
    RxSubscribeHelper.subscribe(progress().sample(1, TimeUnit.SECONDS)
      .filter { !seeking }
      .map(TimeTextMapper)
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread()), disposables(), {
      _title.value = it
    })

    RxSubscribeHelper.subscribe(bufferProgressStream(), disposables(), {
      _bufferProgress.value = it
    })

    RxSubscribeHelper.subscribe(bufferingState(), disposables(), {
      _locked.value = it
    })

    // Each true from playingState() also restarts the hide timer.
    RxSubscribeHelper.subscribe(playingState(), disposables(), {
      _loading.value = it
      if (it) {
        updateFloatingViews(true)
      }
    })

    RxSubscribeHelper.subscribe(completion(), disposables(), {
      updateFloatingViews(false)
    })

    disposables().add(errors().subscribe(NoOpPlaybackErrorConsumer))

    // The value is treated as a percent. For example, 25 with duration() 600000 gives 150000f,
    // which ProgressTextMapper formats. Sampling every 200 ms limits updates.
    RxSubscribeHelper.subscribe(seekTipTextSubject
      .sample(200, TimeUnit.MILLISECONDS)
      .distinctUntilChanged()
      .map {
        duration() * it / 100f
      }
      .map(ProgressTextMapper)
      .map { Pair(it, durationText.value!!) }, disposables(), {
      // postValue is used because sample delivers off the main thread.
      _seekTip.postValue(it)
      _title.postValue(it.first)
    })
  }

  val floatingVisibility: LiveData<Int> = _floatingVisibility

  val durationText: LiveData<String> = _durationText

  val progress: LiveData<Int> = _progress

  val bufferProgress: LiveData<Int> = _bufferProgress

  val title: LiveData<String> = _title

  val loading: LiveData<Boolean> = _loading

  val playback: LiveData<Playback> = _playback

  val controlsVisible: LiveData<Boolean> = _controlsVisible

  val status: LiveData<Int> = _status

  val speed: LiveData<Int> = _speed

  val seekTip: LiveData<Pair<String, String>> = _seekTip

  val error: LiveData<Throwable> = _error

  val locked: LiveData<Boolean> = _locked

  val finished: LiveData<Boolean> = _finished

  /**
   * Toggles the floating views. Any value other than VISIBLE, unset included, shows them with a
   * fresh timer. VISIBLE hides them at once and cancels the timer.
   */
  fun dismissFloatingViews() {
    if (_floatingVisibility.value != View.VISIBLE) {
      updateFloatingViews(true)
    } else {
      _floatingVisibility.value = View.INVISIBLE
      if (::floatingViewsDisposable.isInitialized && !floatingViewsDisposable.isDisposed) {
        floatingViewsDisposable.dispose()
      }
    }
  }

  private fun updateFloatingViews(show: Boolean) {
    // The views become visible in both branches. show=false only cancels the timer.
    _floatingVisibility.value = View.VISIBLE
    if (show) {
      if (::floatingViewsDisposable.isInitialized) {
        floatingViewsDisposable.dispose()
      }
      // hide the floating views once no touch has arrived for 3 seconds
      floatingViewsDisposable = actionSubject.timeout(3000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpObjectConsumer, Consumer {
          _floatingVisibility.value = View.INVISIBLE
        })
    } else if (::floatingViewsDisposable.isInitialized) {
      floatingViewsDisposable.dispose()
    }
  }

  fun markSeeking() {
    // Shows the status view and pauses title sampling until seekTo.
    _status.value = View.VISIBLE
    seeking = true
  }

  fun seekTo(percent: Int) {
    _status.value = View.GONE
    RxSubscribeHelper.subscribe(playbackController.seek(percent), disposables(), NoOpAction, SeekErrorLogger)
    // The flag clears right after subscribing, without waiting for the seek, and any failure is
    // only logged.
    seeking = false
  }

  fun updateProgress(speed: Int) {
    actionSubject.onNext(Any())
    _speed.value = speed
    seekTipTextSubject.onNext(speed)
  }

  /**
   * The playback is posted only on subscription, and postValue allows subscribing off the main
   * thread.
   */
  override fun bindPlayback(playback: Playback, message: Message): Completable =
    Completable.fromAction { _playback.postValue(playback) }


  public override fun onCleared() {
    super.onCleared()
    if (::floatingViewsDisposable.isInitialized && !floatingViewsDisposable.isDisposed) {
      floatingViewsDisposable.dispose()
    }
    // stop() goes to the delegated playbackController.
    stop()
  }
}
