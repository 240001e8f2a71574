/*
 * Builds a new NewKeciKeshiViewHolder around each item view it is given; the no-argument @Inject
 * constructor lets dependency injection create the factory itself.
 */
package com.edu.android.daliketang.mycourse.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;

import javax.inject.Inject;

public class NewKeciKeshiViewHolderFactory implements ViewHolderFactory {

    @Inject
    public NewKeciKeshiViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new NewKeciKeshiViewHolder(itemView);
    }
}
