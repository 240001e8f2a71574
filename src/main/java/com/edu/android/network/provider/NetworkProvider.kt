package com.edu.android.network.provider

import com.bytedance.retrofit2.r

/**
 * Makes the client the API services are created from, for one base URL.
 */
interface NetworkProvider {
    fun createRetrofit(url: String?): r
}
