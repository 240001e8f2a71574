/*
 * Wraps a given item view in a new KeciTaskViewHolder, with an @Inject constructor so the
 * injection framework can build the factory.
 */
package com.edu.android.daliketang.mycourse.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class KeciTaskViewHolderFactory implements ViewHolderFactory {
    /**
     * Static, so one redirect hook is shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    public KeciTaskViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // A redirect that reports support supplies the holder; otherwise a fresh one is built
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 12649);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new KeciTaskViewHolder(itemView);
    }
}
