/*
 * Wraps dialog display. Callers fill a DialogBuilder through its chained setters and pass it to
 * show, and the builder's DialogCallback carries the confirm or cancel choice back to them.
 */
package com.ss.android.ugc.aweme.tools.beauty.dialog

import android.content.Context

/**
 * Dialog 包装器
 **/
interface DialogPresenter {
    fun show(builder: DialogBuilder)

    interface DialogCallback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Each setter stores one value and returns this same builder, so calls can chain. The fields
     * can be read from outside but not assigned.
     */
    class DialogBuilder {
        /**
         * Context stays null, and each text stays an empty string, until its setter runs.
         */
        var context: Context? = null
            private set
        var title: String = ""
            private set
        var message: String = ""
            private set
        var positiveText: String = ""
            private set
        var negativeText: String = ""
            private set
        var listener: DialogCallback? = null
            private set

        fun setContext(context: Context): DialogBuilder {
            this.context = context
            return this
        }

        fun setTitle(title: String): DialogBuilder {
            this.title = title
            return this
        }

        fun setMessage(msg: String): DialogBuilder {
            this.message = msg
            return this
        }

        fun setPositiveText(text: String): DialogBuilder {
            this.positiveText = text
            return this
        }

        fun setNegativeText(text: String): DialogBuilder {
            this.negativeText = text
            return this
        }

        /**
         * Takes null as well, which leaves the dialog with no callback for confirm or cancel.
         */
        fun setListener(listener: DialogCallback?): DialogBuilder {
            this.listener = listener
            return this
        }
    }
}
