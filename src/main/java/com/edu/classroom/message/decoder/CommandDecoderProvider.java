/*
 * Provides UserStateVersionDecoder objects through dagger's Factory interface, with get() going
 * through getCommandDecoder to createCommandDecoder. Every step asks the Robust PatchProxy first
 * and uses the patch's result when isSupported is true, otherwise its own code. getInstance
 * returns one shared provider created on first use.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CommandDecoderProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  public CommandDecoderProvider() {
  }

  public UserStateVersionDecoder getCommandDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34473);
    // Without a patch, createCommandDecoder makes a new decoder on every call, so dagger receives
    // a distinct instance per get().
    return proxyResult.isSupported ? (UserStateVersionDecoder) proxyResult.result : createCommandDecoder();
  }

  public static UserStateVersionDecoder createCommandDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34475);
    return proxyResult.isSupported ? (UserStateVersionDecoder) proxyResult.result : new UserStateVersionDecoder();
  }

  @Override
  public Object get() {
    return this.getCommandDecoder();
  }

  public static CommandDecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34474);
    return proxyResult.isSupported ? (CommandDecoderProvider) proxyResult.result : CommandDecoderProvider.CommandDecoderProviderHolder.INSTANCE;
  }

  private static final class CommandDecoderProviderHolder {
    /**
     * Built once by JVM class initialization when getInstance first refers to the holder.
     */
    private static final CommandDecoderProvider INSTANCE = new CommandDecoderProvider();

    private CommandDecoderProviderHolder() {
    }
  }
}
