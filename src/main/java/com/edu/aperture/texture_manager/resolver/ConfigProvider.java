/*
 * Dagger factory that yields a new TagKeyResolver on every get or provideInstance call, while
 * create hands out one shared factory held in a lazily loaded holder class.
 */
package com.edu.aperture.texture_manager.resolver;

import dagger.internal.Factory;

public final class ConfigProvider implements Factory<TagKeyResolver> {
    @Override
    public TagKeyResolver get() {
        return provideInstance();
    }

    public static ConfigProvider create() {
        return ConfigProvider.Holder.INSTANCE;
    }

    public static TagKeyResolver provideInstance() {
        return new TagKeyResolver();
    }

    private static final class Holder {
        private static final ConfigProvider INSTANCE = new ConfigProvider();
    }
}
