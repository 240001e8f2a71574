/*
 * Gson-mapped record read from courseware_id, page_id and page_num, whose identity is its page and
 * courseware ids. equals and hashCode both use only those two strings, null-safely, so pageNum
 * never affects equality or hashing. Both first ask Robust's PatchProxy and return the patched
 * result when one is installed.
 */
package com.edu.android.daliketang.mycourse.courseware.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeynotePage {
    /**
     * Robust hotfix hook. It starts null and can be set at run time, in which case
     * PatchProxy.proxy may report isSupported and the method returns the patched result instead of
     * running its body.
     */
    public static ChangeQuickRedirect patchRedirect = null;
    @SerializedName("courseware_id")
    private String coursewareId;
    @SerializedName("page_id")
    private String pageId;
    @SerializedName("page_num")
    private int pageNum;

    public int getPageNum() {
        return this.pageNum;
    }

    public String getCoursewareId() {
        return this.coursewareId;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 11020);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof KeynotePage)) {
                return false;
            }
            KeynotePage keynotePage = (KeynotePage) obj;
            // Page ids are compared first. Two null ids count as equal, but null against non-null
            // does not.
            if (getPageId() != null) {
                if (!getPageId().equals(keynotePage.getPageId())) {
                    return false;
                }
            } else if (keynotePage.getPageId() != null) {
                return false;
            }
            if (getCoursewareId() != null) {
                return getCoursewareId().equals(keynotePage.getCoursewareId());
            }
            if (keynotePage.getCoursewareId() != null) {
                return false;
            }
            return true;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11021);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Matches equals: the pageId hash times 31 plus the coursewareId hash, with nulls counting
        // as 0, so a page with both ids null hashes to 0.
        return ((getPageId() != null ? getPageId().hashCode() : 0) * 31) + (getCoursewareId() != null ? getCoursewareId().hashCode() : 0);
    }

    /**
     * Three empty nested annotation types with no members.
     */
    public @interface PageContent {
    }

    public @interface PageSource {
    }

    public @interface PageType {
    }

    public String getPageId() {
        return this.pageId;
    }
}
