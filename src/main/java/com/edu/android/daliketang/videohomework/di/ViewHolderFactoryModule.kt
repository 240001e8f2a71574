package com.edu.android.daliketang.videohomework.di

import com.android.clivia.ViewHolderFactory
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionContentViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionHeaderViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionMyVideoViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionStartRecordViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumEmptyViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumFooterViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumHeaderViewHolderFactory
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumRowViewHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * The video homework question page's rows: each layout id paired with the factory of its view holder, for the
 * page's ViewItemAdapter (the title, the question's content, the record button and the user's own video card; on the question page also the
 * album of the class's videos: its header, rows of two, footer and empty view).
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

    @Provides
    @IntoSet
    @JvmStatic
    fun provideMyVideoPair(): Pair<Int, ViewHolderFactory> =
        R.layout.item_question_my_video_card to QuestionMyVideoViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideAlbumHeaderPair(): Pair<Int, ViewHolderFactory> = R.layout.item_video_album_header to VideoAlbumHeaderViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideAlbumRowPair(): Pair<Int, ViewHolderFactory> = R.layout.item_video_album_row to VideoAlbumRowViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideAlbumFooterPair(): Pair<Int, ViewHolderFactory> = R.layout.item_video_album_footer to VideoAlbumFooterViewHolderFactory()

    @Provides
    @IntoSet
    @JvmStatic
    fun provideAlbumEmptyPair(): Pair<Int, ViewHolderFactory> = R.layout.item_video_album_empty_view to VideoAlbumEmptyViewHolderFactory()
}
