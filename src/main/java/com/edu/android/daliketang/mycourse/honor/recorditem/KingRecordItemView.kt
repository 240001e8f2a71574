/*
 * Shows a king record row with only the detail's honorContent in one TextView. The adapter gets
 * the row type from HonorItemTypes.kingRecordType and inflates the king layout. It then calls
 * bindData, which casts the adapter and entity before delegating to bindKingRecord.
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
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRecordDetail

class KingRecordItemView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {


    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.item_honor_record_king,
            parent, false
        )

    }

    override fun getItemViewType(): Int {
        return HonorItemTypes.kingRecordType()
    }

    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        entity: MultiItemEntity
    ) {
        // The casts throw ClassCastException for any adapter other than HonorRecordAdapter or any
        // entity other than BankeHonorRecordDetail.
        bindKingRecord(
            adapter as HonorRecordAdapter,
            holder, entity as BankeHonorRecordDetail
        )

    }

    fun bindKingRecord(
        adapter: HonorRecordAdapter?,
        holder: BaseViewHolder, detail: BankeHonorRecordDetail
    ) {
        // KingTitleItemView uses the same view id inside its own layout, and here the adapter
        // parameter is not read.
        holder.getView<TextView>(R.id.king_keci_name).apply {
            text = detail.honorContent
        }

    }
}
