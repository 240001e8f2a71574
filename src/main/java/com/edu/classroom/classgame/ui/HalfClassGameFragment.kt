/*
 * Shows game loading state for a BaseGameFragment by stacking a loading view and a timeout image
 * in loadingViewContainer. The game-load hooks (start, timeout, complete, not supported) switch
 * them, and endGame clears them. A failed load offers a retry that hides the loading view and then
 * calls doRetry. The inner view factory builds the error and not-supported views the base class
 * asks for. Dependencies are injected through ComponentFinder, and classType reports 2.
 */
package com.edu.classroom.classgame.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.android.cocos.render.core.ViewFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.HalfCommonLoadingView
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.extension.setImageId
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.facebook.drawee.view.SimpleDraweeView

class HalfClassGameFragment : BaseGameFragment() {
    /**
     * Built on first use, which is onViewCreated; context!! throws if it is read before the
     * fragment is attached.
     */
    @Suppress("NestedLambdaShadowedImplicitParameter")
    private val loadingView by lazy {
        HalfCommonLoadingView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            hide()
        }
    }
    private val gameLoadTimeOutImg by lazy {
        SimpleDraweeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageId(R.drawable.classgame_load_timeout_placeholder_half)
            visibility = View.GONE
        }
    }


    override fun onInject() {
        ComponentFinder.findComponent(HalfClassGameFragmentInjector::class.java, this).inject(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timeout image is added after the loading view, so in the default child drawing order
        // it covers the loading view when shown.
        loadingViewContainer.addView(loadingView)
        loadingViewContainer.addView(gameLoadTimeOutImg)
    }


    override fun onLoadGameStart() {
        gameLoadTimeOutImg.visibility = View.GONE
        loadingView.showLoading("答题运动会加载中")
    }

    override fun onLoadGameTimeOut() {
        gameLoadTimeOutImg.visibility = View.VISIBLE
    }

    /**
     * Both outcomes hide the timeout image first; on failure a null message falls back to a fixed
     * retry text, and the retry action hides the loading view before calling doRetry.
     */
    override fun onLoadGameComplete(success: Boolean, failMessage: String?) {
        gameLoadTimeOutImg.visibility = View.GONE
        if (success) {
            loadingView.showLoadingOrError(success, null)
        } else {
            loadingView.showLoadingOrError(
                false,
                failMessage ?: "加载失败请重试"
            ) {
                loadingView.hide()
                doRetry()
            }
        }

    }

    override fun onLoadGameNotSupport() {
        loadingView.hide()
    }


    /**
     * Runs the base teardown first, then hides both overlays so neither stays over a finished
     * game.
     */
    override fun endGame() {
        super.endGame()
        gameLoadTimeOutImg.visibility = View.GONE
        loadingView.hide()
    }

    /**
     * Builds a new factory on every read.
     */
    override val viewFactory: ViewFactory? get() {
        return HalfClassGameViewFactory()
    }

    override fun classType(): Int {
        return 2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class HalfClassGameViewFactory : ViewFactory {
        override fun newErrorView(parent: ViewGroup): View {
            return HalfCommonLoadingView(context!!).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                showLoadingOrError(false, "加载失败请重试") {
                    hide()
                    doRetry()
                }
            }
        }

        /**
         * FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
         */
        override fun newNotSupportView(parent: ViewGroup): View {
            return SimpleDraweeView(context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                setImageId(R.drawable.classgame_not_support_half)
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }


    }

}
