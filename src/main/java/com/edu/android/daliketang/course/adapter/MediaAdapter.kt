/*
 * Pager adapter for media images that loops without end once it holds more than one item. Looping
 * makes the page count Int.MAX_VALUE and folds each page position back onto the item list. A
 * single item gives a plain one-page pager, and no items gives zero pages.
 */
package com.edu.android.daliketang.course.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.edu.android.common.adapter.BasePagerAdapter
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.detail.MediaInfo
import com.facebook.drawee.view.SimpleDraweeView

class MediaAdapter : BasePagerAdapter<MediaInfo, SimpleDraweeView>() {
    private var looping = false

    fun getRealCount(): Int {
        return items?.size ?: 0
    }

    override fun getCount(): Int {
        // An empty list reports zero pages even when the looping flag is set, which also keeps the
        // modulo below from dividing by zero.
        if (getRealCount() == 0) {
            return 0
        }
        return if (looping) Int.MAX_VALUE else getRealCount()
    }

    private fun toRealPosition(position: Int): Int {
        // With three items, page 7 maps to 7 % 3 = 1; without looping, positions are used
        // directly.
        return if (looping) position % getRealCount() else position
    }

    override fun bindPageView(container: ViewGroup, view: SimpleDraweeView?, position: Int): SimpleDraweeView {
        // Reuses a recycled image view when one is passed, otherwise inflates the layout and takes
        // its image view.
        val _view = view ?: LayoutInflater.from(container.context)
            .inflate(R.layout.course_media_image_view, container, false)
            .findViewById<SimpleDraweeView>(R.id.mediaImage)
        val item = items[toRealPosition(position)]
        _view.setImageURI(item.imageUrl)
        return _view
    }

    override fun setItems(list: MutableList<MediaInfo>) {
        // Looping is decided before the items are stored, so the count and the position mapping
        // already match the new list size.
        looping = list.size > 1
        super.setItems(list)
    }
}
