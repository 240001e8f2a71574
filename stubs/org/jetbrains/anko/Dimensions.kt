// Stand-in for Anko's dimension helpers (org.jetbrains.anko, Dimensions.kt, facade DimensionsKt): dp and sp to pixels
// from the display metrics, on a Context, a View or a Fragment. Callers also use the obfuscated extension names a (dip)
// and b (sp); the obfuscated facades g, b_2 and h are in this folder.
@file:JvmName("DimensionsKt")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)
fun View.sp(value: Int): Int = context.sp(value)
fun View.sp(value: Float): Int = context.sp(value)

fun Fragment.dip(value: Int): Int = requireContext().dip(value)
fun Fragment.dip(value: Float): Int = requireContext().dip(value)
fun Fragment.sp(value: Int): Int = requireContext().sp(value)
fun Fragment.sp(value: Float): Int = requireContext().sp(value)

/** obfuscated name of dip */
fun Context.a(value: Int): Int = dip(value)
fun Context.a(value: Float): Int = dip(value)

/** obfuscated name of sp */
fun Context.b(value: Int): Int = sp(value)
fun Context.b(value: Float): Int = sp(value)
