/*
 * Binds the preview seek bar to each editor it receives. The editor is stored on the activity, the
 * bar's maximum and progress label are set, and releasing the thumb seeks the editor. A 10 ms
 * timer copies editor.d() into the bar only while the activity's ready flag is false. Dragging
 * sets the flag to true, and the seek callback clears it 20 ms later, so the timer and the user's
 * thumb never move the bar at the same time.
 */
package com.edu.android.daliketang.videohomework

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bytedance.livedata.Observer
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.VideoUtils
import com.edu.android.daliketang.videohomework.widget.VideoPlayerSeekBar
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class DurationObserver(private val activity: AbsVideoHomeworkEditActivity) :
    Observer<com.ss.android.ugc.asve.editor.e> {

    override fun onChanged(editor: com.ss.android.ugc.asve.editor.e) {
        AbsVideoHomeworkEditActivity.setEditor(activity, editor)
        activity.findViewById<VideoPlayerSeekBar>(R.id.videoPlayerSeekbar).setVideoMaxDuration(editor.c())
        // The total in the label is computed once as c() / 1000, so c() = 60000 shows
        // formatDuration(60).
        val totalDuration = VideoUtils.formatDuration(editor.c() / 1000)
        activity.findViewById<VideoPlayerSeekBar>(R.id.videoPlayerSeekbar).setSeekBarTouchListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress runs from 0 to 100, so dividing by 100000 does the percentage and the
                // /1000 scaling together. For example, progress 50 with c() = 60000 gives 30, half
                // of the total of 60.
                val currentDuration = VideoUtils.formatDuration(editor.c() * progress / 100000)
                activity.findViewById<TextView>(R.id.tvVideoProgressText).text = "$currentDuration / $totalDuration"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                activity.findViewById<TextView>(R.id.tvVideoProgressText).visibility = View.VISIBLE
                // Seeking时，防止定时器中途修改时间条
                AbsVideoHomeworkEditActivity.setReady(activity, true)
                TeaEventSender.sendEvent("preview_drag_progress", HomeworkParams.getInstance().getParams())
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                activity.findViewById<TextView>(R.id.tvVideoProgressText).visibility = View.GONE
                // The target is the progress fraction times c(). For example, progress 25 with c()
                // = 60000 gives 0.25 * 60000 = 15000, cast to Int.
                editor.a(
                    (seekBar.progress.toFloat() / 100 * editor.c()).toInt(),
                    VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek,
                    object : VEListener.m {
                        override fun a(ret: Int) {
                            // Only a zero ret calls j() and hides the play button. Both branches
                            // clear the ready flag after 20 ms, so the timer resumes even when the
                            // seek fails.
                            if (0 == ret) {
                                editor.j()

                                val playButton = activity.findViewById<ImageView>(R.id.videoPlayButton)
                                if (playButton.visibility == View.VISIBLE) {
                                    activity.findViewById<ImageView>(R.id.videoPlayButton).visibility = View.GONE
                                }

                                seekBar.postDelayed({
                                    AbsVideoHomeworkEditActivity.setReady(activity, false)
                                }, 20)
                            } else {
                                seekBar.postDelayed({
                                    AbsVideoHomeworkEditActivity.setReady(activity, false)
                                }, 20)
                            }
                        }
                    }
                )
            }
        })
        // The subscription is handed to the activity through setDisposable. Each tick checks
        // isReady, so the flag set in onStartTrackingTouch is what pauses the updates.
        AbsVideoHomeworkEditActivity.setDisposable(
            activity,
            Observable.interval(
                10,
                TimeUnit.MILLISECONDS
            )
                .ioToMainObservable()
                .subscribe {
                    // Seeking时，防止定时器中途修改时间条
                    if (AbsVideoHomeworkEditActivity.isReady(activity).not()) {
                        activity.findViewById<VideoPlayerSeekBar>(R.id.videoPlayerSeekbar).update {
                            setVideoCurrentTime(editor.d())
                        }
                    }
                })
    }

}
