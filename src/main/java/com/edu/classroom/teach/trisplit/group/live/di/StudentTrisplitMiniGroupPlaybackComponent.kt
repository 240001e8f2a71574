/*
 * Defines the Dagger graph for playback of a student trisplit mini-group class, built like the
 * live graph but inheriting playback variants of the feature injectors. One instance injects the
 * playback fragment and the feature fragments its interfaces cover. It is public rather than
 * internal, and its Builder also takes a named Long.
 */
package com.edu.classroom.teach.trisplit.group.live.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.PlaybackComponent as CorePlaybackComponent
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.envelope.playback.PlaybackComponent
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.group.info.PlaybackGroupStudentChatInjector
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.survey.ui.di.PlaybackSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Scoped bindings live as long as one instance of this component; both
 * GroupTeacherRtcFragmentInjector and TeacherRtcFragmentInjector are inherited, so fragments of
 * either kind can be injected.
 */
@ClassroomUiScope
@Component
interface StudentTrisplitMiniGroupPlaybackComponent : ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector,
    PlaybackComponent,
    AudioFollowComponent,
    PlaybackGroupStudentChatInjector,
    PlaybackInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    SpeechMicInjector,
    PlaybackSurveyFragmentInjector,
    MiniGroupPlaybackMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    PlaybackStopwatchComponent,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    fun inject(fragment: StudentTrisplitMiniGroupPlaybackFragment)

    @Component.Builder
    interface Builder {

        fun build(): StudentTrisplitMiniGroupPlaybackComponent

        @BindsInstance
        fun bindBundle(bundle: Bundle): Builder

        fun bindBaseModule(baseModule: AppComponent): Builder

        // The core playback component is imported as CorePlaybackComponent because
        // envelope.playback.PlaybackComponent, also inherited above, has the same simple name.
        fun bindCoreModule(coreModule: CorePlaybackComponent): Builder

        @BindsInstance
        fun bindClassroomType(@Named("classroom_type") classroomType: ClassroomType): Builder

        // Bound under videoStartOffset; this Long, like every @BindsInstance value here, must be
        // supplied before build() or the generated builder throws IllegalStateException.
        @BindsInstance
        fun bindLong(@Named("videoStartOffset") videoStartOffset: Long): Builder

        // Injection sites must request these Strings with the identical Named value, since the
        // type alone cannot tell selfUserId, enterFrom and mixRoomId apart.
        @BindsInstance
        fun bindFirstString(@Named("selfUserId") selfUserId: String): Builder

        @BindsInstance
        fun bindSecondString(@Named("enterFrom") enterFrom: String): Builder

        @BindsInstance
        fun bindThirdString(@Named("mixRoomId") mixRoomId: String): Builder
    }
}
