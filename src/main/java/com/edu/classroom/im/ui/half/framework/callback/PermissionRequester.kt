/*
 * Contract that takes an array of permission names and an action receiving a Boolean.
 */
package com.edu.classroom.im.ui.half.framework.callback

interface PermissionRequester {
    fun requestIfNecessary(permissions: Array<String>, action: (Boolean) -> Unit)
}
