/*
 * Shows the in-class game, placing a lazily built error overlay and a timeout placeholder image
 * inside the base class's loadingViewContainer. The base class drives them through the load hooks:
 * start hides both overlays, a failed completion shows the error tips, a timeout reveals the
 * placeholder, and endGame clears everything. Tapping retry on the error view hides it and calls
 * doRetry.
 */
package com.edu.classroom.classgame.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.android.cocos.render.core.ViewFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.extension.setImageId
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 游戏顶层Fragment
 */
class ClassGameFragment : BaseGameFragment() {

    /**
     * Built on first access. The context!! throws if it is read before the fragment is attached;
     * here it is first read from onViewCreated.
     */
    private val errorViewDelegate = lazy {
        ClassGameErrorView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            hide()
        }
    }
    private val errorView: ClassGameErrorView
        get() {
            return errorViewDelegate.value
        }
    private val gameLoadOverTimeImgDelegate = lazy {
        SimpleDraweeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            setImageId(R.drawable.classgame_load_timeout_placeholder)
            visibility = View.GONE
        }
    }
    private val gameLoadOverTimeImg: SimpleDraweeView
        get() {
            return gameLoadOverTimeImgDelegate.value
        }

    override fun onInject() {
        ComponentFinder.findComponent(ClassGameFragmentInjector::class.java, this).inject(this)
    }

    /**
     * The getter returns a new anonymous factory on every read. Its error view is an empty View,
     * because failures here are shown through errorView instead.
     */
    override val viewFactory: ViewFactory? get() {
        return object : ViewFactory {
            override fun newErrorView(parent: ViewGroup): View {
                return View(this@ClassGameFragment.context)
            }

            override fun newNotSupportView(parent: ViewGroup): View {
                return SimpleDraweeView(this@ClassGameFragment.context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                    setImageId(R.drawable.classgame_not_support)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
            }
        }
    }

    /**
     * Adding both overlays forces their lazy creation. The retry listener hides the error view
     * before doRetry, so the new attempt starts without the failure overlay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // errorView
        loadingViewContainer.addView(errorView)
        // gameLoadOverTimeImg
        loadingViewContainer.addView(gameLoadOverTimeImg)
        errorView.setTipsText("游戏加载失败，请重试")
        errorView.setRetryText("重试")
        errorView.setRetryListener {
            errorView.hide()
            doRetry()
        }
    }

    override fun onLoadGameStart() {
        errorView.hide()
        gameLoadOverTimeImg.visibility = View.GONE
    }

    override fun onLoadGameComplete(success: Boolean, failMessage: String?) {
        if (success) {
            errorView.hide()
        } else {
            // A null failMessage falls back to the same default tip that is set in onViewCreated.
            errorView.setTipsText(failMessage ?: "游戏加载失败，请重试")
            errorView.show()
        }
    }

    /**
     * A timeout only reveals the placeholder. onLoadGameStart or endGame hides it again.
     */
    override fun onLoadGameTimeOut() {
        gameLoadOverTimeImg.visibility = View.VISIBLE
    }

    override fun endGame() {
        super.endGame()
        errorView.hide()
        gameLoadOverTimeImg.visibility=View.GONE
    }

    override fun classType(): Int {
        return 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
