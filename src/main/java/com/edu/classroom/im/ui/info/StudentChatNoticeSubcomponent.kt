/*
 * Dagger subcomponent in ChildFragmentScope that injects a StudentChatNoticeFragment. setFragment
 * binds the fragment instance so other bindings can depend on it, and it must be called before
 * build or Dagger's build fails.
 */
package com.edu.classroom.im.ui.info

import com.edu.classroom.base.di.ChildFragmentScope
import com.edu.classroom.im.ui.view.StudentChatNoticeFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface StudentChatNoticeSubcomponent {

    @Subcomponent.Builder
    interface StudentChatNoticeSubcomponentBuilder {

        @BindsInstance
        fun setFragment(fragment: StudentChatNoticeFragment): StudentChatNoticeSubcomponentBuilder

        fun build(): StudentChatNoticeSubcomponent
    }

    fun inject(fragment: StudentChatNoticeFragment):Unit
}
