/*
 * Selection callbacks: id changes come with an optional price fetch whose result reaches cb, and
 * computed activity and total prices are reported.
 */
package com.edu.android.daliketang.course.parentmeetui.listener

import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceResponse

interface ParentMeetSelectListener {
    fun onSelectListener(fetchPrice: Boolean, newIds: List<String>, oldIds: List<String>, cb: ((FeedV1ActivityPriceResponse?) -> Unit)?)

    fun onSelectPrice(activityPrice: Long, totalPrice: Long)
}
