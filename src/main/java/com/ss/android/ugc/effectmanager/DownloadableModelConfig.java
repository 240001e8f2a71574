/*
 * Configuration for model downloads, built through its Builder. Each Builder setter stores its
 * value and also forwards it, often through an adapter, to an EffectConfig.Builder. The
 * constructor requires the core fields through Preconditions.requireNonNull and defaults fileEnv
 * to ONLINE and fetchType to ORIGIN. It then builds the EffectConfig and routes its logging to
 * EffectLogger. Calling setters after build() does not change an existing instance, except for its
 * host list.
 */
package com.ss.android.ugc.effectmanager;

import android.content.Context;
import android.content.res.AssetManager;

import belvanex.foundation.logger.Logger2;
import com.ss.android.ugc.effectmanager.adapter.ExecutorAdapter;
import com.ss.android.ugc.effectmanager.adapter.ListenerAdaptersKt;
import com.ss.android.ugc.effectmanager.adapter.ModelSourceAdapter;
import com.ss.android.ugc.effectmanager.adapter.NetworkClientAdapter;
import com.ss.android.ugc.effectmanager.common.interfaces.DownloadListener2;
import com.ss.android.ugc.effectmanager.common.interfaces.EffectFetchClient;
import com.ss.android.ugc.effectmanager.common.interfaces.ModelSource;
import com.ss.android.ugc.effectmanager.common.log.EffectLogger;
import com.ss.android.ugc.effectmanager.common.utils.Preconditions;
import com.ss.android.ugc.effectmanager.link.model.host.Host;
import com.ss.ugc.effectplatform.EffectConfig;
import com.ss.ugc.effectplatform.bridge.network.JsonConverterProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class DownloadableModelConfig {
    private final String accessKey;
    private final ModelSource modelSource;
    private final List<Host> hosts;
    private final EffectFetchClient networkClient;
    private final Executor executor;
    private final String region;
    private final String channel;
    private final Pattern urlPattern;
    private final UrlProvider urlProvider;
    private final String sdkVersion;
    private final String userId;
    private final ModelFileEnv fileEnv;
    private final DownloadListener2 downloadListener;
    private final AssetManager assetManager;
    private final EffectManager settings;
    private final FetchModelType fetchType;
    private final Context context;

    /**
     * The only non-final field; it is assigned once in the constructor, and no setter is shown.
     */
    private EffectConfig effectConfig;

    public ModelFileEnv getFileEnv() {
        return fileEnv;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public ModelSource getModelSource() {
        return modelSource;
    }

    /**
     * This is an unmodifiable view over the builder's own list, so hosts added to the same builder
     * after build() also appear here.
     */
    public List<Host> getHosts() {
        return hosts;
    }

    public EffectFetchClient getNetworkClient() {
        return networkClient;
    }

    public Executor getExecutor() {
        return executor;
    }

    public String getRegion() {
        return region;
    }

    public String getChannel() {
        return channel;
    }

    public Pattern getUrlPattern() {
        return urlPattern;
    }

    public UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public DownloadListener2 getDownloadListener() {
        return downloadListener;
    }

    public FetchModelType getFetchType() {
        return fetchType;
    }

    public EffectManager getSettings() {
        return settings;
    }

    public EffectConfig getEffectConfig() {
        return effectConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fields passed through requireNonNull are the required ones. downloadListener, urlPattern,
     * urlProvider, settings and context may stay null.
     */
    private DownloadableModelConfig(Builder builder) {
        this.assetManager = Preconditions.requireNonNull(builder.assetManager);
        this.accessKey = Preconditions.requireNonNull(builder.accessKey);
        this.modelSource = Preconditions.requireNonNull(builder.modelSource);
        this.hosts = Collections.unmodifiableList(builder.hosts);
        this.networkClient = Preconditions.requireNonNull(builder.networkClient);
        this.executor = Preconditions.requireNonNull(builder.executor);
        this.region = Preconditions.requireNonNull(builder.region);
        this.channel = Preconditions.requireNonNull(builder.channel);
        this.sdkVersion = Preconditions.requireNonNull(builder.sdkVersion);
        this.userId = Preconditions.requireNonNull(builder.userId);
        this.downloadListener = builder.downloadListener;
        this.urlPattern = builder.urlPattern;
        this.urlProvider = builder.urlProvider;
        // An unset environment means ONLINE and an unset fetch type means ORIGIN.
        this.fileEnv = builder.fileEnv == null ? ModelFileEnv.ONLINE : builder.fileEnv;
        this.fetchType = builder.fetchType == null ? FetchModelType.ORIGIN : builder.fetchType;
        this.settings = builder.settings;
        this.context = builder.context;
        // The EffectConfig is built from everything the setters have forwarded so far; each
        // build() call produces a fresh one.
        this.effectConfig = builder.buildEffectConfig();
        if (effectConfig != null) {
            // Error, info and debug messages go to EffectLogger, and enabled reflects
            // EffectLogger.LogSwitch; setEnabled leaves that switch unchanged.
            effectConfig.setCustomLogger(new Logger2() {
                @Override
                public void error(@NotNull String tag, @NotNull String msg, @NotNull Throwable throwable) {
                    EffectLogger.e(tag, msg, throwable);
                }

                @Override
                public void info(@NotNull String tag, @NotNull String msg) {
                    EffectLogger.i(tag, msg);
                }

                @Override
                public void debug(@NotNull String tag, @NotNull String msg) {
                    EffectLogger.d(tag, msg);
                }

                @Override
                public boolean getEnabled() {
                    return EffectLogger.LogSwitch.isEnabled();
                }

                @Override
                public void setEnabled(boolean enable) {

                }
            });
        }
    }

    /**
     * The fields are package-private so the outer constructor can read them. Each setter returns
     * this for chaining.
     */
    public static final class Builder {
        AssetManager assetManager;
        String accessKey;
        ModelSource modelSource;
        List<Host> hosts = new ArrayList<>();
        EffectFetchClient networkClient;
        Executor executor;
        String region;
        String channel;
        Pattern urlPattern;
        UrlProvider urlProvider;
        ModelFileEnv fileEnv;
        String sdkVersion;
        String userId;
        DownloadListener2 downloadListener;
        FetchModelType fetchType;
        EffectManager settings;
        Context context;

        /**
         * Collects the forwarded values; it is built only when build() runs.
         */
        private EffectConfig.Builder effectConfig = new EffectConfig.Builder();

        public Builder setAssetManager(AssetManager assetManager) {
            this.assetManager = assetManager;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            // The access key is also passed to the EffectConfig builder; setUserId passes the user id under the
            // same name, and the later call wins.
            this.effectConfig.accessKey(accessKey);
            return this;
        }

        public Builder setModelSource(ModelSource modelSource) {
            this.modelSource = modelSource;
            this.effectConfig.bridge(new ModelSourceAdapter(modelSource));
            return this;
        }

        /**
         * Every host is kept, but only the first host's item name goes to EffectConfig, and a
         * later non-empty call replaces it. An empty list adds nothing and leaves EffectConfig
         * untouched, while a null list throws from addAll.
         */
        public Builder addHosts(List<Host> host) {
            this.hosts.addAll(host);
            if (!host.isEmpty()) {
                this.effectConfig.hosts(host.get(0).getItemName());
            }
            return this;
        }

        public Builder setNetworkClient(EffectFetchClient networkClient) {
            this.networkClient = networkClient;
            // The client is wrapped twice: NetworkClientAdapter adapts it, then
            // JsonConverterProvider wraps that for the bridge.
            this.effectConfig.bridge(new JsonConverterProvider(new NetworkClientAdapter(networkClient)));
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            this.effectConfig.executorService(new ExecutorAdapter(executor));
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            this.effectConfig.deviceType(region);
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            this.effectConfig.sdkVersion(channel);
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            this.effectConfig.appId(sdkVersion);
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            this.effectConfig.accessKey(userId);
            return this;
        }

        public Builder setUrlProvider(UrlProvider provider) {
            this.urlProvider = provider;
            // The URL provider reaches EffectConfig as a model callback, converted by
            // toEffectModelCallback.
            this.effectConfig.fileListener(ListenerAdaptersKt.toEffectModelCallback(provider));
            return this;
        }

        public Builder setSettings(EffectManager settings) {
            this.settings = settings;
            // The settings' context is adopted only when none is set yet, so an earlier setContext
            // wins and a later one replaces it. A null settings throws here.
            if (settings.getContext() != null && context == null) {
                this.setContext(settings.getContext());
            }

            // Null settings values are skipped, so values forwarded earlier stay in place; the
            // port is copied without a check.
            if (settings.getAppVersion() != null) {
                this.effectConfig.appVersion(settings.getAppVersion());
            }

            if (settings.getChannel() != null) {
                this.effectConfig.channel(settings.getChannel());
            }

            if (settings.getDeviceId() != null) {
                this.effectConfig.deviceId(settings.getDeviceId());
            }

            if (settings.getPlatform() != null) {
                this.effectConfig.platform(settings.getPlatform());
            }

            if (settings.getRegion() != null) {
                this.effectConfig.region(settings.getRegion());
            }

            if (settings.getAppLanguage() != null) {
                this.effectConfig.appLanguage(settings.getAppLanguage());
            }

            if (settings.getVersionCode() != null) {
                this.effectConfig.versionCode(settings.getVersionCode());
            }

            if (settings.getUpdateVersion() != null) {
                this.effectConfig.updateVersion(settings.getUpdateVersion());
            }

            this.effectConfig.port(settings.getPort());
            return this;
        }

        public Builder setContext(Context context) {
            // Only the application context is kept and forwarded, which avoids holding an
            // Activity; a null context throws.
            this.context = context.getApplicationContext();
            this.effectConfig.extraParams(this.context);
            return this;
        }

        public DownloadableModelConfig build() {
            // Safe to call more than once, since each call validates the current builder state and
            // builds a new EffectConfig.
            return new DownloadableModelConfig(this);
        }

        private EffectConfig buildEffectConfig() {
            return effectConfig.build();
        }
    }

    /**
     * Model file environment; ONLINE is used when the builder leaves it unset.
     */
    public enum ModelFileEnv {
        TEST, ONLINE
    }
}
