/*
 * Custom view that draws one horizontally centered line of text, either fixed through setText() or
 * cycling upward through a list through startScroll(). startScroll() places two lines one view
 * height apart and returns a ValueAnimator whose updates store a pixel offset in progress and
 * request a redraw. onDraw() lifts both lines by the change since the previous frame and moves a
 * line that leaves the top back down, giving it the next text. The measured size follows the
 * bounds of the first text.
 */
package com.edu.classroom.tools.grouping.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.edu.classroom.base.ui.UiConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ScrollingText extends View {
  public static ChangeQuickRedirect patchRedirect;
  private float textSize;
  private int textColor;
  private String firstText;
  private Paint paint;
  private List<String> texts;
  private String secondText;
  private String orientation;
  /**
   * Baselines of the two lines in view pixels, decreasing as the text scrolls up.
   */
  private int firstY = 0;
  private int secondY = 0;
  private int textWidth;
  private int textHeight;
  /**
   * step is the movement applied in the current frame. lastProgress is the animator value already
   * consumed, so onDraw() moves the lines only by the difference.
   */
  private int step = 0;
  private int lastProgress = 0;
  /**
   * Next list entry to bring in. It is taken modulo texts.size(), so it keeps growing while the
   * shown entries wrap around.
   */
  private int textIndex = 0;
  private int progress = 0;
  /**
   * When false, onDraw() draws only firstText and moves nothing.
   */
  private boolean scrolling = true;

  public ScrollingText(Context context) {
    super(context);
  }

  public ScrollingText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  private void initText(String name) {
    if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 45603).isSupported) {
      return;
    }
    textSize = 22;
    textColor = Color.WHITE;
    firstText = name != null ? name : "";
    paint = new Paint();
    paint.setColor(textColor);
    // The value 22 is scaled by scaledDensity in dpToPx, so the text size follows the user's font
    // scale.
    paint.setTextSize(dpToPx(textSize));
    paint.setTypeface(UiConfig.Companion.get().getFontSupport().getPrimaryTypeface());
    Rect textRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    paint.getTextBounds(firstText,0,firstText.length(),textRect);
    textWidth = textRect.width();
    textHeight = textRect.height();
    // Putting the baseline at the text's bound height places the glyphs at the top of the view.
    firstY = textHeight;
  }
  private void initTexts() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45604).isSupported) {
      return;
    }
    textSize = 22;
    textColor = Color.WHITE;
    // Needs at least two entries, because a shorter list makes get(1) throw
    // IndexOutOfBoundsException.
    firstText  = texts.get(0);
    secondText = texts.get(1);
    orientation = "vertical";
    // Entries 0 and 1 are already placed, so the next one to bring in is entry 2.
    textIndex = 2;
    paint = new Paint();
    paint.setColor(textColor);
    paint.setTextSize(dpToPx(textSize));
    paint.setTypeface(UiConfig.Companion.get().getFontSupport().getPrimaryTypeface());
    Rect textRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    Rect textSecondRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    paint.getTextBounds(firstText,0,firstText.length(),textRect);
    paint.getTextBounds(secondText,0,secondText.length(),textSecondRect);
    textWidth = textRect.width();
    textHeight = textRect.height();
    firstY = textHeight;
    // The second line starts one view height below the first, out of sight. Before the view is
    // measured, getMeasuredHeight() is 0, so both lines share the same baseline.
    secondY = textHeight + getMeasuredHeight();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 45605).isSupported) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The content size is the first text's bound size. Before any init method runs it is 0 by 0.
    setMeasuredDimension(measureSize(textWidth,widthMeasureSpec), measureSize(textHeight,heightMeasureSpec));
    if (orientation == null || "".equals(orientation)) {
      orientation = "horizontal";
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 45606).isSupported) {
      return;
    }
    super.onDraw(canvas);
    if (firstText == null) return;
    // Both lines are centered using firstText's width as recorded at init, not their own widths.
    int firstX = getWidth() / 2 - textWidth / 2;
    canvas.drawText(firstText, firstX, firstY, paint);
    if (!scrolling) return;
    canvas.drawText(secondText, firstX, secondY, paint);
    // Example: an animator value of 30 after 18 on the last frame gives a step of 12, and both
    // lines rise 12 px.
    step = progress - lastProgress;
    lastProgress = progress;
    firstY -= step;
    secondY -= step;
    // A line above the top moves down by two view heights, which is one height below the other
    // line. Example with height 40 and textHeight 20: first starts at 20 and second at 60. A step
    // of 25 puts first at -5, which wraps to 75.
    if (firstY < 0) {
      firstY += getMeasuredHeight() * 2;
      firstText = texts.get(textIndex % texts.size());
      textIndex++;
    }
    if (secondY < 0) {
      secondY += getMeasuredHeight() * 2;
      secondText = texts.get(textIndex % texts.size());
      textIndex++;
    }
  }

  private int measureSize(int contentSize,int measureSpec) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentSize, measureSpec}, this, patchRedirect, false, 45607);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    int result = contentSize;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    // Example with a content size of 120: AT_MOST 100 gives 100, EXACTLY 100 gives 100, and
    // UNSPECIFIED gives 120.
    switch(specMode) {
      case MeasureSpec.AT_MOST:
        result = Math.min(specSize,contentSize);
        break;
      case MeasureSpec.UNSPECIFIED:
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
      default:
        break;
    }
    return result;
  }
  /**
   * Cycles through the given texts; the returned animator has to be started by the caller.
   */
  ValueAnimator startScroll(List<String> texts) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{texts}, this, patchRedirect, false, 45608);
    if (result.isSupported) {
      return (ValueAnimator) result.result;
    }
    this.texts = texts;
    scrolling = true;
    initTexts();
    // The text scrolls (size − 1) view heights in 1500 ms. With three texts and height 40, the
    // offset runs from 0 to 80, and the last text ends at the top position where the first text
    // began.
    ValueAnimator animator = ValueAnimator.ofInt(0, getMeasuredHeight() * (texts.size() - 1));
    animator.setDuration(1500);
    postInvalidate();
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 45611).isSupported) {
          return;
        }
        // Reads the value from the captured animator, which is the same object as animation.
        progress = (Integer) animator.getAnimatedValue();
        postInvalidate();
      }
    });
    return animator;
  }

  void setText(String text) {
    if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 45609).isSupported) {
      return;
    }
    scrolling = false;
    // initText resets firstY and the text bounds, so a fixed text called in mid-scroll is redrawn
    // at the top position.
    initText(text);
    postInvalidate();
  }
  /**
   * Converts a size in sp to pixels, rounded to the nearest pixel.
   */
  private int dpToPx(float dp){
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dp}, this, patchRedirect, false, 45610);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    float dps=getResources().getDisplayMetrics().scaledDensity;
    // Example: 22 at a scaledDensity of 1.5 gives 33 + 0.5 = 33.5, which the cast truncates to 33.
    return (int)(dp*dps+0.5f);
  }
}
