/*
 * Priority values for Node.priority(); larger shows first, and equal values such as FORCE_UPDATE
 * and UPDATE_DOWNLOAD_APK share one box.
 */
package com.edu.android.common.manager.dialog

class Priority {

    companion object{

        /**
         * 强制更新
         */
        const val FORCE_UPDATE = Int.MAX_VALUE

        /**
         * 下载新版本安装包
         */
        const val UPDATE_DOWNLOAD_APK = Int.MAX_VALUE

        /**
         * 五星好评
         */
        const val FIVE_PRAISE = 1

        /**
         * 普通更新
         */
        const val NORMAL_UPDATE = 88

        /**
         * 广告
         */
        const val AD = 87

        /**
         * 小游戏选定年级
         */
        const val AUTOMATIC_UPDATE_GRADE = 89

        /**
         * 泡泡
         */
        const val BUBBLE_VIEW = 90

        /**
         * 手动选择年级
         */
        const val GRADE_SELECT = 98


    }

}
