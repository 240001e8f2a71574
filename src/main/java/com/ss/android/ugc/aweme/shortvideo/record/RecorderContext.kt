/*
 * Bundles recorder options for the library's RecorderOptions interface from a
 * CameraComponentModel. The init block builds each sub-config once (duet, camera, encode, reaction
 * and workspace directories), and getters hand out those same instances. Other overrides return
 * fixed values, values read from the model at construction, or flags that the caller changes
 * through the setters.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceHolder
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.WorkSpace.Workspace
import com.ss.android.ugc.asve.context.CameraOptions
import com.ss.android.ugc.asve.context.DefaultCameraOptions
import com.ss.android.ugc.asve.context.EncodeOptions
import com.ss.android.ugc.asve.context.ExtraConfig
import com.ss.android.ugc.asve.context.RecorderOptions
import com.ss.android.ugc.asve.recorder.RecorderDirs

/**
 * Because this is a data class, equals, hashCode, toString and copy use only the three constructor
 * values, so the flags set later are ignored; copy also runs init again and rebuilds every
 * sub-config.
 */
@SuppressLint("CI_Kotlin_Data_Class_No_Var", "CI_ByteDanceKotlinRules_Data_Class_No_Var")
data class RecorderContext @JvmOverloads internal constructor(
    val context: Context,
    val cameraComponentModel: CameraComponentModel,
    val workspaceAllocator: () -> Workspace
) : RecorderOptions {
    private val ready = false
    override fun isReversed(): Boolean {
        return ready
    }

    private val startTimeNanos: Long = 0L
    override fun getDuration(): Long {
        return startTimeNanos
    }

    /**
     * Each var flag is written only by its setter and read by the override beside it; for example,
     * setRecording(true) makes isMirrored() return true.
     */
    private var recording: Boolean = false
    override fun isMirrored(): Boolean {
        return recording
    }

    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    private var paused: Boolean = false
    override fun isCameraReady(): Boolean {
        return paused
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    private val duetConfig: DuetConfig

    private val contextConfig: DefaultCameraOptions
    override fun getCameraOptions(): CameraOptions {
        return contextConfig
    }

    /**
     * Same instance as getCameraOptions, typed as DefaultCameraOptions instead of CameraOptions.
     */
    fun getContextConfig(): DefaultCameraOptions{
        return contextConfig
    }

    private val encodeConfig: CameraEncodeConfig

    /**
     * Example: c = 720 and d = 1280 give Pair(720, 1280) from getResolution.
     */
    private val sizePair: Pair<Int, Int> = Pair(cameraComponentModel.c, cameraComponentModel.d)

    override fun getResolution(): Pair<Int, Int> {
        return sizePair
    }

    /**
     * This value and autoSave call model methods once at construction, so later changes in the
     * model are not reflected.
     */
    private val cameraReady: Boolean = cameraComponentModel.c()
    override fun isTorchOn(): Boolean {
        return cameraReady
    }

    private val muted: Boolean = false
    override fun isPreviewVisible(): Boolean {
        return muted
    }

    private val stabilized: Boolean = false
    override fun isFaceDetectEnabled(): Boolean {
        return stabilized
    }

    private val hdr: Boolean = false
    override fun isRecordingPaused(): Boolean {
        return hdr
    }

    private val torch: Boolean = false
    override fun isCameraFacingFront(): Boolean {
        return torch
    }

    private var debugMode: Boolean = false
    override fun isStabilized(): Boolean {
        return debugMode
    }

    private val autoSave = cameraComponentModel.n()
    override fun isFilterEnabled(): Boolean {
        return autoSave
    }

    /**
     * Starts at 0, so getCameraId returns 0 until setFrameLimit is called.
     */
    private var frameLimit: Int = 0
    override fun getCameraId(): Int {
        return frameLimit
    }

    private var flashOn: Boolean = false
    override fun isLowLatency(): Boolean {
        return flashOn
    }

    private var mirroredOn: Boolean = false
    override fun isSoundEnabled(): Boolean {
        return mirroredOn
    }

    private val initialized: Boolean = true

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun setFlashOn(flashOn: Boolean) {
        this.flashOn = flashOn
    }

    fun setMirroredOn(mirroredOn: Boolean) {
        this.mirroredOn = mirroredOn
    }

    fun setFrameLimit(frameLimit: Int) {
        this.frameLimit = frameLimit
    }

    /**
     * getDuetConfig and getExtraConfig return the same object, as do the encode and reaction
     * getter pairs below.
     */
    fun getDuetConfig(): DuetConfig {
        return duetConfig
    }

    override fun getExtraConfig(): ExtraConfig {
        return duetConfig
    }

    fun getEncodeConfig(): CameraEncodeConfig {
        return encodeConfig
    }

    override fun getEncodeOptions(): EncodeOptions {
        return encodeConfig
    }

    private val reactionConfig: ReactionConfig

    fun getRecordReactionConfig(): ReactionConfig {
        return reactionConfig
    }

    override fun getReactionConfig(): com.ss.android.ugc.asve.context.ReactionConfig {
        return reactionConfig
    }

    private val recorderConfig: WorkspaceDirs

    /**
     * Typed Nothing?, it can only hold null, so getPreviewSurface and getVoidHolder always return
     * null.
     */
    private val voidHolder: Nothing? = null
    override fun getPreviewSurface(): SurfaceHolder? {
        return voidHolder
    }

    fun getVoidHolder(): Void? {
        return voidHolder
    }

    init {
        duetConfig = DuetConfig(cameraComponentModel)
        contextConfig = DefaultCameraOptions()
        encodeConfig = CameraEncodeConfig(cameraComponentModel)
        reactionConfig = ReactionConfig(cameraComponentModel)
        // The allocator runs only when the model's h is null. WorkspaceDirs creates its root
        // directory, so constructing or copying this context touches the filesystem.
        recorderConfig = WorkspaceDirs(cameraComponentModel.h ?: workspaceAllocator())
    }

    override fun getRecorder(): RecorderDirs {
        return recorderConfig
    }
}
