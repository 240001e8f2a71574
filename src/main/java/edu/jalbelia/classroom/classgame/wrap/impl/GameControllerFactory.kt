/*
 * Implements IGameControllerFactory. createController maps a GameConst.Type to a controller, and
 * isSupported defers to GameSupport. Each of these methods first offers the call to PatchProxy and
 * returns its result, instead of running the body, when PatchProxy reports the call as supported.
 * init and release have empty bodies, so no setup or teardown order is required.
 */
package edu.jalbelia.classroom.classgame.wrap.impl

import android.content.Context

import androidx.annotation.Keep

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.classgame.wrap.api.GameConst
import edu.jalbelia.classroom.classgame.wrap.api.GameWrapperException
import edu.jalbelia.classroom.classgame.wrap.api.IGameController
import edu.jalbelia.classroom.classgame.wrap.api.IGameControllerFactory

@Keep
class GameControllerFactory : IGameControllerFactory {

    override fun createController(type: GameConst.Type): IGameController {
        val proxyResult = PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 46553)
        if (proxyResult.isSupported) {
            return proxyResult.result as IGameController
        } else {
            // Only TYPE_CONTROLLER_SINGLE yields a controller, and each call builds a new
            // SingleGameController. TYPE_CONTROLLER_MULTI falls to the else branch and throws
            // GameWrapperException with code 515.
            return when (type) {
                GameConst.Type.TYPE_CONTROLLER_SINGLE -> SingleGameController()
                else -> throw GameWrapperException(515, "The controller's type valued ${type} you pass is not supported yet")
            }
        }
    }

    override fun init() {

    }

    override fun isSupported(context: Context): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 46554)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else {
            // GameServiceImpl.isSupport makes the same check, so both give the same answer for a
            // given Context.
            return GameSupport.isSupported(context)
        }
    }

    override fun release() {

    }
    companion object
    {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
