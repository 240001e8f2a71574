/*
 * Assembles StudyStudentChatViewModel from eight provided dependencies: a room id string,
 * RoomStore, ChatService, Context, AsrController2, MicFsmManager, MessageProvider and
 * EmojiRepositoryProvider. get() calls createInstance(), which reads every Provider once and
 * passes the values positionally to the static newInstance(), and newInstance() calls the
 * view-model constructor. create() builds the factory from the same eight Providers. Every method
 * lets PatchProxy supply a replacement result first.
 */
package com.edu.classroom.im.ui.study.viewmodel;

import android.content.Context;

import com.edu.classroom.MicFsmManager;
import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.base.ui.emoji.EmojiRepositoryProvider;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudyStudentChatViewModelFactory implements Factory {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies the String that newInstance receives as roomId.
   */
  private final Provider<String> stringProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<ChatService> imServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AsrController2> asrProvider;

  /**
   * Supplies the MicFsmManager that newInstance receives as its appConfig parameter.
   */
  private final Provider<MicFsmManager> appConfigProvider;

  private final Provider<MessageProvider> messageServiceProvider;

  /**
   * Supplies the EmojiRepositoryProvider that newInstance takes as uiHelper.
   */
  private final Provider<EmojiRepositoryProvider> uiHelperProvider;

  /**
   * Only stores the Providers without calling them, so no dependency is created until
   * createInstance runs.
   */
  public StudyStudentChatViewModelFactory(Provider<String> stringProvider,
      Provider<RoomStore> roomProvider,
      Provider<ChatService> imServiceProvider,
      Provider<Context> contextProvider,
      Provider<AsrController2> asrProvider,
      Provider<MicFsmManager> appConfigProvider,
      Provider<MessageProvider> messageServiceProvider,
      Provider<EmojiRepositoryProvider> uiHelperProvider) {
    this.stringProvider = stringProvider;
    this.roomProvider = roomProvider;
    this.imServiceProvider = imServiceProvider;
    this.contextProvider = contextProvider;
    this.asrProvider = asrProvider;
    this.appConfigProvider = appConfigProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.uiHelperProvider = uiHelperProvider;
  }

  @Override
  public Object get() {
    return this.createInstance();
  }

  public StudyStudentChatViewModel createInstance() {
    // When PatchProxy marks its result supported, that result is returned and none of the eight
    // Providers is touched.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33798);
    if (result.isSupported) {
      return (StudyStudentChatViewModel) result.result;
    }
    // Providers are read left to right, one get() each, in constructor order. Because all eight
    // types differ, a misordered argument fails to compile rather than binding the wrong value.
    return this.newInstance(stringProvider.get(), roomProvider.get(), imServiceProvider.get(), contextProvider.get(), asrProvider.get(), appConfigProvider.get(), messageServiceProvider.get(), uiHelperProvider.get());
  }

  /**
   * Allocates a new factory on each call unless PatchProxy supplies one.
   */
  public static StudyStudentChatViewModelFactory create(Provider<String> stringProvider,
      Provider<RoomStore> roomProvider,
      Provider<ChatService> imServiceProvider,
      Provider<Context> contextProvider,
      Provider<AsrController2> asrProvider,
      Provider<MicFsmManager> appConfigProvider,
      Provider<MessageProvider> messageServiceProvider,
      Provider<EmojiRepositoryProvider> uiHelperProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, roomProvider, imServiceProvider, contextProvider, asrProvider, appConfigProvider, messageServiceProvider, uiHelperProvider}, null, changeQuickRedirect, true, 33799);
    if (result.isSupported) {
      return (StudyStudentChatViewModelFactory) result.result;
    }
    return new StudyStudentChatViewModelFactory(stringProvider, roomProvider, imServiceProvider, contextProvider, asrProvider, appConfigProvider, messageServiceProvider, uiHelperProvider);
  }

  /**
   * Passes its arguments to the StudyStudentChatViewModel constructor unchanged and in the same
   * order; nulls are not checked here.
   */
  public static StudyStudentChatViewModel newInstance(String roomId,
      RoomStore roomStore,
      ChatService service,
      Context context,
      AsrController2 asrController,
      MicFsmManager appConfig,
      MessageProvider messageService,
      EmojiRepositoryProvider uiHelper) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, roomStore, service, context, asrController, appConfig, messageService, uiHelper}, null, changeQuickRedirect, true, 33800);
    if (result.isSupported) {
      return (StudyStudentChatViewModel) result.result;
    }
    return new StudyStudentChatViewModel(roomId, roomStore, service, context, asrController, appConfig, messageService, uiHelper);
  }
}
