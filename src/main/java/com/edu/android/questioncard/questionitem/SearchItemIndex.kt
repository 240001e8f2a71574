/*
 * Key pairing a search item id with a correction id; equality needs both ids to match, and
 * hashCode mixes both, so it works as a map or set key.
 */
package com.edu.android.questioncard.questionitem

class SearchItemIndex(val searchItemId: Long, val searchCorrectId: Long) {

    override fun equals(other: Any?) = this === other || (other is SearchItemIndex
            && searchItemId == other.searchItemId
            && searchCorrectId == other.searchCorrectId)

    override fun hashCode(): Int {
        return searchItemId.hashCode() * 31 + searchCorrectId.hashCode()
    }

    override fun toString(): String =
       "IndetityIndex(searchItemId=$searchItemId, searchCorrectId=$searchCorrectId)"
}
