package com.edu.classroom.gold.di

import com.edu.classroom.gold.ui.GoldRankListFragment
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Named

/**
 * The coin rank list's graph, built for one room.
 */
@Subcomponent
interface GoldRankComponent {
    fun inject(fragment: GoldRankListFragment)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun roomId(@Named roomId: String): Builder

        fun build(): GoldRankComponent
    }
}
