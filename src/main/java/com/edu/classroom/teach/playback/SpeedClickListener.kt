/*
 * A click handler for the playback speed control that shows a refusal toast while a game runs and
 * otherwise asks the view model to switch speed.
 */
package com.edu.classroom.teach.playback

import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 切换回放速度
 */
class SpeedClickListener internal constructor(private val rootView: View, private val fragment: PlaybackFragment) : View.OnClickListener {
    private companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 课件启动后，需要禁止切换倍速
     */
    override fun onClick(v: View?) {
        if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 17438, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 17438, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }

        // gameRunning is set by GameLaunchCallback after a successful launch and cleared by
        // PlaybackGameListener on teardown, so switching is blocked between those two points.
        if (fragment.gameRunning) {
            UiConfig.get().toast.showToast(rootView.context!!, fragment.getString(R.string.forbid_speed_when_game))
        } else {
            fragment.playbackViewModel.switchSpeed()
        }
    }
}
