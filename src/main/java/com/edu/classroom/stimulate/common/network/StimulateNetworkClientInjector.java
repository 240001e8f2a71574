/*
 * Sets the retrofit field of a ClassFinishAwardRepository to the given ServiceLocator.
 * StimulateNetworkClientFactory.get() calls this right after construction.
 */
package com.edu.classroom.stimulate.common.network;

import com.edu.classroom.base.network.ServiceLocator;

import dagger.internal.InjectedFieldSignature;

public final class StimulateNetworkClientInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository.retrofit")
  public static void injectNetworkClient(ClassFinishAwardRepository instance,
      ServiceLocator networkClient) {
    instance.retrofit = networkClient;
  }
}
