/*
 * Declares the Dagger component for one classroom. Its builder takes the app, room, user and token
 * identifiers, the client type, the scene and an AppComponent, and then build() produces the
 * component. Each abstract property lets callers pull one classroom service out of the resulting
 * graph.
 */
package com.edu.classroom.core

import com.edu.classroom.asr.AsrController2
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.authorize.state.AuthStateProvider
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.controller.SignController
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.message.NoticeRegistry
import com.edu.classroom.user.api.UserController
import com.edu.classroom.vote.VoteController
import com.edu.classroom.EquipController
import com.edu.classroom.MicFsmManager
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RoomListener
import com.edu.classroom.StageStateController
import com.edu.classroom.UserStreamController
import com.edu.survery.api.manager.SurveyManager
import dagger.BindsInstance
import dagger.Component
import edu.drariza.common.ClientType
import javax.inject.Named

@Component
@ClassroomScope
abstract interface ClassroomComponent {

    /**
     * Dagger picks what each property returns by its type alone, not its name. For example,
     * classroomEventBus yields the StageStateController binding.
     */
    abstract val asrComponent: AsrController2

    abstract val boardComponent: BoardChangeObserver

    abstract val classGameComponent: ClassGameService

    abstract val classVideoComponent: VideoViewState

    abstract val classVideoController: MediaDataState

    abstract val classroomAnalytics: PlaybackWrapperRegistry

    abstract val classroomEventBus: StageStateController

    abstract val classroomLifecycle: MicFsmManager

    abstract val lagMonitor: LagMonitor

    abstract val classroomNavigator: UserStreamController

    abstract val classroomRouter: EquipController

    abstract val classroomStateHolder: RemoteVideoStateProvider

    abstract val feedbackComponent: FeedbackRequestService

    abstract val followComponent: FollowController

    abstract val gestureComponent: GestureViewModel2

    abstract val imComponent: ChatService

    abstract val messageFsm: FsmLiveEventSource

    abstract val authorizeComponent: AuthStateProvider

    abstract val pageComponent: PageManager

    abstract val playbackComponent: SyncVideoManager

    abstract val privateChatComponent: PrivateChatManager

    abstract val quizComponent: QuizService2

    abstract val toolsProvider: MarkProvider

    abstract val coursewareComponent: CoursewareService

    abstract val roomComponent: RoomListener

    abstract val roomManager: RoomStore

    abstract val scene: Scene

    abstract val signInComponent: SignController

    abstract val stimulateComponent: StimulateEntitySubscriber

    abstract val surveyManager: SurveyManager

    abstract val textureManager: VideoTextureManager

    abstract val toolsComponent: NoticeRegistry

    abstract val userComponent: UserController

    abstract val voteComponent: VoteController

    @Component.Builder
    interface ClassroomComponentBuilder {

        fun build(): ClassroomComponent

        @BindsInstance
        fun setAppId(@Named(value = "appId") appId: Long): ClassroomComponentBuilder

        fun setBaseModule(appComponent: AppComponent): ClassroomComponentBuilder

        @BindsInstance
        fun setClientType(clientType: ClientType): ClassroomComponentBuilder

        @BindsInstance
        fun setRoomId(@Named(value = "roomId") roomId: String): ClassroomComponentBuilder

        @BindsInstance
        fun setScene(scene: Scene): ClassroomComponentBuilder

        @BindsInstance
        fun setUserId(@Named(value = "userId") userId: String): ClassroomComponentBuilder

        @BindsInstance
        fun setUserToken(@Named(value = "userToken") userToken: String): ClassroomComponentBuilder
    }
}
