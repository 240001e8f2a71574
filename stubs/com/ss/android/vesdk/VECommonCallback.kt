// Stand-in for the VE SDK's common callback (com.ss.android.vesdk.VECommonCallback): the editor's informational
// messages (a type, an ext value, a progress and a message).
package com.ss.android.vesdk

interface VECommonCallback {
    fun onCallback(type: Int, ext: Int, f: Float, msg: String?)
}
