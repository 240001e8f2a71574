/*
 * Dagger module that adds the load-more row to the multibound set of layout-to-view-holder-factory
 * pairs.
 */
package com.edu.android.common.depends

import com.android.clivia.ViewHolderFactory
import com.edu.android.common.list.viewholder.LoadMoreViewHolderFactory
import com.edu.android.daliketang.R
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import kotlin.Pair

@Module
object LoadMoreModule {
    @Provides @IntoSet
    fun provideLoadMoreHolder(): Pair<Int, ViewHolderFactory> = R.layout.item_load_more to LoadMoreViewHolderFactory()
}
