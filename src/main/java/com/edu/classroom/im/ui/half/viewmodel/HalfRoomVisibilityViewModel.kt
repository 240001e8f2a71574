/*
 * Combines several classroom states into one bit mask of reasons for showing the half room. A
 * nonzero quiz index sets 1, a playing or loading video or a true envelope status sets 2, a game
 * in state ON sets 4, an open link sets 8, and the ChatStateListener callback sets 32. Each source
 * is registered in init and flips only its own bit through addVisibleFlag or removeVisibleFlag.
 * Those helpers update the flags LiveData, recompute the all-hidden value and report the old and
 * new masks. unregisterListeners detaches the quiz, video, game, mic and envelope sources.
 */
package com.edu.classroom.im.ui.half.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MicFsmManager
import com.edu.classroom.MicUserCallback
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.half.di.ChatStateListener
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.quiz.ui.callback.IndexListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import edu.drariza.classgame.GameFsmData
import edu.drariza.classvideo.MediaStatus
import javax.inject.Inject

class HalfRoomVisibilityViewModel @Inject constructor(private val maskRightClickListener: ChatStateListener,
                                                      private val quizManager: QuizPanelApi,
                                                      private val videoManager: VideoViewState,
                                                      private val gameManager: ClassGameService,
                                                      private val micManager: MicFsmManager,
                                                      private val envelopeUiManager: EnvelopeStore) : FlagsProvider {
  /**
   * Starts at 0 so the or and and in the flag helpers never work on null; each set bit marks one
   * source that currently wants the view shown.
   */
  private val visibilityFlags = MutableLiveData(0)
  /**
   * Starts true to match the empty starting mask.
   */
  private val allHiddenLiveData = MutableLiveData(true)

  override fun getFlags(): LiveData<Int> = visibilityFlags

  private val quizOptionListener = object : IndexListener {
    override fun onIndexChanged(index: Int) {
      // Any nonzero index counts as an open quiz option; only index 0 clears bit 1.
      if (index != 0) {
        addVisibleFlag(1)
      } else {
        removeVisibleFlag(1)
      }
    }
  }

  /**
   * These hold the last known video and envelope states, so either observer can decide bit 2
   * without reading the other source.
   */
  private var videoShowing = false
  private var envelopeShowing = false

  private val videoStatusObserver = object : Observer<VideoPlayInfo> {
    override fun onChanged(value: VideoPlayInfo) {
      update(value)
    }

    fun update(value: VideoPlayInfo) {
      // Only Playing and Loading count as showing; any other status clears bit 2 unless the
      // envelope is also showing.
      videoShowing = value.mVideoStatus == MediaStatus.Status_Playing
          || value.mVideoStatus == MediaStatus.Status_Loading
      if (!videoShowing && !envelopeShowing) {
        removeVisibleFlag(2)
      } else {
        addVisibleFlag(2)
      }
    }

  }

  /**
   * Shares bit 2 with the video observer, so that bit stays set while either one wants it.
   */
  private val micStatusObserver = object : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
      update(value)
    }

    fun update(value: Boolean) {
      envelopeShowing = value
      if (value || videoShowing) {
        addVisibleFlag(2)
      } else {
        removeVisibleFlag(2)
      }
    }
  }

  private val gameStatusListener = object : GameFsmListener {
    override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
      if (gameStatus == ClassGameStatus.ON) {
        addVisibleFlag(4)
      } else {
        removeVisibleFlag(4)
      }
    }
  }

  private val linkListener = object : MicUserCallback {
    override fun onLinkStatusChanged(linkType: LinkType, linkStatus: LinkStatus, text: String?) {
      // Any status other than OPEN, for any link type, clears bit 8.
      if (linkStatus == LinkStatus.OPEN) {
        addVisibleFlag(8)
      } else {
        removeVisibleFlag(8)
      }
    }

    override fun onMicUsersChanged(users: List<MicUserCallback.UserOnMicInfo>) {
    }
  }

  /**
   * observeForever can deliver a LiveData's current value at once, so the flags may already change
   * while the object is being built.
   */
  init {
    quizManager.addListener(quizOptionListener)
    videoManager.playerStatus.observeForever(videoStatusObserver)
    gameManager.addStatusListener(gameStatusListener)
    micManager.addCallback(linkListener)
    envelopeUiManager.status.observeForever(micStatusObserver)
    maskRightClickListener.setCallback {
      if (it) {
        addVisibleFlag(32)
      } else {
        removeVisibleFlag(32)
      }
    }
  }

  /**
   * Sets a bit with or and reports the mask before and after it, e.g. flags 1 plus flag 4 gives 5
   * and reports (1, 5). Setting a bit that is already set still recomputes and reports an
   * unchanged pair. MutableLiveData.setValue must run on the main thread.
   */
  private fun addVisibleFlag(flag: Int) {
    val preFlags = visibilityFlags.value
    visibilityFlags.value = visibilityFlags.value?.or(flag)
    refreshAllHidden()
    ChatLogReporter.instance.reportHalfVisibilityChange(preFlags ?: 0, visibilityFlags.value
        ?: 0)
  }

  fun getAllHiddenLiveData(): LiveData<Boolean> {
    return allHiddenLiveData
  }

  /**
   * Clears a bit by and with its inverse, e.g. 5 with flag 4 gives 1; clearing an unset bit leaves
   * the mask as it is.
   */
  private fun removeVisibleFlag(flag: Int) {
    val preFlags = visibilityFlags.value
    visibilityFlags.value = visibilityFlags.value?.and(flag.inv())
    refreshAllHidden()
    ChatLogReporter.instance.reportHalfVisibilityChange(preFlags ?: 0, visibilityFlags.value
        ?: 0)
  }

  /**
   * Bit 8 is not part of this check, so an open link on its own leaves the all-hidden value true.
   */
  private fun refreshAllHidden() {
    allHiddenLiveData.value = !hasFlag(4)
        && !hasFlag(2)
        && !hasFlag(1)
        && !hasFlag(32)
  }

  fun unregisterListeners() {
    quizManager.removeListener(quizOptionListener)
    videoManager.playerStatus.removeObserver(videoStatusObserver)
    gameManager.removeStatusListener(gameStatusListener)
    micManager.removeCallback(linkListener)
    envelopeUiManager.status.removeObserver(micStatusObserver)
  }


  companion object
}
