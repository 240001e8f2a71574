/*
 * Half-screen class game fragment that puts a HalfCommonLoadingView into the base loading
 * container and drives it from the load callbacks. Load start shows loading text, success updates
 * the view with no message, and failure shows a message with a retry action. The retry action
 * hides the view, then calls doRetry. It also hands the renderer a HalfClassGameViewFactory for
 * its own loading and not-supported views.
 */
package edu.jalbelia.classroom.classgame.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.edu.android.renderbase.view.IVideoFragmentViewFactory
import edu.jalbelia.classroom.base.ui.HalfCommonLoadingView
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.classgame.ui.di.HalfClassGameComponent

/**
 * @Description: 半动画 classgame fragment
 */
class HalfClassGameFragment : BaseGameFragment() {

    override fun onInject() {
        // 注入
        FragmentInjector.componentFor(HalfClassGameComponent::class.java, this).inject(this)
    }

    /**
     * Lazy so that context!! is read only after attach, in onViewCreated; it stays hidden until
     * onLoadGameStart.
     */
    private val loadingView by lazy {
        HalfCommonLoadingView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingViewContainer.addView(loadingView)
    }

    // 提供加载视图和不支持时的占位视图
    override fun getViewFactory(): IVideoFragmentViewFactory? {
        // A new factory is built on each call, each holding a reference to this fragment.
        return HalfClassGameViewFactory(this)
    }

    override fun classType(): Int = 2

    override fun onLoadGameStart() {
        loadingView.showLoading("答题运动会加载中")
    }

    override fun onLoadGameComplete(success: Boolean) {
        if (success) {
            loadingView.updateState(success, null)
        } else {
            // The lambda is the retry action: it hides the view before reloading, so the failure
            // message does not linger.
            loadingView.updateState(false, "加载失败请重试") {
                loadingView.hide()
                doRetry()
            }
        }
    }

    override fun endGame() {
        super.endGame()
        // The loading view is hidden after the base class ends the game.
        loadingView.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
