package com.edu.classroom.tools.grouping.ui

import android.widget.TextView
import com.edu.android.daliketang.R
import kotlin.jvm.internal.Ref

/**
 * Runs once per tick: counts down the seconds shown in the instruction text,
 * or ends the grouping when the countdown is over.
 */
internal class CountdownTickAction(
    private val count: Ref.IntRef,
    private val owner: CountdownAnimatorListener
) : (Long?) -> Unit {
    override fun invoke(it: Long?) {
        // Skips the tick while the view or instruction text is absent; the count stays unchanged.
        if (this.owner.fragment.view?.findViewById<TextView>(R.id.group_instruction_tv) == null) {
            return
        }
        // A finishSingal of 0 ends the grouping early, whatever the count.
        if (count.element == 0 || this.owner.fragment.finishSingal == 0)
        {
            this.owner.fragment.onEnd()
        }
        else {
            // Decrement comes before display: starting at 4 shows 3s, 2s, 1s, 0s.
            count.element--
            val textView = this.owner.fragment.view?.findViewById<TextView>(R.id.group_instruction_tv)
            textView?.setText("一起上课（${count.element}s）")
        }
    }

}
