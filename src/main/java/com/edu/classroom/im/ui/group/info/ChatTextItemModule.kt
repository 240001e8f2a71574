/*
 * Dagger module that adds a text chat item entry to a multibound set. The entry pairs a layout
 * resource id with a view holder factory built from the named CacheSource and the ChatService.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.android.daliketang.R
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.group.view.GroupChatPlaybackItemViewHolderFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Named

@Module
interface ChatTextItemModule {
    @Module
    companion object ChatTextItemProvider {
        @JvmStatic
        @Provides
        @IntoSet
        fun provideGroupChatItemFactory(
            @Named
            richTextModel: CacheSource,
            imManager: ChatService,
        ): Pair<Int, com.android.clivia.ViewHolderFactory> {
            // The layout id is the key that pairs this factory with the text item layout.
            return R.layout.group_chat_text_item to GroupChatPlaybackItemViewHolderFactory(
                richTextModel = richTextModel,
                imManager = imManager
            )
        }

    }
}
