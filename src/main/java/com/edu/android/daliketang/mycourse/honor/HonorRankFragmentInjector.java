/*
 * Static setters that write a HonorRankFragment's bankeId, repo and adapter fields directly, so
 * those fields cannot be private. Each call stands alone, and nothing here enforces an order
 * between them.
 */
package com.edu.android.daliketang.mycourse.honor;

import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRankRepository;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

/**
 * 本类自动生成，请不要手动修改
 */
public final class HonorRankFragmentInjector {
  @Named
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.honor.HonorRankFragment.bankeId")
  public static void injectBankeId(HonorRankFragment instance, String t) {
    // t is stored without any check, so a null argument leaves bankeId null.
    instance.bankeId = t;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.honor.HonorRankFragment.repo")
  public static void injectRepo(HonorRankFragment instance, BankeHonorRankRepository t) {
    instance.repo = t;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.honor.HonorRankFragment.adapter")
  public static void injectAdapter(HonorRankFragment instance, HonorRankAdapter t) {
    instance.adapter = t;
  }
}
