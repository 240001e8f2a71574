/*
 * Declares the Dagger component for the student AI-record classroom screen, scoped to
 * ClassroomUiScope. It extends many feature injector interfaces, so this one graph supplies the
 * fragments of each feature. Its builder takes the classroom type, room, user and session values
 * and a Bundle as bound instances, plus an app component and a ClassroomComponent core, and then
 * build creates the graph.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.airecord.AIRecordMaskInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.teach.StudentAIRecordFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

@ClassroomUiScope
@Component
internal interface StudentAiRecordComponent : ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector,
    TriFeedbackInjector,
    AudioFollowComponent,
    StudentChatBuilderProvider,
    LiveInteractiveQuizInjector, QuizStaticFragmentInjector, LiveSignInInjector,
    GoldAnimFragmentInjector, GoldRankListComponent,
    CompeteMicBuilderProvider, SpeechMicInjector, LiveSurveyFragmentInjector, AIRecordMaskInjector,
    TeacherBigRtcFragmentInjector,
    TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    VoteComponent
{
  // Injects the members of StudentAIRecordFragment from this component's graph.
  fun inject2(fragment: StudentAIRecordFragment)

  @Component.Builder
  interface Builder {
    // Each @BindsInstance setter makes the passed value available for injection throughout the
    // graph.
    @BindsInstance fun classroomType(@Named classroomType: ClassroomType): Builder

    @BindsInstance
    fun roomId(@Named roomId: String): Builder
    @BindsInstance
    fun userId(@Named userId: String): Builder
    @BindsInstance
    fun sessionId(@Named sessionId: String): Builder

    // The Bundle is bound without a @Named qualifier, unlike the four values above.
    @BindsInstance
    fun bundle(bundle: Bundle): Builder
    // These two setters carry no @BindsInstance, so they pass whole components rather than bind a
    // single value.
    fun appComponent(appComponent: AppComponent): Builder
    fun coreComponent(coreComponent: ClassroomComponent): Builder

    // The generated build throws IllegalStateException if a required setter was not called first.
    fun build(): StudentAiRecordComponent

  }
}
