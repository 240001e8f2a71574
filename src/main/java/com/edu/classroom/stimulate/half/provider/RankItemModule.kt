/*
 * Adds a pair of the half-screen rank layout id and its view holder factory to a Dagger multibound
 * set. That lets the list pick `HalfGoldRankViewHolderFactory` for items whose view type is this
 * layout. The provider sits in a companion object marked `@JvmStatic` so Dagger can call it
 * without a module instance.
 */
package com.edu.classroom.stimulate.half.provider

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.stimulate.half.viewholder.HalfGoldRankViewHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
interface RankItemModule {
    @Module
    companion object RankItemProvider {
        @Provides
        @JvmStatic
        @IntoSet
        fun provideRankItem(): Pair<Int, ViewHolderFactory> {
            return R.layout.ev_half_gold_rank_item to HalfGoldRankViewHolderFactory()
        }
    }
}
