/*
 * Reports each stage of cocos resource preloading (download, unzip, offline match, preload result)
 * and of webview data download and interception. Each reporter builds a JSONObject and sends it
 * through MonitorReporter under "classroom_cocos_resource_service" or
 * "classroom_courseware_service", or writes it to CoursewareLogger, or does both. The cocos
 * download and unzip reporters also post a system notification through showNotification, which
 * does nothing unless both Logger.debug() and the network config debug flag are true. The only
 * shared state is the notification builder and an id counter. The builder is created lazily inside
 * a synchronized block, so the reporters can be called in any order.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

object CocosResourceReporter {
  /**
   * Created on the first debug notification by createNotificationBuilder, which showNotification
   * calls before it reads this field, so the field is never read uninitialized.
   */
  private lateinit var builder: NotificationCompat.Builder

  /**
   * incrementAndGet starts ids at 1 and gives each notification its own id, so a new notification
   * is shown next to earlier ones instead of replacing them.
   */
  private val notificationIdCounter: AtomicInteger = AtomicInteger(0)

  fun reportPreloadStart(startType: String?) {
    val json = JSONObject()
    // startType may be null, and org.json drops a key whose value is put as null, so the event is
    // then sent without this field.
    json.put("courseware_cocos_preload_start", startType)
    MonitorReporter.monitorEvent("classroom_cocos_resource_service", json)
  }

  /**
   * 下载开始上报
   *
   * @param url              下载的目标 url,
   * @param fileDownloadWay 资源下载类型
   */
  fun reportDownloadBegin(url: String, fileDownloadWay: String?) {
    val json = JSONObject()
    json.put("download_url", url)
    // A null or blank download way is left out of the payload rather than sent as an empty field.
    if (!fileDownloadWay.isNullOrBlank()) {
      json.put("file_download_way", fileDownloadWay)
    }
    // The begin event only goes to the log; nothing is sent to MonitorReporter here.
    CoursewareLogger.i("courseware_cocos_download_begin: $json")

    // 通知，测试代码
    showNotification("开始下载", "下载 Url: $url")
  }

  /**
   * 下载结束上报
   *
   * @param url             下载的目标 url,
   * @param status          状态，0：下载成功；其他：下载失败
   * @param duration        可选；下载耗时
   * @param fileDownloadWay 资源下载类型
   */
  fun reportDownloadFinish(url: String, status: Int, duration: Long = -1, fileDownloadWay: String?, size: Long = -1) {
    val json = JSONObject()
    json.put("courseware_cocos_download_finish", status)
    if (!fileDownloadWay.isNullOrBlank()) {
      json.put("file_download_way", fileDownloadWay)
    }
    // The same status payload is sent under both service names.
    MonitorReporter.monitorEvent("classroom_courseware_service", json)
    MonitorReporter.monitorEvent("classroom_cocos_resource_service", json)
    // Duration metrics are sent only when duration is positive, so the default -1 and 0 skip them.
    // For example, duration=1200 and size=-1 give a payload holding only the duration and, if
    // present, the download way.
    if (duration > 0) {
      val eJson = JSONObject()
      // Size -1 is the default and is left out; any other value, including 0, is reported.
      if (size != -1L) {
        eJson.put("courseware_cocos_download_size", size)
      }
      eJson.put("courseware_cocos_download_duration", duration)
      if (!fileDownloadWay.isNullOrBlank()) {
        eJson.put("file_download_way", fileDownloadWay)
      }
      MonitorReporter.monitorEvent("classroom_cocos_resource_service", duration = eJson)
    }
    // The url appears only in this log line, not in any monitor payload.
    val logJson = JSONObject()
    logJson.put("download_url", url)
    logJson.put("status", status)
    CoursewareLogger.i("courseware_cocos_download_finish, $logJson")

    // 通知，测试代码
    showNotification("下载结果", "下载 Url: $url\n结果: ${if (status == 0) "成功" else "失败"}")
  }

  /**
   * 解压开始上报
   *
   * @param url             资源匹配表 url
   * @param fileDownloadWay 资源下载类型
   */
  fun reportUnzipBegin(url: String, fileDownloadWay: String?) {
    val json = JSONObject()
    json.put("mapping_url", url)
    if (!fileDownloadWay.isNullOrBlank()) {
      json.put("file_download_way", fileDownloadWay)
    }
    CoursewareLogger.i("courseware_cocos_unzip_begin, $json")

    // 通知，测试代码
    showNotification("解压开始", "匹配 Url: $url")
  }

  /**
   * 解压结果上报
   *
   * @param url              被解压的压缩包
   * @param status           解压结果，0：解压成功；其他：解压失败
   * @param fileDownloadWay  资源下载类型
   */
  fun reportUnzipResult(url: String, status: Int, fileDownloadWay: String?) {
    val json = JSONObject()
    json.put("cocos_resource_unzip_result", status)
    // The monitor payload holds only the status; the url and download way go to the Bundle log
    // below.
    MonitorReporter.monitorEvent("classroom_cocos_resource_service", json)

    CoursewareLogger.i("cocos_resource_unzip_result", Bundle().apply {
      putString("mapping_url", url)
      putInt("status", status)
      if (!fileDownloadWay.isNullOrBlank()) {
        putString("file_download_way", fileDownloadWay)
      }
    })

    // 通知，测试代码
    showNotification("解压结果", "匹配 Url: $url\n结果: ${if (status == 0) "成功" else "失败"}")
  }

  /**
   * 离线包匹配上报
   *
   * @param status 包匹配情况
   */
  fun reportOfflineMatch(status: Int) {
    val json = JSONObject()
    json.put("cocos_resource_offline_match", status)
    MonitorReporter.monitorEvent("classroom_cocos_resource_service", json)
  }

  /**
   * 通知，测试代码
   */
  @JvmOverloads
  private fun showNotification(title: String?, content: String?) {
    // Both debug flags must be on, so no notification work happens when either flag is off.
    if (Logger.debug()) {
      if (ClassroomConfig2.get().networkConfig.debug) {
        // 基础通知
        val notification = synchronized(this) {
          createNotificationBuilder()
          // Runs on every notification, so the channel that the builder's channel id refers to
          // exists on API 26 and above.
          createNotificationChannel2()
          builder.setContentTitle(title)
              .setContentText(content)
              .setStyle(NotificationCompat.BigTextStyle().bigText(content))
          builder.build()
        }
        // Posting happens outside the lock, because the built Notification no longer depends on
        // the shared builder.
        with(NotificationManagerCompat.from(ClassroomConfig2.get().context)) {
          notify(notificationIdCounter.incrementAndGet(), notification)
        }
      }
    }
  }

  private fun createNotificationBuilder() {
    // Later calls return here, so the icon and priority are set only once.
    if (::builder.isInitialized) return
    builder = NotificationCompat.Builder(ClassroomConfig2.get().context, NOTIFICATION_CHANNEL_ID_2)
        .setSmallIcon(R.drawable.icon_coin)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
  }

  private fun createNotificationChannel2() {
    // Notification channels exist only from Android O (API 26). On older versions this step is
    // skipped, and the builder's channel id has no effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel2 = NotificationChannel(NOTIFICATION_CHANNEL_ID_2, "ofh_channel",
          NotificationManager.IMPORTANCE_DEFAULT).apply {
        description = "ofh use for cocos test"
      }
      val notificationManager = ClassroomConfig2.get().context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.createNotificationChannel(channel2)
    }
  }

  /**
   * Used by both the builder and the channel, so the two always refer to the same channel.
   */
  private const val NOTIFICATION_CHANNEL_ID_2 = "Cocos-Debug"

  /**
   * WEBVIEW资源下载开始上报
   *
   */
  fun reportWebviewDownloadBegin(url: String) {
    // Logged only; no monitor event.
    CoursewareLogger.i("webview_data_download_begin", Bundle().apply {
      putString("url", url)
    })
  }

  /**
   * WEBVIEW资源下载结束上报
   *
   * @param url             下载的目标 url,
   * @param status          状态
   * @param duration        下载耗时
   */
  fun reportWebviewDownloadFinish(url: String, status: Int, duration: Long) {
    CoursewareLogger.i("webview_data_download_finish", Bundle().apply {
      putString("url", url)
      putInt("status", status)
    })

    val json = JSONObject()
    json.put("webview_data_download_finish", status)

    val successJson = JSONObject()
    // The same status is sent under two keys as two events, and each event carries the same
    // duration metric.
    successJson.put("webview_data_download_success", status)

    val durationJson = JSONObject()
    durationJson.put("webview_data_download_duration", duration)

    MonitorReporter.monitorEvent("classroom_courseware_service", json, durationJson)
    MonitorReporter.monitorEvent("classroom_courseware_service", successJson, durationJson)
  }


  /**
   * WEBVIEW结果上报
   *
   * @param url             下载的目标 url
   * @param status          下载状态
   */
  fun reportWebviewDownloadResult(url: String, status: Int, throwable: Throwable? = null) {
    // Logged at error level, with the throwable when one is given, whatever the status.
    CoursewareLogger.e("webview_data_download_finish", throwable, Bundle().apply {
      putString("url", url)
      putInt("status", status)
    })

    val json = JSONObject()
    json.put("webview_data_download_finish", status)

    val successJson = JSONObject()
    successJson.put("webview_data_download_success", status)

    MonitorReporter.monitorEvent("classroom_courseware_service", json)
    // The success event is skipped when status is 1; then only the finish event is sent.
    if (status != 1) {
      MonitorReporter.monitorEvent("classroom_courseware_service", successJson)
    }
  }

  /**
   * WEBVIEW下载开关关闭
   */
  fun reportWebviewDataSwitchOff() {
    // Logged only; no monitor event.
    CoursewareLogger.i("webview_data_download_switch_off")

  }

  /**
   * WEBVIEW资源拦截开始上报
   *
   */
  @Throws(JSONException::class)
  fun reportWebviewDataIntercept(status: Int, url: String, fileName: String) {
    CoursewareLogger.i("webview_data_intercept", Bundle().apply {
      putInt("status", status)
      putString("url", url)
      putString("file_name", fileName)
    })

    val json = JSONObject()
    // Same monitor key as reportWebviewDataInterceptError, so the two events differ in monitoring
    // only by status; in the log they differ by level.
    json.put("webview_data_intercept", status)

    MonitorReporter.monitorEvent("classroom_courseware_service", json)
  }


  /**
   * WEBVIEW资源拦截异常上报
   * @param status          状态
   */
  fun reportWebviewDataInterceptError(status: Int, url: String, fileName: String, throwable: Throwable? = null) {
    // Same payload shape as reportWebviewDataIntercept but logged at error level with the optional
    // throwable.
    CoursewareLogger.e("webview_data_intercept", throwable, Bundle().apply {
      putInt("status", status)
      putString("url", url)
      putString("file_name", fileName)
    })

    val json = JSONObject()
    json.put("webview_data_intercept", status)

    MonitorReporter.monitorEvent("classroom_courseware_service", json)
  }

  /**
   * WEBVIEW资源拦截开关关闭
   */
  fun reportWebviewInterceptSwitchOff() {
    // Logged only; no monitor event.
    CoursewareLogger.i("webview_data_intercept_switch_off")
  }

  /**
   * Cocos资源预载
   * @param status  预载结果
   */
  fun reportCocosPreloadResult(status: Int, way: String?) {
    // The way is not included in the log Bundle; it appears only in the monitor payload below.
    CoursewareLogger.i("cocos_resource_preload_result", Bundle().apply {
      putInt("status", status)
    })

    val json = JSONObject()
    json.put("cocos_resource_preload_result", status)
    if (!way.isNullOrBlank()) {
      json.put("cocos_preload_result_way", way)
    }
    MonitorReporter.monitorEvent("classroom_cocos_resource_service", json)
  }
}
