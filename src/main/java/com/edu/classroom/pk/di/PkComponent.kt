package com.edu.classroom.pk.di

import androidx.fragment.app.Fragment
import com.edu.classroom.pk.ui.PkMvpFragment
import dagger.BindsInstance
import dagger.Subcomponent

/**
 * The PK screens' graph, built for the fragment it injects.
 */
@Subcomponent
interface PkComponent {
    fun injectPkMvp(fragment: PkMvpFragment)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun add(fragment: Fragment): Builder

        fun build(): PkComponent
    }
}
