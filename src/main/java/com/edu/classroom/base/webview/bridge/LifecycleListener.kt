/*
 * Callbacks invoked by the lifecycle bridge modules when H5 calls close or pageLoad.
 */
package com.edu.classroom.base.webview.bridge

interface LifecycleListener {

    fun onClose()

    fun onPageLoad()
}
