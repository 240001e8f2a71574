/*
 * Holds a tag row's root view and, once at creation, sizes the image through its ConstraintLayout
 * ratio by room screen type.
 */
package com.edu.android.daliketang.mycourse

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.repository.model.RoomScreenType

class TagDetailViewHolder(
    val rootView: View,
    roomScreenType: RoomScreenType?
) : RecyclerView.ViewHolder(rootView) {
    init {
        rootView.findViewById<View>(R.id.tagImgView).let { tagImgView ->
            (tagImgView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Half gets 16:9, any other type or null gets 4:3, with height derived from width;
                // non-ConstraintLayout params are left unchanged.
                it.dimensionRatio =
                    if (roomScreenType == RoomScreenType.Half) "h,16:9" else "h,4:3"
                tagImgView.layoutParams = it
            }
        }
    }
}
