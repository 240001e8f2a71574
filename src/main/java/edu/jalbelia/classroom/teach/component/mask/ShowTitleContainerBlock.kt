/*
 * Fades the top, bottom and extra alpha views in while sliding the bottom views up, and cleans up
 * the fragment once the animation set finishes. It is an extension-function object that the
 * animation DSL invokes with its own AnimationSetScope. Every block first asks PatchProxy whether
 * a Robust patch takes over the call, and returns early if it does. The end callback clears the
 * fragment's running flag and resets the views it was given.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope

class ShowTitleContainerBlock(
        private val fragment : BaseMaskFragment,
        private val topViewList: List<View>?,
        private val bottomViewList: List<View>?,
        private val alphaViewList: List<View>?)
    : AnimationSetScope.() -> Unit {
    /**
     * Registers a start action, the animations and an end action on the scope. Null lists simply
     * add no animations, and all fades and slides share a 400 ms duration.
     */
    override fun invoke(scope: AnimationSetScope) {
        if (PatchProxy.proxy(arrayOf(scope), this, changeQuickRedirect, false, 31528).isSupported) {
            return
        }
        scope.onStart(ShowTitleStartAction(this))
        scope.setup {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 31530).isSupported) {
                return@setup
            }
            val topViews = topViewList
            if(topViews != null){
                animate(ShowTopViewsAnimation(topViews, this@ShowTitleContainerBlock, this))
                animate {
                    if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 31533).isSupported) {
                        return@animate
                    }
                    targets(topViews)
                    fade()
                    duration(400)
                }
            }

            // The alpha views are only animated inside this branch, so they stay still when the
            // bottom list is null, even if they are non-null.
            val bottomViews = bottomViewList
            if(bottomViews != null){
                animate {
                    if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 31532).isSupported) {
                        return@animate
                    }
                    targets(bottomViews)
                    // slide up from below the top container into place
                    translate(fragment.getContainerTopView()?.measuredHeight?.toFloat() ?: 0f, 0f)
                    duration(400)
                }
                animate {
                    if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 31534).isSupported) {
                        return@animate
                    }
                    targets(bottomViews)
                    fade()
                    duration(400)
                }
                val alphaViews = alphaViewList
                if (alphaViews != null) {
                    animate {
                        if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 31535).isSupported) {
                            return@animate
                        }
                        targets(alphaViews)
                        fade()
                        duration(400)
                    }
                }
            }
        }
        // The flag is cleared before the views are reset, so the fragment stops treating the title
        // animation as running before it restores view state.
        scope.onEnd {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31536).isSupported) {
                return@onEnd
            }
            fragment.titleAnimateRunning = false
            fragment.resetViewState(topViewList, bottomViewList, alphaViewList)
        }
    }

    /**
     * Robust reads this static field in every PatchProxy.proxy call of this class. It stays null
     * unless a patch sets it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
