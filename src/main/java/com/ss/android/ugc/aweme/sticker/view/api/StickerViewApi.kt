/*
 * Groups the sticker view's dependencies into two bundles, kept separate by whether they are
 * needed. Required holds what a caller must always supply. Optional2 holds extras a caller can
 * leave out.
 */
package com.ss.android.ugc.aweme.sticker.view.api

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.panel.StickerListViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.auto.MutableEffectMatcher
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.report.StickerDurationReporter
import com.ss.android.ugc.aweme.sticker.report.StickerEventReporter
import com.ss.android.ugc.aweme.sticker.types.lock.LockStickerProcessor
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.tools.utils.ErrorLogger

interface StickerViewApi {

    /**
     * All six fields are non-null and have no defaults, so each must be passed to build an
     * instance.
     */
    data class Required(
            val stickerDataManager: StickerPresenter2,
            val clickController: StickerDispatcherApi,
            val stickerMobHelper: StickerEventReporter,
            val stickerMonitor: StickerDurationReporter,
            val tagHandler: StickerTagHandler,
            val stickerViewConfigure: StickerListViewConfigure
    )

    /**
     * Every field defaults to null, so callers can pass named arguments for just the extras they
     * have and skip the rest.
     */
    data class Optional2(
            val viewMob: ViewMob? = null,
            val lockStickerProcessor: LockStickerProcessor? = null,
            val logger: ErrorLogger? = null,
            val autoUseStickerMatcherController: MutableEffectMatcher? = null,
            var stickerViewStateLiveData: LiveData<StickerViewState>? = null
    )
}
