/*
 * Builds a QuestionFooterViewHolder around the View passed to createViewHolder, for callers that
 * work through the ViewHolderFactory interface. The injection graph can create it through the
 * empty @Inject constructor, and the Robust PatchProxy may replace the returned holder.
 */
package com.edu.android.daliketang.videohomework.di.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class QuestionFooterViewHolderFactory implements ViewHolderFactory {

    public static ChangeQuickRedirect patchRedirect;

    @Inject
    public QuestionFooterViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemView}, this, patchRedirect, false, 16501);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Each call returns a new holder bound to itemView.
        return new QuestionFooterViewHolder(itemView);
    }
}
