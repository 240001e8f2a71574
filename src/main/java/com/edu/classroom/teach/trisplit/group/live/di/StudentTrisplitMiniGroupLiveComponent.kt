/*
 * Defines the Dagger graph behind the student live trisplit mini-group screen. Because it extends
 * many feature injector interfaces, one component instance can inject the main fragment and every
 * feature fragment those interfaces cover. The nested Builder collects a Bundle, the app and core
 * classroom components, the classroom type and three qualified strings. Dagger generates the
 * implementation at compile time.
 */
package com.edu.classroom.teach.trisplit.group.live.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent3
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.group.info.GroupStudentChatFloatInjector
import com.edu.classroom.im.ui.group.info.LiveGroupStudentChatInjector
import com.edu.classroom.pk.ui.inject.TrioPKSettleFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.grouping.ui.GroupingComponent
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Bindings annotated with ClassroomUiScope are created once per component instance, so fragments
 * injected from the same instance share them; each inherited injector interface adds its own
 * inject methods here.
 */
@ClassroomUiScope
@Component
internal interface StudentTrisplitMiniGroupLiveComponent : ClassGameFragmentInjector,
    ClassVideoComponent,
    GroupCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    AudioFollowComponent,
    GroupStudentChatFloatInjector,
    LiveGroupStudentChatInjector,
    TrioPKSettleFragmentInjector,
    TrisplitMiniGroupPKFragmentInjector,
    LiveInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    GoldAnimFragmentInjector,
    GroupGoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    LiveSurveyFragmentInjector,
    MiniGroupLiveMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    GroupingComponent,
    LiveStopwatchInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {
    fun inject(fragment: StudentTrisplitMiniGroupLiveFragment)

    @Component.Builder
    interface Builder {

        // Dagger's generated build() throws IllegalStateException if a required setter below was
        // not called, so every binder must run before this.
        fun build(): StudentTrisplitMiniGroupLiveComponent

        @BindsInstance
        fun bindBundle(bundle: Bundle): Builder

        // Unlike the @BindsInstance setters, this one and bindCoreModule do not bind the passed
        // object itself as an injectable value.
        fun bindBaseModule(baseModule: AppComponent): Builder

        fun bindCoreModule(coreModule: ClassroomComponent3): Builder

        @BindsInstance
        fun bindClassroomType(@Named("classroom_type") classroomType: ClassroomType): Builder

        // The three String setters differ only by their Named qualifiers selfUserId, enterFrom and
        // mixRoomId; an injection site must use the exact same qualifier string, or Dagger reports
        // a missing binding when compiling.
        @BindsInstance
        fun bindFirstString(@Named("selfUserId") selfUserId: String): Builder

        @BindsInstance
        fun bindSecondString(@Named("enterFrom") enterFrom: String): Builder

        @BindsInstance
        fun bindThirdString(@Named("mixRoomId") mixRoomId: String): Builder
    }
}
