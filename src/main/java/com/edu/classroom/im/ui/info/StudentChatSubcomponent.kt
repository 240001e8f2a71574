/*
 * Dagger subcomponent in ChildFragmentScope that injects a StudentChatFragment. The builder binds
 * the fragment instance through setFragment, which must be called before build.
 */
package com.edu.classroom.im.ui.info

import com.edu.classroom.base.di.ChildFragmentScope
import com.edu.classroom.im.ui.view.StudentChatFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface StudentChatSubcomponent {

    @Subcomponent.Builder
    interface StudentChatSubcomponentBuilder {

        @BindsInstance
        fun setFragment(fragment: StudentChatFragment): StudentChatSubcomponentBuilder

        fun build(): StudentChatSubcomponent
    }

    fun inject(fragment: StudentChatFragment):Unit
}
