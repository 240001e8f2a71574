/*
 * Assembles a CoursewareRoomManager in two phases: the key string goes to the constructor through
 * newInstance, then six collaborators (repository, page manager, FSM event hub, message
 * dispatcher, user controller, group auth provider) are written into its fields by
 * CoursewareMembersInjector. The factory keeps one Provider per dependency and asks each for a
 * value on every provideInstance call, so get returns a new, fully wired object each time. Every
 * method checks PatchProxy first and returns the redirect's result when isSupported is true.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.courseware.repo.CoursewareRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoursewareFactory implements Factory<CoursewareRoomManager> {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * Supplies the only constructor argument; the other six providers feed field injection after
   * construction.
   */
  private final Provider<String> keyProvider;
  private final Provider<CoursewareRepository> repoProvider;
  private final Provider<PageManager> pageApiProvider;
  private final Provider<FsmEventHub> fsmProvider;
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<UserController> userProvider;
  private final Provider<GroupAuthProvider> authorizeProvider;

  public CoursewareFactory(Provider<String> keyProvider, Provider<CoursewareRepository> repoProvider,
      Provider<PageManager> pageApiProvider, Provider<FsmEventHub> fsmProvider,
      Provider<MessageDispatcher> messageProvider, Provider<UserController> userProvider,
      Provider<GroupAuthProvider> authorizeProvider) {
    this.keyProvider = keyProvider;
    this.repoProvider = repoProvider;
    this.pageApiProvider = pageApiProvider;
    this.fsmProvider = fsmProvider;
    this.messageProvider = messageProvider;
    this.userProvider = userProvider;
    this.authorizeProvider = authorizeProvider;
  }

  public static CoursewareFactory create(Provider<String> keyProvider,
      Provider<CoursewareRepository> repoProvider, Provider<PageManager> pageApiProvider,
      Provider<FsmEventHub> fsmProvider, Provider<MessageDispatcher> messageProvider,
      Provider<UserController> userProvider, Provider<GroupAuthProvider> authorizeProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyProvider, repoProvider, pageApiProvider, fsmProvider, messageProvider, userProvider, authorizeProvider}, null, patchRedirect, true, 27544);
    return proxy.isSupported ? (CoursewareFactory) proxy.result : new CoursewareFactory(keyProvider, repoProvider, pageApiProvider, fsmProvider, messageProvider, userProvider, authorizeProvider);
  }

  public static CoursewareRoomManager newInstance(String key) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, 27545);
    return proxy.isSupported ? (CoursewareRoomManager) proxy.result : new CoursewareRoomManager(key);
  }

  @Override
  public CoursewareRoomManager get() {
    return this.provideInstance();
  }

  public CoursewareRoomManager provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27543);
    // A redirected result is returned as is, with none of the injection steps below applied to it.
    if (proxy.isSupported) {
      return (CoursewareRoomManager) proxy.result;
    } else {
      // The constructor runs before any injection, so it cannot see the six values set below; the
      // injectors take BaseCoursewareManager, which CoursewareRoomManager must extend for these
      // calls to compile.
      CoursewareRoomManager instance = newInstance(keyProvider.get());
      // Each provider is queried exactly once per build, in the order written here, repository
      // first and group auth last.
      CoursewareMembersInjector.injectRepo(instance, repoProvider.get());
      CoursewareMembersInjector.injectPageApi(instance, pageApiProvider.get());
      CoursewareMembersInjector.injectFsm(instance, fsmProvider.get());
      CoursewareMembersInjector.injectMessage(instance, messageProvider.get());
      CoursewareMembersInjector.injectUser(instance, userProvider.get());
      CoursewareMembersInjector.injectAuthorize(instance, authorizeProvider.get());
      return instance;
    }
  }
}
