/*
 * Builds a KeciKeshiViewHolder around a given item view, unless a PatchProxy redirect supplies the
 * holder first; the empty @Inject constructor lets the injection framework create the factory.
 */
package com.edu.android.daliketang.mycourse.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class KeciKeshiViewHolderFactory implements ViewHolderFactory {
    /**
     * Static, so one redirect hook is shared by every instance of this factory.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    public KeciKeshiViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // The redirect is checked first; when it reports support, its result is cast and returned
        // and no holder is built here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 12585);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new KeciKeshiViewHolder(itemView);
    }
}
