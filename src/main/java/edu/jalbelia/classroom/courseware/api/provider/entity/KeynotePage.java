/*
 * Models one courseware page for Gson. Each annotated field maps to a JSON key, and the
 * unannotated sequence-id fields are written under their own field names. Equality uses page id,
 * page type and courseware id, while the hash uses only the two ids, so equal pages still hash
 * alike. isPlayable decides from the type and the page number whether the page can be shown.
 * equals, hashCode and toString first ask the patch proxy, and they return its result instead of
 * running their own body when it reports support.
 */
package edu.jalbelia.classroom.courseware.api.provider.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.page.CocosInfo;
import edu.drariza.page.FileType;
import edu.drariza.page.InteractiveInfo;

import okio.ByteString;

public class KeynotePage {
    /**
     * This is passed to every PatchProxy.proxy call in the class; when the proxy reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty marker annotation applied to pageContent and to the parameter of its setter.
     */
    public @interface PageContent {
    }

    public @interface PageType {
    }

    @SerializedName("page_id")
    private String pageId;

    @SerializedName("courseware_id")
    private String coursewareId;

    //页面类型
    @SerializedName("page_type")
    private FileType pageType = FileType.FileTypeStatic;

    //页面序号
    @SerializedName("page_num")
    private int pageNum = 3;

    //页面资源
    @SerializedName("page_bk_addr")
    private String pageBkAddr;
    @SerializedName("page_addr")
    private String pageAddr;

    /**
     * The status code is kept as a plain int; it has a setter but no getter in this class.
     */
    @SerializedName("status")
    @CoursewareSystemStatus
    private int status;

    @SerializedName("interactive_info")
    public InteractiveInfo interactiveInfo;

    @SerializedName("interactive_index")
    public int interactiveIndex;

    /**
     * Has no SerializedName, so default Gson writes it under its field name; it starts at 0 and
     * appears in toString.
     */
    public long interactiveSeqId = 0;

    @SerializedName("cocos_info")
    public CocosInfo cocosInfo;

    @SerializedName("cocos_index")
    public int cocosIndex;

    /**
     * Same as interactiveSeqId but for the cocos side: it starts at 0, has no key annotation and
     * is printed by toString.
     */
    public long cocosSeqId = 0;
    /**
     * Mapped to page_content and defaults to 0 until setPageContent or Gson sets it.
     */
    @PageContent@SerializedName("page_content")
    private int pageContent = 0;


    @SerializedName("page_webp_addr")
    private String pageWebpAddr;

    @SerializedName("page_webp_bk_addr")
    private String pageWebpBkAddr;

    @SerializedName("layout")
    private ByteString layout;

    /**
     * Sets only the two ids, so every other field keeps its declared default: static type, page
     * number 3, sequence ids 0. Gson finds no no-argument constructor here and may build instances
     * without running this or the field initializers.
     */
    public KeynotePage(String pageId, String coursewareId ) {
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

    /**
     * Static pages are playable whatever pageNum holds. Interactive, H5 and cocos pages need
     * pageNum above 0, and any other type is never playable; for example an interactive page with
     * pageNum 0 gives false.
     */
    public boolean isPlayable(){
        return pageType == FileType.FileTypeStatic || ((pageType == FileType.FileTypeInteractive || pageType == FileType.FileTypeH5
                || pageType == FileType.FileTypeCocos) && pageNum > 0);
    }

    public void setStatus(int status){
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

    public ByteString getLayout() {
        return layout;
    }

    public void setLayout(ByteString layout) {
        this.layout = layout;
    }

    /**
     * Two pages are equal when their page ids, page types and courseware ids all match, and two
     * nulls count as a match.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 22327);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;

        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof KeynotePage)) return false;

        KeynotePage that = (KeynotePage) o;

        if (getPageId() != null ? !getPageId().equals(that.getPageId()) : that.getPageId() != null)
            return false;
        if (getPageType() != null ? !getPageType().equals(that.getPageType()) : that.getPageType() != null)
            return false;
        return getCoursewareId() != null ? getCoursewareId().equals(that.getCoursewareId()) : that.getCoursewareId() == null;
    }

    /**
     * Omits pageType, which equals compares. Pages that differ only by type are unequal but hash
     * the same, and that is allowed.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22328);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = getPageId() != null ? getPageId().hashCode() : 0;
        // Worked example: with a null pageId and coursewareId "c", the result is 31 * 0 +
        // "c".hashCode().
        result = 31 * result + (getCoursewareId() != null ? getCoursewareId().hashCode() : 0);
        return result;
    }

    /**
     * Prints ids, type and the interactive and cocos sequence ids and indexes. Addresses, status
     * and layout are left out.
     */
    @Override
    @NonNull
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22329);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        final StringBuilder sb = new StringBuilder("KeynotePage[ ");
        sb.append("pageId:").append(pageId).append(" ");
        sb.append("courseWareId:").append(coursewareId).append(" ");
        sb.append("pageType:").append(pageType).append(" ");
        sb.append("interactiveSeqId:").append(interactiveSeqId).append(" ");
        sb.append("interactiveIndex:").append(interactiveIndex).append(" ");
        sb.append("cocosSeqId:").append(cocosSeqId).append(" ");
        sb.append("cocosIndex:").append(cocosIndex);
        sb.append("]");
        return sb.toString();
    }
}
