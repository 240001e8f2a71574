/*
 * Contributes the quiz record item layout, paired with its view holder creator, to a Dagger set of
 * layout-to-factory pairs.
 */
package com.edu.android.daliketang.exam.module

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.viewholder.QuizRecordViewHolderCreator
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
abstract class QuizRecordModule {
    @Module
    companion object {
        @Provides
        @IntoSet
        @JvmStatic
        fun provideItem(): Pair<Int, ViewHolderFactory> {
            return R.layout.item_quiz_record to QuizRecordViewHolderCreator()
        }
    }
}
