/*
 * Full-screen class game fragment that stacks an error view and a timeout placeholder image into
 * the base fragment's loading container and switches them from the base class's load callbacks.
 * Load start clears both, a failed load shows the error, a timeout shows the image, and endGame
 * hides both. Retrying hides the error, then calls doRetry.
 */
package edu.jalbelia.classroom.classgame.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.classgame.ui.di.ClassGameComponent

class ClassGameFragment : BaseGameFragment() {
    override fun onInject() {
        FragmentInjector.componentFor(ClassGameComponent::class.java, this).inject(this)
    }

    /**
     * Lazy so that context!! is read only on first use in onViewCreated, once the fragment is
     * attached; reading it earlier would throw. It starts hidden.
     */
    private val errorView by lazy {
        ClassGameErrorView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            hide()
        }
    }
    /**
     * Starts GONE so that it covers the game only after onLoadGameTimeOut.
     */
    private val gameLoadOverTimeImg by lazy {
        ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageResource(R.drawable.classroom_classgame_load_timeout_placeholder)
            visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingViewContainer.addView(errorView)
        // Added after the error view, so it draws above it if both are visible.
        loadingViewContainer.addView(gameLoadOverTimeImg)
        errorView.setTipsText("游戏加载失败，请重试")
        errorView.setRetryText("重试")
        errorView.setRetryListener {
            // Hidden before doRetry so the old error does not stay on screen during the reload.
            errorView.hide()
            doRetry()
        }
    }

    /**
     * Returns 1, where the half-screen variant returns 2.
     */
    override fun classType(): Int = 1

    override fun onLoadGameStart() {
        errorView.hide()
        gameLoadOverTimeImg.visibility = View.GONE
    }

    /**
     * Only the error view changes here; a timeout image that is already shown stays until the next
     * load start or endGame.
     */
    override fun onLoadGameComplete(success: Boolean) {
        if (success) {
            errorView.hide()
        } else {
            errorView.showError()
        }
    }

    override fun onLoadGameTimeOut() {
        gameLoadOverTimeImg.visibility = View.VISIBLE
    }

    override fun endGame() {
        // Overlays are reset after the base class ends the game, so the next load starts with both
        // hidden.
        super.endGame()
        errorView.hide()
        gameLoadOverTimeImg.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
