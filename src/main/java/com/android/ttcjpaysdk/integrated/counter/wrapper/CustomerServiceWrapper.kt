/*
 * Holds the customer service screen's views: the constructor resolves the telephone and QQ rows,
 * their texts, the call and copy actions, the content text and the back button from contentView.
 * The fields are public @JvmField properties, so callers read them directly with no getters.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.edu.android.daliketang.R

import kotlin.jvm.JvmField

class CustomerServiceWrapper(contentView: View) : BaseViewHolder(contentView) {
    @JvmField
    val telLayout: LinearLayout
    @JvmField
    val qqLayout: LinearLayout
    @JvmField
    val serviceContentView: TextView
    @JvmField
    val telView: TextView
    @JvmField
    val qqView: TextView

    @JvmField
    val telCallView: TextView
    @JvmField
    val qqCopyView: TextView

    @JvmField
    val backView: ImageView

    /**
     * initListeners runs only after every field is assigned, so any listener setup that reads
     * these fields sees the resolved views.
     */
    init {
        telLayout = contentView.findViewById(R.id.cj_pay_customer_service_tel_layout)
        qqLayout = contentView.findViewById(R.id.cj_pay_customer_service_qq_layout)
        serviceContentView = contentView.findViewById(R.id.cj_pay_customer_service_content)
        telView = contentView.findViewById(R.id.cj_pay_customer_service_tel)
        qqView = contentView.findViewById(R.id.cj_pay_customer_service_qq)
        telCallView = contentView.findViewById(R.id.cj_pay_customer_service_tel_call)
        qqCopyView = contentView.findViewById(R.id.cj_pay_customer_service_qq_copy)
        backView = contentView.findViewById(R.id.cj_pay_customer_service_back_view)
        initListeners()
    }
}
