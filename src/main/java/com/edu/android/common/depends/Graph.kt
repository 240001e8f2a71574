/*
 * Contract for the app-wide dependency graph, exposing the NetworkProvider.
 */
package com.edu.android.common.depends

import com.edu.android.network.provider.NetworkProvider

interface Graph {
    fun getNetworkProvider(): NetworkProvider
}
