/*
 * Holds image-cache and classroom settings as provider lambdas. Callers fill a
 * SettingConfigBuilder through its setters, then build() passes the builder to the private
 * constructor, which copies each provider out of it. Each value is computed only when a reader
 * invokes its lambda, so a provider can give a different result on each call. Readers use the
 * getters or the public ntpServers and networkClient properties.
 */
package com.edu.classroom.base.setting

import com.edu.classroom.base.config.ClassroomConfigDsl

/**
 * 图片缓存配置
 * - 提供名称、预加载开关、退出后清理策略
 */
class SettingConfig private constructor(builder: SettingConfigBuilder) {
    /**
     * Copied once at construction: reassigning a builder provider after build() does not change
     * this config, though the copied lambda still runs afresh each time it is invoked.
     */
    private val enabled: () -> Boolean = builder.getEnabled()
    private val cacheName: () -> String = builder.getCacheName()
    private val preloadEnabled: () -> Boolean = builder.getPreloadEnabled()
    private val clearOnExit: () -> Boolean = builder.getClearOnExit()
    private val useDiskCache: () -> Boolean = builder.getUseDiskCache()
    private val maxEntries: () -> Int = builder.getMaxEntries()
    private val cacheDir: () -> String = builder.getCacheDir()
    private val memoryCache: () -> Boolean = builder.getMemoryCache()
    private val compressEnabled: () -> Boolean = builder.getCompressEnabled()
    private val strictMode: () -> Boolean = builder.getStrictMode()
    /** The NTP servers the classroom clock syncs with, a JSON array of host[:port] strings; empty keeps the clock's own. */
    val ntpServers: () -> String = builder.ntpServers
    /** Whether the classroom sets the JS bridge SDK up itself; off where the host app has set it up. */
    val networkClient: () -> Boolean = builder.networkClient
    /** Whether the RTC engine encodes video in hardware. */
    val hardwareEncodingEnabled: () -> Boolean = { true }

    /** 是否启用本地缓存（默认 true） */
    fun getEnabled(): () -> Boolean = enabled
    /** 缓存名称 */
    fun getCacheName(): () -> String = cacheName
    /**
     * Returns the same lambda as getCacheName(), so both always yield the same name.
     */
    val dirNameProvider: () -> String get() = cacheName
    /** 是否预加载 */
    fun getPreloadEnabled(): () -> Boolean = preloadEnabled
    fun getMaxEntries(): () -> Int = maxEntries
    fun getCacheDir(): () -> String = cacheDir
    fun getMemoryCache(): () -> Boolean = memoryCache
    fun getCompressEnabled(): () -> Boolean = compressEnabled
    fun getStrictMode(): () -> Boolean = strictMode

    @ClassroomConfigDsl
    class SettingConfigBuilder {

        /**
         * These defaults apply to any provider not replaced before build(); each is a constant
         * lambda.
         */
        private var enabled: () -> Boolean = { true }
        private var cacheName: () -> String = { "image_cache" }
        private var preloadEnabled: () -> Boolean = { false }
        private var clearOnExit: () -> Boolean = { false }
        private var useDiskCache: () -> Boolean = { false }
        private var logEnabled: () -> Boolean = { false }
        private var maxEntries: () -> Int = { 0 }
        private var cacheDir: () -> String = { "" }
        private var memoryCache: () -> Boolean = { true }
        private var compressEnabled: () -> Boolean = { true }
        private var debugEnabled: () -> Boolean = { false }
        private var strictMode: () -> Boolean = { false }
        var ntpServers: () -> String = { "" }
            private set
        /**
         * Unlike ntpServers, this has a public setter, so it is assigned directly rather than
         * through a set method.
         */
        var networkClient: () -> Boolean = { false }

        /**
         * Replaces the current provider rather than wrapping it; the last call before build()
         * wins.
         */
        fun setNtpServers(block: () -> String) {
            ntpServers = block
        }


        fun getEnabled(): () -> Boolean = enabled

        fun setPreloadEnabled(block: () -> Boolean) {
            preloadEnabled = block
        }
        fun getCacheName(): () -> String = cacheName
    /**
     * Same lambda as getCacheName(), exposed as a property.
     */
    val dirNameProvider: () -> String get() = cacheName

        fun setClearOnExit(block: () -> Boolean) {
            clearOnExit = block
        }

        fun getPreloadEnabled(): () -> Boolean = preloadEnabled

        fun getClearOnExit(): () -> Boolean = clearOnExit

        fun getUseDiskCache(): () -> Boolean = useDiskCache

        fun getMaxEntries(): () -> Int = maxEntries

        fun getCacheDir(): () -> String = cacheDir

        fun getMemoryCache(): () -> Boolean = memoryCache

        fun getCompressEnabled(): () -> Boolean = compressEnabled

        fun getStrictMode(): () -> Boolean = strictMode

        /**
         * Each call makes a new config from the providers set at that moment, so one builder can
         * produce several configs that differ if setters run in between.
         */
        fun build(): SettingConfig {
            return SettingConfig(this)
        }
    }
}
