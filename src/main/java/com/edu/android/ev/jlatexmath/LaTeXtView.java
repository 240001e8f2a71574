/*
 * Renders text that contains tex formulas and img tags as spans inside an ordinary TextView.
 * setLaTeXText stores the text and, once a width is known, cancels any running parse and builds
 * the spannable on the io scheduler. The result is set as text on the main thread, and
 * onSizeChanged reruns the parse whenever the width changes. Images and formulas are scaled down
 * to fit the view width or the stored max height. Errors are posted to the UI thread and passed to
 * an optional listener.
 */
package com.edu.android.ev.jlatexmath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.a.a.a.b.ek;
import com.a.a.a.b.el;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 普通的TextView不能绘制公式, 继承于TextView能支持所有textview的特性。它能将渲染出LaTeX公式和图片。
 */
public class LaTeXtView extends TextView {

  /**
   * Static, so setImageHost changes the prefix for every instance; each img src is appended to it
   * as is.
   */
  private static String imageHost = "http://images.example/";

  private String latex;
  /**
   * Stays 0 until the first onSizeChanged; setLaTeXText only stores text while it is 0.
   */
  private int viewWidth;
  /**
   * Zero or less disables the height limit in computeScale.
   */
  private int maxHeight;
  private LaTeXtViewListener listener;
  /**
   * Holds the running parse so that newer text or detaching can cancel it.
   */
  private Disposable parseDisposable;
  private LatexFontProvider fontProvider;

  // <tex>...</tex>
  private static final Pattern texPattern = Pattern.compile("(?i)<tex>((.|\\n)*?)</tex>");

  // <img .. />
  private static final Pattern imgPattern = Pattern.compile("(?i)<img((.|\\n)*?)>");

  public LaTeXtView(Context context) {
    super(context);
    // A view built in code uses ViewFontProvider, while the attribute constructor uses
    // DefaultFontProvider.
    this.fontProvider = new ViewFontProvider(this);
    init();
  }

  public LaTeXtView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.fontProvider = new DefaultFontProvider(this);
    init();
  }

  final void postError(final Throwable error) {
    // post queues the handling on the view's UI thread, so callers on background threads can use
    // this method.
    post(new ErrorCallbackRunnable(this, error));
  }

  final void logAndReportError(Throwable error) {
    Log.d("LaTeXtView", "error: " + error.getMessage());
    if (listener != null) {
      listener.onError(error);
    }
  }

  private void init() {
    // Read once from TextView unless the attribute already set it. Later setMaxHeight values are
    // stored only here.
    if (maxHeight == 0) {
      maxHeight = getMaxHeight();
    }
    ensureLatexConfig();
  }


  @Override
  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // 宽度变化时重新渲染
    if (viewWidth != w) {
      viewWidth = w;
      setLaTeXText(latex);
    }
  }

  /**
   * 异步解析文本并显示
   *
   * @param latexText 包含LaTeX的文本
   */
  public void setLaTeXText(String latexText) {
    // Null or empty input is ignored, so the previous text stays on screen.
    if (TextUtils.isEmpty(latexText)) {
      return;
    }
    latex = latexText;
    // The text is saved first so that onSizeChanged can render it once a width exists.
    if (viewWidth == 0) {
      return;
    }
    if (parseDisposable != null) {
      // Cancelling the older parse stops a slower, stale result from overwriting newer text.
      parseDisposable.dispose();
    }
    final long startTime = SystemClock.uptimeMillis();
    Single.create(new LatexParseTask(this, latexText))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<CharSequence>() {
          @Override
          public void onSuccess(CharSequence o) {
            setText(o);
            Log.d("LaTeXtView", "latex parse cost time：" + (SystemClock.uptimeMillis() - startTime));
            parseDisposable = null;
          }

          @Override
          public void onSubscribe(Disposable d) {
            parseDisposable = d;
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            notifyError(e);
            parseDisposable = null;
          }
        });
  }

  final void subscribeParse(String text, SingleEmitter emitter) throws Exception {
    // Runs on the io thread; it is called for every parse and creates the config only when the
    // getter returns null.
    ensureLatexConfig();
    emitter.onSuccess(toSpannable(text));
  }

  private void ensureLatexConfig() {
    if (com.a.a.a.b.e.a_2.i() == null) {
      com.a.a.a.b.e.a_2.a(new com.a.a.a.a.a_2(getContext()));
    }
  }

  /**
   * 将String的文本解析成可以显示的Spannable
   */
  public SpannableStringBuilder toSpannable(String text) {
    // Entities are decoded and answer tags are replaced before matching, so span offsets line up
    // with the builder text. For example, <answer id=1></answer> becomes "( )".
    text = unescapeHtml(text).replaceAll("(?i)<answer((.|\\n)*?)></answer>", "( )");
    final SpannableStringBuilder builder = new SpannableStringBuilder(text);
    final Matcher imgMatcher = imgPattern.matcher(text);
    while (imgMatcher.find()) {
      // The offsets cover the whole tag, brackets included, so the image span stands in for the
      // tag text.
      final int s = imgMatcher.start();
      final int e = imgMatcher.end();
      LatexTagParser.parse(imgMatcher.group(), new LatexTagParser.TagHandler() {
        @Override
        public boolean handleTag(String tag, Editable output, HashMap<String, String> attrs) {
          if ("img".equalsIgnoreCase(tag)) {
            builder.setSpan(createImageSpan(attrs), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          }
          return true;
        }

        @Override
        public void handleTagEnd(String tag, Editable output, int position) {
        }
      });
    }
    final Matcher texMatcher = texPattern.matcher(text);
    // group(1) is the formula source without the tex tags, but the span covers the tags too.
    while (texMatcher.find()) {
      builder.setSpan(createFormula(texMatcher.group(1)), texMatcher.start(), texMatcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    return builder;
  }


  private String unescapeHtml(String str){
    // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
    return str.replaceAll("&lt;", "<")
        .replaceAll("&gt;", ">")
        .replaceAll("&#10;", " ")
        .replaceAll("&amp;", "&");
  }

  private LatexFormulaSpan createFormula(String source) {
    // The formula is laid out at the current text size, and its box dimensions feed computeScale.
    final el box = ek.a(source, fontProvider).a(0, getTextSize());
    final float scale = computeScale(box.b(), box.a());
    return new LatexFormulaSpan(box, scale, listener);
  }

  /**
   * 创建Image 相关的Span
   */
  private LatexImageSpan createImageSpan(HashMap<String, String> attributes) {
    final String src = imageHost + attributes.get("src");
    // The 200 defaults stay when width or height is missing or not numeric. If width parses but
    // height fails, the parsed width is kept with a height of 200.
    int w = 200;
    int h = 200;
    try {
      w = Integer.valueOf(attributes.get("width"));
      h = Integer.valueOf(attributes.get("height"));
    } catch (Exception e) {
      e.printStackTrace();
      notifyError(e);
    }
    // For example, with w=400, h=300 and viewWidth=300, w > h gives a scale of 0.75 and a 300x225
    // bitmap.
    final float imgScale = computeScale(w, h);

    final CloseableReference<Bitmap> closeableBitmap =
        ImagePipelineFactory.getInstance().getPlatformBitmapFactory().createBitmap((int)(w * imgScale), (int)(h * imgScale), Bitmap.Config.RGB_565);
    // The bitmap is filled gray, and the same reference goes to LatexImageSpan along with src.
    closeableBitmap.get().eraseColor(Color.GRAY);
    ImageDrawable drawable = new ImageDrawable(getResources(),closeableBitmap) {
      @Override
      public void invalidateSelf() {
        // Redirecting to the view means any change to the drawable redraws the whole text view.
        LaTeXtView.this.postInvalidate();
      }
    };

    return new LatexImageSpan(drawable, src, closeableBitmap);
  }

  private float computeScale(int w, int h) {
    // Scale never exceeds 1, because min(w, limit)/w is at most 1. A square image uses the height
    // branch when maxHeight > 0. For w=100, h=500 and maxHeight=250 the result is 0.5.
    if (w > h || maxHeight <= 0) {
      return ((float) Math.min(w, viewWidth)) / w;
    }
    return (float) Math.min(h, maxHeight) / h;
  }

  public static void setImageHost(String host) {
    imageHost = host;
  }

  public void setLaTeXtViewListener(LaTeXtViewListener listener) {
    this.listener = listener;
  }


  private void notifyError(Throwable e) {
    // Posting keeps listener callbacks on the UI thread even when the error comes from the
    // io-thread parse.
    post(new ErrorRunnable(this, e));
  }

  final void reportError(Throwable e) {
    if (listener != null) {
      listener.onError(e);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (parseDisposable != null) {
      // Disposing here means no parse result is set after the view leaves the window.
      parseDisposable.dispose();
    }
  }

  public interface LaTeXtViewListener {
    void onError(Throwable throwable);
  }
}
