/*
 * Declares the Dagger graph for a live classroom: a ClassroomScope component whose read-only
 * properties hand out the room, messaging, RTC, courseware and in-class tool objects to callers.
 * The builder must receive the scene, app id, app key, token, client type and an AppComponent
 * before build() creates the graph. The three String inputs are told apart only by their @Named
 * qualifiers, so an injection point needs the matching name to get one. Objects bound with
 * ClassroomScope exist once per built component, so each new build yields a fresh set of them.
 */
package com.edu.classroom.core

import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.EquipController
import com.edu.classroom.MicFsmManager
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RotateStageManager
import com.edu.classroom.RoomListener
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.StageStateController
import com.edu.classroom.UserStreamController
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.vote.VoteController
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.ballot.BallotApi2
import com.edu.classroom.tools.grouping.GroupingManager
import com.edu.classroom.tools.stopwatch.StopwatchDataSource
import com.edu.classroom.tools.message.NoticeRegistry
import com.edu.classroom.tools.handup.manager.HandUpManager
import com.edu.classroom.authorize.state.AuthStateProvider
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.private_chat.PrivateChatRepository
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.wall.adapter.PhotoWallRepository
import com.edu.classroom.quiz.api.QuizCompletionHandler
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.room.RoomStore
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.signin.controller.SignController
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.user.api.UserController
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.survery.api.manager.SurveyManager

import dagger.BindsInstance
import dagger.Component

import edu.drariza.common.ClientType

import javax.inject.Named

/**
 * ClassroomScope ties scoped bindings to one component instance; two components built separately
 * never share those objects.
 */
@ClassroomScope
@Component
interface ClassroomComponent3 {
    /**
     * Comes straight from setClientType, because that setter binds its argument into the graph.
     */
    val clientType: ClientType

    /**
     * Bound by setScene, so reading it returns the exact Scene object passed to the builder.
     */
    val scene: Scene

    val roomState: EquipController

    val roomInfo: RemoteVideoStateProvider

    val userApi: UserController

    val authStateProvider: AuthStateProvider

    val roomLifecycle: ClassroomMessenger

    val roomSession: UserStreamController

    val widgetRegistry: StageStateController

    val audienceManager: PlaybackWrapperRegistry

    val textureManager: VideoTextureManager

    val rtcApi: RtcEngineApi

    val roomRepository: RoomStore

    val sessionManager: RoomListener

    /**
     * MessageDispatcher and MessageProvider, and FsmEventHub and FsmLiveEventSource below, are
     * exposed side by side; a caller reads whichever type it depends on.
     */
    val messageCenter: MessageDispatcher

    val messageStateMachine: FsmEventHub

    val messageDispatcher: MessageProvider

    val messageStateMachineLegacy: FsmLiveEventSource

    val imApi: ChatService

    val followController: FollowController

    val ballotManager: BallotApi2

    val gestureManager: GestureViewModel2

    val signinRepository: SignController

    val classVideoApi: VideoViewState

    val classVideoPlayer: MediaDataState

    val boardApi: BoardChangeObserver

    val courseRepository: CoursewareService

    val pageApi: PageManager

    val ownerProvider: MicFsmManager

    val rConfig: RotateStageManager

    val stimulateManager: StimulateEntitySubscriber

    val classGameApi: ClassGameService

    /**
     * The order of these properties has no effect on Dagger; each one is resolved by its declared
     * type.
     */
    val toolsProvider: MarkProvider
    val stopwatchManager: StopwatchDataSource
    val envelopeManager: EnvelopeRoomContract
    val handUpManager: HandUpManager
    val toolsCenter: NoticeRegistry
    val quizApi: QuizCompletionHandler
    val wallManager: PhotoWallRepository
    val groupingManager: GroupingManager
    val voteManager: VoteController

    val quizRepository: QuizService2
    val surveyManager: SurveyManager
    val feedbackManager: FeedbackRequestService
    val privateChatManager: PrivateChatRepository
    val privateChatSession: PrivateChatManager
    val asrManager: AsrController2
    val lagMonitor: LagMonitor
    val roomConfig: OnEnabledChangedListener

    @Component.Builder
    interface ClassroomComponentBuilder {
        @BindsInstance
        fun setScene(scene: Scene): ClassroomComponentBuilder

        @BindsInstance
        fun setAppId(@Named("APP_ID") appId: String): ClassroomComponentBuilder

        @BindsInstance
        fun setAppKey(@Named("APP_KEY") appKey: String): ClassroomComponentBuilder

        @BindsInstance
        fun setToken(@Named("TOKEN") token: String): ClassroomComponentBuilder

        @BindsInstance
        fun setClientType(clientType: ClientType): ClassroomComponentBuilder

        fun setBaseModule(baseModule: AppComponent): ClassroomComponentBuilder

        /**
         * Each call returns a new component, and scoped objects are not shared between two
         * results.
         */
        fun build(): ClassroomComponent3

    }
}
