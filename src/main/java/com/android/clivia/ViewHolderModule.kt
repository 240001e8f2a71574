/*
 * A Dagger module that merges every contributed (layout id, factory) pair into a map keyed by view
 * type, and adds its own pair for the placeholder layout.
 */
package com.android.clivia

import com.edu.android.daliketang.R
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
object ViewHolderModule {
    @Provides
    fun provideViewHolderFactories(set: Set<@JvmSuppressWildcards Pair<Int, ViewHolderFactory>>)
            :  Map<Int, @JvmSuppressWildcards ViewHolderFactory> {
        val map = mutableMapOf<Int, ViewHolderFactory>()
        // Pairs that share a layout id overwrite each other, so set iteration order decides which
        // pair is kept.
        for (pair in set) {
            map[pair.first] = pair.second
        }
        return map
    }

    @Provides
    @IntoSet
    fun providePlaceholderFactory(): Pair<Int, ViewHolderFactory> {
        return Pair(R.layout.viewholder_placeholder, DefaultViewHolderCreator())
    }
}
