/*
 * Creates a QuizRecordViewHolder around a given item view for an adapter that takes
 * ViewHolderFactory instances; the empty injectable constructor lets dependency injection supply
 * the factory.
 */
package com.edu.android.daliketang.exam.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class QuizRecordViewHolderCreator implements ViewHolderFactory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Inject
  public QuizRecordViewHolderCreator() {
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // When PatchProxy reports isSupported, its result is cast and returned in place of building a
    // new holder.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8200);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    }
    return new QuizRecordViewHolder(view);
  }
}
