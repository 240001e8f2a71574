package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class Phonetic {
    @SerializedName("phonetic_type")
    var phoneticType: Int = 0
    /**
     * Absent JSON fields leave these unassigned, and reading them then throws.
     */
    @SerializedName("audio_url")
    lateinit var audioUrl: String
    @SerializedName("symbols")
    lateinit var symbols: String
}
