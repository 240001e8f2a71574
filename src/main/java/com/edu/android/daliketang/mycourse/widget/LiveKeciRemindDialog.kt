/*
 * Builds a confirm dialog saying that a keshi of the first keci in a list is live, and chains
 * further reminders through the remaining kecis. createDialog takes the first LIVE keshi of
 * kecis[0] and chooses the title, content and right-button text by keshiType (3, 4 or any other).
 * For types other than 3 it also logs a classroom entrance, and it attaches a ClickAdapter. show
 * displays the dialog under F_TAG and sends a live_remind_alert event. The left button dismisses
 * the dialog and builds one for the rest of the list; the right button opens an exam or the
 * classroom route and can finish the host activity.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentManager
import com.bytedance.router.Router
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.viewholder.gotoExam
import com.edu.android.mycourse.api.model.Keshi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class LiveKeciRemindDialog : CommonDialog() {
    /**
     * Set only by createDialog; reading either property before that throws
     * UninitializedPropertyAccessException, so show needs a dialog created there.
     */
    lateinit var kecis: List<Keci>
    lateinit var keshi: Keshi

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmStatic
        val F_TAG = "live_keci_remind"

        /**
         * Returns null when kecis[0] has no LIVE keshi, even if later kecis do. For example, [A
         * with none live, B with one live] gives null. The Boolean is passed to the proxy as byte
         * 1 or 0.
         */
        fun createDialog(
            kecis: List<Keci>,
            context: Context,
            finishActivity: Boolean
        ): CommonDialog? {
            val result = PatchProxy.proxy(
                arrayOf<Any>(kecis, context, (if (finishActivity) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                13192
            )
            if (result.isSupported) {
                return result.result as CommonDialog?
            }
            // only the keshis of the first keci that are live right now
            val keshiList = kecis[0].keshiList.filter {
                it.keshiState == Keshi.State.LIVE
            }
            if (keshiList.isEmpty()) {
                return null
            }
            val dialog = LiveKeciRemindDialog()
            dialog.kecis = kecis
            // Only the first live keshi is shown, but the whole filtered list goes to the
            // ClickAdapter.
            dialog.keshi = keshiList[0]
            // Type 3 shows the keshi name in the title, leaves the content empty, labels the
            // button for the exam, and logs no entrance.
            if (dialog.keshi.keshiType == 3) {
                dialog.setTitle(context.getString(R.string.course_examing, dialog.keshi.keshiName))
                dialog.setContent("")
                dialog.setRightBtnText(context.getString(R.string.enter_exam))
            } else if (dialog.keshi.keshiType == 4) {
                val extraLog = JSONObject()
                    .put("room_id", dialog.keshi.roomId.toString())
                    .put("enter_from", "app_pop")
                    .put("scene", "live")

                // uptimeMillis counts from boot, not wall-clock time.
                val now = SystemClock.uptimeMillis()
                EventLogger.logShowClassroomEntrance(0, now, extraLog)

                dialog.setTitle(context.getString(R.string.course_living_qaclass))
                dialog.setContent(
                    context.getString(R.string.course_qaclass_content, dialog.keshi.keshiName))
                dialog.setRightBtnText(context.getString(R.string.enter_classroom))
            } else {
                val extraLog = JSONObject()
                    .put("room_id", dialog.keshi.roomId.toString())
                    .put("enter_from", "app_pop")
                    .put("scene", "live")

                val now = SystemClock.uptimeMillis()
                EventLogger.logShowClassroomEntrance(0, now, extraLog)

                dialog.setTitle(context.getString(R.string.course_living))
                dialog.setContent(
                    context.getString(
                        R.string.course_living_content,
                        dialog.keshi.teacherName,
                        dialog.keshi.keshiName
                    )
                )
                dialog.setRightBtnText(context.getString(R.string.enter_classroom))
            }
            // The left button reads cancel for all three branches.
            dialog.setLeftBtnText(context.getString(R.string.cancel))

            // The same finishActivity flag goes to the adapter, so every dialog in the chain keeps
            // it.
            dialog.setOnClickAdapter(ClickAdapter(dialog, kecis, keshiList, context, finishActivity))
            return dialog
        }
    }

    /**
     * Displays the dialog under F_TAG, then reports the keshi id and name; keshi must already be
     * set.
     */
    override fun show(fragmentManager: FragmentManager?) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragmentManager), this, changeQuickRedirect,
                false, 13187).isSupported) {
            return
        }
        show(fragmentManager!!, F_TAG)
        TeaEventSender.sendEvent("live_remind_alert", mapOf("lesson_id" to keshi.keshiId,
            "lesson_name" to keshi.keshiName))
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13190).isSupported) {
            return
        }
        super.onDestroyView()
    }

    class ClickAdapter(private val dialog: LiveKeciRemindDialog,
                       private val kecis: List<Keci>,
                       private val keshiList: List<Keshi>,
                       private val context: Context,
                       private val finishActivity: Boolean
    ) : CommonDialog.ButtonClickAdapter() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onLeftClick() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false,
                    13194).isSupported) {
                return
            }
            // Allowing state loss lets the dismiss go through even after the host's state has been
            // saved.
            dialog.dismissAllowingStateLoss()
            // go on with a reminder for the remaining kecis
            if (kecis.size > 1) {
                // With three kecis, cancelling shows a dialog for the last two. That dialog again
                // looks only at its own first keci, so the chain ends there if that keci has no
                // live keshi.
                LiveKeciRemindDialog.createDialog(
                    kecis.subList(1, kecis.size),
                    context,
                    finishActivity
                )?.show(dialog.fragmentManager)
            }

        }

        override fun onRightClick() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false,
                    13195).isSupported) {
                return
            }
            // Captured before dismissing and routing, so the logged duration covers opening the
            // route.
            val now = SystemClock.uptimeMillis()
            dialog.dismissAllowingStateLoss()
            // Type 3 enters through gotoExam and logs nothing. Every other type opens the
            // classroom route and logs the config event.
            if (dialog.keshi.keshiType == 3) {

                dialog.keshi.gotoExam(context, kecis[0].bankeId,
                    kecis[0].keciId, true)
            } else {
                // Passes the keshi id, kecis[0].keciId, teachMode and the room id as a string to
                // the classroom route.
                Router.buildRoute(context, "//teach/classroom")
                    .withParam("keshi_id", dialog.keshi.keshiId)
                    .withParam("keci_id", kecis[0].keciId)
                    .withParam("enter_from", "app_pop")
                    .withParam("teach_type", dialog.keshi.teachMode)
                    .withParam("room_id", dialog.keshi.roomId.toString())
                    .open()

                val extraLog = JSONObject()
                    .put("room_id", dialog.keshi.roomId.toString())
                    .put("enter_from", "app_pop")
                    .put("scene", "live")
                // The third argument is the time spent since now; for example, now 1000 and 1040
                // after open gives 40 ms.
                EventLogger.logGetKeciConfig(0, now, SystemClock.uptimeMillis() - now, extraLog)
            }
            // activity can be null once the fragment is detached, and then nothing is finished.
            if (finishActivity) {
                dialog.activity?.finish()
            }
        }

    }
}
