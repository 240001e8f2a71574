package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class Phonetic {
    @SerializedName("phonetic_type")
    var phoneticType: Int = 0
    /**
     * An absent audio_url or symbols leaves it null.
     */
    @SerializedName("audio_url")
    var audioUrl: String? = null
    @SerializedName("symbols")
    var symbols: String? = null
}
