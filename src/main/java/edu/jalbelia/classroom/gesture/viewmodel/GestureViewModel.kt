/*
 * Turns the gesture manager's supported gesture ids into per-gesture UI resources and passes the
 * manager's gesture state to observers through LiveData. subscribe wires both manager streams:
 * each supported set rebuilds uiDataMap through buildUiData, and each state goes through setState
 * into stateLiveData. A Context is needed for the string lookups, so subscribe has to be called
 * before uiDataMap holds anything. Until then the map is empty and stateLiveData has no value.
 */
package edu.jalbelia.classroom.gesture.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.gesture.api.GestureLogger
import edu.jalbelia.classroom.gesture.manager.GestureManager
import edu.jalbelia.classroom.gesture.model.GestureState

import io.reactivex.functions.Consumer

import javax.inject.Inject

/**
 * Built by the injector through javax.inject and left open so it can be subclassed; the manager is
 * public so callers can reach it directly.
 */
open class GestureViewModel @Inject constructor(
    val gestureManager: GestureManager
) : DisposableViewModel() {

    /**
     * Holds the latest gesture state; observers receive the current value when they become active.
     */
    val stateLiveData = MutableLiveData<GestureState>()

    /**
     * Keyed by gesture type id and filled only by buildUiData, so looking up an unsupported id
     * returns null.
     */
    val uiDataMap = HashMap<Int, GestureUiData>()

    /**
     * The given context is captured by the lambda and reused for string lookups each time a new
     * supported set arrives.
     */
    fun subscribe(context: Context) {
        // Each supported-set value goes to buildUiData together with the context passed to
        // subscribe.
        gestureManager.supportedGestures().d(Consumer {
            buildUiData(it, context)
        })
        gestureManager.gestureState().d(Consumer {
            setState(it)
        })
    }

    // Gesture types: 1 = high five, 2 = heart, 3 = like, 4 = 666
    fun buildUiData(supportedSet: Set<Int>, context: Context) {
        // Clearing first makes the map reflect only the latest set: if {1, 2} is followed by {3},
        // keys 1 and 2 are dropped and only 3 remains.
        uiDataMap.clear()
        supportedSet.forEach {
            // Ids other than 1 to 4 match no branch, so {1, 7} yields a map whose only key is 1.
            when (it) {
                1 -> {
                    // Inside apply, this is the new GestureUiData, while it is still the gesture
                    // id from forEach, which is why the map entry below uses it as the key.
                    GestureUiData().apply {
                        prompt(GesturePrompt(
                                context.getString(R.string.classroom_gesture_prompt_highfive),
                                R.drawable.classroom_gesture_icon_highfive
                        ))
                        action(context.getString(R.string.classroom_gesture_action_highfive))
                        // All four gestures share one raw resource and image folder for the
                        // teacher appear animation; only the JSON path differs.
                        teacherAppear(
                                AnimData(
                                        "gesture/teacher/gesture_teacher_highfive.json",
                                        "gesture/teacher/images",
                                        R.raw.classroom_gesture_teacher_anim_appear
                                )
                        )
                        // The big animation differs per gesture in both its JSON path and its raw
                        // resource, while the image folder is shared.
                        big(
                                AnimData(
                                        "gesture/big/gesture_teacher_highfive.json",
                                        "gesture/big/images",
                                        R.raw.classroom_gesture_highfive
                                )
                        )
                        // The entry is stored only after prompt, action and both animations have
                        // been set on it.
                        uiDataMap[it] = this
                    }
                }
                2 -> {
                    GestureUiData().apply {
                        prompt(GesturePrompt(
                                context.getString(R.string.classroom_gesture_prompt_heart),
                                R.drawable.classroom_gesture_icon_heart
                        ))
                        action(context.getString(R.string.classroom_gesture_action_heart))
                        teacherAppear(
                                AnimData(
                                        "gesture/teacher/gesture_teacher_heart.json",
                                        "gesture/teacher/images",
                                        R.raw.classroom_gesture_teacher_anim_appear
                                )
                        )
                        big(
                                AnimData(
                                        "gesture/big/gesture_teacher_heart.json",
                                        "gesture/big/images",
                                        R.raw.classroom_gesture_heart
                                )
                        )
                        uiDataMap[it] = this
                    }
                }
                3 -> {
                    GestureUiData().apply {
                        prompt(GesturePrompt(
                                context.getString(R.string.classroom_gesture_prompt_like),
                                R.drawable.classroom_gesture_icon_like
                        ))
                        action(context.getString(R.string.classroom_gesture_action_like))
                        teacherAppear(
                                AnimData(
                                        "gesture/teacher/gesture_teacher_like.json",
                                        "gesture/teacher/images",
                                        R.raw.classroom_gesture_teacher_anim_appear
                                )
                        )
                        big(
                                AnimData(
                                        "gesture/big/gesture_teacher_like.json",
                                        "gesture/big/images",
                                        R.raw.classroom_gesture_like
                                )
                        )
                        uiDataMap[it] = this
                    }
                }
                4 -> {
                    GestureUiData().apply {
                        prompt(GesturePrompt(
                                context.getString(R.string.classroom_gesture_prompt_666),
                                R.drawable.classroom_gesture_icon_666
                        ))
                        action(context.getString(R.string.classroom_gesture_action_666))
                        teacherAppear(
                                AnimData(
                                        "gesture/teacher/gesture_teacher_666.json",
                                        "gesture/teacher/images",
                                        R.raw.classroom_gesture_teacher_anim_appear
                                )
                        )
                        big(
                                AnimData(
                                        "gesture/big/gesture_teacher_666.json",
                                        "gesture/big/images",
                                        R.raw.classroom_gesture_666
                                )
                        )
                        uiDataMap[it] = this
                    }
                }
            }
        }
        // Logged after every rebuild, including when the set is empty or no id matched.
        GestureLogger.info("load ui data for support gestures")
    }

    /**
     * Assigning value uses LiveData's main-thread setter, which notifies active observers
     * synchronously.
     */
    fun setState(state: GestureState) {
        stateLiveData.value = state
    }

    /**
     * Starts as true; the setter only stores the value and has no other side effect.
     */
    var isEnabled = true
        set(value) {
            field = value
        }
}
