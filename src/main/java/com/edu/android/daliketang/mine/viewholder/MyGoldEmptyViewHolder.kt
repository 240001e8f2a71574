/*
 * A list row shown for the empty gold state. Tapping it opens the "//browser/webview" route
 * through h.a, passing a fixed url and the mine_gold_desc string as the page title.
 */
package com.edu.android.daliketang.mine.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.h
import com.edu.android.daliketang.mine.R
import kotlinx.android.extensions.LayoutContainer

class MyGoldEmptyViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        // The listener is set once in init, and it takes its context from the clicked view.
        itemView.setOnClickListener {
            h.a(it.context, "//browser/webview")
                .a(
                    "url",
                    "https://www.edu-app.example/magic/eco/runtime/release/61eea9fa2bdf920355d3f75c?appType=eduapp"
                )
                .a("title", it.context.getString(R.string.mine_gold_desc))
                .a()
        }
    }
}
