/*
 * An abstract fragment that hosts a keynote view and connects it to a fragment-scoped view model
 * built by an injected factory. When the view is created, it shows loading, binds the keynote view
 * to the view model's lego and registers it with the courseware manager. It then hides loading or
 * shows an error once the view reports its load result. After the activity is created, it pushes
 * each page from the view model into the keynote view and subscribes a playback listener that
 * forwards pause, resume and seek to the view. onDestroyView undoes the listener, the registration
 * and the view's resources, while subclasses supply the layout and the keynote view.
 */
package edu.jalbelia.classroom.courseware.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.Logger

import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteView
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteLegoControl
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteLegoState
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playstate.PlayStatusHandler

import javax.inject.Inject

abstract class BaseCourseWareFragment : Fragment(), KeynoteLegoControl, KeynoteLegoState {
    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var playStatusHandler: PlayStatusHandler

    //课件的可见性监听
    var onCourseWareVisibleListener: CourseWareVisibleListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CourseWareViewModel>
    /**
     * Lazy, so the factory is read on first access. The injected fields must be set before
     * anything touches viewModel, or the lateinit access throws. Scoping to this fragment keeps
     * the same view model across view recreation.
     */
    private val viewModelLazy by lazy {
        ViewModelProviders.of(
            this@BaseCourseWareFragment,
            viewModelFactory
        ).get(
            CourseWareViewModel::class.java
        )
    }
    val viewModel: CourseWareViewModel
        get() {
            return viewModelLazy
        }

    /**
     * A layout id of 0 inflates nothing and returns null, so the fragment has no view and
     * onViewCreated is not called.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ) = if (findContentLayoutId() != 0) inflater.inflate(findContentLayoutId(), group, false) else null

    /**
     * 请重写该方法提供你的layoutId
     * @return
     */
    @LayoutRes
    abstract fun findContentLayoutId(): Int

    private var firstShowPage = true

    /**
     * Starts as an empty string so the first page emission shows loading. Later emissions show it
     * again only if the previous page had a null or empty id.
     */
    private var coursewareId: String? = ""

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Loading stays visible until the keynote view's listener reports success, or is replaced
        // by the error page on failure.
        showLoading(true)
        getKeynoteView()?.let {
            it.bindLego(viewModel.lego)//control
            viewModel.coursewareManager.register(it)//manager
            it.setKeynoteViewListener(object : KeynoteView.KeynoteViewListener {
                override fun onLoadFailed(source: String?, errorCode: Int, throwable: Throwable?) {
                    showErrorPage(errorCode)
                }

                override fun onLoadSucceeded(source: String?, start: Long, end: Long) {
                    showLoading(false)
                    SdkMonitor.onKeynoteLoaded()
                }
            })
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Tied to viewLifecycleOwner so the observer is dropped with the view and not stacked when
        // the view is recreated. It runs after onViewCreated, so the keynote view is already bound
        // when pages arrive.
        viewModel.keynotePage.observe(viewLifecycleOwner, Observer { page ->
            if (coursewareId.isNullOrEmpty()) {
                showLoading(true)
            }
            // A null page leaves coursewareId null, which makes the next emission show loading
            // again.
            coursewareId = page?.coursewareId
            getKeynoteView()?.let {
                it.setPage(page, source = "data_change")
            }
            firstShowPage = false
        })
        // Paired with removeListener in onDestroyView, so each created view adds exactly one
        // subscription.
        playStatusHandler.addListener(playStatusWrapper)
    }

    @CallSuper
    open fun showLoading(show: Boolean) {
        // The visible state reported is the inverse of loading: showLoading(true) reports not
        // visible.
        onCourseWareVisibleListener?.onVisibleChanged(!show)
    }

    open fun showErrorPage(errorCode: Int) {
        onCourseWareVisibleListener?.onVisibleChanged(false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d("CourseWareFragment", "onDestroyView")
        //播放器控制状态
        playStatusHandler.removeListener(playStatusWrapper)
        getKeynoteView()?.let {
            it.setKeynoteViewListener(null)
            it.release()
            viewModel.coursewareManager.unregister(it)//manger
        }
    }

    //播放状态监听
    private val playStatusWrapper = object : PlaybackListener() {
        override fun onPaused() {
            super.onPaused()
            getKeynoteView()?.playMediaPlayer(false)
        }

        override fun onResumed() {
            super.onResumed()
            getKeynoteView()?.playMediaPlayer(true)
        }

        override fun onProgressChanged(flag: Boolean, position: Long) {
            super.onProgressChanged(flag, position)
            // The position is passed straight to the view, and the flag is not used here.
            getKeynoteView()?.seekTo(position)
        }
    }

    /**
     * 请重写该方法提供你的KeynoteView
     * @return
     */
    abstract fun getKeynoteView(): KeynoteView?

    // ==================== begin KeynoteLegoControl ========================
    override fun playMediaPlayer(shouldPlay: Boolean) {
        // These forwards do nothing while getKeynoteView() returns null, for example when there is
        // no view.
        getKeynoteView()?.playMediaPlayer(shouldPlay)
    }

    override fun stopMediaPlayer() {
        getKeynoteView()?.stopMediaPlayer()
    }

    override fun updatePageAliveStatus(show: Boolean) {
        getKeynoteView()?.updatePageAliveStatus(show)
    }
    // ==================== end KeynoteLegoControl ========================

}
