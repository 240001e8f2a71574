/*
 * Data unit of one interactive exercise. CocosUnitLoader.preLoad passes its preview URL, data URL
 * and MD5 to the resource cache, and getRenderUnit builds a render unit from it.
 */
package com.edu.android.cocosinteractive.core

import com.meituan.robust.ChangeQuickRedirect

/**
 * 互动习题列表的数据单元
 *
 */
data class CocosDataUnit(
    /*
      互动数据单元的唯一标识符
     */
    val unitId: Long,
    /*
      课件封面图片地址
     */
    var previewUrl: String,
    /*
      课件资源文件地址
     */
    val dataUrl: String,
    /*
      课件资源文件的md5
     */
    val dataMd5: String,
    /*
     课件默认展示的页数
     */
    val defaultPageIndex: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
