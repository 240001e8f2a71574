/*
 * Enumerates award currencies by numeric code, and fromValue decodes a code back into a constant.
 */
package com.edu.classroom.entity

enum class AwardCurrency(val value: Int) {
    AwardCurrencyUnknown(0),
    AwardCurrencyGold(1),
    AwardCurrencyDiamond(2),
    AwardCurrencyLike(3),
    AwardCurrencyTrophy(4);

    companion object {
        /**
         * Codes 1 to 4 map directly, while 0, negatives and anything above 4 give
         * AwardCurrencyUnknown.
         */
        fun fromValue(value: Int): AwardCurrency {
            return when (value) {
                1 -> AwardCurrencyGold
                2 -> AwardCurrencyDiamond
                3 -> AwardCurrencyLike
                4 -> AwardCurrencyTrophy
                else -> AwardCurrencyUnknown
            }
        }
    }
}
