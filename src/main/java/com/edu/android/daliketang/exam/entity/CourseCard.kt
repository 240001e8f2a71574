/*
 * A course card that can sit in a typed adapter list.
 */
package com.edu.android.daliketang.exam.entity

import androidx.annotation.Keep
import com.edu.android.common.adapter.TypedItem
import com.edu.android.course.api.model.Card

@Keep
class CourseCard : Card(), TypedItem {
    /**
     * The card's own cardType picks the adapter view type.
     */
    override fun getItemType(): Int {
        return cardType
    }
}
