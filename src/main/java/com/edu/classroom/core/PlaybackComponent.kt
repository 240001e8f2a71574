/*
 * Declares the Dagger graph for replaying a recorded class, parallel to the live component but
 * adding SyncVideoManager and TimeSyncService. Its builder takes a start time under
 * @Named("startTime") in place of an app key, along with the scene, app id, token, client type and
 * an AppComponent. The getters expose room, messaging, board, courseware and tool objects from one
 * ClassroomScope graph, so repeated reads within one built component return the same scoped
 * instance.
 */
package com.edu.classroom.core

import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.EquipController
import com.edu.classroom.MicFsmManager
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RotateStageManager
import com.edu.classroom.StageStateController
import com.edu.classroom.UserStreamController
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.vote.VoteController
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.ballot.BallotApi2
import com.edu.classroom.tools.stopwatch.StopwatchDataSource
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.quiz.api.QuizCompletionHandler
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.apiservice.TimeSyncService
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.room.RoomStore
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.user.api.UserController
import com.edu.classroom.wall.adapter.PhotoWallRepository
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.signin.controller.SignController
import com.edu.survery.api.manager.SurveyManager

import dagger.BindsInstance
import dagger.Component

import edu.drariza.common.ClientType

import javax.inject.Named

/**
 * Playback component
 */
@ClassroomScope
@Component
interface PlaybackComponent {
    /**
     * Bound by setScene, so this is the same Scene object handed to the builder.
     */
    val scene: Scene


    val roomLifecycle: ClassroomMessenger
    val userApi: UserController
    val widgetRegistry: StageStateController
    val audienceManager: PlaybackWrapperRegistry
    val textureManager: VideoTextureManager
    val roomInfo: RemoteVideoStateProvider
    val rtcApi: RtcEngineApi
    val roomRepository: RoomStore
    val messageCenter: MessageDispatcher
    val messageStateMachine: FsmEventHub
    val messageDispatcher: MessageProvider
    /**
     * Present only in the playback graph, as is quizApiService below.
     */
    val playbackApi: SyncVideoManager
    val imApi: ChatService
    val boardApi: BoardChangeObserver
    val ownerProvider: MicFsmManager
    val roomState : EquipController
    val signinRepository: SignController
    val rConfig: RotateStageManager
    val stimulateManager: StimulateEntitySubscriber
    val classGameApi: ClassGameService
    val wallManager: PhotoWallRepository
    val quizRepository: QuizService2
    val toolsProvider: MarkProvider
    val privateChatSession: PrivateChatManager
    val stopwatchManager: StopwatchDataSource
    val envelopeManager: EnvelopeRoomContract
    val asrManager: AsrController2
    val voteManager: VoteController
    val lagMonitor: LagMonitor
    val quizApi: QuizCompletionHandler
    val quizApiService: TimeSyncService
    val surveyManager: SurveyManager
    val followController: FollowController
    val ballotManager: BallotApi2
    val classVideoApi: VideoViewState

    val roomSession: UserStreamController
    /**
     * This is the same CoursewareService type that the live component names courseRepository, so
     * code used with both graphs must use the name of the graph it holds.
     */
    val coursewareApi: CoursewareService
    val pageApi: PageManager

    @Component.Builder
    interface PlaybackComponentBuilder {
        @BindsInstance
        fun setStartTime(@Named("startTime") startTime: Long): PlaybackComponentBuilder

        @BindsInstance
        fun setScene(scene: Scene): PlaybackComponentBuilder

        /**
         * APP_ID and TOKEN are both Strings, so their qualifiers are the only thing keeping the
         * two bindings apart.
         */
        @BindsInstance
        fun setAppId(@Named("APP_ID") appId: String): PlaybackComponentBuilder

        @BindsInstance
        fun setToken(@Named("TOKEN") token: String): PlaybackComponentBuilder

        @BindsInstance
        fun setClientType(clientType: ClientType): PlaybackComponentBuilder

        fun setBaseModule(baseModule: AppComponent): PlaybackComponentBuilder

        fun build(): PlaybackComponent

    }
}
