/*
 * Builds the Dagger graph for the half-screen live student room from bindings exposed by
 * AppComponent and ClassroomComponent3, plus LiveHalfRoomModule. Through the interfaces it
 * extends, one component acts as the injector or builder provider for each half-screen feature it
 * lists, from quiz and chat to mic and photo wall. Its Builder takes an extras bundle, a classroom
 * type, the two parent components and three named strings. Unlike the playback graphs, it binds no
 * room id, so a room id used here must come from a parent or the module. The interface is
 * internal, so only its own module can build it.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent3
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.feedback.ui.HalfFeedbackInjector
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.half.provider.EVHalfGoldRankListFragmentInjector
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.teach.StudentHalfLiveFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfLiveMaskInjector
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Replacing ClassroomComponent3 or LiveHalfRoomModule changes which provisions the listed
 * injectors can resolve, and a binding that goes missing fails at compile time.
 */
@Component(
    dependencies = [AppComponent::class, ClassroomComponent3::class],
    modules = [LiveHalfRoomModule::class]
)
@ClassroomUiScope
internal interface StudentHalfLiveComponent : HalfClassGameFragmentInjector,
    ClassVideoComponent,
    HalfCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    HalfFeedbackInjector,
    HalfAudioFollowComponent,
    StudentChatInjector,
    LiveInteractiveQuizInjector,
    HalfQuizStaticFragmentInjector,
    LiveSignInInjector,
    GoldAnimFragmentInjector,
    EVHalfGoldRankListFragmentInjector,
    CompeteMicHalfBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    EVHalfLiveMaskInjector,
    HalfLiveTeacherRtcFragmentInjector,
    BallotFragmentInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector

{
    // Fills the @Inject members of a StudentHalfLiveFragment from this graph, so it is called
    // after build() and before the fragment uses those members.
    fun inject(fragment: StudentHalfLiveFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun extras(bundle: Bundle): Builder

        @BindsInstance
        fun classroomType(@Named(CLASSROOM_TYPE_NAMED) classroomType: ClassroomType): Builder

        fun baseDependencies(baseDependencies: AppComponent): Builder
        // Both parent components must be passed before build(); otherwise the generated builder
        // throws IllegalStateException.
        fun roomDependencies(roomDependencies: ClassroomComponent3): Builder

        @BindsInstance
        fun bindFirstName(@Named("first_name") firstName: String): Builder

        @BindsInstance
        fun bindSecondName(@Named("second_name") secondName: String): Builder

        @BindsInstance
        fun bindThirdName(@Named("third_name") thirdName: String): Builder

        fun build(): StudentHalfLiveComponent
    }

}
