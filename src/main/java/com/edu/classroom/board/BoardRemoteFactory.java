/*
 * Builds BoardPacketSender instances for Dagger, passing a ServiceLocator to the constructor. Each
 * get call queries the network provider once and constructs a new sender through newRemote. Every
 * method first gives PatchProxy the chance to replace the result.
 */
package com.edu.classroom.board;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardRemoteFactory implements Factory<BoardPacketSender> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies the ServiceLocator passed into each new BoardPacketSender.
   */
  private final Provider<ServiceLocator> networkProvider;

  public BoardRemoteFactory(Provider<ServiceLocator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public BoardPacketSender get() {
    return createRemote();
  }

  public BoardPacketSender createRemote() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25873);
    if (result.isSupported) {
      return (BoardPacketSender) result.result;
    }
    // The provider is queried on every call, so each sender receives whatever ServiceLocator the
    // provider returns at that moment.
    return newRemote(networkProvider.get());
  }

  public static BoardRemoteFactory create(Provider<ServiceLocator> networkProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{networkProvider}, null,
        changeQuickRedirect, true, 25874);
    if (result.isSupported) {
      return (BoardRemoteFactory) result.result;
    }
    return new BoardRemoteFactory(networkProvider);
  }

  /**
   * The ServiceLocator is handed straight to the constructor with no null check of its own.
   */
  public static BoardPacketSender newRemote(ServiceLocator networkService) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{networkService}, null,
        changeQuickRedirect, true, 25875);
    if (result.isSupported) {
      return (BoardPacketSender) result.result;
    }
    return new BoardPacketSender(networkService);
  }
}
