/*
 * Supplies up to three optional typefaces; any of them may be null.
 */
package com.edu.classroom.base.ui.typeface

import android.graphics.Typeface

interface TypefaceProvider {

  fun getPrimaryTypeface(): Typeface?

  fun getSecondaryTypeface(): Typeface?

  fun getTertiaryTypeface(): Typeface?
}
