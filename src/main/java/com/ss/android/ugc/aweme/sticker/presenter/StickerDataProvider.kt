/*
 * Factory for the data manager used by a sticker presenter.
 */
package com.ss.android.ugc.aweme.sticker.presenter

interface StickerDataProvider {

    fun createDataManager(): StickerPresenter2
}
