package com.edu.android.daliketang.videohomework

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.livedata.AlsLogicContainer
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.Observer
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.creativex.editor.preview.PreviewConfig
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.i
import com.bytedance.scene.Scene
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.compile.CompileComponent
import com.edu.android.daliketang.videohomework.compile.CompileDoneEvent
import com.edu.android.daliketang.videohomework.compile.CompileErrorEvent
import com.edu.android.daliketang.videohomework.compile.CompileHost
import com.edu.android.daliketang.videohomework.compile.CompileSettings
import com.edu.android.daliketang.videohomework.core.VideoHomeworkContext
import com.edu.android.daliketang.videohomework.core.ToolsServiceFactory
import com.edu.android.daliketang.videohomework.core.adaption.BaseScreenAdaptActivity
import com.edu.android.daliketang.videohomework.core.adaption.ScreenAdaptManager
import com.edu.android.daliketang.videohomework.edit.EditPreviewInfo
import com.edu.android.daliketang.videohomework.edit.EditPreviewParams
import com.edu.android.daliketang.videohomework.edit.toPreviewParams
import com.edu.android.daliketang.videohomework.edit.TemplateEditorMultiEditImpl
import com.edu.android.daliketang.videohomework.edit.VideoEditViewModel
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.edu.android.daliketang.videohomework.ui.EditTemplateRootScene
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.edu.android.daliketang.videohomework.ui.music.util.MusicUtils
import com.edu.android.daliketang.videohomework.widget.ProgressDialog
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.FileUtils2
import com.edu.android.utils.ThrottledClickListener
import com.edu.android.utils.external.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.asve.AsveInitializer
import com.ss.android.ugc.asve.editor.NativeEditor
import com.ss.android.ugc.aweme.editor.volume.VEVolumeChangeOp
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewComponent
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.vesdk.VEEditor
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.dip
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class AbsVideoHomeworkEditActivity : BaseScreenAdaptActivity() {
    companion object {
        /**
         * Every method and lazy block in the class first passes its arguments, this field and a
         * fixed method number to PatchProxy.proxy; when the returned result reports isSupported,
         * that result is returned, or the method returns at once, and the normal body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /** The params the edit component factory builds the preview from. */
        @JvmStatic
        fun getParams(activity: AbsVideoHomeworkEditActivity): EditPreviewParams = activity.params

        /**
         * Returns the lateinit surface, so it throws if called before observePreviewSurface has
         * received a surface or setSurfaceView has run.
         */
        @JvmStatic
        fun getSurfaceView(activity: AbsVideoHomeworkEditActivity): SurfaceView = activity.mSurfaceView

        /**
         * Accepts a nullable view but stores it with !!, so passing null throws a
         * NullPointerException instead of clearing the field.
         */
        @JvmStatic
        fun setSurfaceView(activity: AbsVideoHomeworkEditActivity, view: SurfaceView?) {
            activity.mSurfaceView = view!!
        }
    }

    /**
     * Key into ExamDataCache; onPrepare uses it to find the examination, and a failed lookup
     * leaves exam null, which disables the rest of the screen.
     */
    private val examDataId: String by extraNotNull("exam_data_id", "")
    /**
     * Activity-scoped view model that carries progress, the video path, music selection and submit
     * results between this screen and its observers.
     */
    private val viewModel: VideoEditViewModel by viewModels()
    /**
     * The single thread runs tasks in submission order. The cache cleanup queued in onPrepare
     * therefore always finishes before any later compile writes into dir. Output-file deletes also
     * never overlap a compile.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Resolved on first use from the container configured in onPrepare, so it must not be touched
     * before logicBuilder.a() has run. The !! throws when no container exists.
     */
    private val compileApi: CompileHost by lazy {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15791)
        if (result.isSupported) {
            return@lazy result.result as CompileHost
        }
        com.bytedance.als.dsl.b.b(this)!!.a(CompileHost::class.java)
    }
    /**
     * A single lazily created instance, so startCompile can remove and re-add the very same object
     * on every compile. Progress fractions are scaled to whole percent by truncation: 0.456
     * becomes 45.
     */
    private val progressObserver: Observer<Float> by lazy {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15823)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return@lazy result.result as Observer<Float>
        }
        object : Observer<Float> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(f: Float) {
                if (PatchProxy.proxy(arrayOf<Any?>(f), this, changeQuickRedirect, false, 15824).isSupported) {
                    return
                }
                viewModel.updateProgress((f * 100).toInt())
            }
        }
    }
    /**
     * Assigned in initViews only when the exam and record data exist; shouldLoadData and the click
     * handlers read it afterwards.
     */
    lateinit var editPreviewApi: EditPreviewApi
    private lateinit var mSurfaceView: SurfaceView
    private lateinit var mPreviewContainer: ViewGroup
    private lateinit var mRootScene: EditTemplateRootScene

    private var disposable: Disposable? = null
    /**
     * Set once in onPrepare from the intent; read by getParams for the preview factory and cast to
     * PreviewConfig when compiling.
     */
    private lateinit var params: EditPreviewParams
    /**
     * Null until the preview's editor event fires, so the pause, play and toggle calls made
     * through it do nothing before then.
     */
    private var editor: NativeEditor? = null
    private var loadingDialog: ProgressDialog? = null
    private var sceneUtility: com.bytedance.scene.utlity.b? = null
    /**
     * Path of the last compile output. The next button reuses it while the file exists; a submit
     * result or a compile error queues its deletion, so the following click compiles again.
     */
    private var outputFile: File? = null
    private var exam: UserExamination? = null
    @Volatile
    private var ready: Boolean = false
    /**
     * Set at the start of each compile; the done and error observers subtract it from the current
     * time to report compile duration.
     */
    private var startTime: Long = 0
    /**
     * Cache subdirectory holding compiled videos; cleaned on the executor in onPrepare and
     * recreated by buildCompileConfig before each output file is named.
     */
    private val dir: File by lazy {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15792)
        if (result.isSupported) {
            return@lazy result.result as File
        }
        File(EnvironmentUtils.getCacheDir(this, true), "/video_homework/")
    }

    /**
     * Runs before initViews and shouldLoadData. It loads the layout, the examination and the
     * preview params, and only when both the exam and the record data exist it initialises the
     * tools context, queues the cache cleanup and wires the preview and compile components.
     */
    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15762).isSupported) {
            return
        }
        setContentView(R.layout.activity_video_homework_edit)
        // Keeps the screen on while the user previews and compiles the video.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        exam = ExamDataCache.findExamination(examDataId)
        AsveInitializer.init(application)
        // The !! throws when the intent lacks the preview info extra, and the cast throws if it
        // holds another Parcelable type.
        val parcelable = intent.getParcelableExtra<Parcelable>("extra_template_edit_preview_info")!!
        params = buildParams(parcelable as EditPreviewInfo)
        // Both lookups must succeed before any container is configured. When either is null,
        // initViews returns early and shouldLoadData reports and finishes, so no container is ever
        // built.
        if (exam != null && params.recordData != null) {
            // The shared context is set before init() is called.
            VideoHomeworkContext.context = applicationContext
            VideoHomeworkContext.init()
            // Cannot be null here because the enclosing check already tested exam.
            viewModel.examPaper = exam!!
            // Queued first on the single-thread executor, so it completes before any compile task
            // submitted later.
            executor.submit(object : Runnable {
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun run() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15826).isSupported) {
                        return
                    }
                    dir.mkdirs()
                    FileUtils2.deleteFile(dir.absolutePath, false)
                }
            })
            com.bytedance.als.dsl.d.a(this) {
                if (PatchProxy.proxy(arrayOf<Any?>(this), this@AbsVideoHomeworkEditActivity, changeQuickRedirect, false, 15827).isSupported) {
                    return@a
                }
                // Registered as a single, so the provider builds the tools service on first request
                // only.
                a(EffectManager::class.java, null, object : i<EffectManager>() {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun a(container: e): EffectManager {
                        val result = PatchProxy.proxy(arrayOf<Any?>(container), this, changeQuickRedirect, false, 15828)
                        if (result.isSupported) {
                            return result.result as EffectManager
                        }
                        return ToolsServiceFactory.create(applicationContext)
                    }
                })
            }
            // Registers each logic component together with its API and every API interface it extends
            val logicBuilder = com.bytedance.als.dsl.a_2(com.bytedance.als.dsl.b.a(this))
            // Each component gets its own scope.
            val previewScope = com.bytedance.als.dsl.c()
            val previewLogicContainer: AlsLogicContainer = logicBuilder.b()
            @Suppress("UNCHECKED_CAST")
            previewLogicContainer.containerBuilder.a(EditPreviewComponent::class.java as Class<LogicComponent<*>>, EditComponentFactory(previewScope, this))
            val previewApiClass: Class<*> = EditPreviewApi::class.java
            // The API itself is registered unless it is the logic scope base. Every parent
            // interface that also extends the logic scope is aliased, so a lookup by any of those
            // interfaces reaches the same component binding.
            if (previewApiClass != LogicScope::class.java) {
                val previewBinding = previewLogicContainer.containerBuilder.a(EditPreviewApi::class.java, object : i<EditPreviewApi>() {
                    // Resolves the API by fetching the component instance and casting it, so the
                    // API and the component are the same object.
                    override fun a(container: e): EditPreviewApi = container.a(EditPreviewComponent::class.java) as EditPreviewApi
                })
                for (apiInterface in EditPreviewApi::class.java.interfaces) {
                    if (apiInterface != LogicScope::class.java && LogicScope::class.java.isAssignableFrom(apiInterface)) {
                        @Suppress("UNCHECKED_CAST")
                        previewBinding.a(apiInterface as Class<in EditPreviewApi>)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            previewLogicContainer.componentClasses.add(EditPreviewComponent::class.java as Class<LogicComponent<*>>)
            // Same registration as the preview block, but the compile factory gets only its scope,
            // not the activity.
            val compileScope = com.bytedance.als.dsl.c()
            val compileLogicContainer: AlsLogicContainer = logicBuilder.b()
            @Suppress("UNCHECKED_CAST")
            compileLogicContainer.containerBuilder.a(CompileComponent::class.java as Class<LogicComponent<*>>, CompileComponentFactory(compileScope))
            val compileApiClass: Class<*> = CompileHost::class.java
            if (compileApiClass != LogicScope::class.java) {
                val compileBinding = compileLogicContainer.containerBuilder.a(CompileHost::class.java, object : i<CompileHost>() {
                    override fun a(container: e): CompileHost = container.a(CompileComponent::class.java) as CompileHost
                })
                for (apiInterface in CompileHost::class.java.interfaces) {
                    if (apiInterface != LogicScope::class.java && LogicScope::class.java.isAssignableFrom(apiInterface)) {
                        @Suppress("UNCHECKED_CAST")
                        compileBinding.a(apiInterface as Class<in CompileHost>)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            compileLogicContainer.componentClasses.add(CompileComponent::class.java as Class<LogicComponent<*>>)
            logicBuilder.a()
        }
    }

    /**
     * Looks up the preview API, mounts its view, sets up the root scene and wires the next, music
     * and play-toggle controls. Skipped entirely when onPrepare found no exam or record data.
     */
    override fun initViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15763).isSupported) {
            return
        }
        if (exam == null || params.recordData == null) return
        // The !! throws if no container was configured for this activity.
        editPreviewApi = com.bytedance.als.dsl.b.b(this)!!.a(EditPreviewApi::class.java)
        mPreviewContainer = findViewById<FrameLayout>(R.id.edit_preview_container)
        mPreviewContainer.addView(editPreviewApi.getPreviewView() as View)
        observePreviewSurface()

        mRootScene = EditTemplateRootScene()
        // The scene factory hands back the already created mRootScene when asked for
        // EditTemplateRootScene by name and returns null for every other class name.
        com.bytedance.scene.h.a(this, EditTemplateRootScene::class.java).a(R.id.edit_root_scene_container)
                .a(object : com.bytedance.scene.j {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun a(classLoader: ClassLoader, className: String, args: Bundle?): Scene? {
                        val result = PatchProxy.proxy(arrayOf<Any?>(classLoader, className, args), this, changeQuickRedirect, false, 15814)
                        if (result.isSupported) {
                            return result.result as Scene?
                        }
                        if (TextUtils.equals(EditTemplateRootScene::class.java.name, className)) {
                            return mRootScene
                        }
                        return null
                    }
                }).a(false).a()
        // Pauses playback, shows a progress dialog, then either starts a new compile or, when the
        // previous output file still exists, skips compiling and hands that file straight to the
        // view model at 100 percent.
        findViewById<TextView>(R.id.btn_next).setOnClickListener(object : ThrottledClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onThrottledClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15815).isSupported) {
                    return
                }
                // The dialog cannot be cancelled. A submit result, an error from the view model or a
                // compile error dismisses it.
                editor?.pause()
                // Each click creates a new dialog and overwrites the field, so later dismiss calls
                // reach only the most recent dialog.
                loadingDialog = ProgressDialog(this@AbsVideoHomeworkEditActivity).apply {
                    setCancelable(false)
                    show()
                }
                val file = outputFile
                if (file == null || !file.exists()) {
                    startCompile()
                    // The upload click event is sent only when a compile actually starts, not when
                    // an existing file is reused.
                    TeaEventSender.sendEvent("record_upload_click", HomeworkParams.getInstance().toRequestMap())
                } else {
                    viewModel.updateProgress(100)
                    viewModel.setVideoPath(file.absolutePath)
                }
            }
        })
        // The icon and the text beside it share the same action.
        findViewById<ImageView>(R.id.musicIcon).setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(p0: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(p0), this, changeQuickRedirect, false, 15816).isSupported) {
                    return
                }
                openMusicPicker()
            }
        })
        findViewById<TextView>(R.id.musicText).setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(p0: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(p0), this, changeQuickRedirect, false, 15817).isSupported) {
                    return
                }
                openMusicPicker()
            }
        })
        // Tapping the preview area toggles playback: a started editor is paused and the play
        // button shown; any other state plays and hides it. Both branches send the same event name
        // with type pause or play. Nothing happens before the editor event has arrived.
        findViewById<ConstraintLayout>(R.id.customTouchLayout).setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15818).isSupported) {
                    return
                }
                val e = editor
                if (e != null) {
                    if (e.getState() == VEEditor.VEState.STARTED) {
                        e.pause()
                        findViewById<ImageView>(R.id.videoPlayButton).visibility = View.VISIBLE
                        val map = HomeworkParams.getInstance().toRequestMap()
                        map["type"] = "pause"
                        TeaEventSender.sendEvent("preview_pause_click", map)
                    } else {
                        e.play()
                        findViewById<ImageView>(R.id.videoPlayButton).visibility = View.GONE
                        val map = HomeworkParams.getInstance().toRequestMap()
                        map["type"] = "play"
                        TeaEventSender.sendEvent("preview_pause_click", map)
                    }
                }
            }
        })
        // Only the first flag of the triple is read; it shows or hides the next button.
        editPreviewApi.getPreviewStateEvent().observe(this, object : androidx.lifecycle.Observer<Triple<Boolean, Boolean, Boolean>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(p: Triple<Boolean, Boolean, Boolean>) {
                if (PatchProxy.proxy(arrayOf<Any?>(p), this, changeQuickRedirect, false, 15819).isSupported) {
                    return
                }
                findViewById<TextView>(R.id.btn_next).visibility = if (p.first) View.VISIBLE else View.GONE
            }
        })
        // Runs last, after all views are found and listeners attached.
        adjustMargins()
    }

    // Narrow screens (at most 360dp wide) get smaller side margins
    private fun adjustMargins() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15764).isSupported) {
            return
        }
        if (ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity() <= 360) {
            findViewById<ImageView>(R.id.musicIcon).apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = this@AbsVideoHomeworkEditActivity.dip(15)
                }
            }
            findViewById<TextView>(R.id.btn_next).apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginEnd = this@AbsVideoHomeworkEditActivity.dip(15)
                }
            }
        }
    }

    /**
     * Subscribes the activity to preview, compile and view model events. When the exam or record
     * data is missing it reports the problem and finishes the activity instead.
     */
    override fun shouldLoadData(instanceState: Bundle?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(instanceState), this, changeQuickRedirect, false, 15765)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Same guard as onPrepare and initViews. editPreviewApi is still uninitialized in this
        // case, so the return must come before any use of it.
        if (exam == null || params.recordData == null) {
            ExceptionMonitor.reportMessage("examination or recordData is null at AbsVideoHomeworkEditActivity")
            finish()
            // Still delegates to the superclass so the base flow completes while the activity is
            // finishing.
            return super.shouldLoadData(instanceState)
        }
        // A back event from the preview is handled exactly like the system back button.
        editPreviewApi.getBackEvent().observe(this, object : androidx.lifecycle.Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(b: Boolean?) {
                if (PatchProxy.proxy(arrayOf<Any?>(b), this, changeQuickRedirect, false, 15793).isSupported) {
                    return
                }
                onBackPressed()
            }
        })
        editPreviewApi.getEditorEvent().observe(this, androidx.lifecycle.Observer<NativeEditor> {
            editor = it
        })
        editPreviewApi.getPlayerReadyEvent().observe(this, object : androidx.lifecycle.Observer<Void> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(v: Void?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15805).isSupported) {
                    return
                }
                // Once the player is ready, the first stored music name is applied only if its
                // file already exists in the download directory, and the music volume is then set
                // to 0.4.
                if (viewModel.musicNames?.getOrNull(0) != null) {
                    val file = File(MusicDownloader.musicDir, viewModel.musicNames!![0])
                    if (file.exists()) {
                        editPreviewApi.setMusic(MusicUtils.createPreviewParams(file.absolutePath, viewModel.musicNames!![0]))
                        editPreviewApi.changeVolume(VEVolumeChangeOp.ofMusic(0.4f))
                    }
                }
            }
        })
        // On success the duration is reported with code 0 and the view model receives 100 percent
        // and the compiled path, which is expected to lead to a submit result.
        compileApi.getDoneEvents().observe(this, object : Observer<CompileDoneEvent> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(t: CompileDoneEvent) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 15806).isSupported) {
                    return
                }
                VhResultReporter.reportVideoCompile(0, System.currentTimeMillis() - startTime)
                viewModel.updateProgress(100)
                viewModel.setVideoPath(t.videoPath)
            }
        })
        // On failure the duration and message are reported with code 1, the dialog is dismissed,
        // playback resumes and the partial output is deleted on the executor so it cannot be
        // reused.
        compileApi.getErrorEvents().observe(this, object : Observer<CompileErrorEvent> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(t: CompileErrorEvent) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 15807).isSupported) {
                    return
                }
                VhResultReporter.reportVideoCompile(1, System.currentTimeMillis() - startTime, Throwable(t.msg))
                loadingDialog?.dismiss()
                editor?.play()
                outputFile?.let { file ->
                    executor.execute { file.delete() }
                }
            }
        })
        // Registers every view model observer with the activity as lifecycle owner.
        viewModel.run {
            progress.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<Int> {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onChanged(v: Int?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15809).isSupported) {
                        return
                    }
                    // The !! throws if the progress value is null.
                    loadingDialog?.setProgress(v!!)
                }
            })
            // After a submit the output file is deleted on the executor, the dialog closes and the
            // subclass shows the reward; a missing reward counts as 0 coins.
            submitResult.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<SubmitExamPaperResponse> {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onChanged(t: SubmitExamPaperResponse) {
                    if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 15810).isSupported) {
                        return
                    }
                    outputFile?.let { file ->
                        executor.execute { file.delete() }
                    }
                    loadingDialog?.dismiss()
                    showCoinReward(t.goldCoinReward?.gotCoinCnt ?: 0)
                }
            })
            // Shows the external layout when enabled is true and hides it otherwise.
            enabled.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<Boolean> {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onChanged(v: Boolean) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15812).isSupported) {
                        return
                    }
                    if (v) {
                        findViewById<ConstraintLayout>(R.id.externalLayout).visibility = View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.externalLayout).visibility = View.GONE
                    }
                }
            })

            // A selected song sets the label and focus. When the second flag is true the change
            // event is not sent, so only user-originated changes are recorded.
            selectedMusic.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<Pair<MusicSong?, Boolean>> {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onChanged(p: Pair<MusicSong?, Boolean>) {
                    if (PatchProxy.proxy(arrayOf<Any?>(p), this, changeQuickRedirect, false, 15813).isSupported) {
                        return
                    }
                    val music = p.first
                    if (music != null) {
                        findViewById<TextView>(R.id.musicText).text = music.name
                        findViewById<TextView>(R.id.musicText).requestFocus()
                        if (p.second) return
                        val map = HomeworkParams.getInstance().toRequestMap()
                        map["music_id"] = music.id
                        TeaEventSender.sendEvent("music_change_click", map)
                        return
                    }
                    // No song selected: the label falls back to the default text.
                    findViewById<TextView>(R.id.musicText).text = "选择音乐"
                }
            })

            // Any change of the submitting state hides the play button if it is visible.
            submitting.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<Boolean> {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onChanged(b: Boolean?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(b), this, changeQuickRedirect, false, 15794).isSupported) {
                        return
                    }
                    if (findViewById<ImageView>(R.id.videoPlayButton).visibility == View.VISIBLE)
                        findViewById<ImageView>(R.id.videoPlayButton).visibility = View.GONE
                }
            })
            // An error from the view model dismisses the dialog and resumes playback, leaving the
            // output file in place for the next click.
            error.observe(this@AbsVideoHomeworkEditActivity, object : androidx.lifecycle.Observer<Throwable> {
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onChanged(t: Throwable?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 15795).isSupported) {
                        return
                    }
                    loadingDialog?.dismiss()
                    editor?.play()
                }
            })
        }
        return super.shouldLoadData(instanceState)
    }

    /**
     * Does not open anything itself; it sets viewModel.uploading to true and sends the music click
     * event.
     */
    private fun openMusicPicker() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15766).isSupported) {
            return
        }
        viewModel.uploading.value = true
        TeaEventSender.sendEvent("music_function_click", HomeworkParams.getInstance().toRequestMap())
    }

    /**
     * Converts the intent's preview info into params, attaching the multi-edit record data when
     * that extra is present and null otherwise.
     */
    private fun buildParams(info: EditPreviewInfo): EditPreviewParams {
        val result = PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 15767)
        if (result.isSupported) {
            return result.result as EditPreviewParams
        }
        val data: MultiEditVideoStatusRecordData? = null
        return info.toPreviewParams(
                if (intent.hasExtra("extra_template_multi_edit_video_data"))
                    intent.getParcelableExtra<MultiEditVideoStatusRecordData>("extra_template_multi_edit_video_data")
                else data)
    }

    /**
     * Stores each surface the preview emits and refreshes screen adaptation so onAdaptChanged can
     * size it.
     */
    private fun observePreviewSurface() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15768).isSupported) {
            return
        }
        editPreviewApi.getSurfaceViewEvent().observe(this, object : androidx.lifecycle.Observer<SurfaceView> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onChanged(surfaceView: SurfaceView?) {
                if (PatchProxy.proxy(arrayOf<Any?>(surfaceView), this, changeQuickRedirect, false, 15822).isSupported) {
                    return
                }
                // The !! throws if the preview emits a null surface.
                mSurfaceView = surfaceView!!
                refreshScreenAdapt()
            }
        })
    }

    /**
     * Can run before any surface has arrived; the isInitialized check avoids reading the lateinit
     * field too early. The surface is adapted to a 576 by 1024 frame.
     */
    override fun onAdaptChanged() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15769).isSupported) {
            return
        }
        if (this::mSurfaceView.isInitialized) {
            ScreenAdaptManager.adaptView(mSurfaceView, 576, 1024)
        }
    }

    /**
     * Records the start time, resets the progress observer and queues the compile on the executor,
     * so it runs after the cache cleanup and any pending file deletions.
     */
    private fun startCompile() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15770).isSupported) {
            return
        }
        startTime = System.currentTimeMillis()
        sceneUtility = com.bytedance.scene.utlity.b()
        // Removing before observing keeps one registration even when the user compiles several
        // times.
        compileApi.getProgressEvents().removeObserver(progressObserver)
        compileApi.getProgressEvents().observe(this, progressObserver)
        executor.execute {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15790).isSupported) {
                return@execute
            }
            // The preview editor must be a TemplateEditorMultiEditImpl and params must be a
            // PreviewConfig; otherwise the casts throw on the executor thread.
            compileApi.compile(editPreviewApi.getEditor() as TemplateEditorMultiEditImpl, params as PreviewConfig,
                    buildCompileConfig(), null, FilterSourceFactory.create(""), sceneUtility)
        }
    }

    /**
     * Creates the output directory if needed, names a new output file after the current
     * millisecond count and stores it in outputFile before building the settings. Runs on the
     * executor thread inside startCompile.
     */
    private fun buildCompileConfig(): CompileSettings {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15771)
        if (result.isSupported) {
            return result.result as CompileSettings
        }
        val config = CompileSettings.CompileSettingsBuilder()
        dir.mkdirs()
        outputFile = File(dir, "${System.currentTimeMillis()}.mp4")
        config.outputPath(outputFile!!.absolutePath)
        config.filterBean(FilterBean())
        // Fixed encoding: 30 frames per second, bit rate 6291456, a 400 by 800 output size and
        // encode profile 2.
        config.frameRate(30)
        config.bitRate(6291456)
        config.size(400, 800)
        config.encodeProfile(2)
        return config.build()
    }

    /**
     * shutdown lets tasks already queued, such as pending file deletions, still run while
     * rejecting new ones.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15772).isSupported) {
            return
        }
        disposable?.dispose()
        sceneUtility?.a()
        super.onDestroy()
        executor.shutdown()
        loadingDialog?.dismiss()
    }

    /**
     * Called from the submit result observer with the coin count, defaulting to 0.
     */
    abstract fun showCoinReward(coinCount: Int)

    /**
     * Left empty so this screen does not change the status bar appearance.
     */
    override fun setStatusBarLightMode(lightMode: Boolean) {}

    /**
     * Left empty so this screen does not change the navigation bar appearance.
     */
    override fun setNavBarLightMode(lightMode: Boolean) {}
}
