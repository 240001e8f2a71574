/*
 * Wraps a BeautySource as a BeautyService that is gated by its own enabled flag and by a usage
 * count read from BeautyPersistence. showPanel turns the flag on and then forwards to the source.
 * While the flag is off, initPanelData does nothing, the data getters return new empty live data,
 * and isBeautyAllowed returns false. A usage count of 3 or more forces the female gender and
 * disallows beauty. The nested builder assembles the source and the service, and it requires
 * config, gson and provider to be set before build.
 */
package com.ss.android.ugc.aweme.tools.beauty.service

import com.google.gson.Gson
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.dependence.beauty.utils.SafeMutableLiveData
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender
import com.ss.android.ugc.aweme.tools.beauty.BeautySequence
import com.ss.android.ugc.aweme.tools.beauty.data.DefaultBeautyFilter
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautyPersistenceImpl
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySourceImpl
import com.ss.android.ugc.tools.effect.api.EffectManager

/**
 * 面板Service
 */
class BeautyPanelService(
    val key: String,
    override val beautySource: BeautySource,
    private val beautyPersistenceManager: BeautyPersistence,
) : BeautyService {
    /**
     * The flag starts false and is separate from beautySource.setEnabled. Until showPanel or
     * setEnabled(true) is called, the gated methods are no-ops or return empty data.
     */
    private var enabled = false
    override fun isEnabled() = enabled

    override val panelKey: String = key

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun showPanel(panel: String, callback: BeautyService.PanelCallback?) {
        // The flag is set before loading, so gated calls made while the panel loads already pass.
        setEnabled(true)
        loadPanel(panel, callback)
    }

    /**
     * This path does not check the enabled flag, so sequences change even while the service is
     * disabled.
     */
    fun applySequence(beautySequence: BeautySequence, add: Boolean) {
        if (add) {
            beautySource.addSequence(beautySequence)
        } else {
            beautySource.removeSequence(beautySequence)
        }
    }

    override fun initPanelData(
        enabled: Boolean,
        gender: BeautyCategoryGender
    ) {
        if (!isEnabled()) return

        // 使用次数达到3次强制使用女生
        var finalGender = if (beautyPersistenceManager.getUsageCount() >= 3) {
            BeautyCategoryGender.FEMALE
        } else {
            gender
        }

        // With CUR, the gender argument is omitted so the source's current gender applies. For
        // example, with a count of 1 and CUR, initPanelData(enabled) is called. With a count of 5,
        // FEMALE is passed whatever gender was requested.
        if (finalGender != BeautyCategoryGender.CUR) {
            beautySource.initPanelData(enabled, finalGender)
        } else {
            beautySource.initPanelData(enabled)
        }
    }

    fun loadPanel(panel: String, callback: BeautyService.PanelCallback?) {
        beautySource.showPanel(panel, callback)
    }

    override fun reset() {
        beautySource.reset()
    }

    override fun getPanelInfoData(): SafeMutableLiveData<List<BeautyComposerInfo>> {
        // Each call while disabled returns a new empty instance that never receives source
        // updates. Observers must fetch the data again after the service is enabled.
        if (!isEnabled()) return SafeMutableLiveData()
        return beautySource.panelInfoData
    }

    override fun getNodeInfoData(): SafeMutableLiveData<List<BeautyComposerInfo>> {
        if (!isEnabled()) return SafeMutableLiveData()
        return beautySource.nodeInfoData
    }

    fun isBeautyAllowed(): Boolean {
        if (!isEnabled()) return false
        // Uses the same threshold as the forced gender: a count of 2 returns true, and a count of
        // 3 returns false.
        return beautyPersistenceManager.getUsageCount() < 3
    }

    /**
     * Unlike the other getters, this one is not gated by the enabled flag.
     */
    override fun shouldPersist(): Boolean {
        return beautyPersistenceManager.shouldPersist()
    }

    fun restore() {
        beautySource.restore()
    }

    class BeautyServiceBuilder {
        private var manager: BeautyPersistence? = null
        private var key: String = "default"
        private var config: BeautyFilterConfig? = null
        private var gson: Gson? = null
        private var provider: (() -> EffectManager)? = null
        private var filter: BeautySource.BeautyFilterPredicate = DefaultBeautyFilter()
        fun setKey(key: String): BeautyServiceBuilder {
            this.key = key
            return this
        }

        fun setManager(manager: BeautyPersistence) = apply {
            this.manager = manager
        }

        fun setConfig(config: BeautyFilterConfig) = apply {
            this.config = config
        }

        fun setGson(gson: Gson) = apply {
            this.gson = gson
        }

        fun setProvider(provider: () -> EffectManager) = apply {
            this.provider = provider
        }

        fun setFilter(filter: BeautySource.BeautyFilterPredicate) = apply {
            this.filter = filter
        }

        fun build(): BeautyPanelService {
            if (manager == null) {
                // This default applies only when no persistence was set. The key "record" maps to
                // an empty string, and any other key is used as given.
                manager = BeautyPersistenceImpl(if (key == "record") "" else key )
            }

            // check throws IllegalStateException with this message when the config was never set.
            check(this.config != null) {
                "beautyFilterConfig must be set"
            }

            check(this.gson != null) {
                "gson must be set"
            }
            check(this.provider != null) {
                "effectPlatformProvider must be set"
            }
            // The same persistence instance goes to both the source and the service, so both read
            // one usage count.
            val source = BeautySourceImpl(
                manager!!,
                this.config!!,
                this.gson!!,
                this.provider!!
            ).apply { 
                // The qualified reference reads the builder's filter from inside the source's
                // apply scope.
                setFilter(this@BeautyServiceBuilder.filter)
            }
            return BeautyPanelService(
                key,
                source,
                manager!!
            )
        }
    }
}
