/*
 * Builds RoomStatisticsReporter objects for Dagger from three providers saved in the constructor:
 * a String name, a PlaybackWrapperRegistry, and a ClientType. provide() pulls one value from each
 * provider and passes them to the static newInstance(), which calls the reporter's constructor.
 * The static create() wraps the providers in a new factory. Every method first offers PatchProxy
 * the chance to return a result, via the static redirect hook and that method's index.
 */
package com.edu.classroom.room.statistics;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

public final class ReporterFactory implements Factory {
  public static ChangeQuickRedirect redirect;

  /**
   * Provider of the name string that becomes the reporter's first constructor argument.
   */
  private final Provider<String> nameProvider;

  /**
   * Provider of the registry passed as the reporter's second argument.
   */
  private final Provider<PlaybackWrapperRegistry> configProvider;

  private final Provider<ClientType> clientTypeProvider;

  @Override
  public Object get() {
    return provide();
  }

  public ReporterFactory(Provider<String> nameProvider,
      Provider<PlaybackWrapperRegistry> configProvider, Provider<ClientType> clientTypeProvider) {
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.clientTypeProvider = clientTypeProvider;
  }

  /**
   * The providers are read on every call, in the order name, config, clientType, so each injection
   * gets a new reporter built from current values.
   */
  public RoomStatisticsReporter provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38272);
    if (proxy.isSupported) {
        return (RoomStatisticsReporter) proxy.result;
    }
    return newInstance(nameProvider.get(), configProvider.get(), clientTypeProvider.get());
  }

  /**
   * Only stores the three providers; none is queried until provide() runs.
   */
  public static ReporterFactory create(Provider<String> nameProvider,
      Provider<PlaybackWrapperRegistry> configProvider, Provider<ClientType> clientTypeProvider) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider, configProvider, clientTypeProvider}, null, redirect, true, 38273);
    if (proxy.isSupported) {
        return (ReporterFactory) proxy.result;
    }
    return new ReporterFactory(nameProvider, configProvider, clientTypeProvider);
  }

  /**
   * Static, so callers holding plain values can build a reporter without any providers or factory
   * instance.
   */
  public static RoomStatisticsReporter newInstance(String name, PlaybackWrapperRegistry config,
      ClientType clientType) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, config, clientType}, null, redirect, true, 38274);
    if (proxy.isSupported) {
        return (RoomStatisticsReporter) proxy.result;
    }
    return new RoomStatisticsReporter(name, config, clientType);
  }
}
