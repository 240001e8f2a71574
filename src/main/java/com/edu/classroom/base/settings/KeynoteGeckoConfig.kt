/*
 * Wraps a map of KeynoteGeckoItem entries that Gson fills from the "config" JSON key, with
 * equality decided by that map alone.
 */
package com.edu.classroom.base.settings

import com.google.gson.annotations.SerializedName

class KeynoteGeckoConfig {

    @SerializedName(value = "config")
    var config: HashMap<String, KeynoteGeckoItem>? = null

    override fun toString(): String {
        return "KeynoteGeckoConfig(config=$config)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeynoteGeckoConfig) return false
        if (config != other.config) return false
        return true
    }

    /**
     * Matches equals: a null map hashes to 0, and equal maps give equal hashes.
     */
    override fun hashCode(): Int {
        return config?.hashCode() ?: 0
    }
}
