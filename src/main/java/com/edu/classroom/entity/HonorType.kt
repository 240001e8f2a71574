/*
 * Enumerates honor kinds by numeric code, and fromValue decodes a code.
 */
package com.edu.classroom.entity

enum class HonorType(val value: Int) {
    HonorTypeUnknown(0),
    HonorTypeContinuousRight(1),
    HonorTypeKing(2),
    HonorTypeAccumulative(3),
    HonorTypeMVP(4);

    companion object {
        /**
         * Codes 1 to 4 map directly, while anything else, including 0, returns HonorTypeUnknown.
         */
        fun fromValue(value: Int): HonorType {
            return when (value) {
                1 -> HonorTypeContinuousRight
                2 -> HonorTypeKing
                3 -> HonorTypeAccumulative
                4 -> HonorTypeMVP
                else -> HonorTypeUnknown
            }
        }
    }
}
