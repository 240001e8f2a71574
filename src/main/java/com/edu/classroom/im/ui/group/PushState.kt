/*
 * Push status: Idle, or one of the Active states Streaming2, Paused or Failed.
 */
package com.edu.classroom.im.ui.group

sealed class PushState {
    object Idle : PushState()
    sealed class Active : PushState() {
        object Streaming2 : Active()
        object Paused : Active()
        object Failed : Active()
    }
}
