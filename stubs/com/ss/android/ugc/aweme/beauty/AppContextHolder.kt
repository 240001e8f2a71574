// Stand-in for the beauty SDK's app-wide holder (com.ss.android.ugc.aweme.beauty, under the name its caller gives it),
// outside code that can't be had: the classroom's last downloaded beauty list. Called members only.
package com.ss.android.ugc.aweme.beauty

object AppContextHolder {
    var beautyList: List<UlikeBeautyData> = emptyList()
        private set

    fun saveBeautyList(beautyDatas: List<UlikeBeautyData>) {
        beautyList = ArrayList(beautyDatas)
    }
}
