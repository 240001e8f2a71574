/*
 * Shows one past ability test as a white list row with its exam name and a test-time label built
 * from the record date. The adapter calls setData to bind a record and setOnItemClickListener to
 * wire clicks. A click on the row reports this view and the last bound record.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.AbilityTestRecord

/**
 *
 *@description 历次测试记录item
 */
class AbilityTestRecordView constructor(
        context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet), AdapterItemView<TypedItem> {

    /**
     * Holds the last record passed to setData; it stays null until the first bind, so a click
     * before that reports null.
     */
    private var record: AbilityTestRecord? = null
    private var listener: OnItemClickListener<TypedItem>? = null

    init {
        setBackgroundColor(Color.WHITE)
        inflate(context, R.layout.exam_view_ability_test_record_item, this)
        setOnClickListener {
            // Reads the listener and record when the click happens, not at init, so later calls to
            // setOnItemClickListener and setData take effect.
            listener?.onItemClick(this@AbilityTestRecordView, record)
        }
    }

    override fun setData(data: TypedItem?) {
        record = data as AbilityTestRecord
        findViewById<TextView>(R.id.tvAbilityTitle).text = record!!.examName
        findViewById<TextView>(R.id.tvAbilityDate).text = "测试时间：" + record!!.date
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        this.listener = listener
    }
}
