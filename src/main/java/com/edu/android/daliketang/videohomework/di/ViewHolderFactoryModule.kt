package com.edu.android.daliketang.videohomework.di

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionContentViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionHeaderViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionStartRecordViewHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * The video homework question page's rows: each layout id paired with the factory of its view holder, for the
 * page's ViewItemAdapter (the title, the question's content and the record button).
 */
@Module
object ViewHolderFactoryModule {
    @Provides
    @IntoSet
    @JvmStatic
    fun provideViewHolderPair(): Pair<Int, ViewHolderFactory> = R.layout.item_question_header to QuestionHeaderViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideQuestionContentPair(): Pair<Int, ViewHolderFactory> = R.layout.item_question_content to QuestionContentViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideQuestionRecordPair(): Pair<Int, ViewHolderFactory> =
        R.layout.item_question_record to QuestionStartRecordViewHolderFactory()
}
