/*
 * Adds one entry to a Dagger multibound set, pairing the viewholder_rtc_quality layout id with an
 * RtcQualityViewHolderFactory that receives the UserController. This matches view items elsewhere
 * that report a layout id as their view type.
 */
package com.edu.classroom.student.mic

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.R
import com.edu.classroom.RtcQualityViewHolderFactory
import com.edu.classroom.user.api.UserController
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
abstract class UserQualityModule {
    companion object {
        @Provides
        @IntoSet
        fun provideRtcQualityItem(userManager: UserController): Pair<Int, ViewHolderFactory> =
                R.layout.viewholder_rtc_quality to
                        RtcQualityViewHolderFactory(userManager)
    }
}
