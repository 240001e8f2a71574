/*
 * Dagger module that adds one entry to a multibound set of view-type and ViewHolderFactory pairs,
 * mapping the trisplit gold-rank row layout to TrisplitViewHolderFactory.
 */
package com.edu.classroom.stimulate.trisplit.provider

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.stimulate.trisplit.viewholder.TrisplitViewHolderFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
interface GoldRankListModule {

    @Module
    companion object GoldRankItemProvider {
        var redirect: ChangeQuickRedirect? = null

        @Provides
        @IntoSet
        @JvmStatic
        fun provideGoldRankItem(): Pair<Int, ViewHolderFactory> {
            // When PatchProxy reports the call as supported, its result replaces the default pair
            // and is cast without a check.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 39708)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Pair<Int, ViewHolderFactory>
            }
            // The key is the same layout id that the trisplit GoldRankItem returns from
            // getViewType.
            return R.layout.ev_trisplit_gold_rank_item to TrisplitViewHolderFactory()
        }
    }
}
