/*
 * Adds the stage list's view-holder factories to a Dagger multibound set, pairing each one with
 * the layout resource it serves. The providers sit in a companion object so that Dagger can call
 * them statically from an interface module. Each provider receives the injected UserController and
 * hands it to its factory.
 */
package com.edu.classroom.student.stage.di

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.student.stage.StageEmptyViewHolderFactory
import com.edu.classroom.student.stage.StageUserViewHolderFactory
import com.edu.classroom.user.api.UserController
import dagger.Provides
import dagger.multibindings.IntoSet
import dagger.Module

@Module
interface StageModule {

    companion object StageItemProviders {
        @Provides
        @IntoSet
        fun provideUserItem(userManager: UserController): Pair<Int, ViewHolderFactory> =
            R.layout.stage_user_item to StageUserViewHolderFactory(userManager)

        @Provides
        @IntoSet
        fun provideEmptyItem(userManager: UserController): Pair<Int, ViewHolderFactory> =
            R.layout.stage_empty_item to StageEmptyViewHolderFactory(userManager)
    }
}
