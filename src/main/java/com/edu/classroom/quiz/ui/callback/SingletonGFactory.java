/*
 * Supplies a new QuizPanelPresenter on each request while the factory itself stays a single shared
 * object. get() forwards to provide(), which forwards to the static newInstance(); getInstance()
 * returns the one factory held in a nested holder class. Each method first asks the PatchProxy
 * hook, and if the hook reports isSupported, it returns the hook's result in place of its own
 * body.
 */
package com.edu.classroom.quiz.ui.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SingletonGFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    private static final class SingletonHolder {
        /**
         * The JVM's class-initialisation rules build this once, the first time SingletonHolder is
         * touched, so no explicit locking is needed.
         */
        private static final SingletonGFactory instance = new SingletonGFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public QuizPanelPresenter provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37357);
        if (proxy.isSupported) {
            return (QuizPanelPresenter) proxy.result;
        }
        return newInstance();
    }

    public static SingletonGFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 37358);
        if (proxy.isSupported) {
            return (SingletonGFactory) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static QuizPanelPresenter newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 37359);
        if (proxy.isSupported) {
            return (QuizPanelPresenter) proxy.result;
        }
        return new QuizPanelPresenter();
    }
}
