/*
 * Supplies LiveQuizRepository instances to Dagger from a Provider of ServiceLocator. create wraps
 * the provider in a factory. get delegates to injectRepository, which fetches a ServiceLocator and
 * passes it to the static provideRepository, which calls the repository constructor. Every method
 * asks PatchProxy.proxy first and returns its result when isSupported is true, skipping the code
 * below.
 */
package com.edu.classroom.quiz.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizRepoFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The provider is queried on each injectRepository call, not once at construction.
     */
    private final Provider<ServiceLocator> networkProvider;

    @Override
    public Object get() {
        return injectRepository();
    }

    public QuizRepoFactory(Provider<ServiceLocator> provider) {
        this.networkProvider = provider;
    }

    public LiveQuizRepository injectRepository() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37058);
        if (proxy.isSupported) {
            return (LiveQuizRepository) proxy.result;
        }
        return provideRepository(this.networkProvider.get());
    }

    public static QuizRepoFactory create(Provider<ServiceLocator> provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 37059);
        if (proxy.isSupported) {
            return (QuizRepoFactory) proxy.result;
        }
        return new QuizRepoFactory(provider);
    }

    /**
     * The repository can be built straight from a ServiceLocator here, with no provider involved.
     */
    public static LiveQuizRepository provideRepository(ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator}, null, patchRedirect, true, 37060);
        if (proxy.isSupported) {
            return (LiveQuizRepository) proxy.result;
        }
        return new LiveQuizRepository(serviceLocator);
    }
}
