/*
 * Sets up the Dagger graph for the full-screen student playback room from AppComponent, the core
 * PlaybackComponent and PlaybackRoomModule. Compared with the live graph, it extends playback
 * variants such as PlaybackInteractiveQuizInjector, PlaybackSignInInjector,
 * PlaybackSurveyFragmentInjector and PlaybackStopwatchComponent. It exposes the envelope feature
 * through the aliased PlaybackEnvelopeComponent. A caller fills the Builder with the room id,
 * extras, classroom type, both parents and three named strings, builds it, and injects
 * StudentPlaybackFragment.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.PlaybackComponent
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.envelope.playback.PlaybackComponent as PlaybackEnvelopeComponent
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.pk.ui.inject.PKFragmentInjector
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.survey.ui.di.PlaybackSurveyFragmentInjector
import com.edu.classroom.teach.StudentPlaybackFragment
import com.edu.classroom.teach.component.mask.trisplit.di.PlaybackMaskInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

@Component(
    dependencies = [AppComponent::class, PlaybackComponent::class],
    modules = [PlaybackRoomModule::class]
)
/**
 * Unlike the two live graphs, this interface is public, so code outside its module can build and
 * hold it.
 */
@ClassroomUiScope
interface StudentPlaybackComponent : ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector,
    PlaybackEnvelopeComponent,
    AudioFollowComponent,
    StudentChatBuilderProvider,
    StudentChatWallBuilderProvider,
    PKFragmentInjector,
    PlaybackInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    PlaybackSurveyFragmentInjector,
    PlaybackMaskInjector,
    TeacherBigRtcFragmentInjector,
    TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    PlaybackStopwatchComponent,
    VoteComponent,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector
{
    fun inject(fragment: StudentPlaybackFragment)

    @Component.Builder
    interface Builder {
        // The playback graphs bind the room id directly, while the live graphs take none;
        // consumers request it as a Long qualified with @Named(ROOM_ID_NAMED).
        @BindsInstance fun roomId(@Named(ROOM_ID_NAMED) roomId: Long): Builder
        @BindsInstance fun extras(bundle: Bundle): Builder
        @BindsInstance
        fun classroomType(@Named(CLASSROOM_TYPE_NAMED) classroomType: ClassroomType): Builder

        fun baseDependencies(baseDependencies: AppComponent): Builder
        // This is the core PlaybackComponent dependency, distinct from the envelope
        // PlaybackComponent extended above under its alias.
        fun coreDependencies(coreDependencies: PlaybackComponent): Builder

        @BindsInstance fun bindFirstName(@Named("first_name") firstName: String): Builder
        @BindsInstance fun bindSecondName(@Named("second_name") secondName: String): Builder
        @BindsInstance fun bindThirdName(@Named("third_name") thirdName: String): Builder

        // Each call returns a new graph, so scoped bindings are not shared between two built
        // instances.
        fun build(): StudentPlaybackComponent
    }
}
