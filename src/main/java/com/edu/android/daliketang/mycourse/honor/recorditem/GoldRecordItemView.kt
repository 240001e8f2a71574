/*
 * Renders one gold-coin record row with three texts: the honor content, the fetch time as a
 * date-time string, and the count with a leading plus. bindData casts the adapter and entity to
 * HonorRecordAdapter and BankeHonorRecordDetail, then bindGoldRecord fills the TextViews it looks
 * up by id. The private formatTime extension turns the stored timestamp into text or a fixed
 * fallback message.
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
import java.text.SimpleDateFormat
import java.util.Calendar

class GoldRecordItemView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {


    override fun createView(context: Context, parent: ViewGroup): View? {
        return LayoutInflater.from(context).inflate(
            R.layout.item_honor_record_gold,
            parent, false
        )
    }

    override fun getItemViewType(): Int {
        return HonorItemTypes.goldRecordType()
    }

    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        entity: MultiItemEntity
    ) {
        bindGoldRecord(
            adapter as HonorRecordAdapter,
            holder, entity as BankeHonorRecordDetail
        )
    }

    fun bindGoldRecord(
        adapter: HonorRecordAdapter,
        holder: BaseViewHolder,
        detail: BankeHonorRecordDetail
    ) {
        holder.getView<TextView>(R.id.record_type).apply {
            text = detail.honorContent
        }

        holder.getView<TextView>(R.id.record_time).apply {
            // fetchTime is read as seconds since the epoch, and formatTime converts it to
            // milliseconds.
            text = detail.fetchTime.formatTime()
        }

        holder.getView<TextView>(R.id.record_gold).apply {
            // The plus sign is added as text, so an honorCount of 5 shows as "+5".
            text = "+${detail.honorCount}"
        }
    }

    /**
     * 格式化时间
     * */
    private fun Long.formatTime(): String {
        // Each call makes a new Calendar and SimpleDateFormat. The Calendar's Date only serves as
        // a holder whose time is overwritten below, and formatting uses the default time zone and
        // locale.
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        return try {
            // A zero or negative timestamp returns the fallback text before any formatting
            // happens, and this return leaves the whole function from inside the try.
            if(this <= 0) return "时间格式有误"
            // The seconds are turned into milliseconds, so a value of 1 becomes 1000 ms.
            date.time = this * 1000
            dateFormat.format(date)
        }catch (e :Exception){
            "时间格式有误"
        }
    }

}
