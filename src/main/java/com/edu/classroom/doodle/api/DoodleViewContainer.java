/*
 * FrameLayout that holds at most one child added through addDoodleView, sized to fill it.
 */
package com.edu.classroom.doodle.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoodleViewContainer extends FrameLayout {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Once set, this flag stays true here, so later calls add nothing even if the first view has
   * been removed.
   */
  private boolean added = false;

  public DoodleViewContainer(Context context) {
    this(context, null);
  }

  public DoodleViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void addDoodleView(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13763,
        new Class[]{View.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13763,
              new Class[]{View.class}, Void.TYPE);
      return;
    }
    // A null view leaves added false, so a later call can still add a view.
    if (!added && view != null) {
      addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      added = true;
    }
  }
}
