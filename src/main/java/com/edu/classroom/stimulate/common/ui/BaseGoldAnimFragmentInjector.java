/*
 * Injects a HonorLogger into the stimulateEvLog field and an EventSink into the appLog field of a
 * BaseGoldAnimFragment, with one static setter for each field. The two setters are independent,
 * and neither checks for null.
 */
package com.edu.classroom.stimulate.common.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;

import dagger.internal.InjectedFieldSignature;

public final class BaseGoldAnimFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragment.stimulateEvLog")
  public static void injectStimulateEvLog(BaseGoldAnimFragment instance,
      HonorLogger stimulateEvLog) {
    instance.stimulateEvLog = stimulateEvLog;
  }

  @InjectedFieldSignature("com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragment.appLog")
  public static void injectAppLog(BaseGoldAnimFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
