/*
 * Callback pair fired when a popup node is added or removed.
 */
package com.edu.android.manager.pop

interface PopListener {

    fun onNodeAdded(node: PopupNode)

    fun onNodeRemoved(node: PopupNode)
}
