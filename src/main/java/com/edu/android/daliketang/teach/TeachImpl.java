/*
 * Implements TeachDepend by forwarding tryPreloadClassroom to ClassroomPreloadManager.tryPreload;
 * the call is skipped when a Robust patch takes it.
 */
package com.edu.android.daliketang.teach;

import androidx.annotation.Keep;

import com.edu.android.common.module.depend.TeachDepend;
import com.edu.android.daliketang.teach.classroom.ClassroomPreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class TeachImpl implements TeachDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void tryPreloadClassroom() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15428).isSupported) {
            ClassroomPreloadManager.tryPreload();
        }
    }
}
