/*
 * Turns events from the quiz, class video, class game, mic, red envelope, chat ban and
 * follow-reading services into single-bit flags through addFlags and removeFlags inherited from
 * ImStateController. Each bit is a power of two, so several conditions can be on together in
 * stateFlag. Listeners are attached in init when the object is built and detached in reset.
 * observeForever has no lifecycle owner, so updates keep arriving until reset runs. describeState
 * prints every bit as ON or OFF for diagnostics.
 */
package com.edu.classroom.im.ui.group.half.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MicFsmManager
import com.edu.classroom.MicUserCallback
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.state.ImStateController
import com.edu.classroom.im.ui.state.ImStateSource
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStatus
import edu.drariza.classgame.GameFsmData
import edu.drariza.classvideo.MediaStatus
import edu.drariza.stage.UpMicState
import javax.inject.Inject

/**
 * 半屏讨论区内，控制状态的数据源（数据源功能都在其他模块提供），最终会将状态通过 StateController 将状态汇聚提供给 IM 模块。
 */
@ClassroomUiScope
class InteractionStatusModel @Inject constructor(
    private val quizManager: QuizService2,
    private val videoManager: VideoViewState,
    private val gameManager: ClassGameService,
    private val micManager: MicFsmManager,
    private val envelopeUiManager: EnvelopeStore,
    private val imManager: ChatService,
    private val followManager: FollowController
) : ImStateController() {

    // 各状态位的含义见 describeStateInternal()
    private val quizStatusObserver = object : Observer<QuizStatus?> {
        // Only QuizBegin and QuizEnded move bit 1; a null value or any other status leaves it as
        // it was.
        override fun onChanged(status: QuizStatus?) {
            if (status != null) {
                when (status) {
                    QuizStatus.QuizBegin -> addFlags(1)
                    QuizStatus.QuizEnded -> removeFlags(1)
                    else -> Unit
                }
            }
        }
    }
    /**
     * Bit 512 tracks isQuizActive directly and is kept apart from bit 1, which follows quizStatus.
     */
    private val quizSwitchObserver = object : Observer<Boolean> {
        override fun onChanged(active: Boolean) {
            if (active) {
                addFlags(512)
            } else {
                removeFlags(512)
            }
        }
    }
    private val videoStatusObserver = object : Observer<VideoPlayInfo> {
        override fun onChanged(videoPlayInfo: VideoPlayInfo) {
            // Loading counts as active, so bit 2 is set while a video is still buffering; every
            // other status clears it.
            when (videoPlayInfo.mVideoStatus) {
                MediaStatus.Status_Playing,
                MediaStatus.Status_Loading -> addFlags(2)
                else -> removeFlags(2)
            }
        }
    }

    private val envelopeObserver = object : Observer<Boolean> {
        override fun onChanged(show: Boolean) {
            if (show) {
                addFlags(16)
            } else {
                removeFlags(16)
            }
        }
    }

    /**
     * Only ClassGameStatus.ON sets bit 4; any other status clears it.
     */
    private val gameObserver = object : GameFsmListener {
        override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
            if (gameStatus == ClassGameStatus.ON) {
                addFlags(4)
            } else {
                removeFlags(4)
            }
        }
    }

    private val micListener = object : MicUserCallback {
        // Adds nothing to the interface's default behaviour.
        override fun setVolumeLiveData(volumeLiveData: MutableLiveData<Int>) {
            super.setVolumeLiveData(volumeLiveData)
        }

        // OPEN sets bit 1024 only for a SPEECH link, and OPEN with any other link type changes
        // nothing. Any non-OPEN status clears both 1024 and the mic-success bit 8, whatever the
        // link type.
        override fun onLinkStatusChanged(linkType: LinkType, linkStatus: LinkStatus, uid: String?) {
            when (linkStatus) {
                LinkStatus.OPEN -> if (linkType == LinkType.SPEECH) addFlags(1024)
                else -> {
                    removeFlags(8)
                    removeFlags(1024)
                }
            }
        }

        // The current user is matched by account user id; if they are not in the list, bit 8 is
        // cleared and the method returns early.
        override fun onMicUsersChanged(users: List<MicUserCallback.UserOnMicInfo>) {
            val myMicInfo: MicUserCallback.UserOnMicInfo =
                users.firstOrNull { it.uid == ClassroomConfig2.get().accountInfo.userId() } ?: run {
                    removeFlags(8)
                    return
                }
            // The safe-call chain means a missing curUserInfo or up_mic_info counts as not on mic,
            // which clears bit 8.
            val micSuccess: Boolean =
                myMicInfo.curUserInfo?.up_mic_info?.state == UpMicState.UpMicStateSuccess
            if (micSuccess) addFlags(8) else removeFlags(8)
        }
    }

    private val imObserver = object : Observer<Int?> {
        override fun onChanged(result: Int?) {
            // Only an exact 0 clears the ban bit 64; both null and any non-zero code, for example
            // 1, set it.
            if (result == null || result != 0) {
                addFlags(64)
            } else {
                removeFlags(64)
            }
        }
    }

    /**
     * Only progress and stop change state here; the other callbacks do nothing, so a cancellation
     * leaves bit 128 set.
     */
    private val followListener = object : FollowHandler {
        override fun play() {
        }

        override fun reset() {
        }

        override fun setEnabled(enable: Boolean) {
        }

        override fun setSamples(audioWave: DoubleArray) {
        }

        override fun setSpeed(progress: Double) {
            super.setSpeed(progress)
        }

        override fun onProgress(prepareState: FollowProgress) {
            addFlags(128)
        }

        override fun onContentUpdate(showState: ContentUpdate) {
        }

        override fun onIdUpdate(startState: FollowIdUpdate) {
        }

        override fun onCancelled(loadingState: FollowCancelled) {
        }

        override fun onStop(stopState: StopState) {
            removeFlags(128)
        }
    }

    /**
     * Undoes every registration made in init, one call per listener, so no service keeps this
     * object reachable after reset.
     */
    override fun reset() {
        quizManager.quizStatus.removeObserver(quizStatusObserver)
        quizManager.isQuizActive.removeObserver(quizSwitchObserver)
        videoManager.playerStatus.removeObserver(videoStatusObserver)
        gameManager.removeStatusListener(gameObserver)
        micManager.removeCallback(micListener)
        envelopeUiManager.status.removeObserver(envelopeObserver)
        imManager.banStatusLiveData.removeObserver(imObserver)
        followManager.removeHandler(followListener)
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the listener properties; otherwise it would register null references.
     */
    init {
        quizManager.quizStatus.observeForever(quizStatusObserver)
        quizManager.isQuizActive.observeForever(quizSwitchObserver)
        videoManager.playerStatus.observeForever(videoStatusObserver)
        gameManager.addStatusListener(gameObserver)
        micManager.addCallback(micListener)
        envelopeUiManager.status.observeForever(envelopeObserver)
        imManager.banStatusLiveData.observeForever(imObserver)
        followManager.addHandler(followListener)
    }

    /**
     * Builds one labelled line per bit, in ascending bit order, with each value in brackets.
     */
    override fun describeState() = StringBuffer().apply {
        append("\n")

        append("其他模块无动作: \t【").append(flagState(0)).append("】\n")
        append("测验开启: \t【").append(flagState(1)).append("】\n")
        append("课堂视频开启: \t【").append(flagState(2)).append("】\n")
        append("游戏开启: \t【").append(flagState(4)).append("】\n")
        append("当前用户上麦成功: \t【").append(flagState(8)).append("】\n")
        append("红包展示中: \t【").append(flagState(16)).append("】\n")
        append("讨论区禁言开启: \t【").append(flagState(64)).append("】\n")
        append("跟读功能开启: \t【").append(flagState(128)).append("】\n")
        append("蒙层右侧区域展开: \t【").append(flagState(256)).append("】\n")
        append("互动测验开启: \t【").append(flagState(512)).append("】\n")
        append("集体发言功能: \t【").append(flagState(1024)).append("】\n")
    }.toString()

    private fun flagState(flag: Int): String {
        // A stateFlag that has not been set yet counts as 0.
        return if (ImStateSource.hasFlags(stateFlag.value ?: 0, flag)) {
            "ON"
        } else {
            "OFF"
        }
    }

    companion object
}
