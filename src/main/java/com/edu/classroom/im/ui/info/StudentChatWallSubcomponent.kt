/*
 * Dagger subcomponent in ChildFragmentScope that injects a StudentChatWallFragment. setFragment
 * binds the fragment instance for other bindings and must be called before build, or Dagger's
 * build fails.
 */
package com.edu.classroom.im.ui.info

import com.edu.classroom.base.di.ChildFragmentScope
import com.edu.classroom.im.ui.view.StudentChatWallFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface StudentChatWallSubcomponent {

    @Subcomponent.Builder
    interface StudentChatWallSubcomponentBuilder {

        @BindsInstance
        fun setFragment(fragment: StudentChatWallFragment): StudentChatWallSubcomponentBuilder

        fun build(): StudentChatWallSubcomponent
    }

    fun inject(fragment: StudentChatWallFragment):Unit
}
