// Stand-in for the recorder tools SDK's audio record component (com.ss.android.ugc.aweme.shortvideo.ui.component
// .record), outside code that can't be had: told when the audio recording of a screen was released. Called members
// only.
package com.ss.android.ugc.aweme.shortvideo.ui.component.record

import android.app.Activity

interface AudioRecordComponent {
    fun onRecordReleased(activity: Activity)
}
