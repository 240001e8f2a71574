/*
 * Holds the classroom-wide settings, which are built once at startup and shared through a
 * process-wide singleton. A caller fills the nested Builder through the configureXXX lambdas or by
 * assigning its public fields, then calls build. build fills every unset optional part with a
 * default and rejects a missing account or app property. The private constructor copies the
 * builder's values and creates the network stack from the chosen NetworkConfig. The result is
 * handed to init, which accepts only one instance, and get then returns it anywhere. Calling get
 * before init, or calling init twice, throws IllegalStateException.
 */
package com.edu.classroom.base.config

import android.app.Application
import android.content.Context
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.appproperty.AppConfig2
import com.edu.classroom.base.authorization.AuthorizationConfig
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.config.thread.ThreadPoolExecutorProvider
import com.edu.classroom.base.link.UrlLauncher
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.RetrofitServiceLocator
import com.edu.classroom.base.network.InterceptorHub
import com.edu.classroom.base.network.NetworkConfig
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.sdkmonitor.MonitorConfig
import com.edu.classroom.base.setting.SettingConfig
import com.ss.ttvideoengine.net.TTVNetClient

/**
 * Classroom全局配置
 *
 * 此版本的ClassroomConfig使用了[Builder]结构, 并且把config相关操作放到[Builder]中, 同时在[Builder.build]时对必须配置的项目进行检查.
 */
class ClassroomConfig2 private constructor(builder: Builder) {
    val context: Context = builder.appContext

    init {
        // Init blocks and property initializers run in declaration order, so the logger limit is
        // set before RetrofitServiceLocator below is constructed. Every construction overwrites the
        // global value.
        ClassroomLogger.setLevel(builder.limit)
    }

    val networkClient = InterceptorHub()
    /**
     * The locator receives this same InterceptorHub instance, so networkClient and networkExecutor
     * are tied together at construction. networkConfig below is the same NetworkConfig object the
     * locator was given.
     */
    val networkExecutor: ServiceLocator =
            RetrofitServiceLocator(networkClient, builder._networkConfig)

    val networkConfig: NetworkConfig = builder._networkConfig
    val settings: SettingConfig = builder._settings

    /**
     * This is a supplier, not a client; it is only invoked by its consumers. When the builder
     * never set one, build installs a factory that returns null.
     */
    val playerNetClientFactory: (() -> TTVNetClient?) = builder._playerNetClientFactory

    val accountInfo: AccountInfo = builder._accountInfo
    val appProperty: AppConfig2 = builder._appProperty
    /**
     * The router takes a context, a URL string and an optional parameter map, and returns a
     * Boolean. It defaults to UrlLauncher::openUrl when the builder field stays unset.
     */
    val urlRouter : (Context, String, Map<String, String>?) -> Boolean = builder._urlRouter
    val qualityConfig: MonitorConfig = builder._qualityConfig
    val businessConfig: ClassroomConfig = builder._businessConfig
    val authConfig: AuthorizationConfig = builder.authConfig
    val geckoConfig: GroupConfig = builder._geckoConfig
    /**
     * The builder holds a ThreadPoolExecutorProvider, but it is exposed here only as an
     * ExecutorProvider.
     */
    val threadConfig : ExecutorProvider = builder._threadConfig

    /**
     * The message channel's switches; the long-connection (ws) channel is on unless the builder turns it off.
     */
    val channelConfig: ChannelConfig = builder._channelConfig

    /**
     * The switch is a function rather than a Boolean, so it is evaluated each time
     * wsChannelEnabled is invoked and can change after construction.
     */
    class ChannelConfig(val wsChannelEnabled: () -> Boolean)

    /**
     * These four values are not taken from the builder; they start as empty strings and must be
     * assigned on the instance after it is built.
     */
    var appName: String = ""
    var appVersion: String = ""
    var channel: String = ""
    var deviceId: String = ""

    companion object {
        /**
         * The singleton's backing field is internal, so code in this module can read it directly
         * and skip the initialization check in get.
         */
        internal lateinit var config : ClassroomConfig2

        /**
         * 初始化本配置类
         *
         * 注意: 本方法强校验, 只能被调用一次
         */
        @JvmStatic
        fun init(c: ClassroomConfig2) {
            // Because of this check, a second call fails instead of replacing the stored instance.
            check(!::config.isInitialized) { "ClassroomConfig has been initialized" }
            config = c
        }

        /**
         * 获取本配置类, 调用者需确保已调用[init]
         *
         * @throws IllegalStateException 本类未初始化就调用[get]时会抛出此异常
         */
        @JvmStatic
        fun get(): ClassroomConfig2 {
            check(::config.isInitialized) {
                "ClassroomConfig must be initialized before use it"
            }
            return config
        }
    }

    /**
     * [ClassroomConfig2]对外使用的Builder类, 来控制BO的构建操作, 以及对象生成前做了业务内容校验, 保证生成的配置项是合法的
     *
     * 注意点:
     * 1. *内置属性方法*(即:`configureXXX`)中, 除账户信息和App基本信息必须配置外, 都是可选方法, 未调用此方法就会在[build]时使用默认配置来构建; 如果**此**属性方法被调用了多次,
     * 对应的属性只会被使用最后一次传递的参数构建的值.
     * 2. 本类的内置属性方法仅用于方便赋值用, 方法未进行防御式赋空值的判断.
     * 3. [build]时内置一个表现层的**校验逻辑**, 调用者无需手动调用, 错误数据会[抛出异常][IllegalArgumentException]
     */
    @ClassroomConfigDsl
    class Builder(context: Application) {
        val appContext: Application = context

        /**
         * This value is passed to ClassroomLogger.setLevel when the config is constructed, and it
         * overrides any level set earlier.
         */
        var limit: Int = 4

        /**
         * These lateinit fields are public, so a caller may assign them directly instead of using
         * the configure methods. _urlRouter can only be set that way.
         */
        lateinit var _settings: SettingConfig
        lateinit var _networkConfig: NetworkConfig

        lateinit var _playerNetClientFactory: (() -> TTVNetClient?)
        lateinit var _businessConfig: ClassroomConfig

        lateinit var _accountInfo: AccountInfo
        lateinit var _appProperty: AppConfig2
        lateinit var authConfig: AuthorizationConfig
        lateinit var _geckoConfig: GroupConfig

        lateinit var _urlRouter : (Context, String, Map<String, String>?) -> Boolean
        lateinit var _qualityConfig: MonitorConfig
        lateinit var _threadConfig : ThreadPoolExecutorProvider

        /**
         * The default switch always returns true, which leaves the ws channel on unless this field
         * is replaced.
         */
        var _channelConfig: ChannelConfig = ChannelConfig { true }

        /**
         * 配置账户相关信息
         */
        fun configureAccountInfo(block: AccountInfo.Builder.() -> Unit) {
            // Each configure call builds a fresh value from a new inner builder. A repeated call
            // replaces the earlier value completely rather than merging with it.
            _accountInfo = AccountInfo.Builder().apply { block() }.build()
        }

        /**
         * 配置App基本信息
         */
        fun configureAppProperty(block: AppConfig2.AppConfigBuilder.() -> Unit) {
            _appProperty = AppConfig2.AppConfigBuilder().apply { block() }.build()
        }

        /**
         * 配置业务配置参数
         */
        fun configureBusinessConfig(block: ClassroomConfig.Builder.() -> Unit) {
            _businessConfig = ClassroomConfig.Builder().apply { block() }.build()
        }

        /**
         * 配置网络请求相关参数
         */
        fun configureNetworkConfig(block: NetworkConfig.Builder.() -> Unit) {
            _networkConfig = NetworkConfig.Builder().apply { block() }.build()
        }

        /**
         * 配置质量监控相关参数
         */
        fun configureQualityConfig(block: MonitorConfig.Builder.() -> Unit) {
            _qualityConfig = MonitorConfig.Builder().apply { block() }.build()
        }

        /**
         * 配置Settings相关参数
         */
        fun configureSettings(block: SettingConfig.SettingConfigBuilder.() -> Unit) {
            _settings = SettingConfig.SettingConfigBuilder().apply { block() }.build()
        }

        /**
         * 配置鉴权相关的基本信息
         */
        fun configureAuthConfig(block: AuthorizationConfig.Builder.() -> Unit) {
            authConfig = AuthorizationConfig.Builder().apply { block() }.build()
        }

        /**
         * 配置Gecko相关信息
         */
        fun configureGeckoConfig(block: GroupConfig.Builder.() -> Unit) {
            _geckoConfig = GroupConfig.Builder().apply { block() }.build()
        }

        /**
         * 线程池配置
         */
        fun configureThreadConfig(block: ThreadPoolExecutorProvider.Builder.() -> Unit){
            _threadConfig = ThreadPoolExecutorProvider.Builder().apply { block() }.build()
        }

        /**
         * 配置PlayerNetClient提供者方法
         */
        fun setPlayerNetClient(block: () -> TTVNetClient?) {
            // The lambda itself is stored and is not invoked here, so it can return a different
            // client on each later call.
            _playerNetClientFactory = block
        }

        /**
         * 构建[ClassroomConfig2]对象
         *
         * 内置数据的校验操作, 保证创建生成的[ClassroomConfig2]是符合业务要求的, 不合法的参数会直接抛出异常.
         *
         * #### 校验项
         * 1. [ClassroomConfig2.accountInfo]: 必须传值, 内部未进行其他的检查
         * 2. [ClassroomConfig2.appProperty]: 必须传值, 内部未进行其他的检查
         */
        fun build(): ClassroomConfig2 {
            // Optional parts are defaulted first. If the required checks below then throw, these
            // defaults stay assigned on the builder, so a later build after fixing the account or
            // app property reuses them.
            if (!::_settings.isInitialized) {
                _settings = SettingConfig.SettingConfigBuilder().build()
            }
            if (!::_networkConfig.isInitialized) {
                _networkConfig = NetworkConfig.Builder().build()
            }
            if (!::_businessConfig.isInitialized) {
                _businessConfig = ClassroomConfig.Builder().build()
            }
            if (!::_qualityConfig.isInitialized) {
                _qualityConfig = MonitorConfig.Builder().build()
            }

            // Only the account info and the app property have no default; either one missing
            // aborts the build with IllegalArgumentException.
            if (!::_accountInfo.isInitialized) {
                throw IllegalArgumentException("account must be inited")
            }
            if (!::_appProperty.isInitialized) {
                throw IllegalArgumentException("appProperty must be inited")
            }

            if (!::_playerNetClientFactory.isInitialized) {
                _playerNetClientFactory = { null }
            }
            if (!::_urlRouter.isInitialized) {
                _urlRouter = UrlLauncher::openUrl
            }
            if (!::_geckoConfig.isInitialized) {
                _geckoConfig = GroupConfig.Builder().build()
            }
            if (!::_threadConfig.isInitialized){
                _threadConfig = ThreadPoolExecutorProvider.Builder().build()
            }

            // The builder stays usable after this call. Calling build again yields a separate
            // instance and sets the logger level again, but only one instance can be passed to
            // init.
            return ClassroomConfig2(this)
        }
    }
}
