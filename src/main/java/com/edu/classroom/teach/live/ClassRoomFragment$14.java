/*
 * Animator listener for the screenshot effect in ClassRoomFragment. When the animation starts, it
 * shows the fragment's screenshotAnimView at zero alpha. When the animation ends, it hides the
 * view, resets its alpha and reports the save result carried in the captured pair. Both steps
 * depend on screenshotAnimView being non-null when each callback fires.
 */
package com.edu.classroom.teach.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.common.utility.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.Pair;

/**
 * 截图动画监听，结束时提示保存结果
 */
public class ClassRoomFragment$14 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ ClassRoomFragment this$0;
    /**
     * Captured when the listener is created. Only its first element is read, as a Boolean where
     * true means the screenshot was saved to the system album.
     */
    final /* synthetic */ Pair val$pair;

    ClassRoomFragment$14(ClassRoomFragment this$0, Pair pair) {
        this.this$0 = this$0;
        this.val$pair = pair;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 17112, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 17112, new Class[]{Animator.class}, Void.TYPE);
        } else if (this.this$0.screenshotAnimView != null) {
            this.this$0.screenshotAnimView.setVisibility(0);
            // The view becomes visible at alpha 0, so it starts out invisible until something
            // raises its alpha.
            this.this$0.screenshotAnimView.setAlpha(0.0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 17113, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 17113, new Class[]{Animator.class}, Void.TYPE);
            return;
        }
        // If the view is null by the time the animation ends, no result message is shown at all,
        // even after a successful save.
        if (this.this$0.screenshotAnimView != null) {
            this.this$0.screenshotAnimView.setVisibility(8);
            this.this$0.screenshotAnimView.setAlpha(0.0f);
            // getFirst is cast to Boolean and unboxed. A non-Boolean first element throws
            // ClassCastException, and a null one throws NullPointerException.
            m.a(this.this$0.getActivity(), ((Boolean) this.val$pair.getFirst()).booleanValue() ? "已保存到系统相册" : "出错了，请重试");
        }
    }
}
