/*
 * Maps a numeric honor level to the drawable resource ID of its badge, so callers can pass the raw
 * level value they receive and get back an icon to show.
 */
package com.edu.classroom.stimulate.common

import com.edu.android.daliketang.R
import com.edu.classroom.entity.HonorLevel

object HonorLevelIcons {
/**
 * Marked static so Java code can call it on the class without going through INSTANCE.
 */
@JvmStatic
fun getHonorLevelIcon(level: Int): Int {
    // Each level's value picks exactly one drawable, and any unmatched level returns 0; Android
    // never uses 0 as a resource ID, so callers must check for it before loading the drawable.
    return when (level) {
        HonorLevel.LevelXueBa.value -> R.drawable.common_honor_level_1
        HonorLevel.LevelXueXian.value -> R.drawable.common_honor_level_2
        HonorLevel.LevelXueShen.value -> R.drawable.common_honor_level_3
        HonorLevel.LevelXueSheng.value -> R.drawable.common_honor_level_4
        // These four levels use the middle_yuwen drawable set instead of the common set.
        HonorLevel.LevelTongSheng.value -> R.drawable.middle_yuwen_level_1
        HonorLevel.LevelXiuCai.value -> R.drawable.middle_yuwen_level_2
        HonorLevel.LevelZhuangYuan.value -> R.drawable.middle_yuwen_level_3
        HonorLevel.LevelWenHao.value -> R.drawable.middle_yuwen_level_4
        // These five levels use the primary_yuwen set, which numbers its icons 1 through 5.
        HonorLevel.LevelXiaoShenTong.value -> R.drawable.primary_yuwen_level_1
        HonorLevel.LevelCaiBaDou.value -> R.drawable.primary_yuwen_level_2
        HonorLevel.LevelDaXueShi.value -> R.drawable.primary_yuwen_level_3
        HonorLevel.LevelZhiBaiWan.value -> R.drawable.primary_yuwen_level_4
        HonorLevel.LevelWenQuXing.value -> R.drawable.primary_yuwen_level_5
        else -> 0
    }
}
}
