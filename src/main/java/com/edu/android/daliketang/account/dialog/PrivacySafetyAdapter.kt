/*
 * Serves drawable resource ids to a pager as ImageView pages. When there are two or more images,
 * it reports Int.MAX_VALUE pages so the pager seems endless, and maps each page back onto the list
 * with a modulo. setItems picks the loop mode before handing the list to the base adapter.
 */
package com.edu.android.daliketang.account.dialog

import android.view.ViewGroup
import android.widget.ImageView
import com.edu.android.common.adapter.BasePagerAdapter

class PrivacySafetyAdapter : BasePagerAdapter<Int, ImageView>() {

    private var infiniteLoop: Boolean = false

    private val dataSize: Int
        get() = if (items != null) items.size else 0

    /**
     * 根据循环与否，设置最大数量
     */
    override fun getCount(): Int {
        // An empty list gives zero pages, so getRealPosition is never asked to take a modulo by
        // zero for a looping count.
        if (dataSize == 0) {
            return 0
        }
        return if (infiniteLoop) Int.MAX_VALUE else dataSize
    }

    /**
     * 循环情况下，根据超大数量获取实际的viewpage索引
     */
    private fun getRealPosition(position: Int): Int {
        // With three images, page 7 maps to 7 % 3 = 1, the second image.
        return if (infiniteLoop) position % dataSize else position
    }


    override fun bindPageView(container: ViewGroup, view: ImageView?, position: Int): ImageView {
        var view = view
        if (view == null) {
            view = ImageView(container.context)
        }
        val resId = items.get(getRealPosition(position))
        view!!.setImageResource(resId)
        return view
    }

    override fun setItems(resIdList: List<Int>) {
        // A single image does not loop and shows as one fixed page.
        infiniteLoop = resIdList.size > 1
        super.setItems(resIdList)
    }
}
