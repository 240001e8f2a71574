/*
 * Connects a keynote web view of interactive pages to classroom state. Page changes, sync data,
 * media control, submit requests, events and page status are wrapped as JSON objects and
 * dispatched to the web view as "app.onInteractive"; each send is skipped when no web view is
 * attached. Interactive status per page is cached in statusInfoMap by page id and replaced only by
 * a higher seq_id. Both fetched status (on page show) and pushed status messages pass through
 * updateInteractiveStatusInfo, and reach the page only when they belong to currentPage.
 * keynoteState records page events, media changes and status sends.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.keynote

import androidx.core.os.bundleOf
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.getStatus
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeStringV1
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import com.edu.classroom.courseware.api.provider.combine.webresource.FallbackResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceSceneInfo
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.monitor.InteractiveLogCollector
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import kotlin.collections.hashMapOf
import org.json.JSONArray
import org.json.JSONObject

class LegoKeynoteController2(private val dataSource: LegoInteractiveProvider) :
   KeynoteController(dataSource) {

   override fun tag(): String = "LegoKeynoteV1Controller"
   /**
    * One collector serves as the page event listener and also receives media and status records,
    * so all of them land in the same log.
    */
   val keynoteState =
      InteractiveLogCollector("lego")

   override fun pageEventListener(): PageEventListener = keynoteState

   /**
    * Only interactive and unknown sync types are accepted; every other type is refused.
    */
   override fun acceptsSyncDataType(type: SyncDataType): Boolean {
    return type == SyncDataType.SyncDataTypeInteractive ||
            type == SyncDataType.SyncDataTypeUnknown
  }


  /**
   * Read from settings on every call rather than cached, so a settings change applies to the next
   * render wait.
   */
  override fun delaySeconds(): Long = CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()

  override fun showKeynotePage(page: KeynotePage?, from: String, rebuild: Boolean) {
    val webView = webView
    // Without a web view this is -1. Stop is sent only when the web view already reports a page
    // index of 0 or more, and it carries the incoming page's interactiveIndex, or 0 when page is
    // null.
    val pageIndex = webView?.swipePageIndex ?: -1
    if (pageIndex >= 0) {
      sendMediaControl(MediaControlType.Stop, page?.interactiveIndex ?: 0)
    }
    if (rebuild) {
      CoursewareLogger.info("courseware_lego_rebuild")
    }
    super.showKeynotePage(page, from, rebuild)
    // Runs after the base class shows the page; it passes no swipe argument, so the declared
    // default applies.
    page?.let {
      swipeToIndex(it.interactiveIndex, type = pageType)
    }
  }


  override fun sendPageIndex(index: Int, data: JSONObject?) {
    val webView = webView
    if (webView != null) {
      // A null data is logged as an empty string, but the "data" key is then left out of the
      // payload.
      val dataString = data?.toString() ?: ""
      val extraInfo = bundleOf("page_index" to index, "data" to dataString)
      try {
        val jsObj = JSONObject()
        jsObj.put("type", "page_index")
        if (data != null) {
          jsObj.put("data", data)
        }
        webView?.dispatchEvent("app.onInteractive", jsObj, this)
        CoursewareLogger.info("${tag()}#showIndex showIndex index", extraInfo)
      } catch (e: Exception) {
        CoursewareLogger.error("${tag()}#showIndex showIndex index", e, extraInfo)
      }
    }
  }

  override fun sendDataSync(type: LegoDataSyncType, data: String) {
    val webView = webView
    if (webView != null) {
      // Sync uses the V1 type string, while media control below uses getTypeString.
      val typeString = type.getTypeStringV1()
      val extraInfo = bundleOf("type" to typeString, "data" to data)
      try {
        val jsObj = JSONObject()
        jsObj.put("type", typeString)
        jsObj.put("data", data)
        webView?.dispatchEvent("app.onInteractive", jsObj, this)
        CoursewareLogger.info("${tag()}#sendLegoDataSync", extraInfo)
      } catch (t: Throwable) {
        CoursewareLogger.error("${tag()}#sendLegoDataSync error", t, extraInfo)
      }
    }
  }

  override fun sendMediaControl(type: MediaControlType, index: Int) {
    val webView = webView
    if (webView != null) {
      val typeString = type.getTypeString()
      val extraInfo = bundleOf("type" to typeString, "page_index" to index)
      try {
        val data = JSONObject()
        data.put("page_index", index)
        data.put("type", typeString)

        val jsObj = JSONObject()
        jsObj.put("type", "media_control")
        jsObj.put("data", data)
        webView?.dispatchEvent("app.onInteractive", jsObj, this)
        // Recorded only after dispatch succeeds, and with the current page id, which may be null.
        keynoteState.onMediaPlay(currentPage?.pageId, type.getStatus())
        CoursewareLogger.info("${tag()}#mediaControl", extraInfo)
      } catch (t: Throwable) {
        CoursewareLogger.error("${tag()}#mediaControl error", t, extraInfo)
      }
    }
  }

  override fun sendSubmitRequest(force: Boolean, indexList: List<Int>) {
    val webView = webView
    if (webView != null) {
      // Example: force=true with [2, 5] dispatches
      // {"type":"force","pages":[{"page_index":2},{"page_index":5}]}, with no
      // "media_control"-style wrapper.
      val type = if (force) "force" else "unforce"
      val extraInfo = bundleOf("type" to type)
      try {
        val pagesArray = JSONArray()
        indexList.forEach {
          pagesArray.put(JSONObject(hashMapOf("page_index" to it)))
        }
        val data = JSONObject()
        data.put("type", type)
        data.put("pages", indexList)
        data.put("pages", pagesArray)

        webView?.dispatchEvent("app.onInteractive", data, this)
        CoursewareLogger.info("${tag()}#requestSubmit", extraInfo)
      } catch (t: Throwable) {
        CoursewareLogger.error("${tag()}#requestSubmit", t, extraInfo)
      }
    }
  }

  override fun onKeynotePageShown(keynotePage: KeynotePage) {
    currentPage = keynotePage

    CoursewareLogger.debug("coursebridge updateKeynote pageId:${keynotePage.pageId} interactiveSeqId:${keynotePage.interactiveSeqId}")
    // Pages with a positive interactiveSeqId fetch their saved status. For other pages the cached
    // entry is dropped so that syncRequestStatusInfo cannot replay it.
    if (keynotePage.interactiveSeqId > 0L) {
      requestInteractiveStatus(keynotePage.interactiveIndex,keynotePage.coursewareId,keynotePage.pageId)
    } else {
      if(statusInfoMap.containsKey(keynotePage.pageId)){
        statusInfoMap.remove(keynotePage.pageId)
      }
    }
  }



  /**
   * The error argument is ignored. Status is pushed to the page and logged as "recovery" only if
   * it was newer than the cache and the user is still on the same page id and index. This stops a
   * late response for a page the user has left from reaching the visible page.
   */
  private fun requestInteractiveStatus(index: Int, courseId: String, pageId: String) {
    dataSource.loadPage(courseId, pageId, 0L) { statusInfo, error ->
      CoursewareLogger.debug("coursebridge getInteractiveStatusRequest success courseId:$courseId interactiveStatusInfo:$statusInfo")
      if (statusInfo != null) {
        if (updateInteractiveStatusInfo(pageId, statusInfo)) {
          if (pageId == currentPage?.pageId && index == currentIndex) {
            syncRequestStatusInfo()
            keynoteState.onStatusSend("recovery",statusInfo)
          }
        }
      }
    }

  }

  override fun updateInteractiveStatusInfo(pageId: String, statusInfo: InteractiveStatusInfo): Boolean {
    val oldStatusInfo = statusInfoMap[pageId]
    CoursewareLogger.debug("coursebridge updateInteractiveStatusInfo pageId:$pageId statusInfo:${statusInfo}")
    // Equal seq_id counts as a duplicate. Example: cached 7, incoming 7 or 5 gives false with no
    // change; incoming 8 is stored and gives true.
    if(oldStatusInfo != null && oldStatusInfo.seq_id >= statusInfo.seq_id){
      return false
    }
    statusInfoMap[pageId] = statusInfo
    CoursewareLogger.debug("coursebridge updateInteractiveStatusInfo changed pageId:$pageId statusInfo:${statusInfo}")
    return true
  }

  override fun syncRequestStatusInfo() {
    // Does nothing when there is no current page or no cached status for it.
    val pageId = currentPage?.pageId ?: return
    val info = statusInfoMap[pageId] ?: return
    CoursewareLogger.debug("coursebridge syncRequestStatusInfo pageId:$pageId statusInfo:${info}")

    val interactiveStatus = info.interactive_status
    sendDynamicPageStatus(interactiveStatus)
  }

  override fun onInteractiveStatusInfo(info: InteractiveStatusInfo) {
    try {
      CoursewareLogger.debug("coursebridge onReceiveDynamicKeynoteStatusMessage message:$info")
      val pageId = info.page_id
      // The result is ignored. The message is forwarded to a matching current page even when the
      // cache refused it as older.
      updateInteractiveStatusInfo(pageId, info)
      if (info.page_id.toString() == currentPage?.pageId) {
        val interactiveStatus = info.interactive_status
        sendDynamicPageStatus(interactiveStatus)
      }
      keynoteState.onStatusSend("msg",info)
    } catch (th: Throwable) {
      CoursewareLogger.error("coursebridge onReceiveDynamicKeynoteMessage error message $info", th)
    }
  }

  override fun onInteractiveEvent(event: InteractiveEvent) {
    // Events for any other page are dropped and never cached.
    if (currentPage?.pageId == event.page_id) {
      val interactiveEvent = event.interactive_event
      sendDynamicEvent(interactiveEvent)
    }
  }

  override fun swipeToIndex(index: Int, swipe: Boolean, type: LegoWebPageType) {
    // After the base swipe, the page gets its index with clear_state 1. Example: index 3 sends
    // {"type":"page_index","data":{"index":3,"clear_state":1}}.
    super.swipeToIndex(index, swipe, type)
    try {
      val jsonData = JSONObject()
      jsonData.put("index", index)
      jsonData.put("clear_state", 1)
      sendPageIndex(index, jsonData)
    } catch (th: Exception) {
      CoursewareLogger.error("jumpDynamicKeynoteToPage error index $index", th)
    }
  }

  private fun sendDynamicEvent(event: String) {
    val webView = webView
    if (webView != null) {
      try {
        CoursewareLogger.debug("coursebridge sendDynamicEvent event:$event")
        val jsonData = JSONObject()
        jsonData.put("type", "event_sync")
        jsonData.put("data", event)
        webView?.dispatchEvent("app.onInteractive", jsonData, this)
      } catch (e: Throwable) {
        CoursewareLogger.error("coursebridge sendDynamicEvent error message $event", e)
      }
    }
  }

  private fun sendDynamicPageStatus(status: String) {
    val webView = webView
    if (webView != null) {
      try {
        CoursewareLogger.debug("coursebridge sendDynamicPageStatus status:$status")
        val jsonData = JSONObject()
        jsonData.put("type", "page_status")
        jsonData.put("data", status)
        webView?.dispatchEvent("app.onInteractive", jsonData, this)
      } catch (e: Throwable) {
        CoursewareLogger.error("coursebridge sendDynamicPageStatus error message $status", e)
      }
    }
  }

  override fun markFallback(fallback: Boolean) {
    // Only true increments the counter; false is ignored.
    if (fallback) {
      addFallbackCount(1)
    }
  }

  override fun markCacheHit(hit: Boolean) {
    if (hit) {
      addCacheHitCount(1)
    }
  }
  /**
   * Built on first access and reused by every later getSceneInfo call.
   */
  private val lazyLegoHelper: WebResourceSceneInfo by lazy {
    WebResourceSceneInfo(GeckoCacheConfigType.Lego1, WebOfflineScene.Keynote)
  }

  override fun getSceneInfo(): WebResourceSceneInfo {
    return lazyLegoHelper
  }

  override fun onJsMessage(dataUrl: String) {
    try {
      CoursewareLogger.info("${tag()}#changeDataUrl, dataUrl:$dataUrl")
      // The page is reset before the listener sees the new URL; exceptions are printed and
      // swallowed.
      resetPage()
      listener?.onDataUrl(dataUrl)
    } catch (th: Exception) {
      th.printStackTrace()
    }
  }

  /**
   * The lambda reads currentPage on each call, so the interceptor always gets the current
   * courseware id, or "" when no page is set.
   */
  private var courseWareIdProvider: (() -> String) = {
    currentPage?.coursewareId.orEmpty()
  }

  /**
   * Property initializers run in declaration order, so courseWareIdProvider must stay above this
   * line; otherwise it would still be null when passed.
   */
  private val webBridge: WebResourceInterceptor =
    FallbackResourceInterceptor(this, courseWareIdProvider)

  override fun webResourceInterceptor(): WebResourceInterceptor = webBridge
}
