/*
 * Assembles PlaybackMessageManager in two steps. The static newInstance() constructs it from a
 * MessageDispatcher and a PlaybackMessageRepo, and createInstance() then sets its
 * syncPlayStatusManager field through MessageManagerMembersInjector with a
 * PlaybackListenerRegistry. get() forwards to createInstance(); create() builds the factory from
 * the three Providers. Each method returns PatchProxy's result instead when it is marked
 * supported.
 */
package com.edu.classroom.message;

import com.edu.classroom.message.repo.PlaybackMessageRepo;
import com.edu.classroom.playback.PlaybackListenerRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageManagerFactory implements Factory {


    public static ChangeQuickRedirect changeQuickRedirect;

    private final Provider<MessageDispatcher> provider;

    private final Provider<PlaybackMessageRepo> repoProvider;

    /**
     * Read only after construction, for the field injection; newInstance never sees this value.
     */
    private final Provider<PlaybackListenerRegistry> playbackProvider;

    public MessageManagerFactory(Provider<MessageDispatcher> provider, Provider<PlaybackMessageRepo> repoProvider, Provider<PlaybackListenerRegistry> playbackProvider) {
        this.provider = provider;
        this.repoProvider = repoProvider;
        this.playbackProvider = playbackProvider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public PlaybackMessageManager createInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34436);
        if (result.isSupported) {
            return (PlaybackMessageManager) result.result;
        }
        PlaybackMessageManager instance = this.newInstance(provider.get(), repoProvider.get());
        // Field injection has to follow construction. An instance obtained from newInstance alone
        // has not had syncPlayStatusManager set, so callers that bypass createInstance must set it
        // themselves.
        MessageManagerMembersInjector.injectPlaybackService(instance, playbackProvider.get());
        return instance;
    }

    public static MessageManagerFactory create(Provider<MessageDispatcher> provider, Provider<PlaybackMessageRepo> repoProvider, Provider<PlaybackListenerRegistry> playbackProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider, repoProvider, playbackProvider}, null, changeQuickRedirect, true, 34437);
        if (result.isSupported) {
            return (MessageManagerFactory) result.result;
        }
        return new MessageManagerFactory(provider, repoProvider, playbackProvider);
    }

    /**
     * The first parameter, named repo, is the MessageDispatcher; the second is the
     * PlaybackMessageRepo, and both go to the constructor in that order.
     */
    public static PlaybackMessageManager newInstance(MessageDispatcher repo, PlaybackMessageRepo messageRepo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{repo, messageRepo}, null, changeQuickRedirect, true, 34438);
        if (result.isSupported) {
            return (PlaybackMessageManager) result.result;
        }
        return new PlaybackMessageManager(repo, messageRepo);
    }
}
