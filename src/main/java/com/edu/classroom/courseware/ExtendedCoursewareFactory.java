/*
 * Assembles a PlaybackCoursewareManager: the key string and a PlaybackWrapperRegistry go to the
 * constructor through newInstance, the same six base collaborators as for CoursewareRoomManager
 * are then set through CoursewareMembersInjector, and a MessageRepository is set last through
 * CoursewareMessageInjector. The factory holds nine providers and queries each once per
 * provideInstance call, so every get that is not redirected yields a new, fully wired manager.
 * Each method consults PatchProxy first and returns the redirect's result when isSupported is
 * true.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.courseware.repo.CoursewareRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageRepository;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExtendedCoursewareFactory implements Factory<PlaybackCoursewareManager> {

  public static ChangeQuickRedirect patchRedirect;
  private final Provider<String> keyProvider;
  /**
   * Constructor argument alongside the key; together with messageLProvider it is what this factory
   * adds over CoursewareFactory.
   */
  private final Provider<PlaybackWrapperRegistry> appProvider;
  private final Provider<CoursewareRepository> repoProvider;
  private final Provider<PageManager> pageApiProvider;
  private final Provider<FsmEventHub> fsmProvider;
  /**
   * Feeds BaseCoursewareManager.messageDispatcher; the PlaybackCoursewareManager field named
   * messageProvider is filled from messageLProvider, not from this provider.
   */
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<UserController> userProvider;
  private final Provider<GroupAuthProvider> authorizeProvider;
  /**
   * Supplies the MessageRepository stored in PlaybackCoursewareManager.messageProvider.
   */
  private final Provider<MessageRepository> messageLProvider;

  public ExtendedCoursewareFactory(Provider<String> keyProvider,
      Provider<PlaybackWrapperRegistry> appProvider, Provider<CoursewareRepository> repoProvider,
      Provider<PageManager> pageApiProvider, Provider<FsmEventHub> fsmProvider,
      Provider<MessageDispatcher> messageProvider, Provider<UserController> userProvider,
      Provider<GroupAuthProvider> authorizeProvider, Provider<MessageRepository> messageLProvider) {
    this.keyProvider = keyProvider;
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.pageApiProvider = pageApiProvider;
    this.fsmProvider = fsmProvider;
    this.messageProvider = messageProvider;
    this.userProvider = userProvider;
    this.authorizeProvider = authorizeProvider;
    this.messageLProvider = messageLProvider;
  }

  public static ExtendedCoursewareFactory create(Provider<String> keyProvider,
      Provider<PlaybackWrapperRegistry> appProvider, Provider<CoursewareRepository> repoProvider,
      Provider<PageManager> pageApiProvider, Provider<FsmEventHub> fsmProvider,
      Provider<MessageDispatcher> messageProvider, Provider<UserController> userProvider,
      Provider<GroupAuthProvider> authorizeProvider, Provider<MessageRepository> messageLProvider) {
    // The nine providers are only stored by reference here; none is queried until provideInstance
    // runs.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyProvider, appProvider, repoProvider, pageApiProvider, fsmProvider, messageProvider, userProvider, authorizeProvider, messageLProvider}, null, patchRedirect, true, 27585);
    return proxy.isSupported ? (ExtendedCoursewareFactory) proxy.result : new ExtendedCoursewareFactory(keyProvider, appProvider, repoProvider, pageApiProvider, fsmProvider, messageProvider, userProvider, authorizeProvider, messageLProvider);
  }

  public static PlaybackCoursewareManager newInstance(String key, PlaybackWrapperRegistry app) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, app}, null, patchRedirect, true, 27586);
    return proxy.isSupported ? (PlaybackCoursewareManager) proxy.result : new PlaybackCoursewareManager(key, app);
  }

  @Override
  public PlaybackCoursewareManager get() {
    return this.provideInstance();
  }

  public PlaybackCoursewareManager provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27584);
    // A redirected result skips every injection step below.
    if (proxy.isSupported) {
      return (PlaybackCoursewareManager) proxy.result;
    } else {
      // Construction comes before all seven injections, so the constructor sees only key and app.
      PlaybackCoursewareManager instance = newInstance(keyProvider.get(), appProvider.get());
      CoursewareMembersInjector.injectRepo(instance, repoProvider.get());
      CoursewareMembersInjector.injectPageApi(instance, pageApiProvider.get());
      CoursewareMembersInjector.injectFsm(instance, fsmProvider.get());
      CoursewareMembersInjector.injectMessage(instance, messageProvider.get());
      CoursewareMembersInjector.injectUser(instance, userProvider.get());
      CoursewareMembersInjector.injectAuthorize(instance, authorizeProvider.get());
      // Runs after the base setters; it writes a field of PlaybackCoursewareManager, which
      // CoursewareMembersInjector cannot reach because its setters are typed to
      // BaseCoursewareManager.
      CoursewareMessageInjector.injectMessage(instance, messageLProvider.get());
      return instance;
    }
  }
}
