/*
 * Builds PlaybackPkManager objects for dependency injection. The constructor stores five
 * providers, and get() pulls one value from each and passes them to newInstance, which calls the
 * PlaybackPkManager constructor. The static create() wraps the five providers in a new factory.
 * Every method first offers its call to PatchProxy through the shared static changeQuickRedirect;
 * when the result comes back marked supported, that result is returned and the method's own body
 * is skipped.
 */
package com.edu.classroom.pk.core.classmode;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassModeLaunchFactory implements Factory {
    /**
     * Static hook read by every PatchProxy.proxy call in this class, so its state affects all
     * instances and both static methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<PlaybackWrapperRegistry> classroomContextProvider;
    private final Provider<PKStateManager> pkContextProvider;
    private final Provider<PkRepo> repositoryProvider;
    private final Provider<RoomStore> roomManagerProvider;

    public ClassModeLaunchFactory(Provider<String> provider, Provider<PlaybackWrapperRegistry> provider2, Provider<PKStateManager> provider3, Provider<PkRepo> provider4, Provider<RoomStore> provider5) {
        this.nameProvider = provider;
        this.classroomContextProvider = provider2;
        this.pkContextProvider = provider3;
        this.repositoryProvider = provider4;
        this.roomManagerProvider = provider5;
    }

    @Override
    public PlaybackPkManager get() {
        // Instance methods pass this as the target and false as the static flag; get() takes no
        // parameters, so the argument array is empty.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35248);
        if (proxy.isSupported) {
            return (PlaybackPkManager) proxy.result;
        }
        // Every call asks each provider again and builds a new PlaybackPkManager, so this factory
        // does not cache the manager; the values must stay in newInstance's parameter order.
        return newInstance(this.nameProvider.get(), this.classroomContextProvider.get(), this.pkContextProvider.get(), this.repositoryProvider.get(), this.roomManagerProvider.get());
    }

    public static ClassModeLaunchFactory create(Provider<String> provider, Provider<PlaybackWrapperRegistry> provider2, Provider<PKStateManager> provider3, Provider<PkRepo> provider4, Provider<RoomStore> provider5) {
        // Static methods pass null as the target and true as the static flag, and forward their
        // arguments in parameter order so a redirect sees the same inputs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4, provider5}, null, changeQuickRedirect, true, 35249);
        if (proxy.isSupported) {
            return (ClassModeLaunchFactory) proxy.result;
        }
        return new ClassModeLaunchFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static PlaybackPkManager newInstance(String str, PlaybackWrapperRegistry playbackWrapperRegistry, PKStateManager pKStateManager, PkRepo pkRepo, RoomStore roomStore) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, playbackWrapperRegistry, pKStateManager, pkRepo, roomStore}, null, changeQuickRedirect, true, 35250);
        if (proxy.isSupported) {
            return (PlaybackPkManager) proxy.result;
        }
        return new PlaybackPkManager(str, playbackWrapperRegistry, pKStateManager, pkRepo, roomStore);
    }
}
