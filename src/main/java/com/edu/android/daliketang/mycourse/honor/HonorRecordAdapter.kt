/*
 * A multi-type adapter for the honor record list that registers one item view per row kind:
 * header, divider, gold record, king title and king record. Only the header view gets honorName.
 * @JvmOverloads lets Java callers build the adapter without a name, which then defaults to empty.
 */
package com.edu.android.daliketang.mycourse.honor

import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.honor.recorditem.DividerItemView
import com.edu.android.daliketang.mycourse.honor.recorditem.GoldRecordItemView
import com.edu.android.daliketang.mycourse.honor.recorditem.HonorHeaderItemView
import com.edu.android.daliketang.mycourse.honor.recorditem.KingRecordItemView
import com.edu.android.daliketang.mycourse.honor.recorditem.KingTitleItemView

class HonorRecordAdapter
@JvmOverloads constructor(
        private val honorName: String = ""
) : BaseMultiAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        registerItemView(HonorHeaderItemView(this.honorName))
        registerItemView(DividerItemView())
        registerItemView(GoldRecordItemView())
        registerItemView(KingTitleItemView())
        registerItemView(KingRecordItemView())
    }

}
