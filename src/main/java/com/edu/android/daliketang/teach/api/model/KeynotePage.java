package com.edu.android.daliketang.teach.api.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Gson uses the implicit no-arg constructor, so pageType 1 and pageNum 3 stay in place when their
 * keys are missing.
 */
public class KeynotePage {
    public static ChangeQuickRedirect patchRedirect;

    @PageType
    public int getPageType() {
        return pageType;
    }

    @SerializedName("page_type")
    @PageType
    private
    int pageType = 1;

    public @interface PageType {
    }

    public String getPageId() {
        return pageId;
    }

    @SerializedName("page_id")
    private
    String pageId;

    public int getPageNum() {
        return pageNum;
    }

    @SerializedName("page_num")
    private
    int pageNum = 3;

    public String getPageBkAddr() {
        return pageBkAddr;
    }

    @SerializedName("page_bk_addr")
    private String pageBkAddr;

    public String getPageAddr() {
        return pageAddr;
    }

    @SerializedName("page_addr")
    private String pageAddr;

    @SerializedName("courseware_id")
    private String coursewareId;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    /**
     * Type 1 is always playable, and type 2 only with a positive pageNum. Any other type is never
     * playable.
     */
    public boolean isPlayable() {
        return pageType == 1 || (pageType == 2 && pageNum > 0);
    }

    /**
     * All six fields take part, and hashCode uses the same ones, so equal pages always hash equal.
     * Null strings match only null.
     */
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, 3214, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, 3214, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeynotePage)) {
            return false;
        }

        KeynotePage that = (KeynotePage) o;

        if (getPageType() != that.getPageType()) {
            return false;
        }
        if (getPageNum() != that.getPageNum()) {
            return false;
        }
        if (getPageId() != null ? !getPageId().equals(that.getPageId()) : that.getPageId() != null) {
            return false;
        }
        if (getPageAddr() != null ? !getPageAddr().equals(that.getPageAddr()) : that.getPageAddr() != null) {
            return false;
        }
        if (getPageBkAddr() != null ? !getPageBkAddr().equals(that.getPageBkAddr()) : that.getPageBkAddr() != null) {
            return false;
        }
        return getCoursewareId() != null ? getCoursewareId().equals(that.getCoursewareId()) : that.getCoursewareId() == null;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3215, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3215, new Class[0], Integer.TYPE);
        }
        // For example, type 1, pageNum 3 and all strings null give 1, 31, 964, 29884, 926404,
        // 28718524.
        int result = getPageType();
        result = 31 * result + (getPageId() != null ? getPageId().hashCode() : 0);
        result = 31 * result + getPageNum();
        result = 31 * result + (getPageAddr() != null ? getPageAddr().hashCode() : 0);
        result = 31 * result + (getPageBkAddr() != null ? getPageBkAddr().hashCode() : 0);
        result = 31 * result + (getCoursewareId() != null ? getCoursewareId().hashCode() : 0);
        return result;
    }

    /**
     * Null-safe: two nulls are equal, and exactly one null is not.
     */
    public static boolean equalPages(KeynotePage first, KeynotePage second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, null, patchRedirect, true, 3216, new Class[]{KeynotePage.class, KeynotePage.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{first, second}, null, patchRedirect, true, 3216, new Class[]{KeynotePage.class, KeynotePage.class}, Boolean.TYPE);
        }
        if (first == second) {
            return true;
        }
        return (first != null && first.equals(second));
    }
}
