/*
 * Holds a footer row view; it keeps no state and binds nothing.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class KeciTaskFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
