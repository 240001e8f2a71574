/*
 * No-op provider: each getter returns null, so no typeface is supplied.
 */
package com.edu.classroom.base.ui.typeface

import android.graphics.Typeface

internal class DefaultTypefaces : TypefaceProvider {

  override fun getPrimaryTypeface(): Typeface? = null

  override fun getSecondaryTypeface(): Typeface? = null

  override fun getTertiaryTypeface(): Typeface? = null
}
