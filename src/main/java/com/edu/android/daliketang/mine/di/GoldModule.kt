/*
 * Dagger module that contributes three layout-to-factory pairs into a multibound Set<Pair<Int,
 * ViewHolderFactory>>. It pairs the gold header, action row and empty-list layouts with their view
 * holder factories. The providers are JvmStatic on a companion that is itself a Module, so Dagger
 * calls them without an instance of the abstract class. Each provider builds a new factory on
 * every call and defers to PatchProxy first.
 */
package com.edu.android.daliketang.mine.di

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewholder.MyGoldActionViewHolderFactory
import com.edu.android.daliketang.mine.viewholder.MyGoldEmptyViewHolderFactory
import com.edu.android.daliketang.mine.viewholder.MyGoldHeaderViewHolderFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
abstract class GoldModule {

    @Module
    companion object {

        // Hot-patch redirect used by Robust.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @Provides
        @JvmStatic
        @IntoSet
        fun provideGoldHeader(): Pair<Int, ViewHolderFactory> {
            // When a patch handles the call, its result replaces the pair. The unchecked cast
            // requires the patch to return this same pair type.
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 10058)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, ViewHolderFactory>
            }
            // The layout resource id is the key that lets the set's consumer match a layout to its
            // factory.
            return R.layout.mine_item_gold_header to MyGoldHeaderViewHolderFactory()
        }

        @Provides
        @JvmStatic
        @IntoSet
        fun provideGoldAction(): Pair<Int, ViewHolderFactory> {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 10059)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, ViewHolderFactory>
            }
            // Same contribution pattern as the header, keyed by the action-row layout.
            return R.layout.mine_item_gold_action to MyGoldActionViewHolderFactory()
        }

        @Provides
        @JvmStatic
        @IntoSet
        fun provideGoldListEmpty(): Pair<Int, ViewHolderFactory> {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 10060)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, ViewHolderFactory>
            }
            // Same contribution pattern, keyed by the empty-list layout.
            return R.layout.mine_item_gold_list_empty to MyGoldEmptyViewHolderFactory()
        }
    }
}
