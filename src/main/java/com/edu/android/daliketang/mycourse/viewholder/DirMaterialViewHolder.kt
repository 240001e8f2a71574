/*
 * Shows one material file or folder row, and on click passes its node id, banke id and title with
 * the course material path to h.a. One listener, set at construction, reads the lateinit fields at
 * click time, so bind only has to update those fields and the texts. A click before the first bind
 * would throw UninitializedPropertyAccessException.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R
import kotlinx.android.extensions.LayoutContainer

/**
 * 资料文件/文件夹
 */
class DirMaterialViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

    private lateinit var id: String
    private lateinit var bankeId: String
    private lateinit var title: String
    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                com.bytedance.router.h.a(itemView.context, "//course/material")
                        .a("bankeid", bankeId)
                        .a("nodeid", id)
                        .a("materialid", "")
                        .a("title", title)
                        .a("enter_from", "material_list")
                        .a()
            }
        })
    }

    fun bind(id: String, bankeId: String, name: String, time: String, num: String) {
        this.id = id
        this.bankeId = bankeId
        this.title = name
        containerView.findViewById<TextView>(R.id.titleView).text = name
        containerView.findViewById<TextView>(R.id.sizeView).text = num
        containerView.findViewById<TextView>(R.id.timeView).text = time
        // The time view is removed from the layout when the time string is empty, so no blank
        // space is left where it would be.
        containerView.findViewById<TextView>(R.id.timeView).visibility = if (TextUtils.isEmpty(time)) View.GONE else View.VISIBLE
    }
}
