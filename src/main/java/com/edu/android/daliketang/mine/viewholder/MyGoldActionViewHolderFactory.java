/*
 * Builds the list view holder for gold action rows by wrapping the supplied item view in a
 * MyGoldActionViewHolder, unless a Robust patch redirect handles the call and supplies the holder
 * itself.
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
 * 创建 MyGoldActionViewHolder 的工厂类
 */
public class MyGoldActionViewHolderFactory implements ViewHolderFactory {

  public static ChangeQuickRedirect patchRedirect;

  @Inject
  public MyGoldActionViewHolderFactory() {
  }


  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // PatchProxy checks the static patchRedirect for this call; only when it reports isSupported
    // does the patched result replace the normal holder construction.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10272);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    } else {
      return new MyGoldActionViewHolder(view);
    }
  }
}
