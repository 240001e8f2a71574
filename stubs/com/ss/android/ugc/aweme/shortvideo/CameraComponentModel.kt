// Stand-in for the recorder tools SDK's camera model (com.ss.android.ugc.aweme.shortvideo.CameraComponentModel),
// outside code that can't be had: one record session: its length limits in milliseconds, its workspace (the
// segments' files, the joined video and audio) and the lengths of the segments recorded so far. Its longest length may
// change while recording (a sticker's background video limits it). Called members only.
package com.ss.android.ugc.aweme.shortvideo

import android.os.Parcelable
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension
import java.io.File

class CameraComponentModel(var maxDuration: Long, val minDuration: Long, workDir: File) {
    val mWorkspace = WorkSpace.Workspace(workDir)

    /** the recorded segments' lengths in milliseconds, in order */
    val segments = mutableListOf<Long>()

    /** the recorded segments as the recorder's segment models (recorded at normal speed) */
    val timeSpeedModels: List<TimeSpeedModelExtension>
        get() = segments.map { TimeSpeedModelExtension(it, 1.0) }

    val recordedDuration: Long
        get() = segments.sum()

    /** the length of the joined recording in milliseconds */
    val duration: Long
        get() = recordedDuration

    /** the size the recording is made in */
    val width = 576
    val height = 1024

    /** the background music the recording was made with; none is chosen on this screen */
    val audioInfo: Any? = null

    /** the frames extracted while recording */
    var extractResult: Any? = null

    /** the length the longest length is counted from, in milliseconds (a background video's limit adds to it) */
    var baseDuration: Long = 0

    /** the applied sticker's background video; none is applied on this screen */
    var backgroundVideo: com.ss.android.ugc.aweme.sticker.model.BackgroundVideo? = null

    /** how the session records (1: each record event is flagged on the recording); a plain recording here */
    var recordType = 0

    /** whether the session records with no longest length; it has one here */
    fun ignoresMaxDuration() = false

    /** whether the session records to a preset length; not here */
    fun usesPresetDuration() = false

    /** whether the long shoot mode is on (its duration policy allows the longer limit) */
    var shootMode: Boolean = false

    /** the length already taken from the limit, in milliseconds */
    var timeOffset: Long = 0

    /** where the background music starts, in milliseconds */
    var o: Int = 0

    /** the recorded segments as the edit page's draft models; the stand-in keeps only their lengths, so there are none */
    fun k(): java.util.ArrayList<Parcelable>? = null
}
