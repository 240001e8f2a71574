/*
 * Builds a new CourseInfo2ViewHolder around each item view it is given; the no-argument @Inject
 * constructor lets dependency injection create the factory itself.
 */
package com.edu.android.daliketang.mycourse.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.clivia.ViewHolderFactory;

import javax.inject.Inject;

public class CourseInfo2ViewHolderFactory implements ViewHolderFactory {

    @Inject
    public CourseInfo2ViewHolderFactory() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CourseInfo2ViewHolder(itemView);
    }
}
