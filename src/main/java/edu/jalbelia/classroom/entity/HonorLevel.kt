/*
 * Maps integer honor level codes to enum constants, and fromValue turns a raw code back into its
 * constant. The codes fall into three blocks, 1 to 4, 11 to 14 and 21 to 25, rather than one
 * continuous range.
 */
package edu.jalbelia.classroom.entity

enum class HonorLevel(val value:Int){
    LevelUnknown(0),
    LevelXueBa(1) /**    学霸   */,
    LevelXueXian(2) /**    学仙   */,
    LevelXueShen(3) /**    学神   */,
    LevelXueSheng(4) /**    学圣   */,

    /**
     * This block starts at 11, so codes 5 to 10 have no constant.
     */
    LevelTongSheng(11) /**    童生   */,
    LevelXiuCai(12) /**    秀才   */,
    LevelZhuangYuan(13) /**    状元   */,
    LevelWenHao(14) /**    文豪   */,

    LevelXiaoShenTong(21) /**    小神童   */,
    LevelCaiBaDou(22) /**    才霸斗   */,
    LevelDaXueShi(23) /**    大学士   */,
    LevelZhiBaiWan(24),
    LevelWenQuXing(25) /**    文曲星   */;

    companion object {
        /**
         * Codes in the gaps, such as 5 or 15, and any code above 25 match no branch and return
         * LevelUnknown; for example, fromValue(13) returns LevelZhuangYuan.
         */
        fun fromValue(value: Int): HonorLevel {
            var result: HonorLevel = LevelUnknown
            when(value){
                0 -> result = LevelUnknown
                1 -> result = LevelXueBa
                2 -> result = LevelXueXian
                3 -> result = LevelXueShen
                4 -> result = LevelXueSheng
                11 -> result = LevelTongSheng
                12 -> result = LevelXiuCai
                13 -> result = LevelZhuangYuan
                14 -> result = LevelWenHao
                21 -> result = LevelXiaoShenTong
                22 -> result = LevelCaiBaDou
                23 -> result = LevelDaXueShi
                24 -> result = LevelZhiBaiWan
                25 -> result = LevelWenQuXing
            }
            return result
        }
    }
}
