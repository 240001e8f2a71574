/*
 * Wraps the effect SDK's manager behind the EffectManager interface and forwards each request to
 * it, reporting one shared initFailure error to the listener whenever the wrapper is not
 * initialized. The flags initialized and manager stay in step: both constructors and release set
 * them together, so whenever initialized is true manager is non-null. Each request method checks
 * that flag before calling requireManager. The boolean arguments and fetchMode pick which SDK
 * overload is called, and release ends the wrapper's use.
 */
package com.ss.android.ugc.tools.effect

import com.ss.android.ugc.effectmanager.DownloadableModelSupport
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.EffectManager as EffectSdkManager
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.effect.api.EffectManager

class EffectManagerImpl : EffectManager {

    /**
     * Adopts an SDK manager that is already built, without calling init on it; passing null leaves
     * every request reporting initFailure.
     */
    constructor(manager: EffectSdkManager?) {
        initialized = manager != null
        this.manager = manager
    }


    /**
     * Delegating to this(null) first leaves manager null. This body then creates a new SDK manager
     * and keeps whatever init returns, so if init returns false the manager is held but every
     * request is refused.
     */
    constructor(configuration: EffectConfiguration) : this(null) {
        initialConfiguration = configuration
        manager = EffectSdkManager();
        initialized = manager?.init(configuration) ?: false
    }

    companion object {
        /**
         * A single TaskError instance, with errorCode -1 and a fixed message, is handed to every
         * listener whose call arrives before a successful init or after release.
         */
        private val initFailure = TaskError(RuntimeException()).apply {
            errorCode = -1
            errorMsg = "effect sdk manager init failed"
        }
    }

    /**
     * These initializers run before either constructor body, so the assignments made in the
     * constructors are not overwritten.
     */
    private var initialized: Boolean = false

    private var manager: EffectSdkManager? = null
    private var initialConfiguration: EffectConfiguration? = null
    private val configuration: EffectConfiguration? = initialConfiguration


    override fun fetchPanel(
        panel: String,
        isFirstPage: Boolean,
        checkUpdate: Boolean,
        listener: ChannelListener
    ) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        // Because the first page uses the overload without checkUpdate, that flag has no effect
        // when isFirstPage is true.
        if (isFirstPage) {
            requireManager().fetchEffectList(panel, listener)
        } else {
            requireManager().fetchEffectList(panel, checkUpdate, listener)
        }
    }

    override fun fetchPanelInfo(
        panel: String,
        isFirstPage: Boolean,
        extra: String?,
        cursor: Int,
        count: Int,
        checkUpdate: Boolean, listener: PanelInfoListener
    ) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        if (checkUpdate) {
            requireManager().fetchPanelInfoWithUpdate(
                panel,
                isFirstPage,
                extra,
                cursor,
                count,
                listener
            )
        } else {
            requireManager().fetchPanelInfo(panel, isFirstPage, extra, cursor, count, listener)
        }
    }

    override fun fetchCategoryEffects(
        panel: String,
        category: String?,
        page: Int,
        count: Int,
        cursor: Int,
        extra: String?,
        checkUpdate: Boolean,
        listener: CategoryPageListener
    ) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        if (checkUpdate) {
            requireManager().fetchCategoryEffectWithUpdate(
                panel,
                category,
                page,
                count,
                cursor,
                extra,
                listener
            )
        } else {
            requireManager().fetchCategoryEffect(
                panel,
                category,
                page,
                count,
                cursor,
                extra,
                listener
            )
        }
    }

    override fun fetchEffect(effect: Effect, listener: EffectListener) {
        if (!initialized) {
            // The error comes back through onEffectResult, carrying the caller's own effect.
            listener.onEffectResult(effect, initFailure)
            return
        }
        requireManager().fetchEffect(effect, listener)
    }

    override fun fetchEffectById(effectId: String, map: Map<String, String>?, listener: EffectListener?) {
        // With a null listener an uninitialized call does nothing; otherwise the error carries a
        // null effect, since only the id is known.
        if (!initialized) {
            listener?.onEffectResult(null, initFailure)
            return
        }
        requireManager().fetchEffect(effectId, map, listener)
    }

    override fun fetchEffectsByIds(effectIds: List<String>, map: Map<String, String>?, listener: EffectListPageListener?) {
        if (!initialized) {
            listener?.onError(initFailure)
            return
        }
        requireManager().fetchEffectListById(effectIds, map, listener)
    }


    override fun checkUpdate(panel: String?, category: String?, fetchMode: Int, listener: StatusListener, map: Map<String, String>?) {
        if (!initialized) {
            // An uninitialized check reports through onResult, never onFinished.
            listener.onResult(initFailure)
            return
        }
        // A value of 2 checks panel info. A value of 1 checks one category and throws
        // NullPointerException if panel or category is null. Any other value, such as 0 or an
        // unknown 7, checks the effect list.
        if (fetchMode == EffectManager.modeFetch) {
            requireManager().checkPanelInfoUpdate(panel, map, listener)
        } else if (fetchMode == EffectManager.modeUpdate) {
            requireManager().checkCategoryIsUpdate(
                panel!!,
                category!!,
                map,
                listener
            )
        } else {
            requireManager().checkedEffectListUpdate(panel, map, listener)
        }

    }

    override fun fetchFavorites(panel: String, favoriteIds: List<String>, isFavorite: Boolean, listener: StringListListener) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        requireManager().modifyFavoriteList(panel, favoriteIds, isFavorite, listener)
    }

    override fun searchEffects(panel: String, keyword: String, cursor: Int, count: Int, map: Map<String, String>?, listener: SearchEffectListener) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        requireManager().searchEffect(
            panel, keyword, cursor,
            count, map, listener
        )
    }

    override fun fetchPanelCategories(panel: String, listener: FavoriteListListener) {
        if (!initialized) {
            listener.onError(initFailure)
            return
        }
        requireManager().fetchFavoriteList(panel, listener)
    }

    /**
     * destroy runs only while a manager is held, so a second release does nothing; after release
     * getManager returns null.
     */
    override fun release() {
        manager?.destroy()
        manager = null
        initialized = false
    }

    override fun isEffectReady2(effect: Effect): Boolean {
        // Because && short-circuits, an uninitialized wrapper answers false without calling
        // requireManager. Once DownloadableModelSupport is initialized, its singleton judges
        // readiness using this manager.
        return initialized && if (DownloadableModelSupport.isInitialized()) {
            DownloadableModelSupport.getInstance().isEffectReady(requireManager(), effect)
        } else {
            requireManager().isEffectReady(effect)
        }
    }

    override fun getManager(): EffectSdkManager? {
        return this.manager
    }

    private fun requireManager(): EffectSdkManager {
        // requireNotNull throws IllegalArgumentException on null; it is only reached after
        // initialized has been checked.
        return requireNotNull(this.manager)
    }
}
