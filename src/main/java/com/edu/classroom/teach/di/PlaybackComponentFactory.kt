package com.edu.classroom.teach.di

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.monitor.ClassroomMonitor
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.core.Scene
import com.edu.classroom.follow.api.AudioFollowManager
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.pk.api.PkRepository
import com.edu.classroom.pk.core.repo.PkRepoImpl
import com.edu.classroom.quiz.api.QuizRepository
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.teach.playback.PlaybackFragment
import com.edu.classroom.teach.playback.di.PlaybackModule
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
import com.edu.classroom.teach.playback.viewmodel.ChatViewModel
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.classroom.teach.playback.viewmodel.DoodleViewModel
import com.edu.classroom.teach.playback.viewmodel.KeynoteViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackFollowViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackGameViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackPkViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.teach.playback.viewmodel.QuizViewModel
import com.edu.classroom.teach.playback.viewmodel.RingViewModel
import com.edu.classroom.teach.playback.viewmodel.RtcViewModel
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.edu.classroom.tools.MarkManager
import dagger.internal.DoubleCheck
import edu.drariza.common.ClientType
import javax.inject.Provider

/**
 * Builds the older playback screen's graph, as Dagger would from [PlaybackModule]: one module per screen, for the
 * fragment's class (banke_id: the playback's room, which the playback view model reads back as its class), its
 * period (keshi_id) and start time (init_time). The view models share the module's player and controller and one
 * message repository over its dispatcher; each factory builds its view model once. The gold animation, sign-in panel,
 * read-aloud and plain quiz fragments the screen hosts are filled by the built playback rooms' graph for the same room
 * (ClassroomComponent2 under PlaybackComponentImpl, as StudentPlaybackFragment builds it; built on first use), and a
 * replayed quiz's answers go to that room's quiz service, as the built playback quiz sends them.
 */
object PlaybackComponentFactory {

    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private var fragment: PlaybackFragment? = null
        private var baseComponent: AppComponent? = null

        fun fragment(fragment: PlaybackFragment) = apply { this.fragment = fragment }

        fun baseComponent(baseComponent: AppComponent) = apply { this.baseComponent = baseComponent }

        fun build(): PlaybackComponent {
            val arguments = checkNotNull(fragment) { "fragment must be set" }.arguments
            val base = checkNotNull(baseComponent) { "baseComponent must be set" }
            val context = base.getContext()
            val roomId = arguments?.getString("banke_id").orEmpty()
            val initTime = arguments?.getLong("init_time") ?: 0L
            val roomCore = lazy {
                ClassroomComponent2.builder().setBaseModule(base).setAppId(roomId)
                    .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Playback).setToken("")
                    .setStartTime(initTime).build()
            }
            return Component(context, PlaybackModule(context, roomId, arguments?.getString("keshi_id").orEmpty(), initTime), roomCore) {
                PlaybackComponentImpl.builder()
                    .baseDependencies(base)
                    .coreDependencies(roomCore.value)
                    .bindThirdName(roomId)
                    .bindSecondName("unknown")
                    .bindFirstName("")
                    .classroomType(ClassroomType.Large)
                    .roomId(initTime)
                    .extras(Bundle())
                    .build()
            }
        }
    }

    private class Component(
        private val context: Context,
        private val module: PlaybackModule,
        private val roomCore: Lazy<com.edu.classroom.core.PlaybackComponent>,
        roomGraph: () -> StudentPlaybackComponent
    ) : PlaybackComponent {
        private val messageRepository by lazy { MessageRepository(module.provideDispatcher()) }
        private val roomComponent by lazy(roomGraph)

        override fun inject(fragment: GoldAnimFragment) = roomComponent.inject(fragment)

        override fun inject(fragment: PlaybackSignInFragment) = roomComponent.inject(fragment)

        override fun inject(fragment: AudioFollowFragment) = roomComponent.inject(fragment)

        override fun inject(fragment: QuizStaticFragment) = roomComponent.inject(fragment)

        override fun quizService(): QuizService2 = roomCore.value.quizRepository

        // The room's state machine is made first, so that it hears the state messages the screen hands the bus.
        override fun roomMessages(): MessageDispatcher = roomCore.value.run { messageStateMachine; messageCenter }

        private fun <VM : ViewModel> factory(create: () -> VM) = ViewModelFactory<VM>(DoubleCheck.lazy(Provider { create() }))

        override fun inject(fragment: PlaybackFragment) {
            fragment.playbackVMFactory = factory {
                PlaybackViewModel(module.provideKeshiId(), module.provideStartTimeMs(), module.providePlayer(), module.provideController())
            }
            fragment.gameVMFactory = factory { PlaybackGameViewModel(messageRepository) }
            fragment.doodleVMFactory = factory { DoodleViewModel(context, messageRepository) }
            fragment.quizVMFactory = factory { QuizViewModel(messageRepository, QuizRepository()) }
            fragment.pkVMFactory = factory { PlaybackPkViewModel(messageRepository, PkRepository(PkRepoImpl())) }
            fragment.keynoteVMFactory = factory { KeynoteViewModel(messageRepository, QuizRepository()) }
            fragment.followVMFactory = factory { PlaybackFollowViewModel(messageRepository, AudioFollowManager()) }
            fragment.chatVMFactory = factory { ChatViewModel(messageRepository) }
            fragment.voteVMFactory = factory { VoteViewModel(messageRepository) }
            fragment.rtcVMFactory = factory { RtcViewModel(messageRepository) }
            fragment.ringVMFactory = factory { RingViewModel(context) }
            fragment.userWatchMonitor = UserWatchMonitor(module.provideKeshiId())
            fragment.classVideoVMFactory = factory { ClassVideoViewModel(messageRepository) }
            fragment.monitor = ClassroomMonitor()
            fragment.markProvider = MarkManager()
        }
    }
}
