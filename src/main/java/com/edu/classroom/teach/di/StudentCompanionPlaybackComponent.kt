/*
 * Declares the Dagger graph for a student companion playback screen. It combines bindings exposed
 * by AppComponent and PlaybackComponent with DefaultPlaybackGroupRoomModule, and it implements the
 * injector interfaces it extends, so feature screens are filled from one graph. A caller supplies
 * the room id, extras, classroom type, both parent components and three named strings to the
 * Builder. It then calls build() and passes the result to inject with the
 * StudentCompanionPlaybackFragment.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.PlaybackComponent
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.group.info.PlaybackGroupStudentChatInjector
import com.edu.classroom.private_chat.replay.ReplayPrivateChatComponent
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.stage.di.StageOnScreenFragmentInjector
import com.edu.classroom.teach.StudentCompanionPlaybackFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupPlaybackMaskInjector
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

/**
 * Only what AppComponent and PlaybackComponent expose through provision methods is visible here;
 * the modules behind them are not inherited.
 */
@Component(
    dependencies = [AppComponent::class, PlaybackComponent::class],
    modules = [DefaultPlaybackGroupRoomModule::class]
)
/**
 * Bindings scoped with ClassroomUiScope are created once per built component and shared by every
 * injector interface it serves.
 */
@ClassroomUiScope
interface StudentCompanionPlaybackComponent : ClassVideoComponent,
    CourseWareFragmentInjector,
    AudioFollowComponent,
    PlaybackGroupStudentChatInjector,
    ReplayPrivateChatComponent,
    GoldAnimFragmentInjector,
    SpeechMicInjector,
    StageOnScreenFragmentInjector,
    MiniGroupPlaybackMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TeacherBigRtcFragmentInjector,
    TeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    PlaybackStopwatchComponent{

    fun inject(fragment: StudentCompanionPlaybackFragment)

    @Component.Builder
    interface Builder {
        // The room id and the classroom type are qualified with named constants, so a consumer
        // must request them with the same @Named value or Dagger reports a missing binding.
        @BindsInstance fun roomId(@Named(ROOM_ID_NAMED) roomId: Long) : Builder
        @BindsInstance fun extras(bundle: Bundle): Builder
        @BindsInstance fun classroomType(@Named(CLASSROOM_TYPE_NAMED) classroomType: ClassroomType) : Builder
        fun baseDependencies(baseDependencies: AppComponent): Builder
        fun coreDependencies(coreDependencies: PlaybackComponent) : Builder

        // Three String instances can coexist only because each has its own @Named qualifier;
        // build() throws if any non-nullable bound value or dependency was left unset.
        @BindsInstance fun bindFirstName(@Named("first_name") firstName: String) : Builder
        @BindsInstance fun bindSecondName(@Named("second_name") secondName: String) : Builder
        @BindsInstance fun bindThirdName(@Named("third_name") thirdName: String) : Builder

        fun build(): StudentCompanionPlaybackComponent
    }
}
