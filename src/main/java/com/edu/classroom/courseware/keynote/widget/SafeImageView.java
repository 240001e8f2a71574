/*
 * An image view that draws only a bitmap it accepted through setImageBitmap. A null or recycled
 * bitmap is ignored and the previous one is kept. onDraw draws nothing when no bitmap is stored or
 * when the stored one has since been recycled, so an image set any other way is never drawn.
 */
package com.edu.classroom.courseware.keynote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SafeImageView extends AppCompatImageView {

  private Bitmap image;

  public SafeImageView(Context context) {
    super(context);
  }

  public SafeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (image == null || image.isRecycled()) {
      return;
    }
    super.onDraw(canvas);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    if (bm == null || bm.isRecycled()) {
      return;
    }

    image = bm;
    super.setImageBitmap(bm);
  }
}
