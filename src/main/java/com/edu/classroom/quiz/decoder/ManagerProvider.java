/*
 * Factory that supplies QuizStimulateContentDecoder objects for dependency injection. Each get or
 * provide call creates a new decoder through createInstance, and getInstance returns one shared
 * provider object. Every method checks PatchProxy first, and an installed patch's result is
 * returned in place of the normal path.
 */
package com.edu.classroom.quiz.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ManagerProvider implements Factory {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    public QuizStimulateContentDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37046);
        // Without a patch, each call constructs a separate decoder, so any state a decoder keeps
        // is never shared between users.
        return proxy.isSupported ? (QuizStimulateContentDecoder) proxy.result : createInstance();
    }

    public static ManagerProvider getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37047);
        return proxy.isSupported ? (ManagerProvider) proxy.result : ManagerHolder.INSTANCE;
    }

    public static QuizStimulateContentDecoder createInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37048);
        return proxy.isSupported ? (QuizStimulateContentDecoder) proxy.result : new QuizStimulateContentDecoder();
    }

    /**
     * The holder defers creating the provider until getInstance first touches it. JVM class
     * initialization makes that happen exactly once, even across threads.
     */
    private static final class ManagerHolder {
        private static final ManagerProvider INSTANCE = new ManagerProvider();
    }
}
