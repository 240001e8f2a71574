/*
 * Maps integer award currency codes 0 to 4 to enum constants, and fromValue turns a raw code back
 * into its constant.
 */
package edu.jalbelia.classroom.entity

enum class AwardCurrency (val value:Int){
    AwardCurrencyUnknown(0),
    AwardCurrencyGold(1) /**    金币  */,
    AwardCurrencyDiamond(2) /**    钻石  */,
    AwardCurrencyLike(3) /**    点赞  */,
    AwardCurrencyTrophy(4) /**    奖杯  */;

    companion object {
        /**
         * Any code outside 0 to 4 matches no when branch, so result keeps its AwardCurrencyUnknown
         * default; for example, fromValue(7) returns AwardCurrencyUnknown.
         */
        fun fromValue(value: Int): AwardCurrency {
            var result: AwardCurrency = AwardCurrencyUnknown
            when(value){
                0 -> result = AwardCurrencyUnknown
                1 -> result = AwardCurrencyGold
                2 -> result = AwardCurrencyDiamond
                3 -> result = AwardCurrencyLike
                4 -> result = AwardCurrencyTrophy
            }
            return result
        }
    }
}
