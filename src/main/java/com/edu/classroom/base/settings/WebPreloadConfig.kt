/*
 * Holds web preload settings: block and preload URL lists, a force-web switch, a game switch and a
 * load overtime value. All of them are filled from a JSON string by parse, which returns the same
 * instance.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class WebPreloadConfig {

    var forceWeb = false

    private val blockList = arrayListOf<String>()

    // web预加载列表
    val preloadList: MutableList<String> = arrayListOf()

    /**
     * 是否支持互动游戏
     */
    var enableGame = true

    var loadOvertime = 60

    /**
     * Steps run in order, and the first failure stops the rest: a missing array or key throws, the
     * catch prints it, and later fields keep their values. URLs are appended, so repeated parses
     * accumulate entries.
     */
    fun parse(config: String?): WebPreloadConfig {
        try {
            val json = JSONObject(config)
            val jsonArray = json.optJSONArray("block_list")
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                blockList.add(url)
            }

            val jsonArray2 = json.optJSONArray("classgame_preload_list")
            for (i in 0 until jsonArray2.length()) {
                val url = jsonArray2.getString(i)
                preloadList.add(url)
            }

            forceWeb = json.getBoolean("force_web")
            enableGame = json.getBoolean("enable_game")

            loadOvertime = json.getInt("load_overtime")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }
}
