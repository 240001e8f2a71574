/*
 * Enumerates sign types by numeric code, with a decoder in the companion.
 */
package com.edu.classroom.entity

enum class SignTypeMap(val value: Int) {
    SignUnknown(0),
    SignNormal(1),
    SignGroupAuto(2),
    SignGroupPhoto(3),
    SignGroupNormal(4);

    companion object {
        fun fromValue(value: Int): SignTypeMap {
            // Unlike the other decoders here, only 0 gives SignUnknown. The code 4, negatives and
            // anything above 4 all give SignGroupNormal.
            return when (value) {
                0 -> SignTypeMap.SignUnknown
                1 -> SignTypeMap.SignNormal
                2 -> SignTypeMap.SignGroupAuto
                3 -> SignTypeMap.SignGroupPhoto
                else -> SignTypeMap.SignGroupNormal
            }
        }
    }
}
