/*
 * Hosts a keynote view that shows courseware pages and links it to a fragment-scoped view model
 * and to playback events. onViewCreated shows loading, then connects the keynote view to the view
 * model's lego provider, its courseware manager and a load listener: progress hides loading and
 * errors show the error page. onActivityCreated then observes page and room-closed data and
 * registers the playback wrapper. onDestroyView removes the wrapper, then detaches and destroys
 * the keynote view. Media and page-alive calls from the implemented interfaces go straight to the
 * keynote view.
 */
package com.edu.classroom.courseware.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveController
import com.edu.classroom.playback.PlaybackEventAdapter
import javax.inject.Inject

abstract class BaseCourseWareFragment : Fragment(), MediaPlayerControl, PageAliveController {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CourseWareViewModel>

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry

    /**
     * Built on first access, so viewModelFactory must already be injected by then.
     */
    val viewModel by lazy {
        ViewModelProviders.of(
                this,
                viewModelFactory
        ).get(CourseWareViewModel::class.java)
    }
    /**
     * Gets the inverse of the loading flag: true once loading is hidden, and false while loading
     * or after an error.
     */
    var onCourseWareVisibleListener: LoadingStateListener? = null

    abstract val keynoteView: KeynoteView?

    private var firstShowPage = true
    /**
     * Stays empty until a page carries an id, and onPageChanged uses that emptiness to decide
     * whether to show loading.
     */
    private var coursewareId = ""

    private val classroomSupportCheckHandler: DeviceSupportChecker by lazy {
        DeviceSupportChecker()
    }

    // Forwards playback state changes to the keynote view's media player
    private val playStatusWrapper = object : PlaybackEventAdapter() {
        // When playback resumes, the keynote media stops with the flag true; onStop below starts
        // it again.
        override fun onResume() {
            super.onResume()
            keynoteView?.stopMediaPlayer(true)
        }

        override fun onStop() {
            super.onStop()
            // The settings flag picks the explicit true argument or the default one; the !! throws
            // if webViewSettings() returns null.
            if (CoreSettingsManager.getSettings().webViewSettings()!!.playbackUseNewJsb) {
                keynoteView?.playMediaPlayer(true)
            } else {
                keynoteView?.playMediaPlayer()
            }
        }

        override fun onPlayingChangedAt(isPlaying: Boolean, offset: Long) {
            super.onPlayingChangedAt(isPlaying, offset)
            // Passes the playback offset on so the keynote view can align its media to the same
            // time.
            keynoteView?.setPlayTime(offset)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 means no view is inflated and onCreateView returns null.
        return if (findContentLayoutId() != 0) {
            inflater.inflate(findContentLayoutId(), container, false)
        } else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(true)
        keynoteView?.let { keynoteView ->
            keynoteView.setLegoDataSourceContext(viewModel.legoProvider)
            // The cast throws if the keynote view does not implement InteractiveEventListener;
            // onDestroyView unregisters it the same way.
            viewModel.coursewareManager.registerListener(keynoteView as InteractiveEventListener)

            keynoteView.setKeynoteViewListener(object : KeynoteView.KeynoteViewListener {

                override fun onDataUrl(dataUrl: String) {
                    super.onDataUrl(dataUrl)
                }

                override fun onError(dataUrl: String?, code: Int, t: Throwable?) {
                    showErrorPage(code)
                }

                // Every progress callback hides loading and marks the monitor pause end, not just
                // the first one.
                override fun onProgress(dataUrl: String?, current: Long, total: Long) {
                    showLoading(false)
                    QualityMonitor.markPauseEnd()
                }

            })
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.keynotePage.observe(viewLifecycleOwner, Observer<KeynotePage?> { onPageChanged(it) })
        viewModel.roomClosedState.observe(viewLifecycleOwner, Observer {
            onTeacherPauseChanged(
                    it
            )
        })
        playStatusHandler.addWrapper(playStatusWrapper)
    }

    private fun onPageChanged(keynotePage: KeynotePage?) {
        // Loading shows only while no id is held. A null page resets the id to empty, so the next
        // page shows loading again.
        if (coursewareId.isNullOrEmpty()) {
            showLoading(true)
        }
        coursewareId = keynotePage?.coursewareId ?: ""

        keynoteView?.showKeynote(keynotePage, from = "data_change")

        firstShowPage = false

        // Runs on every page change, not only the first one.
        classroomSupportCheckHandler.checkAndShow(activity)
    }

    private fun onTeacherPauseChanged(isPause: Boolean) {
        if (isPause) {
            keynoteView?.stopMediaPlayer()
        }
    }

    /**
     * Overrides must call super so the listener still gets the loading state.
     */
    @CallSuper
    open fun showLoading(isShown: Boolean) {
        onCourseWareVisibleListener?.onLoadingStateChanged(!isShown)
    }

    open fun showErrorPage(errorType: Int) {
        onCourseWareVisibleListener?.onLoadingStateChanged(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.d("CourseWareFragment", "onDestroyView")
        // The wrapper is removed before the keynote view is destroyed, so playback events stop
        // reaching it.
        playStatusHandler.removeWrapper(playStatusWrapper)

        keynoteView?.let {
            it.setKeynoteViewListener(null)
            it.destroy()

            viewModel.coursewareManager.unregisterListener(it as InteractiveEventListener)
        }
    }

    abstract fun findContentLayoutId(): Int

    override fun playMediaPlayer(isResume: Boolean) {
        keynoteView?.playMediaPlayer(isResume)
    }

    override fun stopMediaPlayer(isPause: Boolean) {
        keynoteView?.stopMediaPlayer(isPause)
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        // forceUpdate is not passed on to the keynote view.
        keynoteView?.updatePageAliveStatus(isAlive)
    }

    open fun handleTeacherLeave() {
        keynoteView?.releasePage()
    }
}
