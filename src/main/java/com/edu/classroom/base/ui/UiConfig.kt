/*
 * Holds the app-wide UI parts: toast, dialog factory, eye protection, typefaces, dialog visibility
 * callback and an optional DialogShower. Builder collects them, and build fills any unset part
 * with a default before copying them into a UiConfig whose values are then fixed. init must run
 * once before getInstance or get. Calling a getter first, or calling init a second time, throws a
 * RuntimeException.
 */
package com.edu.classroom.base.ui

import androidx.fragment.app.Fragment
import com.edu.classroom.base.ui.dialog.CommonDialogFactory
import com.edu.classroom.base.ui.dialog.DialogFactory
import com.edu.classroom.base.ui.dialog2.DefaultDialogCallback
import com.edu.classroom.base.ui.dialog2.DialogCallback
import com.edu.classroom.base.ui.eyeprotect.DefaultEyeProtect
import com.edu.classroom.base.ui.eyeprotect.EyeProtect
import com.edu.classroom.base.ui.typeface.DefaultTypefaces
import com.edu.classroom.base.ui.typeface.TypefaceProvider

/**
 * Only Builder.build creates instances, so every lateinit part is initialized by the time it is
 * copied here.
 */
class UiConfig private constructor(
        builder: Builder) {

    val toast = builder.toast
    val dialog = builder.dialog
    val eyeShield = builder.eyeShield
    val fontSupport = builder.fontSupport
    val dialogVisibleListener = builder.dialogVisibleListener
    /**
     * Stays null when the builder's factory function was never called, since it has no default.
     */
    var factory: DialogShower? = builder.factory
        private set

    class Builder {
        lateinit var toast: IToast
        /**
         * Unlike the other parts, dialog has no setter function, so callers assign this property
         * directly.
         */
        lateinit var dialog: DialogFactory
        lateinit var eyeShield: EyeProtect
        lateinit var fontSupport: TypefaceProvider
        lateinit var dialogVisibleListener: DialogCallback
        var factory: DialogShower? = null
            private set

        /**
         * Each setter returns the same builder so calls chain, e.g.
         * Builder().toast(t).fontSupport(f).build().
         */
        fun toast(toast: IToast) : Builder {
            this.toast = toast
            return this
        }

        fun eyeShield(eyeShield: EyeProtect) : Builder {
            this.eyeShield = eyeShield
            return this
        }

        fun fontSupport(fontSupport: TypefaceProvider) : Builder {
            this.fontSupport = fontSupport
            return this
        }

        fun dialogVisibleListener(dialogVisibleListener: DialogCallback) : Builder {
            this.dialogVisibleListener = dialogVisibleListener
            return this
        }

        fun factory(factory: DialogShower) : Builder {
            this.factory = factory
            return this
        }

        // Fills every part that was not set with its default implementation. A lateinit part that was not set
        // throws when read; its name also names a builder function, so it is read rather than referenced.
        fun build(): UiConfig {
            // runCatching turns the exception thrown by reading an unset lateinit into a failure
            // result, which selects the default.
            if (runCatching { toast }.isFailure)
                toast = DefaultToast()
            // No builder function shares this name, so the property reference can use
            // isInitialized.
            if (!::dialog.isInitialized)
                dialog = CommonDialogFactory()
            if (runCatching { eyeShield }.isFailure)
                eyeShield = DefaultEyeProtect()
            if (runCatching { fontSupport }.isFailure)
                fontSupport = DefaultTypefaces()
            if (runCatching { dialogVisibleListener }.isFailure)
                dialogVisibleListener = DefaultDialogCallback()
            return UiConfig(this)
        }
    }

    interface DialogShower {
        fun showFragment(key: String, fragmentName: String, route: String, block: (Fragment) -> Unit)
    }

    companion object {
        private var inited: Boolean = false
        private var instance: UiConfig? = null

        @JvmStatic
        fun init(config: UiConfig) {
            if (inited)
                throw RuntimeException("UiConfig has inited")
            inited = true
            instance = config
            // Runs only on the first init, after the config is stored.
            CacheSizeConfigurator.adjustMaxCacheSize()
        }

        @JvmStatic
        fun getInstance(): UiConfig {
            if (!inited)
                throw RuntimeException("Classroom has not inited")
            // Cannot be null here, because init sets instance whenever it sets inited.
            return instance!!
        }

        /** getInstance() under the name most callers use. */
        @JvmStatic
        fun get(): UiConfig = getInstance()
    }
}
