/*
 * Wraps another RoomStore and, when the room settings turn on the prepare page, holds back
 * entering the wrapped room until a courseware preload ends or a tick-based timeout passes,
 * whichever comes first. enterRoom starts a 10 ms CountDownTimer and returns a Completable whose
 * subscription starts the preload. Each tick adds 10 to an elapsed count that is pushed to state
 * listeners, and preload events reach them as result data. The timedOut flag is set by whichever
 * path enters the wrapped room first, and exitRoom relies on it. The remaining RoomStore members
 * pass straight through to the wrapped store.
 */
package com.edu.classroom.teach.di

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.preload.resource.PreloadResourceListener
import com.edu.classroom.base.preload.resource.rxtask.TaskListener
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.CoursewareProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.room.AuditInfoListener
import com.edu.classroom.room.InterceptResultData
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.RoomStore
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

class RoomPrepareManager(val roomManager: RoomStore) : RoomStore {
  /**
   * State listeners get tick counts through onStatus and preload data through onData; the
   * copy-on-write set lets them be iterated while another is added.
   */
  private val listeners = CopyOnWriteArraySet<RoomStateListener>()
  /**
   * Holds only the latest final result, never the code 7 start or progress events, so
   * addStateListener can replay it to listeners that join later.
   */
  private var pendingResult: Result<InterceptResultData>? = null

  /**
   * Both settings are read once at construction; roomSettings() must be non-null then, or !!
   * throws. For example, timeoutSeconds 5 gives timeoutMillis 5000.
   */
  private val prepareEnabled = CoreSettingsManager.settings.roomSettings()!!.showInterceptPreparePage
  private val timeoutMillis =
    CoreSettingsManager.settings.roomSettings()!!.timeoutSeconds * 1000L
  /**
   * elapsed is the number of counted ticks times 10, not measured time; while timerRunning is
   * false, ticks still arrive but elapsed stops growing.
   */
  private var elapsed: Long = 0
  private var timerRunning: Boolean = true

  /**
   * Set by whichever of the timeout or a successful preload enters the wrapped room first; it
   * keeps the other path from entering again and tells exitRoom that the wrapped room must be
   * exited.
   */
  private var timedOut: Boolean = false
  private var overtimeTimer: CountDownTimer? = null

  init {
    // The countdown lasts twice the timeout so ticks keep coming past the timeout point; onFinish
    // does nothing because the timeout is handled in updateElapsed.
    overtimeTimer = object : CountDownTimer(timeoutMillis * 2, 10) {
      override fun onTick(millisUntilFinished: Long) {
        if (!timerRunning) return
        updateElapsed(elapsed + 10)
      }

      @SuppressLint("CheckResult")
      override fun onFinish() {
      }
    }
  }

  override val roomInfo: LiveData<RoomInfo?>
    get() = roomManager.roomInfo

  override val roomUserInfo: LiveData<RoomUserBaseInfo?>
    get() = roomManager.roomUserInfo

  companion object


  // Once the previous elapsed time has reached the timeout, the room is entered without waiting for the preload.
  @SuppressLint("CheckResult")
  private fun updateElapsed(newElapsed: Long) {
    var currentElapsed = newElapsed
    // The check uses the previous elapsed value. With timeoutMillis 5000, the 501st counted tick
    // (newElapsed 5010) sees 5000, triggers the timeout, and clamps elapsed back to 5000 before
    // listeners get it.
    if (elapsed >= timeoutMillis && !timedOut) {
      ClassroomLogger.d("interceptPrepare - overTime - $elapsed")
      timedOut = true
      // The completion is ignored through NoopAction; a Completable already returned by enterRoom
      // still waits for the preload result.
      roomManager.enterRoom().subscribe(NoopAction)
      overtimeTimer?.cancel()
      overtimeTimer = null
      publishFinalResult(InterceptResultData(4))
      currentElapsed = timeoutMillis
    }
    elapsed = currentElapsed
    listeners.forEach {
      it.onStatus(elapsed.toInt())
    }
  }

  /** A final result is kept for listeners added later, then handed to the present ones. */
  private fun publishFinalResult(result: InterceptResultData) {
    val data = Result.success(result)
    pendingResult = data
    listeners.forEach {
      it.onData(data)
    }
  }

  override fun enterRoom(): Completable {
    return if (prepareEnabled) {
      // The timer starts before anything subscribes, so elapsed counts from this call.
      timerRunning = true
      overtimeTimer?.start()
      // Each subscription runs its own preload.
      Completable.create(EnterRoomOnSubscribe())
    } else {
      roomManager.enterRoom()
    }
  }

  private inner class EnterRoomOnSubscribe : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
      // On true, the wrapped room is entered unless it already was, and the emitter completes or
      // fails after it does. Otherwise the emitter completes without entering.
      interceptPrepare {
        // Once the timeout has entered the room, a later true result only completes the emitter,
        // so the wrapped room is not entered a second time.
        if (it && !timedOut) {
          ClassroomLogger.d("interceptPrepare -interceptPrepareOptions - enterRoom ")
          overtimeTimer?.cancel()
          overtimeTimer = null
          timedOut = true
          roomManager.enterRoom().subscribe(Action {
            emitter.onComplete()
          }, Consumer {
            emitter.onError(it)
          })
        } else {
          emitter.onComplete()
        }
      }
    }
  }

  private fun interceptPrepare(onResult: (Boolean) -> Unit) {
    // On success, a null courseware ends at once with final code 1 if fake, else 2. A non-null one
    // leads to the Cocos asset preload, where a failure gives false and status 1 gives true.
    CoursewareProvider.preloadRoom(ClassroomConfig2.get().appName) { result, fake ->
      if (result.isSuccess) {
        val courseware = result.getOrNull()
        if (courseware == null) {
          publishFinalResult(
              InterceptResultData(
                  if (fake) 1
                  else 2
              )
          )
          timerRunning = false
          onResult(true)
        } else {
          // The code 7 start and progress events go only to current listeners and are not kept in
          // pendingResult.
          listeners.forEach {
            it.onData(Result.success(InterceptResultData(7)))
          }
          CocosPreloader.preloadCocosAssets(courseware, object : PreloadResourceListener {
            override fun onProgress(total: Int, progress: Int) {
              CoursewareLogger.d("interceptPrepare - interceptPrepareOptions - onProgress - progress - $progress")
              listeners.forEach {
                it.onData(Result.success(InterceptResultData(7, progress)))
              }
            }

            override fun getFileTask(): TaskListener<File>? {
              return null
            }

            override fun onFailure(
              status: Int,
              msg: String
            ) {
              publishFinalResult(InterceptResultData(6, msg = msg))
              CoursewareLogger.e("interceptPrepare - download - fail - $msg")
              timerRunning = false
              onResult(false)
            }

            override fun onStatus(status: Int) {
              // Only status 1 ends the preload successfully; any other status changes nothing.
              if (status == 1) {
                publishFinalResult(InterceptResultData(0))

                timerRunning = false
                onResult(true)
              }
            }

          }, "blocked")
        }
      } else {
        // A failed preloadRoom call ends with final code 5, a message holding the exception text,
        // and false.
        publishFinalResult(InterceptResultData(5, msg = "接口出错 - ${result.exceptionOrNull()}"))
        timerRunning = false
        onResult(false)
      }
    }
  }

  override fun exitRoom(): Completable {
    return if (prepareEnabled) {
      overtimeTimer?.cancel()
      overtimeTimer = null
      // If neither path entered the room, exiting completes at once without calling the wrapped
      // store.
      Completable.create {
        if (timedOut) {
          roomManager.exitRoom()
            .subscribe(Action { it.onComplete() })
        } else {
          it.onComplete()
        }
      }
    } else {
      roomManager.exitRoom()
    }
  }

  override fun onEnterBackground() {
    roomManager.onEnterBackground()
  }

  override fun onEnterForeground() {
    roomManager.onEnterForeground()
  }

  override fun addRoomListener(listener: RoomListener) {
    roomManager.addRoomListener(listener)
  }

  fun addStateListener(listener: RoomStateListener) {
    // A listener that was already added is ignored, so it gets no second replay.
    if (listeners.contains(listener)) {
      return
    }
    // The stored final result is replayed before the listener joins the set.
    pendingResult?.also {
      listener.onData(it)
    }
    listeners.add(listener)
  }

  override fun addRoomLifecycle(listener: RoomLifecycle) {
    roomManager.addRoomLifecycle(listener)
  }

  override fun addRoomStateListener(listener: AuditInfoListener) {
    roomManager.addRoomStateListener(listener)
  }

  /**
   * Used where the completion of the wrapped enterRoom does not matter.
   */
  private object NoopAction : Action {
    override fun run() {
    }
  }
}
