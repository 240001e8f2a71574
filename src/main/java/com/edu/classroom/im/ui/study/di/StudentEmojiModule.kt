/*
 * Scoped to the classroom UI, it receives an injected EmojiBitmapRepository and hands back that
 * same instance whenever a provider is asked for the repository.
 */
package com.edu.classroom.im.ui.study.di

import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.base.ui.emoji.EmojiRepositoryProvider
import javax.inject.Inject

@ClassroomUiScope
class StudentEmojiModule @Inject constructor(
        private val emojiRepo: EmojiBitmapRepository
) : EmojiRepositoryProvider {

    override fun getRepository(): EmojiBitmapRepository {
        return emojiRepo
    }
}
