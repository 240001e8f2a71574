/*
 * A row that opens its scheme through UrlOpener on tap; the listener set once in init reads scheme
 * only when clicked.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.utils.UrlOpener
import kotlinx.android.extensions.LayoutContainer

class BankeReportTimelineViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * This must be set before any tap, or reading the lateinit property throws.
     */
    private lateinit var scheme: String

    fun setScheme(scheme: String) {
        this.scheme = scheme
    }

    init {
        this.containerView.setOnClickListener {
            UrlOpener.openUrl(scheme)
        }
    }
}
