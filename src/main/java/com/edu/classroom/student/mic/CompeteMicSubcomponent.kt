/*
 * Dagger subcomponent, scoped to ChildFragmentScope, that injects a CompeteMicFragment.
 * setFragment binds the fragment instance into the graph and must precede build.
 */
package com.edu.classroom.student.mic

import com.edu.classroom.CompeteMicFragment
import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface CompeteMicSubcomponent {
    fun inject(fragment: CompeteMicFragment)
    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun setFragment(fragment: CompeteMicFragment): Builder
        fun build(): CompeteMicSubcomponent
    }
}
