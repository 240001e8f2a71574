/*
 * Holds a title row's view for a RecyclerView list and adds no binding or click handling of its
 * own.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class KeciTitleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
