/*
 * Wraps an item view in a PkRoundViewHolder for a ViewHolderFactory consumer, unless a PatchProxy
 * redirect supplies the holder instead.
 */
package com.edu.classroom.pk.ui.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Inject;

public class PkRoundViewHolderCreator implements ViewHolderFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Inject
    public PkRoundViewHolderCreator() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 36237);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new PkRoundViewHolder(view);
    }
}
