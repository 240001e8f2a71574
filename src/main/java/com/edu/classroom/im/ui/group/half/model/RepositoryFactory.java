/*
 * Builds HalfGroupChatViewModel from a ChatService, a GroupFlagSource and a RoomStore. get
 * delegates to provideRepository, which resolves the three providers and calls the static
 * createRepository, the one place the view model is constructed. Every working method first
 * consults PatchProxy through the shared static patchRedirect and returns the redirect's cast
 * result when it is supported. Because the class implements Factory, which extends Provider, an
 * instance can be passed wherever a Provider of HalfGroupChatViewModel is expected, as in the
 * student chat view model factory.
 */
package com.edu.classroom.im.ui.group.half.model;

import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.model.GroupFlagSource;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link HalfGroupChatViewModel}.
 */
public final class RepositoryFactory implements Factory<HalfGroupChatViewModel> {
    /**
     * Static and therefore common to every RepositoryFactory.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<ChatService> imApiProvider;
    private final javax.inject.Provider<GroupFlagSource> groupModelProvider;
    /**
     * The three fields match the constructor and createRepository parameters one for one, in the
     * same order.
     */
    private final javax.inject.Provider<RoomStore> roomProvider;

    @Override
    public HalfGroupChatViewModel get() {
        return provideRepository();
    }

    public RepositoryFactory(
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<GroupFlagSource> groupModelProvider,
            final javax.inject.Provider<RoomStore> roomProvider) {
        this.imApiProvider = imApiProvider;
        this.groupModelProvider = groupModelProvider;
        this.roomProvider = roomProvider;
    }

    public HalfGroupChatViewModel provideRepository() {
        // With no patch support, execution continues to the provider calls below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32274);
        if (proxyResult.isSupported) {
            return (HalfGroupChatViewModel)proxyResult.result;
        }
        // Providers are resolved in argument order (chat, flag source, room), and each call
        // returns a new view model instead of a cached one.
        return createRepository(imApiProvider.get(), groupModelProvider.get(), roomProvider.get());
    }

    public static RepositoryFactory create(
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<GroupFlagSource> groupModelProvider,
            final javax.inject.Provider<RoomStore> roomProvider) {
        // The static factory method passes null for the instance and true as its flag, alongside
        // the three providers in parameter order.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imApiProvider, groupModelProvider, roomProvider}, null, patchRedirect, true, 32275);
        if (proxyResult.isSupported) {
            return (RepositoryFactory)proxyResult.result;
        }
        return new RepositoryFactory(imApiProvider, groupModelProvider, roomProvider);
    }

    public static HalfGroupChatViewModel createRepository(final ChatService imApiService,
            final GroupFlagSource modelSource, final RoomStore stateSource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imApiService, modelSource, stateSource}, null, patchRedirect, true, 32276);
        if (proxyResult.isSupported) {
            return (HalfGroupChatViewModel)proxyResult.result;
        }
        // The values go into the constructor unchanged and without null checks.
        return new HalfGroupChatViewModel(imApiService, modelSource, stateSource);
    }
}
