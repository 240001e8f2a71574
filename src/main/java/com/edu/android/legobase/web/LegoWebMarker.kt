/*
 * Declares an empty marker interface with no members.
 */
package com.edu.android.legobase.web

interface LegoWebMarker
