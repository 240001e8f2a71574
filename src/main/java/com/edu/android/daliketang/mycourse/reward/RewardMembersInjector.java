/*
 * Static helpers that write injected objects straight into RewardActivity fields, one field per
 * call, with no null check; the RewardListRequest goes into the field named interceptor.
 */
package com.edu.android.daliketang.mycourse.reward;

import dagger.internal.InjectedFieldSignature;

/**
 * RewardActivity 的成员注入
 */
public final class RewardMembersInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.reward.RewardActivity.interceptor")
  public static void injectModel(RewardActivity instance, RewardListRequest model) {
    instance.interceptor = model;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.reward.RewardActivity.adapter")
  public static void injectAdapter(RewardActivity instance, RewardAdapter adapter) {
    instance.adapter = adapter;
  }

}
