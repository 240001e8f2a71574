/*
 * Supplies EquipmentFieldDecoder objects to dagger: get() calls getStateMachine, which calls the
 * static createStateMachine. Each method first lets the Robust PatchProxy return a patched result
 * and otherwise runs its own body. getInstance returns one shared provider held lazily.
 */
package com.edu.classroom.message.fsm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StateMachineProvider implements Factory {
  /**
   * Hook read by each PatchProxy.proxy call here to choose between a patch and the local body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public StateMachineProvider() {
  }

  public EquipmentFieldDecoder getStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34493);
    return proxyResult.isSupported ? (EquipmentFieldDecoder) proxyResult.result : createStateMachine();
  }

  public static EquipmentFieldDecoder createStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34495);
    // Unpatched, every call constructs a fresh EquipmentFieldDecoder, so dagger gets no shared
    // instance from here.
    return proxyResult.isSupported ? (EquipmentFieldDecoder) proxyResult.result : new EquipmentFieldDecoder();
  }

  @Override
  public Object get() {
    return this.getStateMachine();
  }

  public static StateMachineProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34494);
    return proxyResult.isSupported ? (StateMachineProvider) proxyResult.result : StateMachineProvider.StateMachineProviderHolder.INSTANCE;
  }

  private static final class StateMachineProviderHolder {
    /**
     * Created once, by JVM class initialization on the first getInstance call.
     */
    private static final StateMachineProvider INSTANCE = new StateMachineProvider();

    private StateMachineProviderHolder() {
    }
  }
}
