/*
 * Static helpers that assign the list, fetch and explain fetchers into RewardV2Activity fields,
 * each call writing one reference with no null check. Each @InjectedFieldSignature names the exact
 * field its method writes, so renaming a field in RewardV2Activity means updating that string to
 * match.
 */
package com.edu.android.daliketang.mycourse.reward.v2;

import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardExplainV2Fetcher;
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardFetchV2Fetcher;
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardListV2Fetcher;

import dagger.internal.InjectedFieldSignature;

/**
 * RewardV2Activity 的成员注入
 */
public final class RewardV2MembersInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity.rewardListApi")
  public static void injectListFetcher(RewardV2Activity instance, BankeRewardListV2Fetcher rewardListV2Fetcher) {
    instance.rewardListApi = rewardListV2Fetcher;
  }

  /**
   * The calls can run in any order, since each one touches a separate field.
   */
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity.rewardFetchApi")
  public static void injectFetchFetcher(RewardV2Activity instance, BankeRewardFetchV2Fetcher rewardFetchFetcher) {
    instance.rewardFetchApi = rewardFetchFetcher;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity.rewardExplainApi")
  public static void injectExplainFetcher(RewardV2Activity instance, BankeRewardExplainV2Fetcher rewardExplainFetcher) {
    instance.rewardExplainApi = rewardExplainFetcher;
  }
}
