/*
 * Creates LiveStopwatchViewModel objects from a StopwatchDataSource obtained through an injected
 * provider. get() forwards to createViewModel(), which fetches the data source on each call and
 * hands it to the static newViewModel(), so every call builds a new view model. The static
 * create() and newViewModel() let callers build the factory or a view model directly. Each method
 * defers to the patch proxy first and returns its result when it is marked supported.
 */
package com.edu.classroom.tools.stopwatch.live.viewmodel;

import com.edu.classroom.tools.stopwatch.StopwatchDataSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveStopwatchViewModelFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read lazily in createViewModel() rather than in the constructor, so building this factory
     * does not require a data source yet.
     */
    private final Provider<StopwatchDataSource> repositoryProvider;

    public static LiveStopwatchViewModelFactory create(Provider<StopwatchDataSource> repositoryProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{repositoryProvider}, null, patchRedirect, true, 45800);
        if (result.isSupported) {
            return (LiveStopwatchViewModelFactory) result.result;
        }
        return new LiveStopwatchViewModelFactory(repositoryProvider);
    }

    public static LiveStopwatchViewModel newViewModel(StopwatchDataSource stopwatchDataSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stopwatchDataSource}, null, patchRedirect, true, 45801);
        if (result.isSupported) {
            return (LiveStopwatchViewModel) result.result;
        }
        // Bypasses the provider entirely: the caller supplies the data source.
        return new LiveStopwatchViewModel(stopwatchDataSource);
    }

    public LiveStopwatchViewModelFactory(Provider<StopwatchDataSource> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return createViewModel();
    }

    public LiveStopwatchViewModel createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45799);
        if (result.isSupported) {
            return (LiveStopwatchViewModel) result.result;
        }
        return newViewModel(this.repositoryProvider.get());
    }
}
