/*
 * A value type pairing an interactive item id with a toskey; two units are equal when both fields
 * match.
 */
package com.edu.android.h5interactive.api

class WebRenderUnit(
        val interactiveItemId: String,
        val toskey: String
) {
    /**
     * Combines the fields as 31 * id hash + toskey hash, so units that are equal always have the
     * same hash in sets and map keys.
     */
    override fun hashCode(): Int {
        var result = interactiveItemId.hashCode()
        result = 31 * result + toskey.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other is WebRenderUnit) {
            return this.interactiveItemId == other.interactiveItemId &&
                    this.toskey == other.toskey
        } else {
            return false
        }
    }

    override fun toString(): String {
        return "WebRenderUnit(interactiveItemId=$interactiveItemId, toskey=$toskey)"
    }
}
