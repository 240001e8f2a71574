/*
 * Builds SdkClassLogReporter objects for Dagger: create wraps a Bundle provider in a factory, get
 * asks that provider for a Bundle and hands it to newInstance, and newInstance calls the
 * reporter's constructor. Every method first offers its call to PatchProxy and returns the patched
 * result when that result is supported.
 */
package com.edu.classroom.teach.applog;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies SdkClassLogReporter instances. Each get() builds a new one from whatever Bundle the provider
 * returns at that moment.
 */
public final class ApplogBundleFactory implements Factory<SdkClassLogReporter> {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<Bundle> bundleProvider;

  public ApplogBundleFactory(Provider<Bundle> bundleProvider) {
    this.bundleProvider = bundleProvider;
  }

  @Override
  public SdkClassLogReporter get() {
    // When PatchProxy reports the call as supported, its result replaces the whole body, so the
    // provider is never queried.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41533);
    if (result.isSupported) {
      return (SdkClassLogReporter) result.result;
    }
    return newInstance(bundleProvider.get());
  }

  public static ApplogBundleFactory create(Provider<Bundle> bundleProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{bundleProvider}, null, changeQuickRedirect, true, 41534);
    if (result.isSupported) {
      return (ApplogBundleFactory) result.result;
    }
    return new ApplogBundleFactory(bundleProvider);
  }

  /**
   * The Bundle goes straight to the constructor with no checks here, so a null Bundle reaches it
   * unchanged unless a patch handles the call first.
   */
  public static SdkClassLogReporter newInstance(Bundle bundle) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 41535);
    if (result.isSupported) {
      return (SdkClassLogReporter) result.result;
    }
    return new SdkClassLogReporter(bundle);
  }
}
