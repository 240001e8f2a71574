/*
 * Dagger subcomponent, scoped to ChildFragmentScope, that injects a CompeteMicHalfFragment. The
 * builder's setFragment binds the fragment into the graph and must be called before build.
 */
package com.edu.classroom.student.mic

import com.edu.classroom.CompeteMicHalfFragment
import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface CompeteMicHalfSubcomponent {
    fun inject(fragment: CompeteMicHalfFragment)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun setFragment(fragment: CompeteMicHalfFragment): Builder
        fun build(): CompeteMicHalfSubcomponent
    }
}
