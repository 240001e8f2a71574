/*
 * Callback that NetworkMonitor runs on the main thread with the current network type.
 */
package com.edu.classroom.base.network

import com.bytedance.common.utility.NetworkUtils

interface NetworkChangeListener {
    fun onNetworkChanged(networkType: NetworkUtils.NetworkType)
}
