/*
 * Recycles RectF objects through a shared static list, so callers can reuse instances instead of
 * allocating new ones. obtainRect takes one from the pool, or creates one, and overwrites all four
 * sides. recycleRect hands a rect back for later reuse. Both methods touch the list only under the
 * class lock.
 */
package com.edu.classroom.doodle.convert;

import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RectPool {
    public static ChangeQuickRedirect redirect;
    /**
     * Read and changed only while holding the RectPool class lock in the methods below.
     */
    static List<RectF> pool = new ArrayList();

    public static RectF obtainRect(float left, float top, float right, float bottom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(left), new Float(top), new Float(right), new Float(bottom)}, null, redirect, true, 30221);
        if (!result.isSupported) {
            RectF rect = null;
            synchronized(RectPool.class) {
                // Takes from the front; with the pool capped at 10 entries, shifting the list on
                // remove(0) stays cheap.
                if(pool.size() > 0) {
                    rect = pool.remove(0);
                }
            }

            if(rect == null) {
                rect = new RectF();
            }

            // All four sides are overwritten, so a reused rect keeps no values from its last use.
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
            return rect;
        } else {
            return (RectF) result.result;
        }
    }

    // Keeps at most 10 rects for reuse
    public static void recycleRect(RectF rect) {
        if (!PatchProxy.proxy(new Object[]{rect}, null, redirect, true, 30222).isSupported) {
            // Null is ignored, and rects offered once the cap is reached are simply dropped. A
            // rect must not be used after it is recycled, because obtainRect may hand it out again
            // and overwrite it.
            if(rect != null) {
                synchronized(RectPool.class) {
                    if(pool.size() < 10) {
                        pool.add(rect);
                    }
                }
            }
        }
    }

}
