/*
 * Creates the header row holder for the gold list by wrapping the inflated view in a
 * MyGoldHeaderViewHolder, with a Robust patch redirect consulted before the normal path runs.
 */
package com.edu.android.daliketang.mine.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

/**
 * 创建 MyGoldHeaderViewHolder 的工厂类
 */
public class MyGoldHeaderViewHolderFactory implements ViewHolderFactory {

  public static ChangeQuickRedirect patchRedirect;

  @Inject
  public MyGoldHeaderViewHolderFactory() {
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // A supported redirect result is cast straight to RecyclerView.ViewHolder, so any patched code
    // must return a holder or the cast throws.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10286);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    } else {
      return new MyGoldHeaderViewHolder(view);
    }
  }
}
