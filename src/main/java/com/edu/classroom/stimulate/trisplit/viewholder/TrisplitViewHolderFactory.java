/*
 * Turns an item view into a RecyclerView view holder by wrapping it in an
 * EVTrisplitGoldRankViewHolder, unless PatchProxy.proxy returns a supported result first.
 */
package com.edu.classroom.stimulate.trisplit.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class TrisplitViewHolderFactory implements ViewHolderFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Inject
    public TrisplitViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // When patchRedirect yields a supported result, that object is cast and returned as the
        // holder, and no EVTrisplitGoldRankViewHolder is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 39749);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return new EVTrisplitGoldRankViewHolder(view);
    }
}
