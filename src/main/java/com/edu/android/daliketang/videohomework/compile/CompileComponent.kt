/*
 * Runs one video compile for each compile() call and turns the compiler's callbacks into event
 * streams. compile() builds a VideoCompiler and attaches the inputs. It then registers listeners
 * and only after that starts the run. The run's messages, progress, results and errors are then
 * posted to the matching SafeLiveData. Failures to attach or start go to the same error stream,
 * each with its own first code.
 */
package com.edu.android.daliketang.videohomework.compile

import com.bytedance.creativex.editor.preview.PreviewConfig
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.scene.utlity.b
import com.edu.android.daliketang.videohomework.edit.HomeworkEditor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory

class CompileComponent<T : CompileHost> : LogicComponent<T>(), CompileHost {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * The component itself, cast to T with no runtime check. Both scope and getHost() return it.
   */
  @Suppress("UNCHECKED_CAST")
  private val host: T = this as T

  private val errorEvents = SafeLiveData<CompileErrorEvent>()
  private val doneEvents = SafeLiveData<CompileDoneEvent>()
  private val progressEvents = SafeLiveData<Float>()
  private val infoEvents = SafeLiveData<CompileInfoEvent>()

  /**
   * These refer to the same objects as the private streams, so the getters hand out the very
   * streams that the listeners post to.
   */
  private val publicDoneEvents: SafeLiveData<CompileDoneEvent> = doneEvents
  private val publicErrorEvents: SafeLiveData<CompileErrorEvent> = errorEvents
  private val publicProgressEvents: SafeLiveData<Float> = progressEvents
  private val publicInfoEvents: SafeLiveData<CompileInfoEvent> = infoEvents

  override val scope: T
    get() = getHost()

  fun getHost(): T = host

  override fun getDoneEvents(): SafeLiveData<CompileDoneEvent> = publicDoneEvents

  override fun getErrorEvents(): SafeLiveData<CompileErrorEvent> = publicErrorEvents

  override fun getProgressEvents(): SafeLiveData<Float> = publicProgressEvents

  override fun compile(editor: HomeworkEditor, previewParams: PreviewConfig,
      settings: CompileSettings, callback: ChunkCallback?, source: FilterSourceFactory.Source?,
      scene: b?) {

    if (PatchProxy.proxy(
            arrayOf(editor, previewParams, settings, callback, source, scene),
            this,
            patchRedirect,
            false,
            16078).isSupported) {
      return
    }
    val compiler = VideoCompiler()
    val code = compiler.attach(editor, previewParams, settings, source, this)
    // A non-zero attach code ends the call before any listener is added or the run starts. For
    // example, attach returning 5 posts CompileErrorEvent(-1, 5, 0f, null).
    if (code != 0) {
      errorEvents.postValue(CompileErrorEvent(-1, code, 0f, null))
      return
    }
    // Listeners are registered before compile(scene) starts, so callbacks fired during the run
    // find them in place.
    attachListeners(compiler, callback)
    val run = compiler.compile(scene)
    // A non-zero start code is posted with error -2, which tells it apart from an attach failure
    // (-1).
    if (run != 0) {
      errorEvents.postValue(CompileErrorEvent(-2, run, 0f, null))
    }
  }

  /**
   * Wires the message, progress, result and error listeners to their private streams, and adds a
   * data listener only when a callback is given.
   */
  private fun attachListeners(compiler: VideoCompiler, callback: ChunkCallback?) {

    if (PatchProxy.proxy(arrayOf(compiler,callback), this, patchRedirect, false, 16079).isSupported) {
      return
    }
    compiler.addMessageListener(object : VideoCompiler.MessageListener {
      override fun onMessage(videoPath: String) {

        if (PatchProxy.proxy(arrayOf(videoPath), this, patchRedirect, false, 16080).isSupported) {
          return
        }
        doneEvents.postValue(CompileDoneEvent(videoPath))
      }
    })

    compiler.addProgressListener(object : VideoCompiler.ProgressListener {
      override fun onProgress(progress: Float) {

        if (PatchProxy.proxy(arrayOf(progress), this, patchRedirect, false, 16081).isSupported) {
          return
        }
        progressEvents.postValue(progress)
      }
    })

    compiler.addResultListener(object : VideoCompiler.ResultListener {
      override fun onResult(type: Int, ext: Int, progress: Float, message: String?) {

        if (PatchProxy.proxy(arrayOf(type,ext,progress,message), this, patchRedirect, false, 16082).isSupported) {
          return
        }
        // obtain() returns one shared instance that it overwrites, so each posted info event is
        // that same object.
        infoEvents.postValue(CompileInfoEvent.obtain(type, ext, progress, message))
      }
    })

    compiler.addErrorListener(object : VideoCompiler.ErrorListener {
      override fun onError(mainErrCode: Int, extErrCode: Int,
          progress: Float, extraMsg: String?) {

        if (PatchProxy.proxy(arrayOf(mainErrCode,extErrCode,progress,extraMsg), this, patchRedirect, false, 16083).isSupported) {
          return
        }
        errorEvents.postValue(CompileErrorEvent(mainErrCode, extErrCode, progress, extraMsg))
      }
    })
    // With no callback, the compiler's output data is not forwarded anywhere.
    if (callback != null) {
      compiler.addDataListener(BytesForwarder(callback))
    }
  }
}
