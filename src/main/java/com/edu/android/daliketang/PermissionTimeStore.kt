/*
 * Keeps one long timestamp under "permission_can_request_time" in a Preferences DataStore and uses
 * it to choose between two callbacks. saveCanRequestTime writes the value, reads it back, and
 * reports whether the two match along with how long the write took. runPermissionFlow reads the
 * value, reports the read time, and runs onCreateJob while now is before the stored time,
 * otherwise permissionJob. Both run in the activity's lifecycleScope, with SetErrorHandler or
 * GetErrorHandler catching failures.
 */
package com.edu.android.daliketang

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.lifecycleScope
import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyMetric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class PermissionTimeStore {
    private val baseApplication = BaseApplication.getInstance()

    /**
     * DataStore实例对象
     */
    private val dataStoreLazy: Lazy<DataStore<Preferences>> = lazy { PreferenceDataStoreFactory.create { baseApplication.preferencesDataStoreFile("sp_datastore_settings") } }

    private fun getDataStore(): DataStore<Preferences> {
        return dataStoreLazy.value
    }

    /**
     * 保存可请求权限的时间
     */
    fun saveCanRequestTime(activity : AppCompatActivity, canRequestTime: Long) {
        // Tied to the activity lifecycle, so destroying the activity cancels the save; other
        // exceptions go to SetErrorHandler.
        activity.lifecycleScope.launch(SetErrorHandler()) {
            MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_set")
                .applyCategory("set_can_request_time" to 0)
                .build())
            // The measured span covers only putLong, not the read-back that follows.
            val startTime = System.currentTimeMillis()
            putLong("permission_can_request_time", canRequestTime)
            val endTime = System.currentTimeMillis()
            // Read-back check; getLong returns 0 when the key is absent, so saving 0 passes even
            // if nothing was stored.
            val getTimeValue = getLong("permission_can_request_time")

            if (getTimeValue == canRequestTime) {
                MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_set").applyCategory("set_data_result" to 0).applyMetric("set_data_time" to (endTime - startTime)).build())
            } else {
                MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_set").applyCategory("set_data_result" to -1).applyMetric("set_data_time" to (endTime - startTime)).build())
            }
        }
    }

    /**
     * 读取可请求权限的时间：未到时间执行onCreateJob，否则执行permissionJob
     */
    fun runPermissionFlow(activity : AppCompatActivity, onCreateJob : Runnable, permissionJob : Runnable) {
        // Any thrown exception ends here and GetErrorHandler runs onCreateJob instead of either
        // branch below.
        activity.lifecycleScope.launch(GetErrorHandler(onCreateJob )) {
            MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_get")
                .applyCategory("get_can_request_time" to 0)
                .build())
            val startTime = System.currentTimeMillis()
            // A missing key gives 0, so on first run the current time is always later and
            // permissionJob runs.
            val canRequestTime = getLong("permission_can_request_time")
            val endTime = System.currentTimeMillis()
            MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_get").applyCategory("get_data_result" to 0).applyMetric("get_data_time" to (endTime - startTime)).build())

            // The stored value must be wall-clock milliseconds; for example, a value 5000 ms ahead
            // of now selects onCreateJob until those 5 seconds pass.
            if (System.currentTimeMillis() < canRequestTime) {
                // Both callbacks are switched to the main dispatcher so they can touch UI.
                withContext(Dispatchers.Main) {
                    onCreateJob.run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    permissionJob.run()
                }
            }
        }
    }

    /**
     * 更新数据
     */
    private suspend fun putLong(key: String, value: Long) {
        val lifeKey = longPreferencesKey(key)
        // edit applies the change as one transaction and suspends until it is written.
        getDataStore().edit { t ->
            t[lifeKey] = value
        }
    }

    /**
     * 获取数据
     */
    private suspend fun getLong(key: String): Long {
        val lifeKey = longPreferencesKey(key)
        // first() takes the current snapshot and stops collecting, so the read completes once.
        val lifeStr : Preferences = getDataStore().data.first()
        return lifeStr[lifeKey] ?: 0
    }
}
