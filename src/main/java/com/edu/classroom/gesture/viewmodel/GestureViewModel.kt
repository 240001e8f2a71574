/*
 * Turns gesture ids into ready-to-show UI data and relays gesture state to the UI. observeGestures
 * must be called first: it subscribes to the manager's id stream and its state stream, and keeps
 * both subscriptions in disposables. Each id set rebuilds promptMap from string, drawable, raw and
 * asset resources. Each state is pushed into stateLiveData for observers. preloadTexture and
 * releaseTexture register and drop a video texture request with VideoTextureManager, keyed by the
 * current user id and the Gesture priority tag.
 */
package com.edu.classroom.gesture.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.subscribeWithLog
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import javax.inject.Inject

open class GestureViewModel @Inject constructor(
    val gestureManager: GestureViewModel2,
    private val videoTextureManager: VideoTextureManager
) : DisposableViewModel() {

    /**
     * Written with setValue in postState, so it holds only the latest state and must be set on the
     * main thread.
     */
    val stateLiveData: MutableLiveData<GestureState2> = MutableLiveData()

    /**
     * Keys are gesture ids 1 to 4. The same HashMap is cleared and refilled on every id emission,
     * so a reference held elsewhere sees the contents change.
     */
    var promptMap = HashMap<Int, GestureUiData>()
        private set

    var enabled: Boolean = true

    /**
     * Each call adds two more subscriptions to disposables. The context is captured and used for
     * every later string lookup.
     */
    fun observeGestures(context: Context) {
        // The emitted set is treated as gesture ids and fed straight into loadGesturePrompts.
        gestureManager.userIdsSubject.subscribeWithLog(disposables) {
            loadGesturePrompts(it, context)
        }

        //手势状态流
        gestureManager.stateSubject.subscribeWithLog(disposables) {
            postState(it)
        }
    }

    /**
     * Clearing first drops gestures missing from the new set, and ids outside 1 to 4 match no
     * branch and are skipped; for example {1, 3, 7} leaves keys 1 and 3.
     */
    private fun loadGesturePrompts(gestureIds: Set<Int>, context: Context) {
        promptMap.clear()
        for (gesture in gestureIds) {
            // Each branch builds the same shape: prompt text and icon, action text, a teacher
            // animation and a large animation; tipsAnimData is not set here.
            when (gesture) {
                1 -> {
                    val gestureUiData = GestureUiData()
                    gestureUiData.gesturePrompt =
                            GesturePrompt(
                                context.getString(R.string.gesture_prompt_highfive),
                                R.drawable.gesture_icon_highfive
                            )
                    gestureUiData.actionText = context.getString(R.string.gesture_action_highfive)
                    // Every teacher animation shares one image directory and the same appear
                    // sound, and only the JSON differs per gesture.
                    gestureUiData.teacherAnimData = AnimationData(
                            GESTURE_TEACHER_HIGHFIVE_JSON,
                            GESTURE_TEACHER_PIC_DIR_PATH,
                            R.raw.gesture_teacher_anim_appear
                    )
                    // The large animation uses the shared large image directory plus a sound
                    // specific to the gesture.
                    gestureUiData.bigAnimData = AnimationData(
                            GESTURE_BIG_HIGHFIVE_JSON,
                            GESTURE_BIG_PIC_DIR_PATH,
                            R.raw.gesture_highfive
                    )
                    promptMap[gesture] = gestureUiData
                }
                2 -> {
                    val gestureUiData = GestureUiData()
                    gestureUiData.gesturePrompt =
                            GesturePrompt(
                                context.getString(R.string.gesture_prompt_heart),
                                R.drawable.gesture_icon_heart
                            )
                    gestureUiData.actionText = context.getString(R.string.gesture_action_heart)
                    gestureUiData.teacherAnimData = AnimationData(
                            GESTURE_TEACHER_HEART_JSON,
                            GESTURE_TEACHER_PIC_DIR_PATH,
                            R.raw.gesture_teacher_anim_appear
                    )
                    gestureUiData.bigAnimData = AnimationData(
                            GESTURE_BIG_HEART_JSON,
                            GESTURE_BIG_PIC_DIR_PATH,
                            R.raw.gesture_heart
                    )
                    promptMap[gesture] = gestureUiData
                }
                3 -> {
                    // 点赞
                    val gestureUiData = GestureUiData()
                    gestureUiData.gesturePrompt =
                            GesturePrompt(
                                context.getString(R.string.gesture_prompt_like),
                                R.drawable.gesture_icon_like
                            )
                    gestureUiData.actionText = context.getString(R.string.gesture_action_like)
                    gestureUiData.teacherAnimData = AnimationData(
                            GESTURE_TEACHER_LIKE_JSON,
                            GESTURE_TEACHER_PIC_DIR_PATH,
                            R.raw.gesture_teacher_anim_appear
                    )
                    gestureUiData.bigAnimData = AnimationData(
                            GESTURE_BIG_LIKE_JSON, GESTURE_BIG_PIC_DIR_PATH, R.raw.gesture_like
                    )
                    promptMap[gesture] = gestureUiData
                }
                4 -> {
                    // 666
                    val gestureUiData = GestureUiData()
                    gestureUiData.gesturePrompt =
                            GesturePrompt(
                                context.getString(R.string.gesture_prompt_666),
                                R.drawable.gesture_icon_666
                            )
                    gestureUiData.actionText = context.getString(R.string.gesture_action_666)
                    gestureUiData.teacherAnimData =
                            AnimationData(
                                GESTURE_TEACHER_666_JSON,
                                GESTURE_TEACHER_PIC_DIR_PATH,
                                R.raw.gesture_teacher_anim_appear
                            )
                    gestureUiData.bigAnimData =
                            AnimationData(
                                GESTURE_BIG_666_JSON, GESTURE_BIG_PIC_DIR_PATH, R.raw.gesture_666
                            )
                    promptMap[gesture] = gestureUiData
                }
            }
        }
        // The log line is written once after the loop, even when the set is empty.
        GestureLogger.d("load ui data for support gestures")
    }

    /**
     * Registers an observer at Gesture priority for the current user's video texture; the texture
     * is delivered through textureCallback.
     */
    fun preloadTexture(textureCallback: TextureCallback) {
        videoTextureManager.requestVideoTexture(
                VideoTextureObserver(
                    uid = ClassroomConfig2.get().accountInfo.userId.invoke(),
                    tag = Priority.Gesture.name,
                    priority = Priority.Gesture.value,
                    textureCallback = textureCallback
                )
        )
    }

    /**
     * Release is matched by uid and tag, so it must resolve to the same user id and
     * Priority.Gesture name used by preloadTexture.
     */
    fun releaseTexture() {
        videoTextureManager.releaseVideoTexture(
                uid = ClassroomConfig2.get().accountInfo.userId.invoke(),
                tag = Priority.Gesture.name
        )
    }

    /**
     * Also public, so callers can push a state directly without going through stateSubject.
     */
    fun postState(state: GestureState2) {
        stateLiveData.value = state
    }

    /**
     * The asset paths are relative. Each gesture has its own teacher JSON and large JSON, while
     * the image directories are shared across gestures.
     */
    companion object {
        //手势
        private const val GESTURE_TEACHER_PIC_DIR_PATH = "gesture/teacher/images"
        private const val GESTURE_BIG_PIC_DIR_PATH = "gesture/big/images"

        private const val GESTURE_TEACHER_HIGHFIVE_JSON =
            "gesture/teacher/gesture_teacher_highfive.json"
        private const val GESTURE_TEACHER_LIKE_JSON = "gesture/teacher/gesture_teacher_like.json"
        private const val GESTURE_TEACHER_666_JSON = "gesture/teacher/gesture_teacher_666.json"
        private const val GESTURE_TEACHER_HEART_JSON = "gesture/teacher/gesture_teacher_heart.json"
        private const val GESTURE_BIG_HIGHFIVE_JSON = "gesture/big/gesture_teacher_highfive.json"
        private const val GESTURE_BIG_LIKE_JSON = "gesture/big/gesture_teacher_like.json"
        private const val GESTURE_BIG_666_JSON = "gesture/big/gesture_teacher_666.json"
        private const val GESTURE_BIG_HEART_JSON = "gesture/big/gesture_teacher_heart.json"
    }
}
