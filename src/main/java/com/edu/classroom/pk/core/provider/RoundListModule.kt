/*
 * Dagger module that adds the round-list item layout, paired with the factory that builds its view
 * holder, into a set of layout-to-factory bindings. The binding is scoped to the classroom UI
 * scope.
 */
package com.edu.classroom.pk.core.provider

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.pk.ui.view.viewholder.PkRoundViewHolderCreator
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import kotlin.jvm.JvmStatic

/**
 * 定义了PK轮次列表
 */
@Module
internal interface RoundListModule {

    @Module
    companion object {

        @ClassroomUiScope
        @Provides
        @IntoSet
        @JvmStatic
        fun provideRoundListItem(): Pair<Int, ViewHolderFactory> {
            // The layout resource id is the key that pairs the row with PkRoundViewHolderCreator.
            return R.layout.item_pk_round_list to PkRoundViewHolderCreator()
        }
    }
}
