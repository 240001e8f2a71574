/*
 * One group member's user info with camera flag, push state and video texture; only pushState is
 * mutable.
 */
package com.edu.classroom.im.ui.group

import android.view.TextureView
import edu.drariza.common.HonorLevel
import edu.drariza.common.UserCurStatus

/**
 * New instances default to camera off, Active.Streaming2 and no texture.
 */
data class StudentChatGroupUserInfoData(
        val userId: String,
        val userName: String,
        val url: String,
        val status: UserCurStatus,
        val honor: HonorLevel? = null,
        val cameraEnable: Boolean = false,
        var pushState: PushState? = PushState.Active.Streaming2,
        val textureView: TextureView? = null,
)
