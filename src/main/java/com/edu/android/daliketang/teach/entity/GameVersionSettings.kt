/*
 * Carries a game's version settings as four string properties that Gson fills from app_id,
 * version, default_web_version and load_type, and each stays empty when its key is absent.
 * GameInfo holds one of these as a nullable field and relies on its equals and hashCode when
 * comparing or hashing itself. Each override returns the PatchProxy result when isSupported, and
 * otherwise runs the local body.
 */
package com.edu.android.daliketang.teach.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class GameVersionSettings {
    @SerializedName("app_id")
    var appId : String = ""

    @SerializedName("version")
    var version : String = ""

    @SerializedName("default_web_version")
    var defaultWebVersion : String = ""

    @SerializedName("load_type")
    var loadType : String = ""
    override fun toString(): String {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15491)
        if (outRet.isSupported) {
            return outRet.result as String
        }
        // Prints defaultWebVersion as webVersion and loadType as load_type, so the log labels
        // differ from the property names.
        return "GameVersionSettings(appId=$appId, version=$version, webVersion=$defaultWebVersion, load_type=$loadType)"
    }

    override fun hashCode(): Int {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15492)
        if (outRet.isSupported) {
            return (outRet.result as Int)
        }
        // The local hash covers exactly the four fields the local equals compares, in the same
        // order, so settings that compare equal also hash alike.
        var result = appId.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + defaultWebVersion.hashCode()
        result = 31 * result + loadType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 15493)
        if (outRet.isSupported) {
            return (outRet.result as Boolean)
        }
        if (this === other) return true
        if (other !is GameVersionSettings) return false
        // Strings are compared by content, not identity.
        if (appId != other.appId) return false
        if (version != other.version) return false
        if (defaultWebVersion != other.defaultWebVersion) return false
        if (loadType != other.loadType) return false

        return true
    }
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
