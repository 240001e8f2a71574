/*
 * Dagger graph for the student half mini-group playback fragment, built on the playback core graph
 * instead of the live classroom core. It extends playback variants of the envelope, chat, quiz and
 * sign-in injectors next to ones the live graph also uses, so one graph serves all of them, and
 * inject fills the playback fragment. Unlike the live graph it is public and also binds an app_id
 * value.
 */
package com.edu.classroom.teach.half.group.component

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.PlaybackComponent
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.edu.classroom.envelope.playback.PlaybackComponent as PlaybackEnvelopeInjector
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.half.di.GroupPlaybackChatInjector
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.teach.component.mask.half.inject.EVHalfMiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.rate.di.RateComponent
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.HalfGroupBallotFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Scoped bindings exist once per built graph.
 */
@ClassroomUiScope
@Component
interface StudentHalfMiniGroupPlaybackComponent : HalfClassGameFragmentInjector,
    ClassVideoComponent,
    HalfCourseWareFragmentInjector,
    PlaybackEnvelopeInjector,
    HalfAudioFollowComponent,
    GroupPlaybackChatInjector,
    PlaybackInteractiveQuizInjector,
    HalfQuizStaticFragmentInjector,
    LiveSignInInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    EVHalfMiniGroupPlaybackMaskInjector,
    RateComponent,
    TeacherRtcFragmentInjector,
    HalfGroupBallotFragmentInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * Members injection for the playback fragment.
     */
    fun inject(liveFragment: StudentHalfMiniGroupPlaybackFragment)

    @Component.Builder
    interface Builder {
        // Supplies the app-level graph, and the next setter supplies the playback core graph.
        fun bindBaseDependencies(base: AppComponent): Builder

        /**
         * 核心层
         */
        fun bindCoreDependencies(core: PlaybackComponent): Builder

        @BindsInstance
        fun bindBundle(bundle: Bundle): Builder

        @BindsInstance
        fun bindClassroomType(@Named("classroom_type") classroomType: ClassroomType): Builder

        @BindsInstance
        fun bindRoomId(@Named("room_id") roomId: String): Builder

        @BindsInstance
        fun bindUserId(@Named("user_id") userId: String): Builder

        // Binds an app id that the live graph lacks, keyed by its Named qualifier like the other
        // Strings.
        @BindsInstance
        fun bindAppId(@Named("app_id") appId: String): Builder

        // The group id is a Long here, so a consumer asking for a String group_id finds no binding
        // in this graph.
        @BindsInstance
        fun bindGroupId(@Named("group_id") groupId: Long): Builder

        // Build throws if a required BindsInstance value was never set.
        fun build(): StudentHalfMiniGroupPlaybackComponent
    }
}
