/*
 * Holds the settings the effect platform runs with, collected through the nested Builder, whose
 * setters each store one value and return the same builder for chaining. build() hands the builder
 * to the protected constructor, and its init block copies every value into a read-only property,
 * filling in defaults where the builder left null. Pluggable collaborators (network client,
 * bridge, event listener, cache storage) are kept in ConcurrentRef holders that start empty and
 * are filled at the end of init. The init also builds an EffectDownloader on the chosen executor,
 * and it creates a DefaultBridge from the config itself when no bridge was supplied.
 */
package com.ss.ugc.effectplatform

import belvanex.foundation.concurrent.ConcurrentRef
import belvanex.foundation.concurrent.ConcurrentRefs
import belvanex.foundation.concurrent.executor.DefaultExecutorService
import belvanex.foundation.concurrent.executor.ExecutorService
import belvanex.foundation.io.file.FileSeparatorProvider
import belvanex.foundation.logger.AppLogger
import belvanex.foundation.logger.Logger2
import com.ss.ugc.effectplatform.algorithm.AlgorithmCache
import com.ss.ugc.effectplatform.bridge.Bridge
import com.ss.ugc.effectplatform.bridge.DefaultBridge
import com.ss.ugc.effectplatform.bridge.listener.EffectListener
import com.ss.ugc.effectplatform.bridge.json.DefaultJsonConverterProvider
import com.ss.ugc.effectplatform.bridge.json.JsonConverterProvider
import com.ss.ugc.effectplatform.bridge.network.INetworkClient
import com.ss.ugc.effectplatform.event.EventListener
import com.ss.ugc.effectplatform.cache.CacheStorage
import com.ss.ugc.effectplatform.callback.ModelDownloadEventListener
import com.ss.ugc.effectplatform.model.algorithm.FetchModelType
import com.ss.ugc.effectplatform.repository.Repository
import com.ss.ugc.effectplatform.task.EffectDownloader
import com.ss.ugc.effectplatform.util.StringChecks

/**
 * The constructor is protected, so instances come from Builder.build() or from a subclass
 * constructor.
 */
open class EffectConfig protected constructor(builder: Builder) {
    /**
     * Replaces the process-wide AppLogger logger, so the change reaches all logging, not just code
     * holding this config.
     */
    fun setCustomLogger(customLogger: Logger2) {
        AppLogger.setLogger(customLogger)
    }

    val baseUrl: String?
    val accessKey: String?
    val sdkVersion: String?
    val appVersion: String?
    val deviceId: String?
    val env: String?
    val platform: String?
    val deviceType: String?
    val customParam: String
    val region: String?
    val appId: String?
    val appLanguage: String?
    val hostsMap: HashMap<String, String>
    /**
     * Defaults to 3 when the builder's retryCount is not called.
     */
    val retryCount: Int
    /**
     * Always taken from the builder's initial value of 3, since Builder has no method that changes
     * timeoutCount.
     */
    val timeoutCount: Int
    /**
     * Defaults to 0 when the builder's port is not called.
     */
    val port: Int
    val fileListener: ModelDownloadEventListener?
    val jsonConverter: JsonConverterProvider?
    val networkClients: ConcurrentRef<INetworkClient?>
    val eventListeners: ConcurrentRef<EventListener?>
    val effectListeners: ConcurrentRef<EffectListener?>
    val executorService: ExecutorService?
    val bridges: ConcurrentRef<Bridge?>
    val cacheSources: ConcurrentRef<CacheStorage?>
    val versionCode: String?
    val updateVersion: String?
    var taskManager: EffectDownloader?
    val hosts: String?
    val hostList: List<String>?
    val extraParams: Any?
    val fetchModelType: FetchModelType
    val modelPath: String?
    val modelFileEnv: ModelFileEnv?
    val algorithmPath: String
    val repository: Repository
    /**
     * Property initializers run in declaration order before the init block, so this cache exists
     * by the time init passes this to DefaultBridge.
     */
    val algorithmCache: AlgorithmCache = AlgorithmCache()
    /**
     * Stays null unless maxCacheSize was called on the builder.
     */
    val maxCacheSize: Int?

    enum class ModelFileEnv {
        TEST,
        ONLINE,
    }

    /**
     * Every property has a private setter, so values change only through the fluent methods below;
     * properties without such a method keep their declared defaults.
     */
    open class Builder {
        var accessKey: String? = null
            private set
        var sdkVersion: String? = null
            private set
        var appVersion: String? = null
            private set
        var deviceId: String? = null
            private set
        var region: String? = null
            private set
        var appId: String? = null
            private set
        var networkClient: INetworkClient? = null
            private set
        var jsonConverter: JsonConverterProvider? = null
            private set
        var cacheSource: CacheStorage? = null
            private set
        var channel: String? = null
            private set
        var platform: String? = null
            private set
        var deviceType: String? = null
            private set
        var customParam: String? = null
            private set
        var algorithmPath: String? = null
            private set
        /**
         * Copied into EffectConfig.retryCount unchanged.
         */
        var retryCount = 3
            private set
        var timeoutCount = 3
            private set
        var appLanguage: String? = null
            private set
        var executorService: ExecutorService? = null
            private set
        var bridge: Bridge? = null
            private set
        var eventListeners: EventListener? = null
            private set
        var updateVersion: String? = null
            private set
        var versionCode: String? = null
            private set
        /**
         * Starts empty; the config takes this map object itself, not a copy.
         */
        var hostsMap = HashMap<String, String>()
            private set
        var port = 0
            private set
        var hosts: String? = null
            private set
        var hostList: List<String>? = null
            private set
        var extraParams: Any? = null
            private set
        /**
         * No method below changes this, so every config gets FetchModelType.ORIGIN.
         */
        var fetchModelType = FetchModelType.ORIGIN
            private set
        var modelPath: String? = null
            private set
        var modelFileEnv: ModelFileEnv? = null
            private set
        var fileListener: ModelDownloadEventListener? = null
            private set
        var maxCacheSize: Int? = null
            private set

        fun accessKey(accessKey: String): Builder {
            this.accessKey = accessKey
            return this
        }

        fun sdkVersion(sdkVersion: String): Builder {
            this.sdkVersion = sdkVersion
            return this
        }

        fun appVersion(appVersion: String): Builder {
            this.appVersion = appVersion
            return this
        }

        fun deviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        fun channel(channel: String): Builder {
            this.channel = channel
            return this
        }

        fun platform(platform: String): Builder {
            this.platform = platform
            return this
        }

        fun deviceType(deviceType: String): Builder {
            this.deviceType = deviceType
            return this
        }

        /**
         * Accepts null; the config then turns null into "".
         */
        fun customParam(customParam: String?): Builder {
            this.customParam = customParam
            return this
        }

        fun algorithmPath(algorithmPath: String?): Builder {
            this.algorithmPath = algorithmPath
            return this
        }

        fun retryCount(retryCount: Int): Builder {
            this.retryCount = retryCount
            return this
        }

        fun port(port: Int): Builder {
            this.port = port
            return this
        }

        fun maxCacheSize(maxCacheSize: Int): Builder {
            this.maxCacheSize = maxCacheSize
            return this
        }

        fun extraParams(extraParams: Any?): Builder {
            this.extraParams = extraParams
            return this
        }

        fun bridge(bridge: Bridge?): Builder {
            this.bridge = bridge
            return this
        }

        fun jsonConverter(jsonConverter: JsonConverterProvider): Builder {
            this.jsonConverter = jsonConverter
            return this
        }

        fun networkClient(effectINetworkClient: INetworkClient): Builder {
            this.networkClient = effectINetworkClient
            return this
        }

        fun fileListener(fileListener: ModelDownloadEventListener?): Builder {
            this.fileListener = fileListener
            return this
        }

        fun appId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun hosts(hosts: String): Builder {
            this.hosts = hosts
            return this
        }

        fun executorService(executorService: ExecutorService): Builder {
            this.executorService = executorService
            return this
        }

        fun versionCode(versionCode: String?): Builder {
            this.versionCode = versionCode
            return this
        }

        fun updateVersion(updateVersion: String?): Builder {
            this.updateVersion = updateVersion
            return this
        }

        fun region(region: String): Builder {
            this.region = region
            return this
        }

        fun appLanguage(appLanguage: String): Builder {
            this.appLanguage = appLanguage
            return this
        }

        /**
         * Each call builds a fresh EffectConfig, including a new DefaultExecutorService and a new
         * EffectDownloader when no executor was set.
         */
        fun build(): EffectConfig {
            return EffectConfig(this)
        }
    }

    companion object {
    }

    init {
        // Fixed path that no builder value can change.
        baseUrl = "/effect/api"
        accessKey = builder.accessKey
        sdkVersion = builder.sdkVersion
        appVersion = builder.appVersion
        deviceId = builder.deviceId
        // the "test" and "local_test" channels use the test environment
        env = if (StringChecks.isEqualOrBothEmpty("test", builder.channel)||
            StringChecks.isEqualOrBothEmpty("local_test", builder.channel)) "test" else "online"
        // A null platform becomes "android".
        platform = builder.platform ?: "android"
        deviceType = builder.deviceType
        customParam = builder.customParam ?: ""
        region = builder.region
        // A null appId becomes "0".
        appId = builder.appId ?: "0"
        appLanguage = builder.appLanguage
        hostsMap = builder.hostsMap
        retryCount = builder.retryCount
        timeoutCount = builder.timeoutCount
        port = builder.port
        // Uses the supplied converter, or creates a default one when none was set, so this is
        // never null after init.
        jsonConverter = if (builder.jsonConverter != null) builder.jsonConverter!! else DefaultJsonConverterProvider.create()
        networkClients = ConcurrentRef<INetworkClient?>(null)
        eventListeners = ConcurrentRef<EventListener?>(null)
        effectListeners = ConcurrentRef<EffectListener?>(null)
        // Must come before the downloader is built: the !! there cannot throw because this line
        // always assigns a non-null executor.
        executorService = if (builder.executorService != null) builder.executorService!! else DefaultExecutorService()
        bridges = ConcurrentRef<Bridge?>(null)
        cacheSources = ConcurrentRef<CacheStorage?>(null)
        versionCode = builder.versionCode
        updateVersion = builder.updateVersion

        // The downloader runs on the same executor as the config, whether supplied or default.
        taskManager = EffectDownloader.Builder().executorService(executorService!!).build()
        hosts = builder.hosts
        hostList = builder.hostList
        extraParams = builder.extraParams
        fetchModelType = builder.fetchModelType
        modelPath = builder.modelPath
        modelFileEnv = builder.modelFileEnv
        // Reads this.customParam after its "" fallback, so it must follow that line. With
        // customParam "cache" and separator "/", the default is "cache/algorithm"; with no
        // customParam it is "/algorithm".
        algorithmPath = if (builder.algorithmPath != null) builder.algorithmPath!! else this.customParam + FileSeparatorProvider.separator() + "algorithm"
        // Refers to the single Repository object, so every config shares it.
        repository = Repository
        maxCacheSize = builder.maxCacheSize
        fileListener = builder.fileListener
        // Stores the builder's client as given; the holder stays null if none was set.
        ConcurrentRefs.set(networkClients, builder.networkClient)
        // When no bridge was supplied, DefaultBridge receives this config while init is still
        // running, so the event listener and cache storage holders are still empty at that point.
        ConcurrentRefs.set(
            bridges, if (builder.bridge != null) builder.bridge!! else DefaultBridge(this)
        )
        ConcurrentRefs.set(
            eventListeners,
            builder.eventListeners
        )
        // Fills the last holder from the builder's cacheSource, whose initial value is null.
        ConcurrentRefs.set(cacheSources, builder.cacheSource)
    }
}
