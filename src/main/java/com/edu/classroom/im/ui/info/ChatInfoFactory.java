/*
 * Dagger factory producing the Integer and ViewHolderFactory pair for student text chat items. get
 * fetches a ChatService from its provider on each call, and create passes it to
 * StudentChatItemModule.Companion.provideTextChatItem.
 */
package com.edu.classroom.im.ui.info;

import com.android.clivia.ViewHolderFactory;
import com.edu.classroom.im.api.ChatService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Pair;

public final class ChatInfoFactory implements Factory<Pair<Integer, ViewHolderFactory>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ChatService> apiProvider;

    public ChatInfoFactory(Provider<ChatService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override // javax.inject.Provider
    public Pair<Integer, ViewHolderFactory> get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32084);
        return result.isSupported ? (Pair) result.result : create(this.apiProvider.get());
    }

    public static Pair<Integer, ViewHolderFactory> create(ChatService chatService) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatService}, null, changeQuickRedirect, true, 32086);
        // checkNotNullFromProvides throws NullPointerException with a message about a provides
        // method returning null, so a null from the module fails at this point.
        return result.isSupported ? (Pair) result.result : Preconditions.checkNotNullFromProvides(StudentChatItemModule.Companion.provideTextChatItem(chatService));
    }
}
