/*
 * Shows the doodle layer of a whiteboard in one of two modes, chosen by the static flag
 * DoodleCallbackHandler.hardwareSupported, which is shared by every instance. With the flag set,
 * onSizeChanged allocates two ARGB_4444 bitmap and canvas pairs; callers draw into the pair
 * returned by getBackCanvas, then swapBuffers makes that pair current and posts a message that
 * shows it on the main thread. With the flag clear, onDraw replays the list given to setOperations
 * onto the view's own canvas, and after each non-snapshot pass it clears drawing and calls
 * notifyAll on lock. The DoodleCallbackHandler set by setDoodleManager receives touches and the
 * view size.
 */
package com.edu.classroom.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.edu.classroom.doodle.api.log.DoodleLogger;
import com.edu.classroom.doodle.operations.DoodleOperation;
import com.edu.classroom.doodle.operations.DrawOperation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class DoodleView extends AppCompatImageView {

  /**
   * Each PatchProxy.isSupport check in this class reads this field to decide whether a method's
   * body is replaced.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Canvas frontCanvas;
  private Canvas backCanvas;
  /**
   * drawCanvas and drawBitmap are assigned together in onSizeChanged and swapBuffers, so they
   * point at the same front or back pair.
   */
  private Canvas drawCanvas;
  private Bitmap drawBitmap;
  private Bitmap frontBitmap;
  private Bitmap backBitmap;
  private DoodleCallbackHandler doodleManager;
  /**
   * -1 means no size yet; setDoodleManager forwards the size only once both values are positive.
   */
  private int viewWidth = -1;
  private int viewHeight = -1;
  /**
   * Rendered by onDraw only when hardwareSupported is false.
   */
  private List<DoodleOperation> operations;

  /**
   * 该锁用于控制当前是否处于绘制状态
   */
  public byte[] lock = new byte[0];
  /**
   * When true, onDraw calls drawSnapshot on each renderer and leaves drawing and lock untouched.
   */
  public volatile boolean snapshotMode = false;
  public volatile boolean drawing = false;

  /**
   * Bound to the main looper, so message 1 from swapBuffers is handled on the UI thread whichever
   * thread sends it.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dispatchMessage(Message msg) {
      // If a redirect is installed for this method, PatchProxy runs it and the body below is
      // skipped; every method in this class that has this check works the same way.
      if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13707,
          new Class[]{Message.class}, Void.TYPE)) {
        PatchProxy
            .accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13707,
                new Class[]{Message.class}, Void.TYPE);
        return;
      }
      super.dispatchMessage(msg);
      // Message 1 carries no callback, so super.dispatchMessage does nothing with it; the bitmap
      // is shown here.
      if (msg.what == 1) {
        setImageBitmap(drawBitmap);
        invalidate();
      }
    }
  };

  public DoodleView(Context context) {
    this(context, null);
  }

  public DoodleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DoodleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    DoodleLogger.getInstance().log("doodle_DoodleView", "DoodleView init");
  }


  public void setDoodleManager(DoodleCallbackHandler handler) {
    if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 13699,
        new Class[]{DoodleCallbackHandler.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 13699,
              new Class[]{DoodleCallbackHandler.class}, Void.TYPE);
      return;
    }
    // Works in either order: if onSizeChanged has already run, the size is sent below; otherwise
    // onSizeChanged sends it later.
    this.doodleManager = handler;
    if (viewWidth > 0 && viewHeight > 0) {
      // 已有有效尺寸时立即通知管理器
      this.doodleManager.onViewSizeChanged(viewWidth, viewHeight);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
        changeQuickRedirect, false, 13700, new Class[]{int.class, int.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
              changeQuickRedirect,
              false, 13700, new Class[]{int.class, int.class}, Void.TYPE);
      return;
    }
    // 保持 4:3 的宽高比
    float w = (float) MeasureSpec.getSize(widthMeasureSpec);
    float h = (float) MeasureSpec.getSize(heightMeasureSpec);
    // Example: width 800 and height 500 give scaleH 600, which is more than 500, so the view
    // measures 666 by 500; with height 700 it measures 800 by 600.
    float scaleH = w * 3 / 4;
    if (scaleH > h) {
      scaleH = h;
      w = scaleH * 4 / 3;
    }
    setMeasuredDimension((int) w, (int) scaleH);
  }

  public Canvas getDrawCanvas() {
    return drawCanvas;
  }


  public Bitmap getDrawBitmap() {
    return drawBitmap;
  }

  /**
   * 获取后台画布
   */
  public Canvas getBackCanvas() {
    // Returns whichever pair drawCanvas does not point to; before any buffers exist, all fields
    // are null and this returns null.
    return drawCanvas == frontCanvas ? backCanvas : frontCanvas;
  }

  /**
   * 获取后台bitmap
   */
  public Bitmap getBackBitmap() {
    return drawBitmap == frontBitmap ? backBitmap : frontBitmap;
  }

  /**
   * 进行前后缓冲区的交换
   */
  public void swapBuffers() {

    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13701,
        new Class[0], Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, 13701, new Class[0],
              Void.TYPE);
      return;
    }
    // The canvases decide which pair becomes current, and the bitmap follows so the two stay on
    // the same pair.
    if (drawCanvas == frontCanvas) {
      drawBitmap = backBitmap;
      drawCanvas = backCanvas;
    } else {
      drawBitmap = frontBitmap;
      drawCanvas = frontCanvas;
    }
    // The handler above shows the new drawBitmap and invalidates the view.
    handler.obtainMessage(1).sendToTarget();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false,
        13702, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 13702,
              new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
      return;
    }
    super.onSizeChanged(w, h, oldw, oldh);
    DoodleLogger.getInstance().log("doodle_DoodleView",
        "onSizeChanged newWidth " + w + " newHeight " + h + " oldWidht " + oldw
            + " oldHeight " + oldh);
    // The size is stored first so that a later setDoodleManager call can forward it.
    viewWidth = w;
    viewHeight = h;
    // Bitmap.createBitmap rejects sizes of zero or less, so such a size turns the shared flag off
    // for every instance and onDraw takes the operation-list path.
    if (viewWidth <= 0 || viewHeight <= 0) {
      DoodleCallbackHandler.hardwareSupported = false;
    }
    if (DoodleCallbackHandler.hardwareSupported) {
      try {
        // Each buffer takes two bytes per pixel, so an 800 by 600 view costs 960,000 bytes per
        // bitmap; every size change replaces both.
        frontBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        frontCanvas = new Canvas(frontBitmap);
        backBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        backCanvas = new Canvas(backBitmap);
        drawBitmap = frontBitmap;
        drawCanvas = frontCanvas;
      } catch (OutOfMemoryError e) {
        // On an accelerated view, the flag is cleared and the operation-list path is used instead.
        // Otherwise the references are dropped, a collection is requested and allocation is tried
        // once more; a second OutOfMemoryError is not caught.
        DoodleLogger.getInstance().report(63, null);
        if (isHardwareAccelerated()) {
          DoodleCallbackHandler.hardwareSupported = false;
          DoodleLogger.getInstance().report(61, null);
        } else {
          frontBitmap = null;
          frontCanvas = null;
          backCanvas = null;
          backBitmap = null;
          Runtime.getRuntime().gc();
          frontBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
          frontCanvas = new Canvas(frontBitmap);
          backBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
          backCanvas = new Canvas(backBitmap);
          drawBitmap = frontBitmap;
          drawCanvas = frontCanvas;
          DoodleLogger.getInstance().report(62, null);
        }
      }
    }
    // The manager is told the size even when no buffers were allocated.
    if (doodleManager != null) {
      doodleManager.onViewSizeChanged(viewWidth, viewHeight);
    }
  }

  /**
   * Makes sure report 60 is sent at most once per instance.
   */
  boolean hardwareWarned = false;

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy
        .isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13703,
            new Class[]{Canvas.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13703,
              new Class[]{Canvas.class}, Void.TYPE);
      return;
    }
    if (!canvas.isHardwareAccelerated()) {
      if (!hardwareWarned) {
        hardwareWarned = true;
        DoodleLogger.getInstance().report(60, new HashMap<>());
      }
    }
    // In buffer mode, the ImageView draws the bitmap set by the handler; otherwise the operations
    // are drawn directly on every frame.
    if (DoodleCallbackHandler.hardwareSupported) {
      super.onDraw(canvas);
    } else {
      // A null list draws nothing and wakes no waiters.
      if (operations != null) {
        if (snapshotMode) {
          for (DoodleOperation operation : operations) {
            if (operation != null && operation instanceof DrawOperation) {
              ((DrawOperation) operation).getRenderer().drawSnapshot(canvas);
            }
          }
        } else {
          // drawing is true only while this loop runs; entries that are null or not a
          // DrawOperation are skipped.
          drawing = true;
          for (DoodleOperation operation : operations) {
            if (operation != null && operation instanceof DrawOperation) {
              DrawOperation drawOperation = (DrawOperation) operation;
              drawOperation.getRenderer().draw(canvas);
              drawOperation.getRenderer().restore(drawOperation.getRenderer().getState());
            }
          }
          // Once the flag is cleared, threads waiting on lock are woken so they can see that the
          // pass has finished.
          drawing = false;
          synchronized (lock) {
            try {
              lock.notifyAll();
            } catch (IllegalMonitorStateException e) {
              // ignore
            }
          }
        }
      }
    }
  }

  public void refresh() {
    if (PatchProxy
        .isSupport(new Object[0], this, changeQuickRedirect, false, 13704, new Class[0],
            Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, 13704, new Class[0],
              Void.TYPE);
      return;
    }
    // postInvalidate lets a thread other than the UI thread request a redraw.
    postInvalidate();
  }

  public void setOperations(List<DoodleOperation> operations) {
    if (PatchProxy
        .isSupport(new Object[]{operations}, this, changeQuickRedirect, false, 13705,
            new Class[]{List.class}, Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{operations}, this, changeQuickRedirect, false, 13705,
              new Class[]{List.class}, Void.TYPE);
      return;
    }
    // The caller's list is stored as it is, and onDraw iterates it on each frame.
    this.operations = operations;
    postInvalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (PatchProxy
        .isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13706,
            new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy
          .accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13706,
              new Class[]{MotionEvent.class}, Boolean.TYPE);
    }
    // With no manager, or with touch disabled, the default ImageView handling applies.
    if (doodleManager == null) {
      return super.onTouchEvent(event);
    }
    if (!doodleManager.isTouchEnabled()) {
      return super.onTouchEvent(event);
    }
    // Only events whose first pointer has id 0 are forwarded. For example, if the first finger
    // lifts while a second stays down, index 0 has id 1, so the event is dropped but still
    // consumed by returning true.
    if (event.getPointerId(0) == 0) {
      doodleManager.handleTouch(event);
    }
    return true;
  }

}
