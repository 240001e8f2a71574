/*
 * Provides BoardServiceLogger instances for Dagger without needing any dependency. One shared
 * factory is exposed through getInstance, while each get call builds a new logger through
 * newHelper. Every method first lets PatchProxy take over the call.
 */
package com.edu.classroom.board;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BoardHelperFactory implements Factory<BoardServiceLogger> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holder idiom: INSTANCE is created the first time getInstance reaches it, and class
   * initialisation makes that creation happen once even with concurrent callers.
   */
  private static final class SingletonHolder {
    private static final BoardHelperFactory INSTANCE = new BoardHelperFactory();
  }

  @Override
  public BoardServiceLogger get() {
    return createHelper();
  }

  public BoardServiceLogger createHelper() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25881);
    if (result.isSupported) {
      return (BoardServiceLogger) result.result;
    }
    // No caching: each call yields a separate BoardServiceLogger.
    return newHelper();
  }

  public static BoardHelperFactory getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25882);
    if (result.isSupported) {
      return (BoardHelperFactory) result.result;
    }
    // Without a patch, callers always get the same factory object.
    return SingletonHolder.INSTANCE;
  }

  public static BoardServiceLogger newHelper() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25883);
    if (result.isSupported) {
      return (BoardServiceLogger) result.result;
    }
    return new BoardServiceLogger();
  }
}
