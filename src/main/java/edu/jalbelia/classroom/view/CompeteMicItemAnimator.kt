/*
 * Animates RecyclerView item changes for the compete-mic list: removed items slide right by their
 * width, moved items glide vertically back into place, and added items fade in, each over 500 ms.
 * The animate* callbacks only queue holders in pending lists and return true, which asks
 * RecyclerView to call runPendingAnimations. That method starts the removals, then the moves, then
 * the adds, and each start puts its holder into the matching running list. When an animation ends,
 * its holder leaves the running list, the per-item finish is dispatched, and the all-finished
 * callback fires once all six lists are empty.
 */
package edu.jalbelia.classroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleItemAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompeteMicItemAnimator : SimpleItemAnimator() {
    companion object{
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect?=null
    }
    override fun animateRemove(holder: ViewHolder): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 33668)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The removal waits in pendingRemovals until runPendingAnimations. Returning true tells
        // RecyclerView that a later runPendingAnimations call is needed.
        pendingRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: ViewHolder): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 33669)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The new item becomes fully transparent now, so it stays hidden until animateAddImpl
        // fades it to alpha 1.
        ViewCompat.setAlpha(holder.itemView, 0f)
        pendingAdds.add(holder)
        return true
    }

    override fun animateMove(
        holder: ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(holder, fromX, fromY, toX, toY), this, changeQuickRedirect, false, 33670)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val view = holder.itemView
        // Offsets the view back to its position before layout. For example, a move from y 300 to y
        // 100 sets translationY to 200, which animateMoveImpl then runs down to 0. Horizontal
        // positions are not offset.
        view.translationY = fromY.toFloat() - toY
        pendingMoves.add(holder)
        return true
    }

    override fun animateChange(
        oldHolder: ViewHolder?,
        newHolder: ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        // Returning false means change animations are skipped and no runPendingAnimations call is
        // needed for them.
        return false
    }

    override fun runPendingAnimations() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33671).isSupported) {
            return
        }
        // All three groups start in the same pass, with no delay between them. Each pending list
        // is cleared only after its loop, so isRunning stays true throughout.
        if(pendingRemovals.isNotEmpty()){
            for (holder in pendingRemovals){
                animateRemoveImpl(holder)
            }
            pendingRemovals.clear()
        }
        if(pendingMoves.isNotEmpty()){
            for (holder in pendingMoves){
                animateMoveImpl(holder)
            }
            pendingMoves.clear()
        }
        if(pendingAdds.isNotEmpty()){
            for (holder in pendingAdds){
                animateAddImpl(holder)
            }
            pendingAdds.clear()
        }
    }

    override fun isRunning(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33672)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True while any holder is queued or still animating in any of the six lists;
        // dispatchIfNotRunning relies on this so that the all-finished callback fires only when
        // every list is empty.
        return pendingRemovals.isNotEmpty()
                ||removeAnimations.isNotEmpty()
                ||pendingMoves.isNotEmpty()
                ||moveAnimations.isNotEmpty()
                ||pendingAdds.isNotEmpty()
                ||addAnimations.isNotEmpty()
    }

    override fun endAnimation(item: ViewHolder) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 33673).isSupported) {
            return
        }
    }

    override fun endAnimations() {
    }

    /**
     * Each pending list holds holders queued by an animate* call. Each matching running list holds
     * holders whose animation has started and not yet ended.
     */
    private val pendingRemovals = arrayListOf<ViewHolder>()
    private val removeAnimations = arrayListOf<ViewHolder>()
    private val pendingMoves = arrayListOf<ViewHolder>()
    private val moveAnimations = arrayListOf<ViewHolder>()
    private val pendingAdds = arrayListOf<ViewHolder>()
    private val addAnimations = arrayListOf<ViewHolder>()
    private fun animateRemoveImpl(holder:ViewHolder){
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 33674).isSupported) {
            return
        }
        removeAnimations.add(holder)
        // Slides the item right from its place by its measured width over 500 ms; a 400 px wide
        // item ends 400 px to the right.
        val heightAnimator = ObjectAnimator.ofFloat(holder.itemView,"translationX", *floatArrayOf(0f,holder.itemView.measuredWidth.toFloat()))
            .setDuration(500L)
        heightAnimator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 33684).isSupported) {
                    return
                }
                dispatchRemoveStarting(holder)
            }
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 33685).isSupported) {
                    return
                }
                removeAnimations.remove(holder)
                dispatchRemoveFinished(holder)
                dispatchIfNotRunning()
            }
        })
        heightAnimator.start()
    }

    private fun animateMoveImpl(holder: ViewHolder){
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 33675).isSupported) {
            return
        }
        moveAnimations.add(holder)
        // Runs from the offset set in animateMove back to 0, so the item ends at its new layout
        // position.
        val heightAnimator = ObjectAnimator.ofFloat(holder.itemView,"translationY", *floatArrayOf(holder.itemView.translationY,0f))
            .setDuration(500L)
        heightAnimator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 33682).isSupported) {
                    return
                }
                dispatchMoveStarting(holder)
            }
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 33683).isSupported) {
                    return
                }
                moveAnimations.remove(holder)
                dispatchMoveFinished(holder)
                dispatchIfNotRunning()
            }
        })
        heightAnimator.start()
    }

    private fun animateAddImpl(holder: ViewHolder){
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 33676).isSupported) {
            return
        }
        val view = holder.itemView
        // ViewCompat.animate returns the view's own property animator, which later animations on
        // the same view reuse.
        val animation = ViewCompat.animate(view)
        addAnimations.add(holder)
        animation.alpha(1f)
            .setDuration(500L)
            .setListener(object :ViewPropertyAnimatorListener{
                override fun onAnimationStart(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 33679).isSupported) {
                        return
                    }
                    dispatchAddStarting(holder)
                }

                override fun onAnimationCancel(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 33680).isSupported) {
                        return
                    }
                    // Restores full opacity so that a cancelled fade does not leave the item
                    // partly transparent.
                    ViewCompat.setAlpha(view,1f)
                }

                override fun onAnimationEnd(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 33681).isSupported) {
                        return
                    }
                    // Clears the listener so it does not fire again for later animations on the
                    // same view's animator.
                    animation.setListener(null)
                    addAnimations.remove(holder)
                    dispatchAddFinished(holder)
                    dispatchIfNotRunning()
                }

            }).start()
    }

    private fun dispatchIfNotRunning(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33677).isSupported) {
            return
        }
        // Runs after each single animation ends and does nothing while other items are still
        // queued or animating.
        if(!isRunning){
            dispatchAnimationsFinished()
        }
    }
}
