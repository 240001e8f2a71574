/*
 * Version details for a game, filled by Gson from snake-case keys into four private strings that
 * default to empty. Nothing outside can read the values. The class is only usable for comparison
 * and logging, through equals, hashCode and toString.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

class ClassroomGameVersionSettings {
    @SerializedName("app_id")
    private var appId: String = ""

    @SerializedName("version")
    private var version: String = ""

    @SerializedName("load_type")
    private var loadType: String = ""

    @SerializedName("default_web_version")
    private var defaultWebVersion: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassroomGameVersionSettings) return false

        // The compare order differs from hashCode, but both use the same four fields, so equal
        // objects always hash alike.
        return defaultWebVersion == other.defaultWebVersion
                && version == other.version
                && loadType == other.loadType
                && appId == other.appId
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + loadType.hashCode()
        result = 31 * result + defaultWebVersion.hashCode()
        return result
    }

    override fun toString(): String {
        // loadType and defaultWebVersion print under their JSON key names.
        return "ClassroomGameVersionSettings(appId=$appId, version=$version, load_type=$loadType," +
                " default_web_version=$defaultWebVersion)"
    }
}
