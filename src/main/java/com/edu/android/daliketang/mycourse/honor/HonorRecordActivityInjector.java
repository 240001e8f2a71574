/*
 * Single static setter that assigns a HonorRecordRequest to a HonorRecordActivity's recordRequest
 * field, which therefore cannot be private.
 */
package com.edu.android.daliketang.mycourse.honor;

import dagger.internal.InjectedFieldSignature;

/**
 * 本类自动生成，请不要手动修改
 */
public final class HonorRecordActivityInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.honor.HonorRecordActivity.recordRequest")
  public static void injectRecordHelper(HonorRecordActivity instance, HonorRecordRequest t) {
    instance.recordRequest = t;
  }
}
