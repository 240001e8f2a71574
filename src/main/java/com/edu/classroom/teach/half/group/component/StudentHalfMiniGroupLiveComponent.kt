/*
 * Dagger graph for the student half mini-group live fragment, scoped to ClassroomUiScope. It
 * extends many injector interfaces, so this one built graph serves all of their injection methods,
 * and inject fills the live fragment itself. The builder takes the app-level graph, the
 * ClassroomComponent3 core graph and five runtime values. Each setter returns the builder for
 * chaining, and build comes last.
 */
package com.edu.classroom.teach.half.group.component

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent3
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.feedback.ui.HalfFeedbackInjector
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatFloatInjector
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatInjector
import com.edu.classroom.pk.ui.inject.TrioPKSettleFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.quiz.ui.injection.HalfGroupQuizInjector
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.HalfGroupBallotFragmentInjector
import com.edu.classroom.tools.grouping.ui.GroupingComponent
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * A binding marked ClassroomUiScope is created once and shared within a single built component.
 */
@ClassroomUiScope
@Component
internal interface StudentHalfMiniGroupLiveComponent : HalfClassGameFragmentInjector,
    ClassVideoComponent,
    GroupCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    HalfFeedbackInjector,
    HalfAudioFollowComponent,
    HalfGroupStudentChatFloatInjector,
    HalfGroupStudentChatInjector,
    TrioPKSettleFragmentInjector,
    TrisplitMiniGroupPKFragmentInjector,
    HalfGroupQuizInjector,
    LiveInteractiveQuizInjector,
    GoldAnimFragmentInjector,
    GroupGoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    MiniGroupLiveMaskInjector,
    HalfLiveTeacherRtcFragmentInjector,
    HalfGroupBallotFragmentInjector,
    GroupingComponent,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * Members injection for the live fragment; the other classes are injected through the
     * inherited interface methods.
     */
    fun inject(liveFragment: StudentHalfMiniGroupLiveFragment)

    @Component.Builder
    interface Builder {
        // Without BindsInstance, this setter and the core setter pass whole graphs rather than
        // single values.
        fun bindBaseDependencies(base: AppComponent): Builder

        /**
         * 核心层
         */
        fun bindCoreDependencies(core: ClassroomComponent3): Builder

        // The generated builder throws on build if a BindsInstance setter with a non-null
        // parameter was never called.
        @BindsInstance
        fun bindBundle(bundle: Bundle): Builder

        @BindsInstance
        fun bindClassroomType(@Named("classroom_type") classroomType: ClassroomType): Builder

        // The room, user and group ids are all Strings, so only the Named qualifier keeps them
        // apart, and a consumer must use the same name.
        @BindsInstance
        fun bindRoomId(@Named("room_id") roomId: String): Builder

        @BindsInstance
        fun bindUserId(@Named("user_id") userId: String): Builder

        // The group id is bound as a String here but as a Long in the playback graph, so a shared
        // consumer must request the type its graph binds.
        @BindsInstance
        fun bindGroupId(@Named("group_id") groupId: String): Builder

        // Each call returns a new graph, and scoped instances are shared only within that graph.
        fun build(): StudentHalfMiniGroupLiveComponent
    }
}
