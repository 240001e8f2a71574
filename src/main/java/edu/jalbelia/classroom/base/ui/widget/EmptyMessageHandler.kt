/*
 * A WeakHandler message handler that ignores every message it receives.
 */
package edu.jalbelia.classroom.base.ui.widget

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler

object EmptyMessageHandler : WeakHandler.IHandler {

    override fun handleMsg(msg: Message) {

    }
}
