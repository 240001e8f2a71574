package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Hands a null item view to RecyclerView, which rejects it on construction
class CardDividerViewHolder protected constructor(
) : RecyclerView.ViewHolder(View::class.java.cast(null))
