/*
 * Factory that builds a LoadMoreViewHolder around the item view it is given, for code that expects
 * a ViewHolderFactory.
 */
package com.edu.android.common.list.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class LoadMoreViewHolderFactory implements ViewHolderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The injectable no-argument constructor lets a javax.inject framework create the factory; it
     * holds no state.
     */
    @Inject
    public LoadMoreViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // A patched result takes the place of the new holder.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 1358);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return new LoadMoreViewHolder(itemView);
    }
}
