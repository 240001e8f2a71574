/*
 * Supplies MyGoldEmptyViewHolder instances for empty-state rows in the gold list; createViewHolder
 * wraps the given view, and a Robust patch redirect can take over the call.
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
 * 创建 MyGoldEmptyViewHolder 的工厂类
 */
public class MyGoldEmptyViewHolderFactory implements ViewHolderFactory {

  public static ChangeQuickRedirect patchRedirect;

  @Inject
  public MyGoldEmptyViewHolderFactory() {
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // When the redirect does not support this call, isSupported is false and a fresh holder is
    // built around the passed view, so each call returns a new holder.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10279);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    } else {
      return new MyGoldEmptyViewHolder(view);
    }
  }
}
