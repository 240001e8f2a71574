/*
 * Displays a HonorRecordKingTitle's text as a title row in the honor record list. The row type
 * comes from HonorItemTypes.kingTitleType, and createView inflates the king title layout. bindData
 * casts the adapter and entity, then bindKingTitle copies the title's text into one TextView.
 */
package com.edu.android.daliketang.mycourse.honor.recorditem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.HonorRecordAdapter
import com.edu.android.daliketang.mycourse.honor.repository.HonorItemTypes
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordKingTitle

class KingTitleItemView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {


    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.item_honor_record_king_title,
            parent, false
        )
    }

    override fun getItemViewType(): Int {
        return HonorItemTypes.kingTitleType()
    }

    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        entity: MultiItemEntity
    ) {
        // The casts throw ClassCastException if this row is paired with another adapter or entity
        // type.
        bindKingTitle(
            adapter as HonorRecordAdapter,
            holder, entity as HonorRecordKingTitle
        )
    }

    fun bindKingTitle(
        adapter: HonorRecordAdapter,
        holder: BaseViewHolder,
        title: HonorRecordKingTitle
    ) {
        // The adapter argument is not used, and only the title's text is shown.
        holder.getView<TextView>(R.id.king_keci_name).apply {
            text = title.text
        }
    }
}
