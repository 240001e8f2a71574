/*
 * A RecyclerView row that only holds its view, with no binding.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoMoreViewHolder (view: View): RecyclerView.ViewHolder(view)
