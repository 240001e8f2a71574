/*
 * Holder that only wraps the given view and binds nothing.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VideoAlbumEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
