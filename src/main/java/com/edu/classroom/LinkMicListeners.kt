/*
 * One base class carries the click logging and the apply and cancel flow, and its two subclasses
 * differ only in which CompeteMicFragment permission method they call. fragment.applyMic runs only
 * from the granted callback, so a refused permission ends the apply silently after its log.
 */
package com.edu.classroom

import android.os.Bundle
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.view.MicViewActions

/**
 * The mic views' actions on the compete-mic screen: applying checks the permission first (group
 * classrooms through their own check), cancelling releases the application, and each click is
 * logged with its link type.
 */
internal abstract class LinkMicListener(
    protected val fragment: CompeteMicFragment,
    private val linkType: LinkType
) : MicViewActions {
    /**
     * Any link type other than PURE_AUDIO is logged as "video".
     */
    private val typeName = if (linkType == LinkType.PURE_AUDIO) "audio" else "video"

    protected abstract fun checkPermission(group: Boolean, onGranted: () -> Unit)

    private fun log(action: String) {
        ApertureLogger.info("click_linkmic_btn", Bundle().apply {
            putString("type", typeName)
            putString("action", action)
        })
    }

    override fun onApply() {
        // The click is logged before the permission check, so a denied apply is still logged as
        // apply_mic.
        log("apply_mic")
        // Only the TriSplitGroup and HalfGroup classroom types take the group check; every other
        // type takes the plain one.
        val group = fragment.type == ClassroomType.TriSplitGroup || fragment.type == ClassroomType.HalfGroup
        checkPermission(group) {
            // The second argument is true only for AUDIO_VIDEO, so the audio listener always
            // passes false.
            fragment.applyMic(linkType, linkType == LinkType.AUDIO_VIDEO)
        }
    }

    override fun onCancelApply() {
        log("cancel_apply_mic")
        fragment.viewModel.releaseMic(fragment)
    }

    override fun onLinkMicStateChanged(enabled: Boolean) {
        // enabled true logs fold_mic_list and false logs unfold_mic_list.
        log(if (enabled) "fold_mic_list" else "unfold_mic_list")
    }
}

internal class AudioLinkMicListener(fragment: CompeteMicFragment) : LinkMicListener(fragment, LinkType.PURE_AUDIO) {
    override fun checkPermission(group: Boolean, onGranted: () -> Unit) {
        if (group) fragment.checkAudioPermissionForGroup(onGranted) else fragment.checkAudioPermission(onGranted)
    }
}

internal class VideoLinkMicListener(fragment: CompeteMicFragment) : LinkMicListener(fragment, LinkType.AUDIO_VIDEO) {
    override fun checkPermission(group: Boolean, onGranted: () -> Unit) {
        if (group) fragment.checkVideoPermissionForGroup(onGranted) else fragment.checkVideoPermission(onGranted)
    }
}
