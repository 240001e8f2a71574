/*
 * Callbacks reporting that a node was dismissed or has been shown.
 */
package com.edu.android.common.manager.dialog

interface ShowStateListener {

    fun dismissed(node: Node)

    fun hasShowed(node: Node)
}
