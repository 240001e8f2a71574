/*
 * Writes a submitter name and a submit summary into two text views, using the banner data in a
 * GestureState2. show fills both views and then makes them visible, while updateText on its own
 * refreshes the text of views that are already shown.
 */
package com.edu.classroom.gesture

import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.viewmodel.GestureUiData

class TopViewBinder(topNameView: TextView, topStatisticsView: TextView) {
    private val nameView = topNameView
    private val statisticsView = topStatisticsView

    fun show(state: GestureState2, uiData: GestureUiData) {
        updateText(state, uiData)
        nameView.visibility = View.VISIBLE
        statisticsView.visibility = View.VISIBLE
        GestureLogger.debug(msg = "show topview")
    }

    fun updateText(state: GestureState2, uiData: GestureUiData){
        val bannerInfo = state.bannerInfo
        var name = ""
        var statisticsInfo = ""
        if (bannerInfo != null) {
            // If stateData.reported is set, the username from state.info is used in place of the
            // banner's first submitter, and a null on either side becomes an empty string.
            name = if (state.stateData.reported) {
                state.info?.username ?: ""
            } else {
                bannerInfo.first_submit_user_name ?: ""
            }
            if (!name.isEmpty()) {
                val sb = StringBuilder()
                // 提交人数多于 1 人时才显示人数统计
                if ((bannerInfo.submit_user_count?.toInt() ?: 0) > 1) {
                    // Only a count above one adds the formatted count. For example, 3 adds it,
                    // while 1, 0 or null leaves only the action text.
                    sb.append(String.format(nameView.context.getString(R.string.gesture_statistics_text), bannerInfo.submit_user_count))
                }
                statisticsInfo = sb.append(uiData.actionText).toString()
            }
        }
        // Both views are written even when the banner is null or the name is empty, which clears
        // any text left from an earlier state.
        nameView.text = name
        statisticsView.text = statisticsInfo
    }
}
