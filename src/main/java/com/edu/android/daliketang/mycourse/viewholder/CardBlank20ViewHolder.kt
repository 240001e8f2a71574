/*
 * Holds a plain item view with no binding logic of its own.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardBlank20ViewHolder(
    view: View
) : RecyclerView.ViewHolder(view)
