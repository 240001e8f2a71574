/*
 * Singleton CocosError built from 1001, "PageLoadTimeout" and null.
 */
package com.edu.android.cocosinteractive.core

object PageLoadTimeoutError : CocosError(1001, "PageLoadTimeout", null)
