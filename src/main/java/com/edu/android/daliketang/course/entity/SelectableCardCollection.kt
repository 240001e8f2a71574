/*
 * Wraps a CardCollection with a mutable selection flag so it can be a multi-type adapter item.
 */
package com.edu.android.daliketang.course.entity

import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.pay.bean.CardCollection

class SelectableCardCollection(
    val cardCollection: CardCollection,
    var selected: Boolean = false
) : MultiItemEntity {

    /**
     * Always 0, so every instance shares one view type.
     */
    override fun getItemType(): Int = 0
}
