/*
 * Names the kinds of controller a factory can be asked for: a single controller or multiple
 * controllers.
 */
package edu.jalbelia.classroom.classgame.wrap.api

import com.meituan.robust.ChangeQuickRedirect

object GameConst {

    enum class Type {
        TYPE_CONTROLLER_SINGLE,
        TYPE_CONTROLLER_MULTI;

        companion object
        {
            @JvmField
            var changeQuickRedirect : ChangeQuickRedirect? = null
        }
    }

}
