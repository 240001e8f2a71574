/*
 * Declares the Dagger component for the student companion-live classroom screen, scoped to
 * ClassroomUiScope. It extends injectors for group courseware, stage, envelopes, private chat, the
 * photo wall and other features, so this one graph supplies the fragments of each. Its builder
 * takes the classroom type, room, user and session values and a Bundle as bound instances, plus an
 * app component and a ClassroomComponent3 core, and then build creates the graph.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent3
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.im.ui.study.di.FloatFragmentInjector
import com.edu.classroom.im.ui.study.di.ChatFragmentInjector
import com.edu.classroom.private_chat.live.LivePrivateChatComponent
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.student.stage.di.StageFragmentInjector
import com.edu.classroom.student.stage.di.StageOnScreenFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.di.CompanionLiveMaskInjector
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import com.edu.classroom.teach.StudentCompanionLiveFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Compared with the AI-record component, it uses the group variants of the courseware, gold
 * animation and teacher RTC injectors.
 */
@ClassroomUiScope
@Component
internal interface StudentCompanionLiveComponent :
    ClassVideoComponent,
    AudioFollowComponent,
    GroupCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    FloatFragmentInjector,
    ChatFragmentInjector,
    LivePrivateChatComponent,
    GroupGoldAnimFragmentInjector,
    GoldRankListComponent,
    SpeechMicInjector,
    UserQualityInjector,
    StageFragmentInjector,
    StageOnScreenFragmentInjector,
    CompanionLiveMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TeacherBigRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    LiveStopwatchInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector
{
  // Injects the members of StudentCompanionLiveFragment from this component's graph.
  fun inject5(fragment: StudentCompanionLiveFragment)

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
    fun appComponent(appComponent: AppComponent): Builder
    // The core here is a ClassroomComponent3, not the ClassroomComponent taken by the AI-record
    // builder; like appComponent, it is passed without @BindsInstance.
    fun coreComponent(coreComponent: ClassroomComponent3): Builder

    // The generated build throws IllegalStateException if a required setter was not called first.
    fun build(): StudentCompanionLiveComponent

  }
}
