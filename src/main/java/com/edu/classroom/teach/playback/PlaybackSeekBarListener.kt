package com.edu.classroom.teach.playback

import android.view.View
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.core.content.ContextCompat
import com.edu.android.daliketang.R
import org.jetbrains.anko.dip

class PlaybackSeekBarListener(private val view: View, private val fragment: PlaybackFragment) :
  OnSeekBarChangeListener {
  override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
    if (fromUser) {
      // Only user drags update the preview position; progress set by playback skips this.
      fragment.playbackViewModel.handleSeekbarProgressChanged(progress)
    }
    // The monitor gets every change, including ones driven by playback (it skips those of a drag),
    // and whether the recording has played to its end.
    fragment.userWatchMonitor.recordPosition(progress, seekbar != null && progress >= seekbar.max)
  }

  override fun onStartTrackingTouch(seekbar: SeekBar?) {
    fragment.playbackViewModel.handleSeekbarStartTrackingTouch()
    fragment.userWatchMonitor.onSeekStart()
    // The pressed thumb uses a 12dp offset, which is reset to 0 when the drag stops.
    seekbar?.thumbOffset = view.context.dip(12f)
    seekbar?.thumb =
        ContextCompat.getDrawable(view.context, R.drawable.teach_bg_playback_seekbar_thumb_pressed)

  }

  override fun onStopTrackingTouch(seekbar: SeekBar?) {
    // Seeks before resuming, so playback continues from the released position.
    fragment.playbackViewModel.handleSeekbarStopTrackingTouch(seekbar!!.progress)
    fragment.userWatchMonitor.onSeekStop()
    // Resume playback unless the seek went to the end
    if (seekbar.progress < seekbar.max) {
      fragment.playbackViewModel.startPlay()
    }
    seekbar.thumbOffset = 0
    seekbar.thumb =
        ContextCompat.getDrawable(view.context, R.drawable.teach_bg_playback_seekbar_thumb)

  }
}
