/*
 * Builds GroupMemberModel for Dagger from five injected dependencies held as Providers. The
 * component obtains the factory through create(), and each get() goes to provide(). provide()
 * pulls one value from every Provider and hands them, in constructor order, to the static
 * newInstance(). Every entry point except get() first consults PatchProxy and returns a
 * hot-patched result instead when isSupported is true.
 */
package com.edu.classroom.im.ui.group.model;

import com.edu.classroom.im.ui.state.ImStateSource;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupChatPresenterFactory implements Factory<GroupMemberModel> {
  /**
   * The five Providers are stored rather than resolved here, so the dependencies are fetched
   * lazily at each provide() call and not when the factory is built.
   */
  private final Provider<GroupUserInfoSource> groupRepositoryProvider;

  private final Provider<TextureViewObserverRegistry> memberRepositoryProvider;

  private final Provider<ImStateSource> uiManagerProvider;

  private final Provider<CameraPermissionModelImpl> modelProvider;

  private final Provider<UserController> userApiProvider;

  public GroupChatPresenterFactory(Provider<GroupUserInfoSource> groupRepositoryProvider,
      Provider<TextureViewObserverRegistry> memberRepositoryProvider,
      Provider<ImStateSource> uiManagerProvider,
      Provider<CameraPermissionModelImpl> modelProvider,
      Provider<UserController> userApiProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.modelProvider = modelProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public GroupMemberModel get() {
    return provide();
  }

  public GroupMemberModel provide() {
        // Passing this as the receiver and false as the static flag lets a patch for this instance
        // method replace it; a patched result skips all five Provider lookups.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32386);
        if (proxy.isSupported) return (GroupMemberModel) proxy.result;
    // The argument order must match the newInstance() parameters: group, member, UI, model, then
    // user. Java evaluates the five get() calls left to right, so any side effect of one happens
    // before the next.
    return newInstance(groupRepositoryProvider.get(), memberRepositoryProvider.get(), uiManagerProvider.get(), modelProvider.get(), userApiProvider.get());
  }

  public static GroupChatPresenterFactory create(Provider<GroupUserInfoSource> groupRepositoryProvider,
      Provider<TextureViewObserverRegistry> memberRepositoryProvider,
      Provider<ImStateSource> uiManagerProvider,
      Provider<CameraPermissionModelImpl> modelProvider,
      Provider<UserController> userApiProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupRepositoryProvider, memberRepositoryProvider, uiManagerProvider, modelProvider, userApiProvider}, null, changeQuickRedirect, true, 32387);
        if (proxy.isSupported) return (GroupChatPresenterFactory) proxy.result;
    return new GroupChatPresenterFactory(groupRepositoryProvider, memberRepositoryProvider, uiManagerProvider, modelProvider, userApiProvider);
  }

  /**
   * Static, so it can be called with dependencies that are already resolved; provide() is one such
   * caller.
   */
  public static GroupMemberModel newInstance(GroupUserInfoSource groupRepository,
      TextureViewObserverRegistry memberRepository, ImStateSource uiManager,
      CameraPermissionModelImpl model, UserController userApi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupRepository, memberRepository, uiManager, model, userApi}, null, changeQuickRedirect, true, 32388);
        if (proxy.isSupported) return (GroupMemberModel) proxy.result;
    return new GroupMemberModel(groupRepository, memberRepository, uiManager, model, userApi);
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
