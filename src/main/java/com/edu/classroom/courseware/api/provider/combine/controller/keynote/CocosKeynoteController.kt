/*
 * Drives a keynote page rendered by Cocos inside the Lego WebView controller. Each keynote page
 * maps to a Cocos index, and the interactive status for each page is kept in statusInfoMap, keyed
 * by page id. Incoming status messages are filtered by sequence id, stored, and pushed to the page
 * through sendDataSync. A page switch sends the index together with the stored status so the page
 * can restore itself. Swipe results coming back from the page close out the timing held in
 * pageTimes and are reported as either a show end or a failure.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.keynote

import android.os.SystemClock
import android.text.TextUtils
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.webresource.CachedResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.InteractiveLogCollector
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject

class CocosKeynoteController(private val dataSource: LegoInteractiveProvider) :
  LegoKeynoteController(dataSource) {

  override fun tag(): String = "CocosCourseWareController"
  override fun pageEventListener(): PageEventListener = cocosState
  override fun webResourceInterceptor(): WebResourceInterceptor = combineHelper
  /**
   * The non-null assertion throws if the courseware settings are absent, so settings must be
   * loaded before this is called.
   */
  override fun delaySeconds(): Long = CoreSettingsManager.settings.coursewareSettings()!!.cocosRenderTimeOut.toLong()

  private val combineHelper: WebResourceInterceptor = CachedResourceInterceptor(this)
  val cocosState = InteractiveLogCollector("cocos")

  override fun acceptsSyncDataType(type: SyncDataType): Boolean {
    // The Unknown type is accepted as well as the Cocos type.
    return type == SyncDataType.SyncDataTypeCocos || type == SyncDataType.SyncDataTypeUnknown
  }

  override fun showKeynotePage(
    page: KeynotePage?,
    from: String,
    needResetWebView: Boolean
  ) {
    // The flag only adds a log entry here; any actual reset happens in the base implementation.
    if (needResetWebView) {
      CoursewareLogger.info("courseware_cocos_rebuild")
    }
    super.showKeynotePage(page, from, needResetWebView)
    if (page != null) {
      // After the base class shows the page, the page's cocosIndex is sent to the web page.
      swipeToIndex(page.cocosIndex, type = pageType)
    }
  }

  override fun onKeynotePageShown(
    keynotePage: KeynotePage
  ) {
    val pageId = keynotePage.pageId
    val seqId = keynotePage.cocosSeqId
    val pageIndex = keynotePage.cocosIndex
    CoursewareLogger.debug("${tag()}#updateKeynote keynotePage.pageId:${keynotePage.pageId}, seqId:$seqId")
    // A positive seqId means the page carries recorded status. For example, with stored seq 5 and
    // page seq 7, recovery is requested. With equal seqs, the cached status is resent (only if the
    // page is loaded) and reported as "recovery".
    if (seqId > 0) {
      val statusInfo = statusInfoMap[pageId]
      val statusInfoSeqId = statusInfo?.seq_id
      if (statusInfoSeqId == null || seqId != statusInfoSeqId) {
        recoverInteractiveStatus(
          newSequenceId = keynotePage.cocosSeqId,
          courseId = keynotePage.coursewareId,
          pageId = keynotePage.pageId
        )
      } else {
        if (isPageLoaded()) {
          syncRequestStatusInfo()
        }
        pageEventListener().onStatusSend("recovery", statusInfo)
      }
    } else {
      // With no sequence, cached status for the page is dropped. If the page sits at a different
      // index, isPageAlive is cleared so the next swipe sends should_recover 0.
      if (statusInfoMap.containsKey(pageId)) {
        statusInfoMap.remove(pageId)
      }
      if (currentIndex != pageIndex) {
        isPageAlive = false
      }
    }
  }

  override fun swipeToIndex(index: Int, needResetWebView: Boolean, type: LegoWebPageType) {
    super.swipeToIndex(index, needResetWebView, type)
    try {
      // Once the page has loaded, should_recover is always sent as 0.
      if (isPageLoaded()) {
        isPageAlive = false
      }
      val extra = JSONObject()
      extra.put("should_recover", if (isPageAlive) 1 else 0)
      extra.put("page_type", type.getTypeString())

      val currentPage = currentPage
      if (currentPage?.pageId != null) {
        val pageId = currentPage.pageId!!
        val statusInfo = statusInfoMap[pageId]
        // When no status is stored, the value is null, and org.json's put removes the key instead
        // of writing null.
        extra.put("data", statusInfo?.interactive_status)
      }
      sendPageIndex(index, extra)
    } catch (e: Exception) {
      CoursewareLogger.error(
        "jumpDynamicKeynoteToPage error index $index",
        e
      )
    }
  }

  override fun onInteractiveStatusInfo(message: InteractiveStatusInfo) {
    try {
      CoursewareLogger.debug("${tag()}#onReceiveInteractiveStatusMessage message:$message")
      val liveInteractionEnabled = dataSource.isInteractiveEnabled
      // A missing entry counts as 0, so the first message for a page is never dropped by the check
      // below.
      val currentSeqId = statusInfoMap[message.page_id]?.seq_id ?: 0L

      // Older status messages are dropped unless interaction is enabled
      if (!liveInteractionEnabled && message.seq_id < currentSeqId) {
        CoursewareLogger.debug(
          "coursebridge onReceiveDynamicKeynoteStatusMessage " +
            "ignore message:$message"
        )
        cocosState.onStatusSend("msg", message, true)
        return
      }

      // The result is ignored, so a message with an already-stored seq is still pushed to the page
      // when not in full-auth mode.
      updateInteractiveStatusInfo(message.page_id, message)
      if (!isFullAuth()) {
        sendDataSync(
          LegoDataSyncType.Status,
          message.interactive_status ?: ""
        )
        pageEventListener().onStatusSend("msg", message)
      }
    } catch (e: Throwable) {
      CoursewareLogger.error(
        "coursebridge onReceiveDynamicKeynoteMessage error " +
          "message $message",
        e
      )
    }
  }

  override fun onIndexChanged(index: Int) {
    // Only the not-alive case acts; the alive branch is empty.
    when (getAlive() == true) {
      true -> {
      }
      false -> {
        updatePageAliveStatus(false, true)
      }
    }
    val currentPage = currentPage
    if (currentPage?.pageId != null) {
      val pageId = currentPage.pageId!!
      onViewTypeChange(
        viewType = LegoViewType.CourseWare,
        pageType = LegoWebPageType.Normal,
        pageIndex = index,
        status = statusInfoMap[pageId]?.interactive_status ?: ""
      )
      // The show timer is started only when the current page has an id.
      markShowStart()
    }
  }

  fun preloadCocosUrls() {
    val currentPage = currentPage
    if (currentPage?.pageType == FileType.FileTypeCocos) {
      // Each Cocos URL of the current page is removed from the CocosPreloader cache; nothing is
      // fetched.
      currentPage?.cocosInfo?.cocos_urls?.forEach {
        CocosPreloader.deleteCachedUrl(it)
      }
    }
  }

  override fun updateInteractiveStatusInfo(
    pageId: String,
    statusInfo: InteractiveStatusInfo
  ): Boolean {
    CoursewareLogger.debug("${tag()}#updateInteractiveStatusInfo pageId:$pageId statusInfo:$statusInfo")
    val oldInfo = statusInfoMap[pageId]
    // An equal seq is treated as a duplicate and returns false. Any other seq, whether higher or
    // lower, replaces the stored entry.
    return if (oldInfo != null && oldInfo.seq_id == statusInfo.seq_id) {
      false
    } else {
      statusInfoMap[pageId] = statusInfo
      true
    }
  }

  override fun syncRequestStatusInfo() {
    val currentPage = currentPage
    val pageId = currentPage?.pageId
    if (pageId == null) {
      return
    }
    val statusInfo = statusInfoMap[pageId]
    // Nothing is sent when no status is stored for the page.
    if (statusInfo != null) {
      CoursewareLogger.debug(
        "${tag()}#syncRequestStatusInfo pageId:$pageId " +
          "statusInfo:$statusInfo"
      )
      sendDataSync(
        LegoDataSyncType.Status,
        statusInfo.interactive_status ?: ""
      )
    }
  }

  override fun onVisibleChanged(visible: Boolean) {
    hidePage("cocos", visible)
  }

  override fun markFallback(fallback: Boolean) {
    // Stores 1 for fallback and 0 otherwise; the show reporters read this value, using -1 while it
    // is unset.
    useOfflineFile.postValue(if (fallback) 1 else 0)
  }

  override fun onJsMessage(dataUrl: String) {
    try {
      CoursewareLogger.info("${tag()}#changeDataUrl, dataUrl:$dataUrl")
      // The page is reset before the new URL loads, then the view returns to index 0. Both steps
      // are skipped when there is no webView.
      resetPage()
      webView?.let {
        it.loadUrl(CocosWebViewManager.buildPageUrl(dataUrl))
        it.initDataUrl = dataUrl
        swipeToIndex(0, false, pageType)
      }
    } catch (e: Exception) {
      CoursewareLogger.error("${tag()}#changeDataUrl, dataUrl:$dataUrl", e)
    }
  }

  override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
    super.onLegoSwipeStatus(index, status, type)
    // Only a swipe result for the current page's Cocos index is counted.
    if (currentPage != null && currentPage?.cocosIndex == index) {
      // Removing the start time means each time id is reported at most once; a later result for
      // the same page yields an elapsed time of 0.
      val begin = pageTimes.remove(currentPage!!.getTimeId()) ?: 0L
      // For example, a begin of 10000 with a current elapsedRealtime of 12500 gives 2500 ms; a
      // missing start gives 0.
      val elapse = if (begin > 0) {
        SystemClock.elapsedRealtime() - begin
      } else {
        0L
      }
      // Only the exact status "fail" counts as failure; any other string is reported as a
      // successful show.
      val failed = TextUtils.equals(status, "fail")
      if (failed) {
        CoursewareShowReporter.reportShowFailure(
          currentPage?.pageId,
          8,
          useOfflineFile = useOfflineFile.value ?: -1
        )
        listener?.onError(
          currentPage?.pageId, 8,
          Throwable("lego swipe fail , swipe index ; $index")
        )
      } else {
        CoursewareShowReporter.reportShowEnd(
          currentPage?.pageId,
          elapse,
          useOfflineFile = useOfflineFile.value ?: -1
        )
        listener?.onProgress(currentPage?.pageId, 0, -1)
      }
    }
  }

  override fun destroy() {
    super.destroy()
    // After the base teardown, Stop is sent for the current Cocos index, or for 0 when there is no
    // page.
    sendMediaControl(
      MediaControlType.Stop,
      currentPage?.cocosIndex ?: 0
    )
  }

  override fun KeynotePage.getTimeId(): String {
    // Combines course, page and Cocos index, so for example "c1_p2_3" keeps the timings of
    // different indexes apart.
    return coursewareId + "_" + pageId + "_" + cocosIndex
  }
}
