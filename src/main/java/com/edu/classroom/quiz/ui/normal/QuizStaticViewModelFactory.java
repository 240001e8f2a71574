/*
 * Builds a QuizStaticViewModel around a QuizService2 taken from an injected Provider. create()
 * wraps a provider in a new factory. get() and provide() fetch the service from that provider on
 * every call and pass it to newInstance(), which runs the view model's constructor. Each method
 * checks the PatchProxy hook first and returns the hook's result when it reports isSupported.
 */
package com.edu.classroom.quiz.ui.normal;

import com.edu.classroom.quiz.api.QuizService2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizStaticViewModelFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The provider is read on each provide() call rather than once at construction, so every call
     * gets whatever the provider returns at that moment.
     */
    private final Provider<QuizService2> apiProvider;

    public QuizStaticViewModelFactory(Provider<QuizService2> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public QuizStaticViewModel provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37489);
        if (proxy.isSupported) {
            return (QuizStaticViewModel) proxy.result;
        }
        return newInstance(this.apiProvider.get());
    }

    public static QuizStaticViewModelFactory create(Provider<QuizService2> apiProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apiProvider}, null, patchRedirect, true, 37490);
        if (proxy.isSupported) {
            return (QuizStaticViewModelFactory) proxy.result;
        }
        return new QuizStaticViewModelFactory(apiProvider);
    }

    public static QuizStaticViewModel newInstance(QuizService2 quizService2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quizService2}, null, patchRedirect, true, 37491);
        if (proxy.isSupported) {
            return (QuizStaticViewModel) proxy.result;
        }
        return new QuizStaticViewModel(quizService2);
    }
}
