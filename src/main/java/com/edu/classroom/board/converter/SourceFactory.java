/*
 * Gives dagger RawPayloadConverter objects via its Factory interface. Each get() goes through
 * create() and yields a new converter, while getInstance() returns a single factory kept in a
 * nested holder. Before the normal path, every method calls PatchProxy.proxy and, when the
 * returned result is flagged supported, returns that value instead.
 */
package com.edu.classroom.board.converter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SourceFactory implements dagger.internal.Factory<RawPayloadConverter> {
    public static ChangeQuickRedirect redirect;


    public RawPayloadConverter get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 25908);
        if (proxy.isSupported) {
            return (RawPayloadConverter) proxy.result;
        }
        return create();
    }

    public static SourceFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 25909);
        if (proxy.isSupported) {
            return (SourceFactory) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public static RawPayloadConverter create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 25910);
        if (proxy.isSupported) {
            return (RawPayloadConverter) proxy.result;
        }
        return new RawPayloadConverter();
    }

    /**
     * Initialised lazily on first access, so the one factory is built once and only when it is
     * asked for.
     */
    private static final class InstanceHolder {
        private static final SourceFactory INSTANCE = new SourceFactory();
    }
}
