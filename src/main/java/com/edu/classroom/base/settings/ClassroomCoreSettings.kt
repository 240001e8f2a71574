/*
 * Declares the classroom settings contract: getters that return nullable config objects, plus the
 * Boolean isUseHardCode, all read under the settings name classroom_core_settings.
 * ClassroomCoreSettings$$Impl implements each typed getter with a cache, a JSON string from
 * mStorage and a factory default, and fills mStorage through updateSettings.
 */
package com.edu.classroom.base.settings

import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

/**
 * Both annotation values are the same string. The implementation uses it to read a payload and as
 * the prefix of its local-store key.
 */
@Settings(a = "classroom_core_settings", b = "classroom_core_settings")
interface ClassroomCoreSettings : ISettings {

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun boardSettings(): DeviceDowngradeConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun channelSettings(): WsChannelConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classGameSettings(): WebPreloadConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classGrouingSettings(): GroupNameSettings?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classImSettings(): CommentConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classMediaplayerSettings(): SoundPoolSettings?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classResourceManagerSettings(): CocosPreloadConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun classVideoSettings(): ClassVideoCacheConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun coursewareSettings(): PreloadSettings?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun downgradeSettings(): EnvelopeGameDowngradeConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun feedbackSettings(): SwitchConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun fsmDiffSettings(): FeatureFlagsConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun getClassroomPlaybackSettings(): BooleanSwitch?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun getDeviceDetectInterval(): TimeoutConfig?

    @AppSettingGetter
    fun isUseHardCode(): Boolean

    /**
     * The implementation reads the key classroom_quality_settings for this getter, with
     * MonitorSettings for stored JSON and ScreenshotConfigFactory as the fallback.
     */
    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun lagMonitorSettings(): ToolState?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun roomSettings(): ClassroomConfig?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun rtcSettings(): AudioSettings?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun ttPlayerSettings(): VideoSettings?

    @AppSettingGetter
    @TypeConverter
    @DefaultValueProvider
    fun webViewSettings(): DebugConfig?
}
