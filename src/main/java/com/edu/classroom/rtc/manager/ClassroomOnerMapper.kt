/*
 * Converts this module's ClientRole and ClassroomOnerStrategy values into the ClassroomOnerDefines
 * role and ClassroomOnerResolutionStrategy types, using a fixed default where no direct match
 * exists. Each function first passes its argument to PatchProxy and returns the patch's result
 * when that call is supported, so the mapping below runs only without a supporting patch.
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.ClassroomOnerResolutionStrategy
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.entity.ClientRole
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ClassroomOnerMapper {
    // Robust hot-fix redirect, set when a patch is loaded
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun toDefinesRole(clientRole: ClientRole): ClassroomOnerDefines.ClientRole {
        val patch = PatchProxy.proxy(arrayOf<Any?>(clientRole), this, changeQuickRedirect, false, 38651)
        if (patch.isSupported) {
            return patch.result as ClassroomOnerDefines.ClientRole
        }
        // CLIENT_ROLE_UNKNOWN is the only role not listed, so it falls to the else branch and is
        // mapped to a broadcaster rather than rejected.
        return when (clientRole) {
            ClientRole.CLIENT_ROLE_BROADCASTER -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
            ClientRole.CLIENT_ROLE_AUDIENCE -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE
            ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
            else -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
        }
    }

    fun toResolutionStrategy(strategy: ClassroomOnerStrategy?): ClassroomOnerResolutionStrategy {
        val patch = PatchProxy.proxy(arrayOf<Any?>(strategy), this, changeQuickRedirect, false, 38652)
        if (patch.isSupported) {
            return patch.result as ClassroomOnerResolutionStrategy
        }
        // A null strategy skips the let and reaches the MAINTAIN_QUALITY default below. The when
        // has no else branch, so every non-null value returns inside the let.
        strategy?.let {
            return when (strategy) {
                ClassroomOnerStrategy.MAINTAIN_QUALITY -> ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY
                ClassroomOnerStrategy.MAINTAIN_FRAMERATE -> ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE
            }
        }
        return ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY
    }
}
