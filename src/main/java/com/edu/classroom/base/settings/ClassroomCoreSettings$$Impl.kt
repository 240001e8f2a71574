/*
 * Turns stored JSON strings into typed classroom config objects. Each getter of
 * ClassroomCoreSettings parses the string mStorage gives for its key, or builds a factory default
 * when mStorage is null or its e check on the key is false, and caches a non-null result in
 * mCachedSettings. updateSettings is the write path: it copies each known key of a payload's
 * JSONObject into mStorage and removes that key's cached object, so the next getter call parses
 * the new string. SettingsInstanceCreator supplies the no-argument parser and factory instances,
 * and each public method first lets PatchProxy substitute a Robust patch result.
 */
package com.edu.classroom.base.settings

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class `ClassroomCoreSettings$$Impl`(private val mStorage: com.bytedance.news.common.settings.api.h?) : ClassroomCoreSettings {

    private val mStickySettings = ConcurrentHashMap<String, Any>()

    private val mTransientSettings = ConcurrentHashMap<String, Any>()

    /**
     * Holds one parsed or default object per settings key. Getters fill it on first use, and
     * updateSettings removes a key when new JSON for it arrives. ConcurrentHashMap rejects null
     * values, so every getter stores only a non-null result, and a key present here normally maps
     * to an object.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()

    /**
     * Used only in updateSettings when no payload is passed. Its b() decides whether VERSION is
     * passed on only after a payload was actually read, and whether the last fallback branch may
     * read one at all.
     */
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())

    /**
     * May be null, so every report goes through ?. and is simply skipped then. Getters report when
     * a cached key yields null, and updateSettings reports exceptions from its local-store
     * handling.
     */
    private val iEnsure: IEnsure?

    companion object {

        // Compared in updateSettings with the number localStore.c returns for this interface's
        // key. While the two differ and no payload is passed, the classroom_core_settings payload
        // is read and VERSION is passed to localStore.a.
        private const val VERSION = -1785949283

        // Hot-patch hook filled in by Robust
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val GSON = Gson()
    }

    /**
     * Passed together with a parser or factory class to b.a in every getter. The object b.a
     * returns then gets create() for a default, or parse() for stored JSON.
     */
    private val mInstanceCreator: com.bytedance.news.common.settings.a.c = SettingsInstanceCreator()

    // Creates the default-value providers and converters on request of the settings loader
    private class SettingsInstanceCreator : com.bytedance.news.common.settings.a.c {

        companion object {
            /**
             * The nested class keeps its own hook, so a patch for its method a is looked up here
             * and not in the outer companion's field.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        // The unchecked casts hold because each branch builds exactly the class it matched, so the
        // new instance is a T.
        @Suppress("UNCHECKED_CAST")
        override fun <T> a(clazz: Class<T>): T? {
            // With arrayOf(clazz) as arguments, a Robust patch can replace the whole lookup. When
            // isSupported is true, the patch's result is returned instead.
            val proxy = PatchProxy.proxy(arrayOf<Any?>(clazz), this, changeQuickRedirect, false, 24301)
            if (proxy.isSupported) {
                return proxy.result as T
            }
            // Matches by Class identity, so a subclass of a listed class falls to else and yields
            // null. Example: ChatConfigFactory::class.java gives a new ChatConfigFactory on each
            // call, with nothing reused, while String::class.java gives null.
            when (clazz) {
                // The branches come in adjacent pairs, one pair per getter. The first class of a
                // pair is the one that getter passes for create(), the second the one it passes
                // for parse. For example, ImageConfigFactory and AudioSettings both serve
                // rtcSettings. Every class a getter hands to b.a has a branch here.
                ImageConfigFactory::class.java -> {
                    return ImageConfigFactory() as T
                }
                AudioSettings::class.java -> {
                    return AudioSettings() as T
                }
                ChatConfigFactory::class.java -> {
                    return ChatConfigFactory() as T
                }
                VideoSettings::class.java -> {
                    return VideoSettings() as T
                }
                PlaybackSettingsProvider::class.java -> {
                    return PlaybackSettingsProvider() as T
                }
                BoardConfigParser::class.java -> {
                    return BoardConfigParser() as T
                }
                DebugSettingsProvider::class.java -> {
                    return DebugSettingsProvider() as T
                }
                ClassVideoConfigParser::class.java -> {
                    return ClassVideoConfigParser() as T
                }
                LogSettingsProvider::class.java -> {
                    return LogSettingsProvider() as T
                }
                WsChannelParser::class.java -> {
                    return WsChannelParser() as T
                }
                ReplayConfigFactory::class.java -> {
                    return ReplayConfigFactory() as T
                }
                StartupOptimizeSettings::class.java -> {
                    return StartupOptimizeSettings() as T
                }
                ScreenshotConfigFactory::class.java -> {
                    return ScreenshotConfigFactory() as T
                }
                MonitorSettings::class.java -> {
                    return MonitorSettings() as T
                }
                ThirdPartySettingsProvider::class.java -> {
                    return ThirdPartySettingsProvider() as T
                }
                RetestSettings::class.java -> {
                    return RetestSettings() as T
                }
                ReportSettingsProvider::class.java -> {
                    return ReportSettingsProvider() as T
                }
                PreloadSettings::class.java -> {
                    return PreloadSettings() as T
                }
                RecordConfigFactory::class.java -> {
                    return RecordConfigFactory() as T
                }
                CocosPreloadConfig::class.java -> {
                    return CocosPreloadConfig() as T
                }
                WebPreloadConfigFactory::class.java -> {
                    return WebPreloadConfigFactory() as T
                }
                WebPreloadConfig::class.java -> {
                    return WebPreloadConfig() as T
                }
                CommentConfigFactory::class.java -> {
                    return CommentConfigFactory() as T
                }
                CommentConfig::class.java -> {
                    return CommentConfig() as T
                }
                PlayerConfigFactory::class.java -> {
                    return PlayerConfigFactory() as T
                }
                SoundPoolSettings::class.java -> {
                    return SoundPoolSettings() as T
                }
                LiveRoomConfigFactory::class.java -> {
                    return LiveRoomConfigFactory() as T
                }
                GroupNameSettings::class.java -> {
                    return GroupNameSettings() as T
                }
                NetworkSettingsProvider::class.java -> {
                    return NetworkSettingsProvider() as T
                }
                DiffSwitchParser::class.java -> {
                    return DiffSwitchParser() as T
                }
                ExperimentConfigFactory::class.java -> {
                    return ExperimentConfigFactory() as T
                }
                FastModePlaybackSettings::class.java -> {
                    return FastModePlaybackSettings() as T
                }
                UploadConfigFactory::class.java -> {
                    return UploadConfigFactory() as T
                }
                PreloadConfigParser::class.java -> {
                    return PreloadConfigParser() as T
                }
                EnvelopeGameDowngradeConfigFactory::class.java -> {
                    return EnvelopeGameDowngradeConfigFactory() as T
                }
                EnvelopeGameDowngradeConfig::class.java -> {
                    return EnvelopeGameDowngradeConfig() as T
                }
                SwitchConfigFactory::class.java -> {
                    return SwitchConfigFactory() as T
                }
                HierarchyReportSettings::class.java -> {
                    return HierarchyReportSettings() as T
                }
                else -> return null
            }
        }
    }

    init {
        // Resolved once at construction through d.a. A null result is allowed by the ?. calls
        // below.
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }

    /**
     * Reads classroom_downgrade_settings from mCachedSettings, by parsing mStorage's string
     * through EnvelopeGameDowngradeConfig, or as a default from
     * EnvelopeGameDowngradeConfigFactory.create(). Trace with mStorage null: the first call builds
     * the default and caches it, and the second call finds the key and returns that same instance.
     * After updateSettings brings JSON for the key, the entry is gone, and the next call parses
     * the stored string and caches the new object.
     */
    override fun downgradeSettings(): EnvelopeGameDowngradeConfig? {
        // Each getter starts this way. If a Robust patch is registered for the method, its result
        // replaces the whole lookup and the cache is not touched.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24298)
        if (proxy.isSupported) {
            return proxy.result as EnvelopeGameDowngradeConfig?
        }
        var value: EnvelopeGameDowngradeConfig?
        if (this.mCachedSettings.containsKey("classroom_downgrade_settings")) {
            value = this.mCachedSettings["classroom_downgrade_settings"] as EnvelopeGameDowngradeConfig?
            if (value == null) {
                // This fallback default is returned but not cached, and ensureNotReachHere records
                // the case. The next call finds no key and goes down the storage path.
                value = com.bytedance.news.common.settings.a.b.a(EnvelopeGameDowngradeConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_downgrade_settings")
            }
        } else {
            // mStorage comes from a nullable constructor parameter. When it is null, only the
            // factory default is available.
            if (this.mStorage != null && this.mStorage.e("classroom_downgrade_settings")) {
                val settingJson = this.mStorage.a("classroom_downgrade_settings")
                // If parse yields null, that null is returned and the key stays uncached, so the
                // next call tries storage again.
                value = com.bytedance.news.common.settings.a.b.a(EnvelopeGameDowngradeConfig::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(EnvelopeGameDowngradeConfigFactory::class.java, this.mInstanceCreator).create()
            }
            // The guard is needed because ConcurrentHashMap.put throws on a null value.
            if (value != null) {
                this.mCachedSettings["classroom_downgrade_settings"] = value
            }
        }
        return value
    }

    /**
     * Same lookup for classroom_feedback_settings. Stored JSON goes through
     * HierarchyReportSettings and the default comes from SwitchConfigFactory, both handed to b.a
     * with mInstanceCreator.
     */
    override fun feedbackSettings(): SwitchConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24299)
        if (proxy.isSupported) {
            return proxy.result as SwitchConfig?
        }
        var value: SwitchConfig?
        if (this.mCachedSettings.containsKey("classroom_feedback_settings")) {
            value = this.mCachedSettings["classroom_feedback_settings"] as SwitchConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(SwitchConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_feedback_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_feedback_settings")) {
                val settingJson = this.mStorage.a("classroom_feedback_settings")
                value = com.bytedance.news.common.settings.a.b.a(HierarchyReportSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(SwitchConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_feedback_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_playback_setting. FastModePlaybackSettings handles stored JSON, and
     * ExperimentConfigFactory supplies the default when the cache misses and mStorage has nothing
     * usable.
     */
    override fun getClassroomPlaybackSettings(): BooleanSwitch? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24296)
        if (proxy.isSupported) {
            return proxy.result as BooleanSwitch?
        }
        var value: BooleanSwitch?
        if (this.mCachedSettings.containsKey("classroom_playback_setting")) {
            value = this.mCachedSettings["classroom_playback_setting"] as BooleanSwitch?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ExperimentConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_playback_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_playback_setting")) {
                val settingJson = this.mStorage.a("classroom_playback_setting")
                value = com.bytedance.news.common.settings.a.b.a(FastModePlaybackSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ExperimentConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_playback_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_fsm_diff_settings, with DiffSwitchParser for stored JSON and
     * NetworkSettingsProvider for the default. A cached object is kept until updateSettings
     * receives this key.
     */
    override fun fsmDiffSettings(): FeatureFlagsConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24295)
        if (proxy.isSupported) {
            return proxy.result as FeatureFlagsConfig?
        }
        var value: FeatureFlagsConfig?
        if (this.mCachedSettings.containsKey("classroom_fsm_diff_settings")) {
            value = this.mCachedSettings["classroom_fsm_diff_settings"] as FeatureFlagsConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(NetworkSettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_fsm_diff_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_fsm_diff_settings")) {
                val settingJson = this.mStorage.a("classroom_fsm_diff_settings")
                value = com.bytedance.news.common.settings.a.b.a(DiffSwitchParser::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(NetworkSettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_fsm_diff_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_grouping_settings. GroupNameSettings handles stored JSON, and
     * LiveRoomConfigFactory supplies the default.
     */
    override fun classGrouingSettings(): GroupNameSettings? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24294)
        if (proxy.isSupported) {
            return proxy.result as GroupNameSettings?
        }
        var value: GroupNameSettings?
        if (this.mCachedSettings.containsKey("classroom_grouping_settings")) {
            value = this.mCachedSettings["classroom_grouping_settings"] as GroupNameSettings?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(LiveRoomConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_grouping_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_grouping_settings")) {
                val settingJson = this.mStorage.a("classroom_grouping_settings")
                value = com.bytedance.news.common.settings.a.b.a(GroupNameSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(LiveRoomConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_grouping_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_mediaplayer_settings, with SoundPoolSettings for stored JSON and
     * PlayerConfigFactory for the default.
     */
    override fun classMediaplayerSettings(): SoundPoolSettings? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24293)
        if (proxy.isSupported) {
            return proxy.result as SoundPoolSettings?
        }
        var value: SoundPoolSettings?
        if (this.mCachedSettings.containsKey("classroom_mediaplayer_settings")) {
            value = this.mCachedSettings["classroom_mediaplayer_settings"] as SoundPoolSettings?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(PlayerConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_mediaplayer_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_mediaplayer_settings")) {
                val settingJson = this.mStorage.a("classroom_mediaplayer_settings")
                value = com.bytedance.news.common.settings.a.b.a(SoundPoolSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(PlayerConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_mediaplayer_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_chatroom_settings. CommentConfig handles stored JSON and
     * CommentConfigFactory creates the default, and the cached instance is shared by all callers
     * until the key is updated.
     */
    override fun classImSettings(): CommentConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24292)
        if (proxy.isSupported) {
            return proxy.result as CommentConfig?
        }
        var value: CommentConfig?
        if (this.mCachedSettings.containsKey("classroom_chatroom_settings")) {
            value = this.mCachedSettings["classroom_chatroom_settings"] as CommentConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(CommentConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_chatroom_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_chatroom_settings")) {
                val settingJson = this.mStorage.a("classroom_chatroom_settings")
                value = com.bytedance.news.common.settings.a.b.a(CommentConfig::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(CommentConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_chatroom_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_classgame_settings, with WebPreloadConfig for stored JSON and
     * WebPreloadConfigFactory for the default.
     */
    override fun classGameSettings(): WebPreloadConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24291)
        if (proxy.isSupported) {
            return proxy.result as WebPreloadConfig?
        }
        var value: WebPreloadConfig?
        if (this.mCachedSettings.containsKey("classroom_classgame_settings")) {
            value = this.mCachedSettings["classroom_classgame_settings"] as WebPreloadConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(WebPreloadConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_classgame_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_classgame_settings")) {
                val settingJson = this.mStorage.a("classroom_classgame_settings")
                value = com.bytedance.news.common.settings.a.b.a(WebPreloadConfig::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(WebPreloadConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_classgame_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_resource_manager_settings. RecordConfigFactory supplies the default
     * when no cached or stored value is used.
     */
    override fun classResourceManagerSettings(): CocosPreloadConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24290)
        if (proxy.isSupported) {
            return proxy.result as CocosPreloadConfig?
        }
        var value: CocosPreloadConfig?
        if (this.mCachedSettings.containsKey("classroom_resource_manager_settings")) {
            value = this.mCachedSettings["classroom_resource_manager_settings"] as CocosPreloadConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(RecordConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_resource_manager_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_resource_manager_settings")) {
                val settingJson = this.mStorage.a("classroom_resource_manager_settings")
                // Unlike the other getters, this one calls parseFrom, not parse, on what b.a
                // returns for CocosPreloadConfig.
                value = com.bytedance.news.common.settings.a.b.a(CocosPreloadConfig::class.java, this.mInstanceCreator).parseFrom(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(RecordConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_resource_manager_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_courseware_setting, with PreloadSettings for stored JSON and
     * ReportSettingsProvider for the default.
     */
    override fun coursewareSettings(): PreloadSettings? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24289)
        if (proxy.isSupported) {
            return proxy.result as PreloadSettings?
        }
        var value: PreloadSettings?
        if (this.mCachedSettings.containsKey("classroom_courseware_setting")) {
            value = this.mCachedSettings["classroom_courseware_setting"] as PreloadSettings?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ReportSettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_courseware_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_courseware_setting")) {
                val settingJson = this.mStorage.a("classroom_courseware_setting")
                value = com.bytedance.news.common.settings.a.b.a(PreloadSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ReportSettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_courseware_setting"] = value
            }
        }
        return value
    }

    /**
     * Not cached: each call reads user_hardcode from mStorage afresh. A value written by
     * updateSettings therefore takes effect on the next call without any cache removal.
     */
    override fun isUseHardCode(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24287)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this.mStorage != null && this.mStorage.e("user_hardcode")) {
            return this.mStorage.d("user_hardcode")
        }
        // The result is true whenever mStorage is null or its e check on user_hardcode is false.
        return true
    }

    /**
     * Lookup for classroom_devicedetect_setting. RetestSettings handles stored JSON, and
     * ThirdPartySettingsProvider supplies the default.
     */
    override fun getDeviceDetectInterval(): TimeoutConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24288)
        if (proxy.isSupported) {
            return proxy.result as TimeoutConfig?
        }
        var value: TimeoutConfig?
        if (this.mCachedSettings.containsKey("classroom_devicedetect_setting")) {
            value = this.mCachedSettings["classroom_devicedetect_setting"] as TimeoutConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ThirdPartySettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_devicedetect_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_devicedetect_setting")) {
                val settingJson = this.mStorage.a("classroom_devicedetect_setting")
                value = com.bytedance.news.common.settings.a.b.a(RetestSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ThirdPartySettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_devicedetect_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_board_setting, with BoardConfigParser for stored JSON and
     * PlaybackSettingsProvider for the default.
     */
    override fun boardSettings(): DeviceDowngradeConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24282)
        if (proxy.isSupported) {
            return proxy.result as DeviceDowngradeConfig?
        }
        var value: DeviceDowngradeConfig?
        if (this.mCachedSettings.containsKey("classroom_board_setting")) {
            value = this.mCachedSettings["classroom_board_setting"] as DeviceDowngradeConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(PlaybackSettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_board_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_board_setting")) {
                val settingJson = this.mStorage.a("classroom_board_setting")
                value = com.bytedance.news.common.settings.a.b.a(BoardConfigParser::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(PlaybackSettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_board_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_webview_settings. PreloadConfigParser handles stored JSON, and
     * UploadConfigFactory creates the default.
     */
    override fun webViewSettings(): DebugConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24297)
        if (proxy.isSupported) {
            return proxy.result as DebugConfig?
        }
        var value: DebugConfig?
        if (this.mCachedSettings.containsKey("classroom_webview_settings")) {
            value = this.mCachedSettings["classroom_webview_settings"] as DebugConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(UploadConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_webview_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_webview_settings")) {
                val settingJson = this.mStorage.a("classroom_webview_settings")
                value = com.bytedance.news.common.settings.a.b.a(PreloadConfigParser::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(UploadConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_webview_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_quality_settings, with MonitorSettings for stored JSON and
     * ScreenshotConfigFactory for the default.
     */
    override fun lagMonitorSettings(): ToolState? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24286)
        if (proxy.isSupported) {
            return proxy.result as ToolState?
        }
        var value: ToolState?
        if (this.mCachedSettings.containsKey("classroom_quality_settings")) {
            value = this.mCachedSettings["classroom_quality_settings"] as ToolState?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ScreenshotConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_quality_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_quality_settings")) {
                val settingJson = this.mStorage.a("classroom_quality_settings")
                value = com.bytedance.news.common.settings.a.b.a(MonitorSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ScreenshotConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_quality_settings"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_room_setting. StartupOptimizeSettings handles stored JSON, and
     * ReplayConfigFactory supplies the default.
     */
    override fun roomSettings(): ClassroomConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24285)
        if (proxy.isSupported) {
            return proxy.result as ClassroomConfig?
        }
        var value: ClassroomConfig?
        if (this.mCachedSettings.containsKey("classroom_room_setting")) {
            value = this.mCachedSettings["classroom_room_setting"] as ClassroomConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ReplayConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_room_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_room_setting")) {
                val settingJson = this.mStorage.a("classroom_room_setting")
                value = com.bytedance.news.common.settings.a.b.a(StartupOptimizeSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ReplayConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_room_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_wschannel_setting, with WsChannelParser for stored JSON and
     * LogSettingsProvider for the default.
     */
    override fun channelSettings(): WsChannelConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24284)
        if (proxy.isSupported) {
            return proxy.result as WsChannelConfig?
        }
        var value: WsChannelConfig?
        if (this.mCachedSettings.containsKey("classroom_wschannel_setting")) {
            value = this.mCachedSettings["classroom_wschannel_setting"] as WsChannelConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(LogSettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_wschannel_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_wschannel_setting")) {
                val settingJson = this.mStorage.a("classroom_wschannel_setting")
                value = com.bytedance.news.common.settings.a.b.a(WsChannelParser::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(LogSettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_wschannel_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_class_video_setting. ClassVideoConfigParser handles stored JSON, and
     * DebugSettingsProvider supplies the default.
     */
    override fun classVideoSettings(): ClassVideoCacheConfig? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24283)
        if (proxy.isSupported) {
            return proxy.result as ClassVideoCacheConfig?
        }
        var value: ClassVideoCacheConfig?
        if (this.mCachedSettings.containsKey("classroom_class_video_setting")) {
            value = this.mCachedSettings["classroom_class_video_setting"] as ClassVideoCacheConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(DebugSettingsProvider::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_class_video_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_class_video_setting")) {
                val settingJson = this.mStorage.a("classroom_class_video_setting")
                value = com.bytedance.news.common.settings.a.b.a(ClassVideoConfigParser::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(DebugSettingsProvider::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_class_video_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_ttplayer_setting, with VideoSettings for stored JSON and
     * ChatConfigFactory for the default.
     */
    override fun ttPlayerSettings(): VideoSettings? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24281)
        if (proxy.isSupported) {
            return proxy.result as VideoSettings?
        }
        var value: VideoSettings?
        if (this.mCachedSettings.containsKey("classroom_ttplayer_setting")) {
            value = this.mCachedSettings["classroom_ttplayer_setting"] as VideoSettings?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ChatConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_ttplayer_setting")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_ttplayer_setting")) {
                val settingJson = this.mStorage.a("classroom_ttplayer_setting")
                value = com.bytedance.news.common.settings.a.b.a(VideoSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ChatConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_ttplayer_setting"] = value
            }
        }
        return value
    }

    /**
     * Lookup for classroom_rtc_settings. AudioSettings handles stored JSON and ImageConfigFactory
     * creates the default, and the result is cached like every other typed getter.
     */
    override fun rtcSettings(): AudioSettings? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24280)
        if (proxy.isSupported) {
            return proxy.result as AudioSettings?
        }
        var value: AudioSettings?
        if (this.mCachedSettings.containsKey("classroom_rtc_settings")) {
            value = this.mCachedSettings["classroom_rtc_settings"] as AudioSettings?
            if (value == null) {
                value = com.bytedance.news.common.settings.a.b.a(ImageConfigFactory::class.java, this.mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_rtc_settings")
            }
        } else {
            if (this.mStorage != null && this.mStorage.e("classroom_rtc_settings")) {
                val settingJson = this.mStorage.a("classroom_rtc_settings")
                value = com.bytedance.news.common.settings.a.b.a(AudioSettings::class.java, this.mInstanceCreator).parse(settingJson)
            } else {
                value = com.bytedance.news.common.settings.a.b.a(ImageConfigFactory::class.java, this.mInstanceCreator).create()
            }
            if (value != null) {
                this.mCachedSettings["classroom_rtc_settings"] = value
            }
        }
        return value
    }

    /**
     * A non-null settingsData is applied directly. With null, a payload may instead be read under
     * the name classroom_core_settings, depending on VERSION, mExposedManager and localStore. Any
     * payload found is then copied key by key into mStorage.
     */
    override fun updateSettings(settingsData: com.bytedance.news.common.settings.api.e?) {
        // A supported patch replaces the whole update, so neither mStorage nor the cache changes.
        if (PatchProxy.proxy(arrayOf<Any?>(settingsData), this, changeQuickRedirect, false, 24300).isSupported) {
            return
        }
        // Every localStore call below uses one key: the settings name joined to this interface's
        // qualified name.
        val localStore = com.bytedance.news.common.settings.a.g.a(com.bytedance.news.common.settings.a.a_2.b())
        var data = settingsData
        if (data == null) {
            // Branch one: VERSION differs from what localStore.c gives for the key. The payload is
            // read and VERSION passed to localStore.a. When mExposedManager.b() is true, that
            // happens only if a payload was found, so an empty read leaves the numbers unmatched
            // and a later call reads again.
            if (VERSION != localStore.c("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings")) {
                data = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("classroom_core_settings")
                try {
                    if (mExposedManager.b()) {
                        if (data != null) {
                            localStore.a("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings", VERSION)
                        }
                    } else {
                        localStore.a("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings", VERSION)
                    }
                } catch (e: Throwable) {
                    // On an exception, VERSION is still passed on when a payload was already read,
                    // and the error is reported. data keeps whatever was read.
                    if (data != null) {
                        localStore.a("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings", VERSION)
                    }
                    this.iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            } else if (localStore.c("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings", "classroom_core_settings")) {
                data = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("classroom_core_settings")
            } else {
                try {
                    // Branch three: a payload is read only when mExposedManager.b() is true and
                    // localStore.e rejects the key, and localStore.d is then called with the key.
                    // Any exception is reported rather than thrown.
                    if (data == null && mExposedManager.b() && !localStore.e("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings")) {
                        data = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b()).a("classroom_core_settings")
                        localStore.d("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings")
                    }
                } catch (e: Throwable) {
                    this.iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            }
        }
        // Without mStorage nothing is written, even if a payload was found.
        if (data != null && this.mStorage != null) {
            // If data.a() returns null, no key is copied, but mStorage.a() and localStore.b still
            // run.
            val json: JSONObject? = data.a()
            if (json != null) {
                // Each key is handled alike: optString turns the value into text (a nested object
                // becomes its JSON text), mStorage.a stores it under the same key, and the cached
                // object is removed so the matching getter parses again. Example: a payload with
                // only classroom_rtc_settings changes rtcSettings on its next call, while every
                // other getter keeps its cached object.
                if (json.has("classroom_rtc_settings")) {
                    this.mStorage.a("classroom_rtc_settings", json.optString("classroom_rtc_settings"))
                    this.mCachedSettings.remove("classroom_rtc_settings")
                }
                if (json.has("classroom_ttplayer_setting")) {
                    this.mStorage.a("classroom_ttplayer_setting", json.optString("classroom_ttplayer_setting"))
                    this.mCachedSettings.remove("classroom_ttplayer_setting")
                }
                if (json.has("classroom_board_setting")) {
                    this.mStorage.a("classroom_board_setting", json.optString("classroom_board_setting"))
                    this.mCachedSettings.remove("classroom_board_setting")
                }
                if (json.has("classroom_class_video_setting")) {
                    this.mStorage.a("classroom_class_video_setting", json.optString("classroom_class_video_setting"))
                    this.mCachedSettings.remove("classroom_class_video_setting")
                }
                if (json.has("classroom_wschannel_setting")) {
                    this.mStorage.a("classroom_wschannel_setting", json.optString("classroom_wschannel_setting"))
                    this.mCachedSettings.remove("classroom_wschannel_setting")
                }
                if (json.has("classroom_room_setting")) {
                    this.mStorage.a("classroom_room_setting", json.optString("classroom_room_setting"))
                    this.mCachedSettings.remove("classroom_room_setting")
                }
                if (json.has("classroom_quality_settings")) {
                    this.mStorage.a("classroom_quality_settings", json.optString("classroom_quality_settings"))
                    this.mCachedSettings.remove("classroom_quality_settings")
                }
                if (json.has("user_hardcode")) {
                    // user_hardcode goes through d.a(json, key) instead of optString and has no
                    // cache entry to remove, since isUseHardCode reads mStorage on every call.
                    this.mStorage.a("user_hardcode", com.bytedance.news.common.settings.a.d.a(json, "user_hardcode"))
                }
                if (json.has("classroom_devicedetect_setting")) {
                    this.mStorage.a("classroom_devicedetect_setting", json.optString("classroom_devicedetect_setting"))
                    this.mCachedSettings.remove("classroom_devicedetect_setting")
                }
                if (json.has("classroom_courseware_setting")) {
                    this.mStorage.a("classroom_courseware_setting", json.optString("classroom_courseware_setting"))
                    this.mCachedSettings.remove("classroom_courseware_setting")
                }
                if (json.has("classroom_resource_manager_settings")) {
                    this.mStorage.a("classroom_resource_manager_settings", json.optString("classroom_resource_manager_settings"))
                    this.mCachedSettings.remove("classroom_resource_manager_settings")
                }
                if (json.has("classroom_classgame_settings")) {
                    this.mStorage.a("classroom_classgame_settings", json.optString("classroom_classgame_settings"))
                    this.mCachedSettings.remove("classroom_classgame_settings")
                }
                if (json.has("classroom_chatroom_settings")) {
                    this.mStorage.a("classroom_chatroom_settings", json.optString("classroom_chatroom_settings"))
                    this.mCachedSettings.remove("classroom_chatroom_settings")
                }
                if (json.has("classroom_mediaplayer_settings")) {
                    this.mStorage.a("classroom_mediaplayer_settings", json.optString("classroom_mediaplayer_settings"))
                    this.mCachedSettings.remove("classroom_mediaplayer_settings")
                }
                if (json.has("classroom_grouping_settings")) {
                    this.mStorage.a("classroom_grouping_settings", json.optString("classroom_grouping_settings"))
                    this.mCachedSettings.remove("classroom_grouping_settings")
                }
                if (json.has("classroom_fsm_diff_settings")) {
                    this.mStorage.a("classroom_fsm_diff_settings", json.optString("classroom_fsm_diff_settings"))
                    this.mCachedSettings.remove("classroom_fsm_diff_settings")
                }
                if (json.has("classroom_playback_setting")) {
                    this.mStorage.a("classroom_playback_setting", json.optString("classroom_playback_setting"))
                    this.mCachedSettings.remove("classroom_playback_setting")
                }
                if (json.has("classroom_webview_settings")) {
                    this.mStorage.a("classroom_webview_settings", json.optString("classroom_webview_settings"))
                    this.mCachedSettings.remove("classroom_webview_settings")
                }
                if (json.has("classroom_downgrade_settings")) {
                    this.mStorage.a("classroom_downgrade_settings", json.optString("classroom_downgrade_settings"))
                    this.mCachedSettings.remove("classroom_downgrade_settings")
                }
                if (json.has("classroom_feedback_settings")) {
                    this.mStorage.a("classroom_feedback_settings", json.optString("classroom_feedback_settings"))
                    this.mCachedSettings.remove("classroom_feedback_settings")
                }
            }
            // Called once after all keys are written, not once per key.
            this.mStorage.a()
            // data.c() is passed to localStore.b under the same interface key used by the branches
            // above.
            localStore.b("classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings", data.c())
        } else if (data != null) {
            val storage = this.mStorage
        }
    }
}
