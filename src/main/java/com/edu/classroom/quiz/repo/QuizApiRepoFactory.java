/*
 * Supplies PlaybackQuizRepository instances to Dagger from a Provider of ServiceLocator. create
 * wraps the provider in a new factory. get delegates to injectRepository, which takes a
 * ServiceLocator from the provider and hands it to the static provideRepository to construct the
 * repository. Each method first calls PatchProxy.proxy and, when the result reports isSupported,
 * returns that result instead of running its own body.
 */
package com.edu.classroom.quiz.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizApiRepoFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Nothing is taken from this provider until injectRepository runs, so building the factory
     * does not create a ServiceLocator.
     */
    private final Provider<ServiceLocator> networkProvider;

    @Override
    public Object get() {
        return injectRepository();
    }

    public QuizApiRepoFactory(Provider<ServiceLocator> provider) {
        this.networkProvider = provider;
    }

    public PlaybackQuizRepository injectRepository() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37061);
        if (proxy.isSupported) {
            return (PlaybackQuizRepository) proxy.result;
        }
        return provideRepository(this.networkProvider.get());
    }

    public static QuizApiRepoFactory create(Provider<ServiceLocator> provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 37062);
        if (proxy.isSupported) {
            return (QuizApiRepoFactory) proxy.result;
        }
        return new QuizApiRepoFactory(provider);
    }

    /**
     * Static, so a caller that already holds a ServiceLocator can build the repository without
     * going through a provider.
     */
    public static PlaybackQuizRepository provideRepository(ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator}, null, patchRedirect, true, 37063);
        if (proxy.isSupported) {
            return (PlaybackQuizRepository) proxy.result;
        }
        return new PlaybackQuizRepository(serviceLocator);
    }
}
