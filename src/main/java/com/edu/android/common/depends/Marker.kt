/*
 * Empty interface declaring no members, usable as a type tag.
 */
package com.edu.android.common.depends

interface Marker
