/*
 * Abstract RecyclerView holder for one gold rank row; subclasses implement bind, and
 * LayoutContainer lets them reach child views through containerView.
 */
package edu.jalbelia.classroom.stimulate.common.base.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import edu.jalbelia.classroom.entity.HonorInfo
import kotlinx.android.extensions.LayoutContainer

abstract class EVBaseGoldRankViewHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    /**
     * honor may be null, so implementations must handle rows without an honor.
     */
    abstract fun bind(
            username: String,
            gold: Int,
            userId: String,
            rank: Int,
            avatar: String,
            honor: HonorInfo?
    )
}
