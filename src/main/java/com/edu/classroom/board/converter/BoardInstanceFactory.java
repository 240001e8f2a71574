/*
 * Supplies PbPayloadConverter objects to dagger through its Factory interface. get() delegates to
 * create(), which builds a fresh converter per call, while getInstance() returns one shared
 * factory. Each method first calls PatchProxy.proxy and returns that result instead when it is
 * marked supported.
 */
package com.edu.classroom.board.converter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class BoardInstanceFactory implements dagger.internal.Factory<PbPayloadConverter> {
    public static ChangeQuickRedirect redirect;


    public PbPayloadConverter get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 25903);
        if (proxy.isSupported) {
            return (PbPayloadConverter) proxy.result;
        }
        return create();
    }

    public static BoardInstanceFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 25904);
        if (proxy.isSupported) {
            return (BoardInstanceFactory) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public static PbPayloadConverter create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 25905);
        if (proxy.isSupported) {
            return (PbPayloadConverter) proxy.result;
        }
        return new PbPayloadConverter();
    }

    /**
     * Loaded only on the first getInstance() call, and JVM class initialisation creates INSTANCE
     * exactly once, even across threads.
     */
    private static final class InstanceHolder {
        private static final BoardInstanceFactory INSTANCE = new BoardInstanceFactory();
    }
}
