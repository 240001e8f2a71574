/*
 * Defines the Dagger graph for the full live student room, the largest of these components. Its
 * bindings come from AppComponent, ClassroomComponent3 and StudentLiveRoomModule. The graph
 * implements the injector and builder-provider interfaces of each live feature it extends,
 * including PK rounds, votes, surveys, gestures and the stopwatch. A host builds it with an extras
 * bundle, a classroom type, both parent components and three named strings, then calls inject on
 * the StudentLiveFragment. Feature screens reach the same graph through the extended interfaces,
 * so they share its ClassroomUiScope bindings. The interface is internal to its module.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent3
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.gesture.di.GestureInjector
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatNoticeBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.pk.ui.inject.PKFragmentInjector
import com.edu.classroom.pk.ui.inject.PkMvpFragmentInjector
import com.edu.classroom.pk.ui.inject.PkRoundListFragmentInjector
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.di.PhotoSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.StudentLiveFragment
import com.edu.classroom.teach.component.mask.trisplit.di.LiveMaskInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * StudentLiveRoomModule is the only installed module, so a binding that the extended interfaces
 * need but neither parent component exposes has to be provided there, or compilation fails.
 */
@Component(
    dependencies = [AppComponent::class, ClassroomComponent3::class],
    modules = [StudentLiveRoomModule::class]
)
/**
 * Bindings annotated with ClassroomUiScope are created once per component instance, so building a
 * second component yields a separate set.
 */
@ClassroomUiScope
internal interface StudentLiveComponent : ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    AudioFollowComponent,
    GestureInjector,
    StudentChatBuilderProvider,
    StudentChatNoticeBuilderProvider,
    StudentChatWallBuilderProvider,
    PKFragmentInjector,
    PkMvpFragmentInjector,
    PkRoundListFragmentInjector,
    LiveInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    LiveSignInInjector,
    PhotoSignInInjector,
    GoldAnimFragmentInjector,
    GoldRankListComponent,
    CompeteMicBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    LiveSurveyFragmentInjector,
    LiveMaskInjector,
    TeacherBigRtcFragmentInjector,
    TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    BallotFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    LiveStopwatchInjector,
    VoteComponent,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector


{
    fun inject(fragment: StudentLiveFragment)

    @Component.Builder
    interface Builder {
        // The Bundle is bound without a qualifier, so it is the one Bundle any consumer in this
        // graph receives; a second unqualified Bundle binding would be a duplicate-binding error.
        @BindsInstance
        fun extras(bundle: Bundle): Builder

        @BindsInstance
        fun classroomType(@Named(CLASSROOM_TYPE_NAMED) classroomType: ClassroomType): Builder

        fun baseDependencies(baseDependencies: AppComponent): Builder
        fun roomDependencies(roomDependencies: ClassroomComponent3): Builder

        // These names are string literals rather than shared constants, so a consumer's @Named
        // value must match the spelling exactly.
        @BindsInstance
        fun bindFirstName(@Named("first_name") firstName: String): Builder

        @BindsInstance
        fun bindSecondName(@Named("second_name") secondName: String): Builder

        @BindsInstance
        fun bindThirdName(@Named("third_name") thirdName: String): Builder

        // Throws IllegalStateException if any setter above was skipped, since none of their
        // parameters is nullable.
        fun build(): StudentLiveComponent
    }

}
