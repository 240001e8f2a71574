/*
 * A CommonDialog preset that asks whether to continue on a non-WiFi network. initAlertContent sets
 * the dialog type and click adapter, then fills in the title and button texts for playing,
 * downloading or uploading.
 */
package com.edu.android.daliketang.videohomework.utils

import com.edu.android.common.dialog.CommonDialog

class NetworkAlertDialog : CommonDialog() {

    /**
     * @param type 弹窗类型：
     *             1，正在非WiFi网络，是否继续播放
     *             2，正在非WiFi网络，是否继续下载
     *             3，正在非WiFi网络，是否继续上传
     */
    fun initAlertContent(@NetworkAlertType type: Int = 1, adapter: CommonDialog.ButtonClickAdapter) {

        setDialogType(2)
        setOnClickAdapter(adapter)
        // A type other than 1, 2 or 3 matches no branch, which leaves the title and button texts
        // unset.
        when(type) {
            1 -> {
                setTitle("正在非WiFi网络，是否继续播放")
                setLeftBtnText("暂不播放")
                setRightBtnText("继续播放")
            }
            2 -> {
                setTitle("正在非WiFi网络，是否继续下载")
                setLeftBtnText("暂不下载")
                setRightBtnText("继续下载")
            }
            3 -> {
                setTitle("正在非WiFi网络，是否继续上传")
                setLeftBtnText("暂不上传")
                setRightBtnText("继续上传")
            }
        }
    }

}
