/*
 * Wraps each item view it receives in a new KeciRecordViewHolder, with an @Inject constructor so
 * the factory itself can be injected.
 */
package com.edu.android.daliketang.mycourse.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class KeciRecordViewHolderFactory implements ViewHolderFactory {
    /**
     * Static, so one redirect hook serves every instance of this factory.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    public KeciRecordViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // When PatchProxy reports support, its result is returned as the holder and the
        // constructor call below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 12599);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new KeciRecordViewHolder(itemView);
    }
}
