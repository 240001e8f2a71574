/*
 * Dagger factory for the pair of an Integer and a ViewHolderFactory used for group chat items. On
 * every call, get resolves a CacheSource and a ChatService from its providers and passes them to
 * create. create delegates to ChatTextItemModule.ChatTextItemProvider and rejects a null result.
 */
package com.edu.classroom.im.ui.group.info;

import com.android.clivia.ViewHolderFactory;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.half.model.CacheSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Pair;

public final class GroupChatInfoFactory implements Factory<Pair<Integer, ViewHolderFactory>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ChatService> apiProvider;
    private final Provider<CacheSource> modelProvider;

    /**
     * The model provider comes first and the API provider second, so callers must pass the
     * providers in this order.
     */
    public GroupChatInfoFactory(Provider<CacheSource> modelProvider, Provider<ChatService> apiProvider) {
        this.modelProvider = modelProvider;
        this.apiProvider = apiProvider;
    }

    @Override // javax.inject.Provider
    public Pair<Integer, ViewHolderFactory> get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32172);
        return result.isSupported ? (Pair) result.result : create(this.modelProvider.get(), this.apiProvider.get());
    }

    public static Pair<Integer, ViewHolderFactory> create(CacheSource cacheSource, ChatService chatService) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheSource, chatService}, null, changeQuickRedirect, true, 32174);
        // Preconditions.checkNotNull throws NullPointerException if the module method returns
        // null, so a null pair fails here instead of reaching callers.
        return result.isSupported ? (Pair) result.result : Preconditions.checkNotNull(ChatTextItemModule.ChatTextItemProvider.provideGroupChatItemFactory(cacheSource, chatService));
    }
}
