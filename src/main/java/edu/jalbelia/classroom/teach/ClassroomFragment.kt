/*
 * Hosts a classroom screen as an abstract Fragment whose configuration travels in its arguments
 * Bundle. Builder collects the room id, scene, client type, classroom type and logging values,
 * asks ClassroomFragmentFactory for a concrete fragment, writes each value under a fixed key and
 * attaches the room listener. On the fragment side, each public property reads its key once,
 * lazily, from the arguments, and either falls back to a default or fails when the value is
 * required. Most methods and getters first call PatchProxy.proxy with their own id, and when the
 * result is supported they return that result instead of running their own body. The fragment also
 * adjusts a child view's ConstraintLayout params and disposes of its shared CompositeDisposable in
 * onDestroy.
 */
package edu.jalbelia.classroom.teach

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ClassroomType
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.train.api.TrainViewProvider
import edu.drariza.common.ClientType
import io.reactivex.disposables.CompositeDisposable

/**
 * Builder.build writes the argument keys that the lazy properties below read back, so an instance
 * made without those arguments fails or falls back on first read.
 */
abstract class ClassroomFragment : Fragment {
    /**
     * Passes the layout id to Fragment, which inflates it in onCreateView only when it is
     * non-zero.
     */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * A zero id leaves view creation to the subclass.
     */
    constructor() : this(0)

    /**
     * Builder.build sets this directly on the instance rather than through the arguments, so it is
     * not kept in the argument Bundle.
     */
    var roomEventListener: RoomListener? = null
    var trainViewProvider: TrainViewProvider? = null

    // Either stretches the view to the parent's end or keeps it at a 4:3 ratio.
    fun setViewFillClassRoomLayout(view: View, verticalSplit: Boolean) {
        // The flag is passed to the patch hook as a byte, 1 for true and 0 for false, and a
        // supported patch replaces the whole body.
        if (PatchProxy.proxy(
                arrayOf(view, if (verticalSplit) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                30497
            ).isSupported
        ) {
            return
        }
        // The cast requires the view's parent to be a ConstraintLayout, because params of any
        // other type throw ClassCastException.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        if (verticalSplit) {
            // Pinning the end to the parent and clearing the ratio lets the width follow the
            // constraints instead of an aspect ratio.
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.dimensionRatio = null
        } else {
            // "w,4:3" makes ConstraintLayout derive the width from the height, so a height of 300
            // px gives a width of 400 px. The end constraint is dropped so that it does not
            // compete with the ratio.
            layoutParams.dimensionRatio = "w,4:3"
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        // Assigning the params back requests a new layout pass with the changed constraints.
        view.layoutParams = layoutParams
    }

    override fun onDestroy() {
        // When a patch handles this method, neither super.onDestroy nor the disposable cleanup
        // below runs.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                30498
            ).isSupported
        ) {
            return
        }
        super.onDestroy()
        disposables.a()
    }

    companion object {
        /**
         * This static field is shared by every instance and passed to each PatchProxy.proxy call
         * in the outer class, while Builder has its own.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * roomId is fixed at construction, and each setter returns the same Builder so that calls can
     * be chained before build().
     */
    class Builder(private val roomId: String) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        private var token: String = ""
            private set
        private var source: String = ""
            private set
        /**
         * scene, clientType and classroomType start as null, and build() rejects the Builder if
         * any of them is still unset.
         */
        private var scene: Scene? = null
            private set
        private var clientType: ClientType? = null
            private set
        private var classroomType: ClassroomType? = null
            private set
        private var roomEventListener: RoomListener? = null
        /**
         * Defaults to an empty Bundle so that build() always has a non-null value to store.
         */
        private var appLogCommonBundle = Bundle()
            private set
        /**
         * Stays 0 unless setInitTime is called, and the fragment also reads 0L back when the key
         * is missing.
         */
        private var initTime: Long = 0L
            private set

        fun setSource(source: String): Builder {
            // On a supported patch, the patched object is returned as the Builder and the field is
            // left unchanged.
            val result = PatchProxy.proxy(
                arrayOf(source),
                this,
                changeQuickRedirect,
                false,
                30508
            )
            if (result.isSupported) {
                return result.result as Builder
            }


            this.source = source
            return this
        }

        fun setScene(scene: Scene): Builder {
            val result = PatchProxy.proxy(
                arrayOf(scene),
                this,
                changeQuickRedirect,
                false,
                30509
            )
            if (result.isSupported) {
                return result.result as Builder
            }


            this.scene = scene
            return this
        }

        /**
         * @see edu.drariza.common.ClientType
         */
        fun setClientType(clientType: ClientType): Builder {
            val result = PatchProxy.proxy(
                arrayOf(clientType),
                this,
                changeQuickRedirect,
                false,
                30510
            )
            if (result.isSupported) {
                return result.result as Builder
            }


            this.clientType = clientType
            return this
        }

        fun setClassroomType(type: ClassroomType): Builder {
            val result = PatchProxy.proxy(
                arrayOf(type),
                this,
                changeQuickRedirect,
                false,
                30511
            )
            if (result.isSupported) {
                return result.result as Builder
            }

            this.classroomType = type
            return this
        }

        fun setRoomEventListener(listener: RoomListener): Builder {
            val result = PatchProxy.proxy(
                arrayOf(listener),
                this,
                changeQuickRedirect,
                false,
                30513
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            this.roomEventListener = listener
            return this
        }

        /**
         * Inside apply, this refers to the Builder, and the return exits setAppLogCommonBundle
         * itself, handing back the patched result instead of the Builder.
         */
        fun setAppLogCommonBundle(commonBundle: Bundle): Builder =
            apply {
                val result = PatchProxy.proxy(
                    arrayOf(commonBundle),
                    this,
                    changeQuickRedirect,
                    false,
                    30514
                )
                if (result.isSupported) {
                    return result.result as Builder
                }


                this.appLogCommonBundle = commonBundle
            }

        fun setEnterType(enterType: String): Builder =
            apply {
                val result = PatchProxy.proxy(
                    arrayOf(enterType),
                    this,
                    changeQuickRedirect,
                    false,
                    30515
                )
                if (result.isSupported) {
                    return result.result as Builder
                }

                // The enter type is neither kept on the Builder nor written to the arguments; it
                // goes straight to SdkMonitor when this setter runs.
                SdkMonitor.setEnterType(enterType)
            }

        /**
         * A plain setter with no patch check.
         */
        fun setInitTime(time: Long): Builder = apply {
            this.initTime = time
        }

        /**
         * A supported patch may return its own fragment, in which case no validation runs and no
         * arguments are set.
         */
        fun build(): Fragment {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                30516
            )
            if (result.isSupported) {
                return result.result as Fragment
            }

            // Each missing value fails with an IllegalArgumentException carrying its message
            // before the factory is called.
            require(scene != null) { "scene is required." }
            require(clientType != null) { "client type is required" }
            require(classroomType != null) { "classroom type is required" }
            // The three values select the concrete fragment, and the !! operators cannot fail
            // because of the require checks above.
            val f =
                ClassroomFragmentFactory().create(
                    scene!!,
                    clientType!!,
                    classroomType!!
                )
            // These keys must match the ones read by the lazy properties of the fragment.
            val bundle = Bundle()
            bundle.putString("room_id", roomId)
            // The client type is stored as its int value and restored with ClientType.fromValue,
            // while the scene and classroom type are stored by enum name and parsed with valueOf.
            bundle.putInt("client_type", clientType!!.value)
            bundle.putString("scene", scene!!.name)
            bundle.putString("classroom_type", classroomType!!.name)
            bundle.putString("source", source)
            bundle.putString("token", token)
            bundle.putBundle("app_log_common_args", appLogCommonBundle)
            bundle.putLong("init_time", initTime)
            f.arguments = bundle
            f.roomEventListener = roomEventListener
            return f
        }
    }

    /**
     * Computed once, on first access. A missing or non-String room_id throws
     * IllegalArgumentException, so roomId must not be read before the arguments are set.
     */
    private val roomIdDelegate: String by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30502
        )
        if (result.isSupported) {
            result.result as String
        } else arguments?.get("room_id") as? String
            ?: throw IllegalArgumentException("room_id is null")
    }

    /**
     * There are two patch layers: the getter's own hook, then the lazy one, whose result is cached
     * for the fragment's lifetime whether it is patched or not.
     */
    val roomId: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30488)
            return if (result.isSupported) result.result as String else roomIdDelegate
        }

    private val sourceDelegate: String by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30503
        )
        // A missing source reads as "unknown", but Builder writes "" when setSource was never
        // called, so that case reads back as "".
        if (result.isSupported) result.result as String else arguments?.get("source") as? String ?: "unknown"
    }
    val source: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30489)
            return if (result.isSupported) result.result as String else sourceDelegate
        }
    private val sceneDelegate: Scene by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30529
        )
        // requireArguments throws IllegalStateException when there are no arguments. A missing key
        // falls back to Live, and an unrecognised name makes valueOf throw
        // IllegalArgumentException.
        if (result.isSupported) result.result as Scene else
            Scene.valueOf(requireArguments().getString("scene", Scene.Live.name))
    }
    val scene: Scene
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30490)
            return if (result.isSupported) result.result as Scene else sceneDelegate
        }

    private val clientTypeDelegate: ClientType by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30527
        )
        // getInt returns 0 when the key is absent, so fromValue then receives 0.
        if (result.isSupported) result.result as ClientType else
            ClientType.fromValue(requireArguments().getInt("client_type"))
    }
    val clientType: ClientType
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30491)
            return if (result.isSupported) result.result as ClientType else clientTypeDelegate
        }
    private val classroomTypeDelegate: ClassroomType by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30526
        )
        // Follows the same pattern as scene but defaults to Large.
        if (result.isSupported) result.result as ClassroomType else ClassroomType.valueOf(
            requireArguments().getString(
                "classroom_type",
                ClassroomType.Large.name
            )
        )
    }
    val classroomType: ClassroomType
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30492)
            return if (result.isSupported) result.result as ClassroomType else classroomTypeDelegate
        }
    private val tokenDelegate: String by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30504
        )
        // An absent token reads as an empty string.
        if (result.isSupported) result.result as String else arguments?.get("token") as? String ?: ""
    }
    val token: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30493)
            return if (result.isSupported) result.result as String else tokenDelegate
        }
    private val initTimeDelegate: Long by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30505
        )
        // Only a boxed Long passes the safe cast, so a missing key or a different number type
        // gives 0L.
        if (result.isSupported) result.result as Long else arguments?.get("init_time") as? Long ?: 0L
    }
    val initTime: Long
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30494)
            return if (result.isSupported) result.result as Long else initTimeDelegate
        }
    private val appLogCommonBundleDelegate: Bundle by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30506
        )
        if (result.isSupported) {
            result.result as Bundle
        } else arguments?.get("app_log_common_args") as? Bundle ?: Bundle()
    }
    val appLogCommonBundle: Bundle
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30495)
            return if (result.isSupported) result.result as Bundle else appLogCommonBundleDelegate
        }
    private val disposablesDelegate: CompositeDisposable by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30528
        )
        // One CompositeDisposable per fragment, created on first access and reused by every later
        // read, including the one in onDestroy.
        if (result.isSupported) result.result as CompositeDisposable else CompositeDisposable()
    }
    val disposables: CompositeDisposable
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30496)
            return if (result.isSupported) result.result as CompositeDisposable else disposablesDelegate
        }
}
