/*
 * Lets a component hand out the shared emoji bitmap repository.
 */
package com.edu.classroom.base.ui.emoji

interface EmojiRepositoryProvider {
    fun getRepository(): EmojiBitmapRepository
}
