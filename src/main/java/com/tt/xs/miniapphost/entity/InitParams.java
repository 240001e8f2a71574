/*
 * Holds the host's start values in final fields, filled through the nested Builder, whose setters
 * each store one value and return the builder so calls can be chained. Only the device id, the
 * debug flag and the url lookup by key are read back here.
 */
package com.tt.xs.miniapphost.entity;

import android.util.SparseArray;

/**
 * What the host tells the mini-game host about itself when it starts: its app id, name, channel,
 * versions, device and install ids, user agent, and the server urls it wants used, by key (1001 the
 * app meta).
 */
public class InitParams {
    private final String appId;
    private final String appName;
    private final String channel;
    private final String deviceId;
    private final String installId;
    private final String versionCode;
    private final String updateVersionCode;
    private final String userAgent;
    private final String feedbackAppKey;
    private final SparseArray<String> domains;
    private final boolean debug;

    /**
     * Private, so instances come only from Builder.build. It takes each builder field as it stands
     * at the moment build is called.
     */
    private InitParams(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        channel = builder.channel;
        deviceId = builder.deviceId;
        installId = builder.installId;
        versionCode = builder.versionCode;
        updateVersionCode = builder.updateVersionCode;
        userAgent = builder.userAgent;
        feedbackAppKey = builder.feedbackAppKey;
        // A missing url table becomes an empty SparseArray, so getString never meets null and
        // returns its default for every key. A given table is kept as the same object, so later
        // changes to it through the builder's caller show up here too.
        domains = builder.domains == null ? new SparseArray<String>() : builder.domains;
        debug = builder.debug;
    }

    /**
     * The host's url under that key, or the default when the host gave none.
     */
    public String getString(int key, String defaultValue) {
        // For example, getString(1001, fallback) gives the host's meta url when the table holds
        // key 1001, and gives fallback when the key is absent.
        return domains.get(key, defaultValue);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Every field starts null, and debug starts false. Each setter overwrites the previous value,
     * and build may be called with any subset set; unset strings stay null in the result, since
     * nothing is checked. Each build call makes a new InitParams from the current values.
     */
    public static class Builder {
        private String appId;
        private String appName;
        private String channel;
        private String deviceId;
        private String installId;
        private String versionCode;
        private String updateVersionCode;
        private String userAgent;
        private String feedbackAppKey;
        private SparseArray<String> domains;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder installId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder updateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder feedbackAppKey(String feedbackAppKey) {
            this.feedbackAppKey = feedbackAppKey;
            return this;
        }

        public Builder domains(SparseArray<String> domains) {
            this.domains = domains;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
