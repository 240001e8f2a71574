/*
 * Keeps a student's own video in line with the playback room's collective-speech mic. Mic show and
 * hide callbacks and playback resumes all lead to syncPlaybackToUser, which stops the current
 * user's video unless they are the room's teacher. Showing the mic then also requests the texture
 * view for the collective-speech tag. registerListeners must be called to attach the mic and
 * playback listeners. Room exit calls onCleared, which detaches the playback listener, runs one
 * last sync and releases the mic state machine.
 */
package com.edu.classroom.teach

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import com.edu.classroom.MicFsmManager
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.StudentMicManager
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.student.linkmic.SpeechMicListener
import com.edu.classroom.student.linkmic.StudentLinkMicPresenter
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class SpeechMicPlaybackViewModel @Inject constructor(
  private val micFsmManager: MicFsmManager,
  val apertureProvider: RemoteVideoStateProvider,
  private val playerHandler: PlaybackWrapperRegistry,
  val roomManager: RoomStore,
  private val appLog: EventSink
) : DisposableViewModel(), LifecycleObserver, SpeechMicListener, CoroutineScope by MainScope() {

  private val mainHandler = Handler(Looper.getMainLooper())
  private val micStateMachine = StudentMicManager.getOrCreate(micFsmManager, appLog)
  /**
   * May be null, in which case registerListeners attaches no mic listener and only playback events
   * drive syncing.
   */
  private val micController: StudentLinkMicPresenter? = micStateMachine.micController
  private val userId = ClassroomConfig2.get().accountInfo.userId.invoke()

  /**
   * The room fragments are handed this view model by injection, not through a ViewModelProvider, so no store clears
   * it: the room's exit ends it instead, as the live rooms' mic view models end with their room.
   */
  init {
    roomManager.addRoomLifecycle(object : RoomLifecycle {
      override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable = Completable.complete()

      override fun prepare(): Completable = Completable.complete()

      override fun onRoomExited() {
        onCleared()
      }
    })
  }

  fun registerListeners() {
    micController?.speechMicListener = this
    // 监听回放事件
    playerHandler.addWrapper(playbackListener)
  }

  private val playbackListener = object : PlaybackEventAdapter() {
    override fun onPlayingChangedAt(playing: Boolean, timestamp: Long) {
      // Only a change to playing triggers the sync, and pausing leaves the video as it is.
      if (playing) {
        // 开始播放 尝试同步回放窗口
        syncPlaybackToUser()
      }
    }
  }

  override fun showSpeechMic() {
    runOnMainThread {
      // The sync and the texture request share one main-thread task, so the stop always precedes
      // the request.
      syncPlaybackToUser()
      apertureProvider.getTextureViewByUid(userId, false,
          IPlaybackVideoProvider.VideoTag.VidSourceTagCollectiveSpeech)
    }
  }

  override fun hideSpeechMic() {
    syncPlaybackToUser()
  }

  override fun onCleared() {
    super.onCleared()
    playerHandler.removeWrapper(playbackListener)
    syncPlaybackToUser()
    micStateMachine.release()
  }

  // 当前用户不是老师时，停止当前用户的视频
  private fun syncPlaybackToUser() {
    runOnMainThread {
      // With no room info yet, teacherId is null, so a non-null userId counts as not the teacher
      // and the video is stopped.
      val teacherId = roomManager.roomInfo.value?.teacher_id
      ApertureLogger.i("currentUserId $userId teacherId $teacherId")
      if (userId != teacherId) {
        apertureProvider.stopVideo(userId)
      }
    }
  }

  private fun runOnMainThread(runnable: Runnable) {
    // Runs inline when already on the main looper and otherwise posts to it, so the work always
    // runs on the main thread, now or later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run()
    } else {
      mainHandler.post(runnable)
    }
  }
}
