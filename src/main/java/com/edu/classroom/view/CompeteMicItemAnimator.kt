/*
 * A RecyclerView item animator that queues removals, moves and additions, then plays them together
 * when runPendingAnimations is called. Removed items slide right by their measured width, moved
 * items glide vertically from their old position, and added items fade in from transparent, each
 * over 500 ms. A holder sits in a pending list until its animation starts and in a running list
 * until its animator ends, and isRunning is true while any of the six lists is non-empty. After
 * each animation ends, endIfIdle dispatches dispatchAnimationsFinished once all lists are empty.
 * No change animations are run.
 */
package com.edu.classroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompeteMicItemAnimator() : SimpleItemAnimator() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The animate* calls fill the pending lists and runPendingAnimations drains them. The matching
     * running lists hold holders whose animators have started but not yet ended.
     */
    private val pendingRemovals: MutableList<RecyclerView.ViewHolder> = mutableListOf()
    private val removeAnimations: MutableList<RecyclerView.ViewHolder> = mutableListOf()
    private val pendingMoves: MutableList<RecyclerView.ViewHolder> = mutableListOf()
    private val moveAnimations: MutableList<RecyclerView.ViewHolder> = mutableListOf()
    private val pendingAdditions = arrayListOf<RecyclerView.ViewHolder>()
    private val addAnimations = arrayListOf<RecyclerView.ViewHolder>()

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val result = PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 46182)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Returning true asks RecyclerView to call runPendingAnimations later. The view itself is
        // not touched until then.
        pendingRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val result = PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 46183)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Made transparent right away so the new item does not show before its fade-in starts.
        ViewCompat.setAlpha(holder.itemView, 0F)
        pendingAdditions.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf(holder, fromX, fromY, toX, toY), this, patchRedirect, false, 46184)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val view = holder.itemView
        // Only the vertical offset is used, and fromX and toX are ignored. The view is shifted
        // back to its old place: fromY 300 and toY 100 give translationY 200, and runMoveAnimation
        // later animates that offset to 0.
        view.translationY = fromY - toY.toFloat()
        pendingMoves.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 46185).isSupported) {
            return
        }

        // Removals, moves and additions are started in that order within one call, with no delay
        // between groups, so they play at the same time. Each pending list is cleared after its
        // loop, not during it, so the iteration is not disturbed.
        if (pendingRemovals.isNotEmpty()) {
            for (holder in pendingRemovals) {
                runRemoveAnimation(holder)
            }
            pendingRemovals.clear()
        }
        if (pendingMoves.isNotEmpty()) {
            for (holder in pendingMoves) {
                runMoveAnimation(holder)
            }
            pendingMoves.clear()
        }
        if(pendingAdditions.isNotEmpty()) {
            for (holder in pendingAdditions) {
                runAddAnimation(holder)
            }
            pendingAdditions.clear()
        }
    }

    override fun isRunning(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 46186)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Pending entries count as running, so the animator reports busy from the first animate*
        // call until the last animator ends.
        return (pendingRemovals.isNotEmpty() || removeAnimations.isNotEmpty()
                || pendingMoves.isNotEmpty() || moveAnimations.isNotEmpty()
                || pendingAdditions.isNotEmpty() || addAnimations.isNotEmpty())
    }

    private fun runRemoveAnimation(holder: RecyclerView.ViewHolder){
        if (PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 46188).isSupported) {
            return
        }
        removeAnimations.add(holder)

        // Slides the item off to the right by its own measured width, starting from translationX
        // 0. A view 400 px wide ends at translationX 400.
        val animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", 0F, holder.itemView.measuredWidth.toFloat())
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 46198).isSupported) {
                    return
                }
                dispatchRemoveStarting(holder)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 46199).isSupported) {
                    return
                }
                // The holder leaves the running list before dispatching, so endIfIdle sees the
                // updated lists.
                removeAnimations.remove(holder)
                dispatchRemoveFinished(holder)
                endIfIdle()
            }
        })
        animator.start()
    }

    private fun runMoveAnimation(holder: RecyclerView.ViewHolder){
        if (PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 46189).isSupported) {
            return
        }
        moveAnimations.add(holder)
        // Starts from the offset set in animateMove, so the view glides from its old spot to its
        // new layout position.
        val animator =  ObjectAnimator.ofFloat(holder.itemView, "translationY", holder.itemView.translationY, 0F)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 46196).isSupported) {
                    return
                }
                dispatchMoveStarting(holder)
            }
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 46197).isSupported) {
                    return
                }
                moveAnimations.remove(holder)
                dispatchMoveFinished(holder)
                endIfIdle()
            }
        })
        animator.start()
    }

    private fun runAddAnimation(holder: RecyclerView.ViewHolder){
        if (PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 46190).isSupported) {
            return
        }
        val view = holder.itemView
        // ViewCompat.animate returns the view's own property animator, which later animations on
        // the same view reuse. onAnimationEnd clears the listener so it does not fire for those
        // later animations.
        val viewAnimator: ViewPropertyAnimatorCompat = ViewCompat.animate(view)
        addAnimations.add(holder)
        viewAnimator.alpha(1F).setDuration(500)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View?) {
                        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 46193).isSupported) {
                            return
                        }
                        dispatchAddStarting(holder)
                    }

                    override fun onAnimationCancel(view: View?) {
                        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 46194).isSupported) {
                            return
                        }
                        // A cancelled fade leaves the item fully opaque instead of partly
                        // transparent.
                        ViewCompat.setAlpha(view, 1F)
                    }

                    override fun onAnimationEnd(view: View?) {
                        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 46195).isSupported) {
                            return
                        }
                        viewAnimator.setListener(null)
                        addAnimations.remove(holder)
                        dispatchAddFinished(holder)
                        endIfIdle()
                    }

                }).start()
    }

    /**
     * Called after each animation ends. dispatchAnimationsFinished fires only once every pending
     * and running list is empty.
     */
    private fun endIfIdle() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 46191).isSupported) {
            return
        }
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Returning false means no change animation is queued for these holders.
     */
    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 46187).isSupported) {
            return
        }
    }

    override fun endAnimations() {
    }
}
