/*
 * Supplies the injectable default ViewHolderFactory, which wraps every given item view in a new
 * PlaceHolderViewHolder without inspecting it.
 */
package com.android.clivia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

public class DefaultViewHolderCreator implements ViewHolderFactory {

    @Inject
    public DefaultViewHolderCreator() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new PlaceHolderViewHolder(itemView);
    }
}
