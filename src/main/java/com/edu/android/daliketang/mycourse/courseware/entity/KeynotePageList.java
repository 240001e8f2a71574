/*
 * Gson-mapped wrapper around the page_list array of KeynotePage entries, with a lookup from page
 * number to page id.
 */
package com.edu.android.daliketang.mycourse.courseware.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class KeynotePageList {
    public static ChangeQuickRedirect patchRedirect = null;
    @SerializedName("page_list")
    private List<KeynotePage> pageList;

    /**
     * Compares the argument with pageNum and returns the first match's pageId, so duplicate
     * numbers resolve to the earliest entry. It returns null for a null or empty list or when
     * nothing matches. Example: with pages numbered 1 and 2, argument 2 gives the second page's
     * id.
     */
    public String findPageId(int pageContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(pageContent)}, this, patchRedirect, false, 11008);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List<KeynotePage> list = this.pageList;
        if (list != null && list.size() != 0) {
            for (KeynotePage keynotePage : this.pageList) {
                if (keynotePage.getPageNum() == pageContent) {
                    return keynotePage.getPageId();
                }
            }
            return null;
        }
        return null;
    }
}
