/*
 * Serves as the base fragment for classroom screens: the nested Builder checks that scene, client
 * type and classroom type are set, asks ClassroomFragmentFactory for the concrete fragment, and
 * packs the room settings into its argument bundle. The fragment reads those arguments back
 * lazily, on first use of each property. onCreate fills a shared tag map with room and account
 * details and registers it with Npth crash reporting. onDestroy disposes the Rx subscriptions,
 * then blanks and unregisters those tags.
 */
package com.edu.classroom.teach

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.core.Scene
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import edu.drariza.common.ClientType
import io.reactivex.disposables.CompositeDisposable

abstract class ClassroomFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId), InterceptRetryListener {

    fun setViewFillClassRoomLayout(view: View, fillClassroom: Boolean) {
        // The cast throws ClassCastException unless the view sits in a ConstraintLayout. The
        // params are edited in place and assigned back at the end so the view lays itself out
        // again.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        if (fillClassroom) {
            // The end edge is pinned to the parent.
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.dimensionRatio = null
        } else {
            // The "w" prefix makes the width follow from the height, so a view 600px tall becomes
            // 800px wide.
            layoutParams.dimensionRatio = "w,4:3"
            // UNSET drops the end constraint so the ratio decides the width.
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        view.layoutParams = layoutParams
    }

    private val roomIdDelegate = lazy {
        // Read on first access only. A missing or non-string room_id throws here, so onCreate
        // needs the arguments that the Builder sets.
        arguments?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null")
    }

    private val sourceDelegate = lazy {
        arguments?.get("source") as? String ?: "unknown"
    }

    private val sceneDelegate = lazy {
        // valueOf throws IllegalArgumentException for a stored name that matches no Scene. A
        // missing key falls back to Live.
        Scene.valueOf(requireArguments().getString("scene", Scene.Live.name))
    }

    private val clientTypeDelegate = lazy {
        ClientType.fromValue(requireArguments().getInt("client_type"))
    }

    private val classroomTypeDelegate = lazy {
        ClassroomType.valueOf(requireArguments().getString("classroom_type", ClassroomType.Large.name))
    }

    private val tokenDelegate = lazy {
        arguments?.get("token") as? String ?: ""
    }

    private val initTimeDelegate = lazy {
        arguments?.get("init_time") as? Long ?: 0L
    }

    private val appLogCommonBundleDelegate = lazy {
        arguments?.get("app_log_common_args") as? Bundle ?: Bundle()
    }

    private val disposablesDelegate = lazy { CompositeDisposable() }

    val roomId by roomIdDelegate

    val source by sourceDelegate

    val scene by sceneDelegate

    val clientType by clientTypeDelegate

    val classroomType by classroomTypeDelegate

    val token by tokenDelegate

    val initTime by initTimeDelegate

    val disposables by disposablesDelegate

    val appLogCommonBundle by appLogCommonBundleDelegate

    /**
     * This is the same map instance that attachUserData returns, so crash data always shows the
     * current values, including the blanks left by resetTags.
     */
    private val tags = hashMapOf<String, String>()

    var interceptEventListener: RoomStateListener? = null

    var roomEventListener: RoomListener? = null

    override fun onInterceptRetry() {
        LogHolder.info("onInterceptRetry")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Under RxJava rules the composite cannot be reused after dispose, and anything added
        // later is disposed at once.
        disposables.dispose()
        resetTags()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTags()
    }

    private fun initTags() {
        tags["classroom_type"] = classroomType.toString()
        tags["scene"] = scene.toString()
        tags["room_id"] = roomId
        tags["in_classroom"] = true.toString()
        tags["user_id"] = ClassroomConfig2.get().accountInfo.userId.invoke()
        tags["device_id"] = ClassroomConfig2.get().appProperty.deviceId.invoke()
        Npth.addTags(tags)
        LogHolder.debug("hasAdded $hasAdded")
        // hasAdded stops the callback from being registered twice on one instance. resetTags
        // clears it, so a later initTags registers the callback again.
        if (!hasAdded) {
            Npth.addAttachUserData(attachUserData, CrashType.ALL)
        }
        hasAdded = true
        LogHolder.debug("initTags $tags")
    }

    private fun resetTags() {
        // Keys are blanked rather than removed, so the addTags call below resubmits each key with
        // an empty value.
        tags["classroom_type"] = ""
        tags["scene"] = ""
        tags["room_id"] = ""
        tags["in_classroom"] = ""
        tags["user_id"] = ""
        tags["device_id"] = ""
        Npth.addTags(tags)
        Npth.removeAttachUserData(attachUserData, CrashType.ALL)

        hasAdded = false
        LogHolder.debug("resetTags $tags")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val attachUserData = AttachUserData {
        tags
    }

    private var hasAdded = false

    class Builder constructor(
        private val roomId: String
    ) {
        private var scene: Scene? = null
        private var clientType: ClientType? = null
        private var classroomType: ClassroomType? = null
        private var roomEventListener: RoomListener? = null
        private var interceptEventListener: RoomStateListener? = null
        private var token: String = ""
        private var source: String = ""
        private var appLogCommonBundle: Bundle = Bundle()
        private var initTime: Long = 0

        fun setClassroomType(type: ClassroomType) = apply {
            this.classroomType = type
        }

        fun setScene(scene: Scene) = apply {
            this.scene = scene
        }

        fun setClientType(clientType: ClientType) = apply {
            this.clientType = clientType
        }

        fun setSource(source: String) = apply {
            this.source = source
        }

        fun setRoomEventListener(listener: RoomListener) = apply {
            this.roomEventListener = listener
        }

        fun setInterceptEventListener(listener: RoomStateListener) = apply {
            this.interceptEventListener = listener
        }

        fun setAppLogCommonBundle(commonBundle: Bundle) = apply {
            this.appLogCommonBundle = commonBundle
        }

        /**
         * Unlike the other setters, this stores nothing in the builder and updates QualityMonitor
         * at once, even if build is never called.
         */
        fun setEnterType(enterType: String) = apply {
            QualityMonitor.setEnterType(enterType)
        }

        fun setInitTime(time: Long) = apply {
            initTime = time
        }

        fun build(): Fragment {
            if (scene == null) {
                throw IllegalArgumentException("scene is required.")
            }
            if (clientType == null) {
                throw IllegalArgumentException("client type is required")
            }
            if (classroomType == null) {
                throw IllegalArgumentException("classroom type is required")
            }
            // The three checks above ensure that these !! operators cannot fail.
            val fragment = ClassroomFragmentFactory().createFragment(scene!!, clientType!!, classroomType!!)

            val bundle = Bundle()
            bundle.putString("room_id", roomId)
            bundle.putInt("client_type", clientType!!.value)
            bundle.putString("scene", scene!!.name)
            bundle.putString("classroom_type", classroomType!!.name)
            bundle.putString("source", source)
            bundle.putString("token", token)
            bundle.putBundle("app_log_common_args", appLogCommonBundle)
            bundle.putLong("init_time", initTime)
            fragment.arguments = bundle
            // The listeners are held only in fields, not in the bundle, so a copy the system
            // recreates from its arguments would have them null.
            fragment.roomEventListener = roomEventListener
            fragment.interceptEventListener = interceptEventListener
            return fragment
        }
    }
}
