/*
 * Holds one courseware page as Gson maps it from the JSON keys in its @SerializedName annotations:
 * its ids, file type, PDF and WebP addresses with their background variants, layout bytes, and the
 * interactive and Cocos data with their indexes and sequence ids. status starts at 0 unless parsed
 * or set, and prepare raises it to 2 once the page has something to show, which isReady then
 * reports. equals, hashCode and toString first ask PatchProxy whether a hot patch registered in
 * patchRedirect supplies the result, and otherwise run their own code.
 */
package com.edu.classroom.courseware.api.provider.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.edu.android.daliketang.mycourse.courseware.entity.CoursewareSystemStatus;
import edu.drariza.page.CocosInfo;
import edu.drariza.page.FileType;
import edu.drariza.page.InteractiveInfo;
import edu.drariza.page.PageDisplayAttr;
import edu.drariza.page.QuizScene;

import okio.ByteString;

public class KeynotePage {
  /**
   * Filled by the hot-patch runtime; while it holds no patch for a method, PatchProxy reports the
   * result as unsupported and the method's own body runs.
   */
  public static ChangeQuickRedirect patchRedirect;

  @SerializedName("cocos_info")
  public CocosInfo cocosInfo;
  @SerializedName("cocos_index")
  public int cocosIndex;
  @SerializedName("interactive_info")
  public InteractiveInfo interactiveInfo;
  @SerializedName("interactive_index")
  public int interactiveIndex;
  @SerializedName("page_id")
  private String pageId;
  @SerializedName("courseware_id")
  private String coursewareId; // 课件实体id
  @SerializedName("page_type")
  private FileType pageType = FileType.FileTypeStatic; // 页面文件格式
  @SerializedName("page_num")
  private int pageNum = 3;
  @SerializedName("page_addr")
  private String pageAddr;
  @SerializedName("page_bk_addr")
  private String pageBkAddr;
  @SerializedName("page_content")
  private @PageContent
  int pageContent = 0;
  @SerializedName("status")
  private @CoursewareSystemStatus
  int status; // 课件系统状态

  @SerializedName("page_webp_addr")
  private String pageWebpAddr;
  @SerializedName("page_webp_bk_addr")
  private String pageWebpBkAddr;
  @SerializedName("layout")
  private ByteString layout;
  public PageDisplayAttr displayAttr;
  public long interactiveSeqId = 0;
  public long cocosSeqId = 0;
  public QuizScene quizScene;
  /** A media page's length (ms); the older playback screen keeps such an interactive page as its media page. */
  @SerializedName("duration")
  public long duration;
  /** The address of the interactive deck this page shows, when it names one of its own. */
  @SerializedName("interactive_url")
  public String interactiveUrl;

  /**
   * Only the two ids are set, so a page built this way has status 0 and is not ready until prepare
   * or setStatus(2).
   */
  public KeynotePage(String pageId, String coursewareId) {
    this.pageId = pageId;
    this.coursewareId = coursewareId;
  }

  public FileType getPageType() {
    return pageType;
  }

  public void setPageType(FileType pageType) {
    this.pageType = pageType;
  }

  public String getPageId() {
    return pageId;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  public int getPageNum() {
    return pageNum;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public String getPageBkAddr() {
    return pageBkAddr;
  }

  public void setPageBkAddr(String pageBkAddr) {
    this.pageBkAddr = pageBkAddr;
  }

  public String getPageAddr() {
    return pageAddr;
  }

  public void setPageAddr(String pageAddr) {
    this.pageAddr = pageAddr;
  }

  public void setPageContent(@PageContent int pageContent) {
    this.pageContent = pageContent;
  }

  public String getCoursewareId() {
    return coursewareId;
  }

  public void setCoursewareId(String coursewareId) {
    this.coursewareId = coursewareId;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getPageWebpAddr() {
    return pageWebpAddr;
  }

  public void setPageWebpAddr(String pageWebpAddr) {
    this.pageWebpAddr = pageWebpAddr;
  }

  public String getPageWebpBkAddr() {
    return pageWebpBkAddr;
  }

  public void setPageWebpBkAddr(String pageWebpBkAddr) {
    this.pageWebpBkAddr = pageWebpBkAddr;
  }

  /** The courseware system has made the page's file (status 2, as KeynotePageMapper marks the pages it maps). */
  public boolean isReady() {
    return status == 2;
  }

  /** A page of a fetched courseware list is ready once it names a file to show or is interactive. */
  public void prepare() {
    // Background addresses are not checked, and status is never lowered. For example, an
    // interactive page with neither address becomes ready, while a static page with only
    // pageBkAddr keeps its old status. A pageType left null by Gson counts as not interactive.
    if (pageAddr != null || pageWebpAddr != null || pageType == FileType.FileTypeInteractive) {
      status = 2;
    }
  }

  /** Its file can be kept on disk: it names a PDF. */
  public boolean isCacheable() {
    // A page with only a WebP address is not cacheable, even though prepare counts it as ready.
    return pageAddr != null;
  }

  public ByteString getLayout() {
    return layout;
  }

  public void setLayout(ByteString layout) {
    this.layout = layout;
  }

  @Override
  public boolean equals(Object o) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 28326);
    boolean z = true;
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else if (this == o) {
      return true;
    } else {
      if (!(o instanceof KeynotePage)) {
        return false;
      }
      KeynotePage keynote = (KeynotePage) o;
      // Each field is compared null-safely: two null ids match, but a null id never matches a set
      // one.
      if (getPageId() != null ? !getPageId().equals(keynote.getPageId()) : keynote.getPageId() != null) {
        return false;
      }
      if (getPageType() != null ? !getPageType().equals(keynote.getPageType()) : keynote.getPageType() != null) {
        return false;
      }
      // Status, addresses, layout and the interactive and Cocos data take no part, so two copies
      // of a page at different statuses are equal.
      if (getCoursewareId() != null) {
        if (!getCoursewareId().equals(keynote.getCoursewareId())) {
          z = false;
        }
        return z;
      } else if (keynote.getCoursewareId() != null) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 28327);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    // pageType is left out, which still agrees with equals because equal pages share pageId and
    // coursewareId. For example, pageId "a" with a null coursewareId hashes to 31 *
    // "a".hashCode().
    return ((getPageId() != null ? getPageId().hashCode() : 0) * 31) + (getCoursewareId() != null ? getCoursewareId().hashCode() : 0);
  }

  @Override
  @NonNull
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 28328);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // Lists the ids, the type and the interactive and Cocos positions, but no addresses or status.
    StringBuilder sb = new StringBuilder();
    sb.append("KeynotePage[");
    sb.append(" pageId:");
    sb.append(this.pageId);
    sb.append(" courseWareId:");
    sb.append(this.coursewareId);
    sb.append(" pageType:");
    sb.append(this.pageType);
    sb.append(" interactiveSeqId:");
    sb.append(this.interactiveSeqId);
    sb.append(" interactiveIndex:");
    sb.append(this.interactiveIndex);
    sb.append(" cocosSeqId:");
    sb.append(this.cocosSeqId);
    sb.append(" cocosIndex:");
    sb.append(this.cocosIndex);
    sb.append("]");
    return sb.toString();
  }

  public @interface PageContent {}

  public @interface PageType {}
}
