/*
 * Appends each string of the "group_name" array to groupNames, and repeated parse calls keep
 * adding to it. A missing array throws on length(), which the catch absorbs, leaving the list
 * unchanged.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class GroupNameSettings {
    val groupNames = mutableListOf<String>()

    fun parse(json: String?): GroupNameSettings {
        return apply {
            try {
                val groupNameList = JSONObject(json).optJSONArray("group_name")
                (0 until groupNameList.length()).forEach { index ->
                    groupNames.add(groupNameList.getString(index))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
