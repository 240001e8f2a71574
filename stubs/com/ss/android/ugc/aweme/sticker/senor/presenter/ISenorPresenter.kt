// Stand-in for the recorder tools SDK's sticker sensor presenter (com.ss.android.ugc.aweme.sticker.senor.presenter),
// outside code that can't be had: a sensor feed for a sticker that follows the phone's motion: registered with the
// sensor service or not, and paused while inactive. Written from SensorController's calls.
package com.ss.android.ugc.aweme.sticker.senor.presenter

interface ISenorPresenter {
    fun isRegistered(): Boolean

    fun register()

    fun unRegister()

    fun setActive(active: Boolean)
}
