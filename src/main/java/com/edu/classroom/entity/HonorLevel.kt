/*
 * Enumerates honor levels by numeric code in three bands, 1 to 4, 11 to 14 and 21 to 25, and
 * fromValue decodes a code into its constant.
 */
package com.edu.classroom.entity

enum class HonorLevel(val value: Int) {
    LevelUnknown(0),
    LevelXueBa(1),
    LevelXueXian(2),
    LevelXueShen(3),
    LevelXueSheng(4),
    LevelTongSheng(11),
    LevelXiuCai(12),
    LevelZhuangYuan(13),
    LevelWenHao(14),
    LevelXiaoShenTong(21),
    LevelCaiBaDou(22),
    LevelDaXueShi(23),
    LevelZhiBaiWan(24),
    LevelWenQuXing(25);

    companion object {
        /**
         * Only the listed codes match. Gaps such as 5, 10 or 15, and also 0, give LevelUnknown, so
         * callers like AccumulativeHonorLevel2 always receive a non-null constant.
         */
        fun fromValue(value: Int): HonorLevel {
            return when (value) {
                1 -> LevelXueBa
                2 -> LevelXueXian
                3 -> LevelXueShen
                4 -> LevelXueSheng
                11 -> LevelTongSheng
                12 -> LevelXiuCai
                13 -> LevelZhuangYuan
                14 -> LevelWenHao
                21 -> LevelXiaoShenTong
                22 -> LevelCaiBaDou
                23 -> LevelDaXueShi
                24 -> LevelZhiBaiWan
                25 -> LevelWenQuXing
                else -> LevelUnknown
            }
        }
    }
}
