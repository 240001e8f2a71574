/*
 * Walks a fixed list of InputMethodManager fields by reflection and sets to null each one that
 * holds a View created with the given context, so that context is no longer reachable through the
 * input method manager. The walk stops at the first View tied to another context. A failure on one
 * field is logged and the walk moves on.
 */
package com.edu.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ActivityLeakFixer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fixInputMethodManagerLeak(Context destContext)
    {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[]{destContext}, null, changeQuickRedirect, true, 20256).isSupported) {
            return;
        }
        if (destContext == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
        {
            return;
        }

        // Names are tried in this order. A name the runtime class lacks throws at getDeclaredField
        // and is only logged below.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f = null;
        for (String paramName : arr)
        {
            try {
                f = imm.getClass().getDeclaredField(paramName);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imm);
                // Null values and values that are not Views are skipped, and the loop goes on to
                // the next name.
                if(obj_get instanceof View)
                {
                    View v_get = (View) obj_get;
                    // This is an identity comparison, so a view whose context only wraps
                    // destContext does not match.
                    if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了

                        Logger.i("ActivityLeakFixer", "fixInputMethodManagerLeak break, context is not suitable, get_context="+ v_get.getContext()+" dest_context=" + destContext);
                        // This ends the whole loop, so later fields stay untouched even if they
                        // hold a view of destContext.
                        break;
                    }
                }

            } catch (Throwable t) {
                Logger.e("ActivityLeakFixer", "failed to fix InputMethodManagerLeak, %s", t);
            }
        }

    }
}
