/*
 * Assigns the commonBundle and appLog fields of a HonorLogger, one static method per field.
 * StimulateEvLogFactory.get() calls both right after constructing the logger.
 */
package com.edu.classroom.stimulate.common.evlog;

import android.os.Bundle;

import com.edu.classroom.base.applog.EventSink;

import dagger.internal.InjectedFieldSignature;

public final class StimulateEvLogInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.evlog.HonorLogger.commonBundle")
  public static void injectBundle(HonorLogger instance, Bundle bundle) {
    instance.commonBundle = bundle;
  }

  @InjectedFieldSignature("com.edu.classroom.stimulate.common.evlog.HonorLogger.appLog")
  public static void injectAppLog(HonorLogger instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
