/*
 * Supplies a BankeHonorRankDetail to Dagger from a HonorRecordActivity. get() calls
 * getRankDetail(), which takes the activity from the Provider and passes it to the static
 * provideRankDetail(). That method returns BankeHonorRecordModule.provideMyRank(activity) after a
 * null check, calling the module statically rather than through an INSTANCE. getRankDetail(),
 * create() and provideRankDetail() each return a Robust patch's result instead when PatchProxy
 * reports one as supported.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity;
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RankDetailFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * The only per-instance state; each getRankDetail() call asks it for the activity again.
   */
  private final Provider<HonorRecordActivity> provider;

  public RankDetailFactory(Provider<HonorRecordActivity> provider) {
    this.provider = provider;
  }

  public BankeHonorRankDetail getRankDetail() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11152);
    if (result.isSupported) {
      return (BankeHonorRankDetail) result.result;
    } else {
      return provideRankDetail(provider.get());
    }
  }

  @Override
  public Object get() {
    // Object-typed to satisfy the raw Factory interface; it returns the same value as
    // getRankDetail().
    return getRankDetail();
  }

  public static RankDetailFactory create(Provider<HonorRecordActivity> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11153);
    if (result.isSupported) {
      return (RankDetailFactory) result.result;
    } else {
      return new RankDetailFactory(provider);
    }
  }

  public static BankeHonorRankDetail provideRankDetail(HonorRecordActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11154);
    if (result.isSupported) {
      return (BankeHonorRankDetail) result.result;
    } else {
      // Throws NullPointerException with this message instead of injecting a null rank detail.
      return Preconditions.checkNotNull(BankeHonorRecordModule.provideMyRank(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
