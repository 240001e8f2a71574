/*
 * Callback for the marking request made from ClassRoomFragment. On failure and on success alike it
 * passes the fragment's activity and a fixed message to m.a: an error-and-retry message on
 * failure, a "marked" message on success.
 */
package com.edu.classroom.teach.live;

import com.bytedance.common.utility.m;
import com.edu.classroom.base.network.ApiCallback;
import com.edu.classroom.teach.entity.TagInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标记接口回调
 */
public class ClassRoomFragment$13 extends ApiCallback<TagInfo2> {
    /**
     * PatchProxy.isSupport reads this static hook at the start of each method. When it reports a
     * replacement for that method, accessDispatch runs the replacement and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ ClassRoomFragment this$0;

    ClassRoomFragment$13(ClassRoomFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onError(Throwable t, TagInfo2 errorBody) {
        if (PatchProxy.isSupport(new Object[]{t, errorBody}, this, patchRedirect, false, 17110, new Class[]{Throwable.class, TagInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t, errorBody}, this, patchRedirect, false, 17110, new Class[]{Throwable.class, TagInfo2.class}, Void.TYPE);
            return;
        }
        // The error body is ignored, so every failure produces the same retry message whatever the
        // server returned.
        m.a(this.this$0.getActivity(), "出错了，请重试");
    }

    @Override
    public void onSuccess(TagInfo2 t, Object extra) {
        if (PatchProxy.isSupport(new Object[]{t, extra}, this, patchRedirect, false, 17111, new Class[]{TagInfo2.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t, extra}, this, patchRedirect, false, 17111, new Class[]{TagInfo2.class, Object.class}, Void.TYPE);
            return;
        }
        // The returned TagInfo2 and the extra value are not read; success only triggers the fixed
        // "marked" message.
        m.a(this.this$0.getActivity(), "已标记");
    }
}
