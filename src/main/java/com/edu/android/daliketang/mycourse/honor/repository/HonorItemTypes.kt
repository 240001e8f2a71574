package com.edu.android.daliketang.mycourse.honor.repository

/**
 * View types of the honor record list. The header row keeps type 0 (HonorHeaderItemView); each
 * other row type has its own value, shared by the entity (getItemType) and its item view
 * (getItemViewType). A record of honorType 1 (coins) shows as a gold row, any other as a king row.
 */
object HonorItemTypes {
    private const val DIVIDER = 1
    private const val GOLD_RECORD = 2
    private const val KING_TITLE = 3
    private const val KING_RECORD = 4

    @JvmStatic
    fun dividerType() = DIVIDER

    @JvmStatic
    fun goldRecordType() = GOLD_RECORD

    @JvmStatic
    fun kingTitleType() = KING_TITLE

    @JvmStatic
    fun kingRecordType() = KING_RECORD

    @JvmStatic
    fun recordTypeOne() = goldRecordType()

    @JvmStatic
    fun recordTypeOther() = kingRecordType()
}
