/*
 * Shows a tappable header image at the top of the course list. bindHeader loads imagePath into the
 * image view through Fresco with an ImageRequestListener attached. It also wires a click that
 * sends an analytics event and opens jumpPath through Router.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.extensions.LayoutContainer

/**
 * 我的课程页的续报顶部
 */
class RepurchaseHeaderViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindHeader(imagePath: String?, jumpPath: String?) {
        containerView.findViewById<SimpleDraweeView>(R.id.mycourse_linkpurchase_header).controller = Fresco.newDraweeControllerBuilder().setUri(imagePath)
            .setControllerListener(ImageRequestListener(containerView.findViewById<SimpleDraweeView>(R.id.mycourse_linkpurchase_header)))
            .build()
        // The listener is replaced on each bind, so a tap opens the jumpPath from the latest call.
        containerView.findViewById<SimpleDraweeView>(R.id.mycourse_linkpurchase_header).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TeaEventSender.sendEvent("click_lianbao_xubao")
                Router
                    .build(containerView.context, jumpPath)
                    .open()
            }
        })
    }
}
