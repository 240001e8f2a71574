/*
 * Supplies ListenerManager objects, which take no dependencies, to Dagger. get() passes through
 * newChatTool to provideChatTool, which constructs a new manager each time. create() returns one
 * lazily built factory, and every method yields to the Robust PatchProxy when a patch handles it.
 */
package com.edu.classroom.tools.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatToolFactory implements Factory<ListenerManager> {
  public static ChangeQuickRedirect redirect;

  @Override
  public ListenerManager get() {
    return newChatTool();
  }

  public ListenerManager newChatTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45708);
    if (result.isSupported) {
      return (ListenerManager) result.result;
    }
    return provideChatTool();
  }

  public static ChatToolFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45709);
    if (result.isSupported) {
      return (ChatToolFactory) result.result;
    }
    // ChatToolFactoryHolder is initialized on first access, so the single factory is built once
    // and then reused.
    return ChatToolFactoryHolder.INSTANCE;
  }

  /**
   * Static, so no factory instance is needed; each call constructs a new ListenerManager.
   */
  public static ListenerManager provideChatTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45710);
    if (result.isSupported) {
      return (ListenerManager) result.result;
    }
    return new ListenerManager();
  }

  private static final class ChatToolFactoryHolder {
    private static final ChatToolFactory INSTANCE = new ChatToolFactory();
  }
}
