/*
 * Dagger factory that yields a new PlainKeyResolver on every get or provideInstance call; create
 * returns one shared factory, which the nested holder class builds the first time create is used.
 */
package com.edu.aperture.texture_manager.resolver;

import dagger.internal.Factory;

public final class TextureCacheProvider implements Factory<PlainKeyResolver> {
    @Override
    public PlainKeyResolver get() {
        return provideInstance();
    }

    public static TextureCacheProvider create() {
        return TextureCacheProvider.Holder.INSTANCE;
    }

    public static PlainKeyResolver provideInstance() {
        return new PlainKeyResolver();
    }

    private static final class Holder {
        private static final TextureCacheProvider INSTANCE = new TextureCacheProvider();
    }
}
