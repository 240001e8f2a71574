/*
 * Lists beauty event kinds; turning beauty on or off is the only one.
 */
package com.ss.android.ugc.aweme.shortvideo.beauty

enum class BeautyEventType {
    BEAUTY_ON_OFF
}
