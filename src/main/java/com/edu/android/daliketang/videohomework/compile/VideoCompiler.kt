/*
 * Exports an edited video by driving a native editor: attach stores the settings, optional filter
 * and editor, then compile installs callbacks and starts encoding to compileSettings.outputPath.
 * Native compile, common and encoded-data callbacks fan out through the notify methods to five
 * listener sets. attach must run before compile, or compile returns -4. Cancelling the saveBackup
 * argument calls release, which destroys the native editor once and mutes every later
 * notification.
 */
package com.edu.android.daliketang.videohomework.compile

import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.Logger
import com.bytedance.creativex.editor.preview.PreviewConfig
import com.bytedance.scene.utlity.b
import com.edu.android.daliketang.videohomework.edit.HomeworkEditor
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEVideoEncodeSettings
import dmt.av.video.editorfactory.BaseEditor
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class VideoCompiler {

  companion object {
    private const val TAG = "VideoCompiler"

  }

  /**
   * Set by attach and cleared by release; while null, compile returns -4.
   */
  private var editor: BaseEditor? = null
  /**
   * Copied from settings in attach and passed to buildEncodeSettings as the output frame size.
   */
  private var width: Int = 0
  private var height: Int = 0

  /**
   * attach assigns this before editor, so whenever editor is non-null this is initialized.
   */
  private lateinit var compileSettings: CompileSettings
  /**
   * Copy-on-write sets let native callbacks iterate while listeners are added, and adding the same
   * listener twice keeps a single entry.
   */
  private val messageListeners = CopyOnWriteArraySet<MessageListener>()
  private val errorListeners = CopyOnWriteArraySet<ErrorListener>()
  private val resultListeners = CopyOnWriteArraySet<ResultListener>()
  private val progressListeners = CopyOnWriteArraySet<ProgressListener>()
  private val dataListeners = CopyOnWriteArraySet<DataListener>()

  /**
   * Flips from false to true at most once, in release; every notify method checks it first.
   */
  private val released = AtomicBoolean(false)

  fun attach(
    editor: HomeworkEditor,
    previewParams: PreviewConfig,
    settings: CompileSettings,
    filter: FilterSourceFactory.Source?,
    @Suppress("UNUSED_PARAMETER") lifecycleOwner: LifecycleOwner
  ): Int {
    this.compileSettings = settings
    this.width = settings.width
    this.height = settings.height
    // With a null filter both calls are skipped, so settings.filterBean is ignored.
    if(filter != null) {
      editor.setVideoFilter(filter)
      editor.addVideoFilterByPath(settings.filterBean, false)
    }

    // The cast throws if the editor is not a BaseEditor, and settings and size are already stored
    // by then.
    this.editor = editor as BaseEditor
    return 0
  }

  /**
   * Starts compiling to the configured output path.
   * Returns 0 when started, -1 when already cancelled, -4 when no editor is attached.
   */
  fun compile(saveBackup: b?): Int {
    // Read once into a local so a concurrent release that nulls the field cannot change it
    // mid-call.
    val editorCopy = this.editor
    if (editorCopy == null) {
      Logger.e(TAG, "compile: editor not initialized.")
      return -4
    }

    val listener = object : VEListener.CompileListener {
      override fun onCompileDone() {
        Logger.i(TAG, "onCompileDone: ")
        // Completion goes to message listeners as the output path, not to result listeners.
        notifyMessage(compileSettings.outputPath)
      }

      override fun onCompileProgress(p0: Float) {
        notifyProgress(p0)
      }

      override fun onCompileError(p0: Int, p1: Int, p2: Float, p3: String?) {
        Logger.i(TAG, "onCompileError: $p0, $p1, $p2, $p3")
        notifyError(p0, p1, p2, p3)
      }
    }

    // Callbacks are installed before the cancel check, so they stay registered even when -1 is
    // returned.
    editorCopy.getNativeEditor().setCommonCallback(object: VECommonCallback {
      override fun onCallback(p0: Int, p1: Int, p2: Float, p3: String?) {
        notifyResult(p0, p1, p2, p3)
      }
    })

    editorCopy.getNativeEditor().setEncodedDataListener(object: VEListener.EncodedDataListener {
      override fun onEncodedData(p0: ByteArray, p1: Int, p2: Int, p3: Boolean) {
        notifyData(p0, p1, p2, p3)
      }
    })

    // A null saveBackup skips both this check and the cancel hook below.
    if (saveBackup?.isCanceled == true) {
      return -1
    }
    editorCopy.getNativeEditor().compile(compileSettings.outputPath, null, buildEncodeSettings(width, height, compileSettings), listener)

    // Hooked after compile starts, so cancelling during encoding destroys the native editor
    // through release.
    saveBackup?.setOnCancelListener(object: b.OnCancelListener {
      override fun onCancel() {
        release()
      }
    })
    return 0
  }

  private fun buildEncodeSettings(width: Int, height: Int, compileSettings: CompileSettings): VEVideoEncodeSettings {
    val builder = VEVideoEncodeSettings.a_2(2)
    builder.setGopLength(compileSettings.gopLength)
    // Takes the instance width and height, which attach copies from the settings.
    builder.a(width, height)
    builder.setSourceMode(compileSettings.sourceMode)
    builder.a(compileSettings.enabled)
    builder.setBitRate(compileSettings.bitRate)
    builder.setEncodeProfile(compileSettings.encodeProfile)
    builder.setFps(compileSettings.frameRate)
    return builder.a()
  }

  /**
   * compareAndSet lets destroy run at most once across threads; if editor is already null,
   * released stays false.
   */
  private fun release() {
    val editorCopy = this.editor
    if (editorCopy != null) {
      if (released.compareAndSet(false, true)) {
        editorCopy.getNativeEditor().destroy()
        this.editor = null
      }
    }
  }

  fun addMessageListener(callback: MessageListener) {
    messageListeners.add(callback)
  }

  fun addErrorListener(callback: ErrorListener) {
    errorListeners.add(callback)
  }

  fun addResultListener(callback: ResultListener) {
    resultListeners.add(callback)
  }

  fun addProgressListener(callback: ProgressListener) {
    progressListeners.add(callback)
  }

  fun addDataListener(callback: DataListener) {
    dataListeners.add(callback)
  }

  interface MessageListener {
    fun onMessage(message: String)
  }

  interface ErrorListener {
    fun onError(code: Int, extCode: Int, progress: Float, message: String?)
  }

  interface ResultListener {
    fun onResult(code: Int, extCode: Int, progress: Float, message: String?)
  }

  interface ProgressListener {
    fun onProgress(progress: Float)
  }

  interface DataListener {
    fun onData(bytes: ByteArray, offset: Int, size: Int, pktEos: Boolean)
  }

  /**
   * Each notify method drops the event once released is set, so callbacks arriving after destroy
   * reach no listener.
   */
  private fun notifyMessage(message: String) {
    if (released.get()) {
      return
    }
    messageListeners.forEach {
      it.onMessage(message)
    }
  }

  private fun notifyError(code: Int, extCode: Int, progress: Float, message: String?) {
    if (released.get()) {
      return
    }
    errorListeners.forEach {
      it.onError(code, extCode, progress, message)
    }
  }

  private fun notifyResult(code: Int, extCode: Int, progress: Float, message: String?) {
    if (released.get()) {
      return
    }
    resultListeners.forEach {
      it.onResult(code, extCode, progress, message)
    }
  }

  private fun notifyProgress(progress: Float) {
    if (released.get()) {
      return
    }
    progressListeners.forEach {
      it.onProgress(progress)
    }
  }

  private fun notifyData(bytes: ByteArray, offset: Int, size: Int, pktEos: Boolean) {
    if (released.get()) {
      return
    }
    dataListeners.forEach {
      it.onData(bytes, offset, size, pktEos)
    }
  }

}
