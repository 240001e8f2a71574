/*
 * A plain ViewHolder that wraps the given item view and adds nothing.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
