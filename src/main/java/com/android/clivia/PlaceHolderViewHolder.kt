/*
 * A bare RecyclerView view holder that only wraps the given view.
 */
package com.android.clivia

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlaceHolderViewHolder(view: View) : RecyclerView.ViewHolder(view)
