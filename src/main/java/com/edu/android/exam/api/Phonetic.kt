package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class Phonetic {
    @SerializedName("phonetic_type")
    var phoneticType: Int = 0
    /**
     * An absent audio_url leaves this null; an absent symbols leaves that unassigned, and reading
     * it then throws.
     */
    @SerializedName("audio_url")
    var audioUrl: String? = null
    @SerializedName("symbols")
    lateinit var symbols: String
}
