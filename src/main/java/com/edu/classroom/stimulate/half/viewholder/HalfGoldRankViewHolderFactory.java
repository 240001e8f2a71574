/*
 * Turns an item View into an EVHalfGoldRankViewHolder, creating a new holder on each
 * createViewHolder() call. The no-argument constructor is marked @Inject so the factory can be
 * built by constructor injection.
 */
package com.edu.classroom.stimulate.half.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class HalfGoldRankViewHolderFactory implements ViewHolderFactory {
  @Inject
  public HalfGoldRankViewHolderFactory() {}

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // A supported Robust result is returned in place of the new holder.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 39704);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    }
    return new EVHalfGoldRankViewHolder(view);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
