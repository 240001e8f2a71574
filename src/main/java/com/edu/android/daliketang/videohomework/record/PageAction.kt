/*
 * Sealed set of page actions, each typed by the value its handling returns.
 */
package com.edu.android.daliketang.videohomework.record

import android.content.Intent
import com.edu.android.daliketang.videohomework.edit.EditPageParams

sealed class PageAction<RETURN_VALUE>{

    class EditPageAction(val argument: EditPageParams): PageAction<Intent>()

}
