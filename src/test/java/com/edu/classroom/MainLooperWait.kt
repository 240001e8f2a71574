package com.edu.classroom

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.thirdsdk.helper.FrescoInitializer
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper's due tasks every 50 ms until the condition holds, for ten seconds at the most. */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}

/** The app's image pipeline, set up once a process by its own FrescoInitializer with the application, as the app's start does. */
fun initFresco() {
    if (!Fresco.hasBeenInitialized()) FrescoInitializer.initFresco(ApplicationProvider.getApplicationContext())
}

/** The views of the given type in the tree of [view], depth first, [view] itself included. */
fun <T : View> views(view: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(view) }?.cast(view)) +
    ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), type) } } ?: emptyList())

/** Some text view in the tree of this view reads [text]. */
fun View.shows(text: String) = views(this, TextView::class.java).any { it.text.toString() == text }

/** The words of the screen's text view [id]. */
fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The area that [view] takes in its window. */
fun windowRect(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

/** [card] stands in the middle of [page], its centre within a pixel of the page's across and, unless [acrossOnly], down. */
fun assertCentred(card: View, page: View = card.parent as View, acrossOnly: Boolean = false) {
    val (inner, outer) = windowRect(card) to windowRect(page)
    assertTrue("$inner in $outer", Math.abs(inner.centerX() - outer.centerX()) <= 1 && (acrossOnly || Math.abs(inner.centerY() - outer.centerY()) <= 1))
}

/** The fill colour of the shape or colour [drawable], in its current state; for a picture, its ground above the word in its middle. */
fun shapeColour(drawable: Drawable): Int = when (val shape = drawable.current) {
    is BitmapDrawable -> shape.bitmap.getPixel(shape.bitmap.width / 2, shape.bitmap.height / 8)
    is ColorDrawable -> shape.color
    else -> (shape as GradientDrawable).color!!.defaultColor
}

/** The contrast of [text]'s words on the colour of [ground]'s shape background, in its current state. */
fun textContrast(text: TextView, ground: View = text): Double = ColorUtils.calculateContrast(text.currentTextColor, shapeColour(ground.background))

/** whether [words] read (contrast above 4.5) on [bar]'s ground laid over each of the colours [behind] it */
fun readsOver(words: TextView, bar: View, vararg behind: Int): Boolean {
    val ground = (bar.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    return behind.all { ColorUtils.calculateContrast(words.currentTextColor, ColorUtils.compositeColors(ground, it)) > 4.5 }
}

/** The parts of a screen each have an area in the window, and none lies over another. */
fun assertApart(vararg parts: View) {
    val rects = parts.map(::windowRect)
    assertTrue(rects.toString(), rects.all { !it.isEmpty } && rects.indices.all { i -> (0 until i).none { Rect.intersects(rects[i], rects[it]) } })
}
