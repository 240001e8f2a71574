/*
 * Holds capture audio settings (channel count, sample rate, bit depth, encoding, source, buffer
 * size and an enabled flag), defaulting to 2 channels, 44100 Hz and 16 bits. Instances come only
 * from the nested builder, which writes fields directly and returns the object it wrapped.
 */
package com.ss.android.vesdk;

/**
 * 音频配置
 */
public class AudioConfig {
    /**
     * 通道数 默认2
     */
    private int channelCount = 2;
    /**
     * 采样率 默认44100
     */
    private int sampleRate = 44100;
    /**
     * 位深 默认16
     */
    private int bitDepth = 16;
    /**
     * 采集编码格式 默认1
     */
    private int encoding = 1;
    /**
     * 采集源 默认0
     */
    private int audioSource = 0;
    /**
     * Buffer大小
     */
    private int bufferSize = 256;
    /**
     * 是否开启音频
     */
    private boolean enabled = false;

    /**
     * Private so that code outside this class gets an instance only through the builder.
     */
    private AudioConfig() {}

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class AudioConfigBuilder {
        AudioConfig config;

        public AudioConfigBuilder() {
            config = new AudioConfig();
        }

        /**
         * Wraps the given instance instead of copying it, so every setter changes the caller's
         * object in place.
         */
        public AudioConfigBuilder(AudioConfig config) {
            this.config = config;
        }

        public AudioConfigBuilder setChannelCount(int val) {
            config.channelCount = val;
            return this;
        }

        public AudioConfigBuilder setSampleRate(int val) {
            config.sampleRate = val;
            return this;
        }

        public AudioConfigBuilder setBitDepth(int val) {
            config.bitDepth = val;
            return this;
        }

        public AudioConfigBuilder setAudioSource(int val) {
            config.audioSource = val;
            return this;
        }

        /**
         * Returns the same object the builder has been changing, with no checks, so later setter
         * calls on this builder still alter it.
         */
        public AudioConfig build() {
            return config;
        }
    }
}
