/*
 * Dagger module that adds one entry to a set of layout-to-factory pairs. The text chat item layout
 * is paired with a TextChatViewHolderFactory built from the injected ChatService. Other @IntoSet
 * providers can add more pairs to the same set.
 */
package com.edu.classroom.im.ui.info

import com.edu.android.daliketang.R
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.view.item.TextChatViewHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
abstract class StudentChatItemModule {

    companion object {
        @IntoSet
        @Provides
        fun provideTextChatItem(imManager: ChatService): Pair<Int, com.android.clivia.ViewHolderFactory> =
            R.layout.ev_im_text_chat_item to TextChatViewHolderFactory(imManager)
    }
}
