// Stand-in for the editor SDK's preview API (com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi, also reached
// by the obfuscated name a_2), outside code that can't be had: what an edit page asks of its preview: the preview's
// view and surface, its editor, its back, first-frame and state events, the music and volumes it plays with and the
// player commands it follows.
package com.ss.android.ugc.aweme.shortvideo.preview

import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.livedata.LogicScope
import com.ss.android.ugc.asve.editor.NativeEditor
import com.ss.android.ugc.aweme.editor.volume.VEVolumeChangeOp
import dmt.av.video.PreviewControlOp
import dmt.av.video.VEPreviewMusicParams
import dmt.av.video.editorfactory.BaseEditor

interface EditPreviewApi : LogicScope {
    fun getPreviewView(): Any

    fun getSurfaceViewEvent(): LiveData<SurfaceView>

    fun getEditorEvent(): LiveData<NativeEditor>

    fun getEditor(): BaseEditor

    /** true each time the page is asked to go back */
    fun getBackEvent(): LiveData<Boolean>

    fun back()

    /** set (null) once the preview's first frame is shown */
    fun getPlayerReadyEvent(): LiveData<Void>

    fun getFirstFrameEvent(): LiveData<Void>

    /** (ready: the preview holds segments, playing, music set) */
    fun getPreviewStateEvent(): LiveData<Triple<Boolean, Boolean, Boolean>>

    /** the music played with the video; null for none */
    fun setMusic(params: VEPreviewMusicParams?)

    fun changeVolume(op: VEVolumeChangeOp)

    /** play, pause and seek commands for the preview */
    fun getPlayerCommands(): MutableLiveData<PreviewControlOp>
}
