// Stand-in for the editor SDK's preview component (com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewComponent),
// outside code that can't be had: the logic component that opens a native editor over the configured segments, puts
// its surface in a preview view, plays while its page is resumed and pauses with it, and follows the page's player
// commands, music and volume. No frame is decoded or drawn (the editor stand-in plays as a state).
package com.ss.android.ugc.aweme.shortvideo.preview

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.creativex.editor.preview.PreviewConfig
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.asve.editor.NativeEditor
import com.ss.android.ugc.aweme.editor.volume.VEVolumeChangeOp
import com.ss.android.vesdk.VEEditor
import dmt.av.video.PreviewControlOp
import dmt.av.video.VEPreviewMusicParams
import dmt.av.video.editorfactory.BaseEditor

open class EditPreviewComponent<T : EditPreviewApi>(
    private val container: e,
    config: PreviewConfig
) : LogicComponent<T>(), EditPreviewApi, BaseEditor {

    @Suppress("UNCHECKED_CAST")
    override val scope: T
        get() = this as T

    private val nativeEditor = NativeEditor(config.videoPaths, config.audioPaths)
    private val surfaceViewEvent = MutableLiveData<SurfaceView>()
    private val editorEvent = MutableLiveData(nativeEditor)
    private val backEvent = MutableLiveData<Boolean>()
    private val playerReady = MutableLiveData<Void>()
    private val previewState = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()
    private val playerCommands = MutableLiveData<PreviewControlOp>()
    private var previewView: View? = null

    /** the music played with the video, its volume and the voice's volume */
    var music: VEPreviewMusicParams? = null
        private set
    var musicVolume = 1f
        private set
    var voiceVolume = 1f
        private set
    var position = 0L
        private set

    private val commandObserver = Observer<PreviewControlOp> { op ->
        when (op.type) {
            0 -> nativeEditor.play()
            1 -> nativeEditor.pause()
            3 -> position = op.seekTo
        }
        updateState()
    }

    override fun getNativeEditor(): NativeEditor = nativeEditor

    override fun getPreviewView(): Any = previewView ?: run {
        val activity = container.a(Activity::class.java)
        val surface = SurfaceView(activity)
        FrameLayout(activity).also {
            it.addView(surface, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            previewView = it
            surfaceViewEvent.value = surface
        }
    }

    override fun getSurfaceViewEvent(): LiveData<SurfaceView> = surfaceViewEvent

    override fun getEditorEvent(): LiveData<NativeEditor> = editorEvent

    override fun getEditor(): BaseEditor = this

    override fun getBackEvent(): LiveData<Boolean> = backEvent

    override fun back() {
        backEvent.value = true
    }

    override fun getPlayerReadyEvent(): LiveData<Void> = playerReady

    override fun getFirstFrameEvent(): LiveData<Void> = playerReady

    override fun getPreviewStateEvent(): LiveData<Triple<Boolean, Boolean, Boolean>> = previewState

    override fun setMusic(params: VEPreviewMusicParams?) {
        music = params
        updateState()
    }

    override fun changeVolume(op: VEVolumeChangeOp) {
        if (op.music) musicVolume = op.volume else voiceVolume = op.volume
    }

    override fun getPlayerCommands(): MutableLiveData<PreviewControlOp> = playerCommands

    private fun updateState() {
        previewState.value = Triple(nativeEditor.videoPaths.isNotEmpty(),
            nativeEditor.getState() == VEEditor.VEState.STARTED, music != null)
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        playerCommands.observeForever(commandObserver)
        updateState()
    }

    override fun dispatchResume() {
        super.dispatchResume()
        nativeEditor.play()
        updateState()
    }

    override fun dispatchPause() {
        nativeEditor.pause()
        updateState()
        super.dispatchPause()
    }

    override fun dispatchDestroy() {
        playerCommands.removeObserver(commandObserver)
        nativeEditor.destroy()
        super.dispatchDestroy()
    }
}
