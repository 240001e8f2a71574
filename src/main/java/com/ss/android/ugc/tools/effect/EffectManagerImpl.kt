package com.ss.android.ugc.tools.effect

import com.ss.android.ugc.effectmanager.DownloadableModelSupport
import com.ss.android.ugc.effectmanager.common.task.c
import com.ss.android.ugc.effectmanager.d_2
import com.ss.android.ugc.effectmanager.e
import com.ss.android.ugc.effectmanager.effect.listener.a_2
import com.ss.android.ugc.effectmanager.effect.listener.f
import com.ss.android.ugc.effectmanager.effect.listener.g
import com.ss.android.ugc.effectmanager.effect.listener.h
import com.ss.android.ugc.effectmanager.effect.listener.k
import com.ss.android.ugc.effectmanager.effect.listener.l
import com.ss.android.ugc.effectmanager.effect.listener.n
import com.ss.android.ugc.effectmanager.effect.listener.r
import com.ss.android.ugc.effectmanager.effect.listener.u
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.effect.api.EffectManager

class EffectManagerImpl : EffectManager {

    /**
     * Holds the rule that initialized is true only when manager is non-null. Every requireManager
     * call depends on this.
     */
    constructor(manager: e?) {
        initialized = manager != null
        this.manager = manager
    }


    /**
     * Property initializers run before this body, so the assignments below are not overwritten. A
     * failed init leaves manager set but initialized false, and release still calls c() on it.
     */
    constructor(configuration: d_2) : this(null) {
        initialConfiguration = configuration
        manager = e();
        initialized = manager?.a(configuration) ?: false
    }

    companion object {
        /**
         * One failure instance is shared by every call made while uninitialized, with code -1.
         */
        private val initFailure = c(RuntimeException()).apply {
            a(-1)
            a("effect sdk manager init failed")
        }
    }

    private var initialized: Boolean = false

    private var manager: e? = null
    private var initialConfiguration: d_2? = null
    private val configuration: d_2? = initialConfiguration


    override fun fetchPanel(
        panel: String,
        isFirstPage: Boolean,
        checkUpdate: Boolean,
        listener: g
    ) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        if (isFirstPage) {
            requireManager().a(panel, listener)
        } else {
            requireManager().a(panel, checkUpdate, listener)
        }
    }

    override fun fetchPanelInfo(
        panel: String,
        isFirstPage: Boolean,
        extra: String?,
        cursor: Int,
        count: Int,
        checkUpdate: Boolean, listener: n
    ) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        if (checkUpdate) {
            requireManager().b(
                panel,
                isFirstPage,
                extra,
                cursor,
                count,
                listener
            )
        } else {
            requireManager().a(panel, isFirstPage, extra, cursor, count, listener)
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
        listener: f
    ) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        if (checkUpdate) {
            requireManager().b(
                panel,
                category,
                page,
                count,
                cursor,
                extra,
                listener
            )
        } else {
            requireManager().a(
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

    override fun fetchEffect(effect: Effect, listener: k) {
        if (!initialized) {
            listener.a(effect, initFailure)
            return
        }
        requireManager().a(effect, listener)
    }

    override fun fetchEffectById(effectId: String, map: Map<String, String>?, listener: k?) {
        if (!initialized) {
            // No effect exists to report, so null is passed alongside the failure.
            listener?.a(null, initFailure)
            return
        }
        requireManager().a(effectId, map, listener);
    }

    override fun fetchEffectsByIds(effectIds: List<String>, map: Map<String, String>?, listener: h?) {
        if (!initialized) {
            listener?.a(initFailure)
            return
        }
        requireManager().a(effectIds, map, listener);
    }


    override fun checkUpdate(panel: String?, category: String?, fetchMode: Int, listener: a_2, map: Map<String, String>?) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        // modeFetch and modeUpdate are checked explicitly. modeDefault and any other value take
        // the last branch.
        if (fetchMode == EffectManager.modeFetch) {
            requireManager().b(panel, map, listener)
        } else if (fetchMode == EffectManager.modeUpdate) {
            // These throw NullPointerException if panel or category is null in modeUpdate.
            requireManager().a(
                panel!!,
                category!!,
                map,
                listener
            )
        } else {
            requireManager().a(panel, map, listener)
        }

    }

    override fun fetchFavorites(panel: String, favoriteIds: List<String>, isFavorite: Boolean, listener: r) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        requireManager().a(panel, favoriteIds, isFavorite, listener)
    }

    override fun searchEffects(panel: String, keyword: String, cursor: Int, count: Int, map: Map<String, String>?, listener: u) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        requireManager().a(
            panel, keyword, cursor,
            count, map, listener
        )
    }

    override fun fetchPanelCategories(panel: String, listener: l) {
        if (!initialized) {
            listener.a(initFailure)
            return
        }
        requireManager().a(panel, listener)
    }

    /**
     * Safe to call twice, since c() runs only while manager is non-null. Afterwards every method
     * reports initFailure.
     */
    override fun release() {
        manager?.c()
        manager = null
        initialized = false
    }

    override fun isEffectReady2(effect: Effect): Boolean {
        // The && short-circuits, so requireManager is never reached after release.
        // DownloadableModelSupport, when initialized, takes precedence over the manager's own
        // check.
        return initialized && if (DownloadableModelSupport.isInitialized()) {
            DownloadableModelSupport.getInstance().isEffectReady(requireManager(), effect)
        } else {
            requireManager().a(effect)
        }
    }

    override fun getManager(): e? {
        return this.manager
    }

    private fun requireManager(): e {
        // Throws IllegalArgumentException if manager is null. Every caller checks initialized
        // first, so this is not reached.
        return requireNotNull(this.manager)
    }
}
