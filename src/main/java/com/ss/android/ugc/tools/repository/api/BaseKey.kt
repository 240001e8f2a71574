/*
 * Abstract base type for keys; StringKey extends it with a string value.
 */
package com.ss.android.ugc.tools.repository.api

abstract class BaseKey
