package com.edu.classroom.pk.di

import com.edu.classroom.pk.ui.PkRoundListFragment
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Named

/**
 * The PK round list's graph, built for one room and team (xiaoban).
 */
@Subcomponent
interface PkRoundListComponent {
    fun inject(fragment: PkRoundListFragment)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun roomId(@Named("roomId") roomId: String): Builder

        @BindsInstance
        fun xiaobanId(@Named("xiaobanId") xiaobanId: String): Builder

        fun build(): PkRoundListComponent
    }
}
