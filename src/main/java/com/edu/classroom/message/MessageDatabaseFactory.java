/*
 * Builds LocalMessageRepository objects from a room id, a MessageDao and a map from String keys to
 * MessageDecoder instances. get() delegates to createInstance(), which resolves the three
 * Providers and passes their values to the static newInstance(); create() builds the factory
 * itself from the same Providers. Each method returns PatchProxy's result instead when that result
 * is marked supported.
 */
package com.edu.classroom.message;

import com.edu.classroom.message.repo.db.dao.MessageDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageDatabaseFactory implements Factory {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the String that newInstance receives as roomId.
     */
    private final Provider<String> stringProvider;

    private final Provider<MessageDao> daoProvider;

    /**
     * Supplies the decoder map keyed by String; MessageHandlerFactory takes a Provider of the same
     * map type.
     */
    private final Provider<Map<String, MessageDecoder<?>>> handlersProvider;

    public MessageDatabaseFactory(Provider<String> stringProvider, Provider<MessageDao> daoProvider, Provider<Map<String, MessageDecoder<?>>> handlersProvider) {
        this.stringProvider = stringProvider;
        this.daoProvider = daoProvider;
        this.handlersProvider = handlersProvider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public LocalMessageRepository createInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34392);
        if (result.isSupported) {
            return (LocalMessageRepository) result.result;
        }
        // Providers are resolved left to right, room id, DAO, then decoder map, matching
        // newInstance's parameter order; each call gets fresh values from them.
        return this.newInstance(stringProvider.get(), daoProvider.get(), handlersProvider.get());
    }

    public static MessageDatabaseFactory create(Provider<String> stringProvider, Provider<MessageDao> daoProvider, Provider<Map<String, MessageDecoder<?>>> handlersProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, daoProvider, handlersProvider}, null, changeQuickRedirect, true, 34393);
        if (result.isSupported) {
            return (MessageDatabaseFactory) result.result;
        }
        return new MessageDatabaseFactory(stringProvider, daoProvider, handlersProvider);
    }

    public static LocalMessageRepository newInstance(String roomId, MessageDao messageDao, Map<String, MessageDecoder<?>> messageDecoderMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, messageDao, messageDecoderMap}, null, changeQuickRedirect, true, 34394);
        if (result.isSupported) {
            return (LocalMessageRepository) result.result;
        }
        return new LocalMessageRepository(roomId, messageDao, messageDecoderMap);
    }
}
