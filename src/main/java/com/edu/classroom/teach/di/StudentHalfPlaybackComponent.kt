/*
 * Assembles the Dagger graph for the half-screen playback student room from AppComponent, the core
 * PlaybackComponent and PlaybackHalfRoomModule. One component acts as the injector for the
 * half-screen features listed among its supertypes. The Builder mirrors the live half-screen one,
 * but it also binds the room id as a Long and takes the core PlaybackComponent instead of a live
 * room component. Once built, the instance injects StudentHalfPlaybackFragment and serves the
 * feature interfaces for as long as that component lives.
 */
package com.edu.classroom.teach.di

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.PlaybackComponent
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.edu.classroom.envelope.playback.PlaybackComponent as PlaybackEnvelopeComponent
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.teach.StudentHalfPlaybackFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfPlaybackMaskInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

@Component(
    dependencies = [AppComponent::class, PlaybackComponent::class],
    modules = [PlaybackHalfRoomModule::class]
)
/**
 * The envelope feature's interface is also named PlaybackComponent, so it is imported under the
 * alias PlaybackEnvelopeComponent to keep it apart from the core dependency; RateComponent is
 * referenced by its full package name.
 */
@ClassroomUiScope
interface StudentHalfPlaybackComponent : HalfClassGameFragmentInjector,
    ClassVideoComponent,
    HalfCourseWareFragmentInjector,
    PlaybackEnvelopeComponent,
    HalfAudioFollowComponent,
    StudentChatInjector,
    PlaybackInteractiveQuizInjector,
    HalfQuizStaticFragmentInjector,
    LiveSignInInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicHalfBuilderProvider,
    EVHalfPlaybackMaskInjector,
    com.edu.classroom.teach.component.rate.di.RateComponent,
    TeacherRtcFragmentInjector,
    BallotFragmentInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector

{
    fun inject(fragment: StudentHalfPlaybackFragment)

    @Component.Builder
    interface Builder {
        // The id is bound under ROOM_ID_NAMED, so a consumer needs that qualifier; a plain Long
        // request would not match it.
        @BindsInstance
        fun roomId(@Named(ROOM_ID_NAMED) roomId: Long): Builder
        @BindsInstance
        fun extras(bundle: Bundle): Builder
        @BindsInstance
        fun classroomType(@Named(CLASSROOM_TYPE_NAMED) classroomType: ClassroomType): Builder
        fun baseDependencies(baseDependencies: AppComponent): Builder
        fun coreDependencies(coreDependencies: PlaybackComponent): Builder
        @BindsInstance
        fun bindFirstName(@Named("first_name") firstName: String): Builder
        @BindsInstance
        fun bindSecondName(@Named("second_name") secondName: String): Builder
        @BindsInstance
        fun bindThirdName(@Named("third_name") thirdName: String): Builder
        // Throws IllegalStateException if any non-nullable instance or dependency above was not
        // supplied.
        fun build(): StudentHalfPlaybackComponent
    }

}
