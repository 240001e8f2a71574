/*
 * Supplies a list row for a multi-type adapter that inflates a divider layout and binds no data to
 * it. The adapter matches entities to this row through getItemViewType and builds the row with
 * createView. It then calls bindData, which casts the adapter and entity to the honor-record types
 * and hands off to bindDivider.
 */
package com.edu.android.daliketang.mycourse.honor.recorditem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.HonorRecordAdapter
import com.edu.android.daliketang.mycourse.honor.repository.HonorItemTypes
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordDivider

class DividerItemView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {


    /**
     * With attachToRoot set to false, parent only supplies layout params and the adapter attaches
     * the row itself.
     */
    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.item_honor_record_divider,
            parent, false
        )
    }

    override fun getItemViewType(): Int {
        return HonorItemTypes.dividerType()
    }

    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        entity: MultiItemEntity
    ) {
        // These casts throw ClassCastException if the row is used with another adapter or a
        // non-HonorRecordDivider entity, even though bindDivider reads neither.
        bindDivider(
            adapter as HonorRecordAdapter,
            holder, entity as HonorRecordDivider
        )
    }

    fun bindDivider(
        adapter: HonorRecordAdapter?,
        holder: BaseViewHolder?,
        divider: HonorRecordDivider?
    ) {
        // The divider layout shows no data.
    }

}
