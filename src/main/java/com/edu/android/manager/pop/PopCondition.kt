/*
 * Checks a popup node against dismissed and still-queued popup signs.
 */
package com.edu.android.manager.pop

interface PopCondition {

    fun evaluate(complete: Set<String>, notComplete: List<String>, node: PopupNode): Boolean
}
