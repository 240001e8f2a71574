/*
 * Persists migration progress in one named preference store: a global completed flag, a retry
 * counter, and one Boolean per game folder keyed by its id. Every write uses commit(), so it is
 * stored synchronously before the call returns.
 */
package com.tt.xs.miniapp.filetransfer

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.tt.xs.miniapp.mmkv.MMKVUtil
import com.tt.xs.miniapphost.process.annotation.AnyProcess
import com.tt.xs.miniapphost.process.annotation.HostProcess

object TransferPrefs {

    @AnyProcess
    private fun getPrefs(context: Context): SharedPreferences {
        return MMKVUtil.getSPByName(context, "sp_mgl_user_transfer")
    }

    /**
     * 检测是否转移已经完成
     */
    @AnyProcess
    fun isTransferCompleted(context: Context): Boolean {
        // Stays false until the manager marks completion, and returns to false after clearAll.
        return getPrefs(context).getBoolean("__transfer_completed__", false)
    }

    /**
     * 设置转移完成
     */
    @HostProcess
    fun setTransferCompleted(context: Context, completed: Boolean) {
        getPrefs(context).edit().putBoolean("__transfer_completed__", completed).commit()
    }

    /**
     * 获取所有的游戏转移记录
     */
    @HostProcess
    fun getGameTransferStates(context: Context): Map<String, Boolean> {
        val resultMap = LinkedHashMap<String, Boolean>()
        val preferences = getPrefs(context)
        // Only Boolean entries whose keys start with "jy" or "tt" are kept, which skips the two
        // double-underscore flag keys; order follows the store's own iteration.
        val map = preferences.all
        if (map != null) {
            for ((key, value) in map) {
                if (!TextUtils.isEmpty(key)) {
                    if (key.startsWith("jy") || key.startsWith("tt")) {
                        if (value is Boolean) {
                            resultMap[key] = value
                        }
                    }
                }
            }
        }
        return resultMap
    }

    /**
     * 设置当前游戏转移记录
     * @param gameId 游戏id
     * @param isDone 是否已经转移完成
     */
    @HostProcess
    fun setGameTransferred(context: Context, gameId: String, isDone: Boolean) {
        getPrefs(context).edit().putBoolean(gameId, isDone).commit()
    }


    /**
     * 设置重试次数
     * @param times 重试次数
     */
    @HostProcess
    fun setRetryTimes(context: Context, times: Int) {
        getPrefs(context).edit().putInt("__transfer_retry_times__", times).commit()
    }

    /**
     * 获取重试次数
     */
    @HostProcess
    fun getRetryTimes(context: Context): Int {
        // Defaults to 0 when no failed run has been recorded.
        return getPrefs(context).getInt("__transfer_retry_times__", 0)
    }

    /**
     * 清除所有的记录值
     */
    @HostProcess
    fun clearAll(context: Context) {
        // Removes the game records as well as the completed flag and the retry count.
        getPrefs(context).edit().clear().commit()
    }
}
