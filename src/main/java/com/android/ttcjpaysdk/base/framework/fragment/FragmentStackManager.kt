/*
 * Keeps a stack of fragment records that mirrors the fragments added to one container of the
 * activity, and turns push, pop and hide requests into fragment transactions. The public methods
 * change the stack first, then call the private add, show and remove helpers. Each helper opens
 * its own transaction, picks an enter or exit animation and commits with state loss allowed. The
 * record on top is the one last added or shown, and records below stay added to the container. A
 * fragment's own animation code wins over the one stored in its record unless it is -1.
 */
package com.android.ttcjpaysdk.base.framework.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.widget.TransitionAnimator
import java.util.Stack

class FragmentStackManager(private val activity: FragmentActivity, private val containerId: Int) {

    /**
     * The bottom holds the first pushed fragment and the top the current one; only pushRecord adds
     * records, while popRecord shrinks the stack.
     */
    private val stack: Stack<FragmentRecord> = Stack()
    /**
     * Each helper overwrites this with a fresh transaction before using it, so it carries nothing
     * from one call to the next.
     */
    private var transaction: FragmentTransaction? = null

    /**
     * Pairs a fragment with the animation codes given at push time; fragment is set to null once
     * the record has been removed.
     */
    class FragmentRecord(
        var fragment: Fragment?,
        private val inAnim: Int,
        private val outAnim: Int
    ) {
        fun getInAnim(): Int {
            return inAnim
        }

        fun getOutAnim(): Int {
            return outAnim
        }
    }


    /**
     * Null is ignored. A new fragment is added to the container and pushed. If it is already on
     * top (index 1), nothing happens. If it is deeper, every record above it is popped and
     * removed, and it is shown again.
     */
    fun pushFragment(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        if (fragment == null) return
        val index = indexOfFragment(fragment)
        if (index == -1) {
            // 加入到FragmentStack
            val record = FragmentRecord(fragment, inAnim, outAnim)
            addRecord(record)
            pushRecord(record)
        } else if (index != 1) {
            if (index > 1) {
                for (i in 1..index) {
                    if (i == index) {
                        val addRecord = peekRecord()
                        showRecord(addRecord)
                    } else {
                        val removeRecord = popRecord() // 出栈
                        // Only the first removal, the top record, is animated.
                        removeRecord(removeRecord, i == 1)
                    }
                }
            }
        }

    }

    /**
     * Empties the stack, and only the record that was on top may animate its removal. Does nothing
     * on an empty stack.
     */
    fun popAllFragments(animation: Boolean) {
        val topFragment = peekRecord() ?: return
        while (!stack.isEmpty()) {
            val fragmentRecord = popRecord()
            // FragmentRecord does not override equals, so this matches the very record that was on
            // top.
            if (topFragment == fragmentRecord) {
                removeRecord(fragmentRecord, animation)
            } else {
                removeRecord(fragmentRecord, false)
            }
        }
    }

    /**
     * Removes the top record with its exit animation, then shows the record beneath it, if there
     * is one.
     */
    fun popFragment() {
        if (stack.isEmpty()) return
        val popRecord = popRecord()
        removeRecord(popRecord, true)
        val peekRecord = peekRecord()
        if (peekRecord != null) {
            showRecord(peekRecord)
        }
    }

    /**
     * The stack is left unchanged, so later pushes and pops still treat this fragment as present.
     */
    fun hideFragment(fragment: Fragment?) {
        try {
            if (fragment == null || activity == null) return

            transaction = activity.supportFragmentManager.beginTransaction()
            // 没有动画
            transaction?.hide(fragment)
            transaction?.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showRecord(record: FragmentRecord?) {
        try {
            if (record == null || activity == null) return
            transaction = activity.supportFragmentManager.beginTransaction()
            if (record.fragment != null) {
                // Example: a BaseFragment code of -1 and a record code of 1 gives slide in; any
                // other fragment code overrides the record.
                val realInAnim = if ((record.fragment as BaseFragment).getInAnim() != -1) (record.fragment as BaseFragment).getInAnim() else record.getInAnim()
                applyAnimation(realInAnim, transaction)
            }
            transaction?.show(record.fragment!!)
            transaction?.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun addRecord(record: FragmentRecord?) {
        try {
            if (record == null || activity == null) return
            transaction = activity.supportFragmentManager.beginTransaction()
            if (record.fragment != null) {
                val realInAnim = if ((record.fragment as BaseFragment).getInAnim() != -1) (record.fragment as BaseFragment).getInAnim() else record.getInAnim()
                applyAnimation(realInAnim, transaction)
            }
            // The fragment is added rather than replacing others, so fragments lower in the stack
            // stay in the container.
            transaction?.add(containerId, record.fragment!!)
            transaction?.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun removeRecord(record: FragmentRecord?, animForRemove: Boolean) {
        try {
            if (record == null || activity == null) return

            transaction = activity.supportFragmentManager.beginTransaction()

            // The exit animation is applied only on request, with the same rule as enter: a
            // fragment code of -1 falls back to the record's code.
            if (animForRemove && record.fragment != null) {
                val realOutAnim = if ((record.fragment as BaseFragment).getOutAnim() != -1) (record.fragment as BaseFragment).getOutAnim() else record.getOutAnim()
                applyAnimation(realOutAnim, transaction)
            }

            transaction?.remove(record.fragment!!)
            transaction?.commitAllowingStateLoss()

            // Clears the reference so that indexOfFragment no longer matches this record and the
            // record no longer holds the fragment.
            record.fragment = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Any code other than the four companion constants, such as -1, applies no animation.
     */
    private fun applyAnimation(animType: Int, transaction: FragmentTransaction?) {
        when (animType) {
            noneAnim -> {
            }
            slideInAnim -> TransitionAnimator.slideIn(transaction)
            slideOutAnim -> TransitionAnimator.slideOut(transaction)
            fadeAnim -> TransitionAnimator.fade(transaction)
        }
    }

    private fun peekRecord(): FragmentRecord? {
        // Returns null on an empty stack instead of throwing EmptyStackException.
        return if (stack.empty()) null else stack.peek()
    }

    private fun popRecord(): FragmentRecord? {
        return if (stack.empty()) null else stack.pop()
    }

    private fun pushRecord(record: FragmentRecord) {
        stack.push(record)
    }

    /**
     * A Stack iterates from bottom to top, so the result is the 1-based position counted from the
     * top. With A, B, C pushed in that order, C gives 1 and A gives 3; -1 means the fragment is
     * absent.
     */
    private fun indexOfFragment(fragment: Fragment): Int {
        val total = stack.size
        var current = 0
        for (record in stack) {
            if (fragment == record.fragment) {
                return total - current
            }
            current++
        }
        return -1
    }

    fun getStackSize(): Int {
        return stack.size
    }

    companion object {
        val noneAnim = 0
        val slideInAnim = 1
        val slideOutAnim = 2
        val fadeAnim = 3
    }
}
