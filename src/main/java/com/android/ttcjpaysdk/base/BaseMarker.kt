/*
 * An empty marker interface that declares no members or behavior.
 */
package com.android.ttcjpaysdk.base

interface BaseMarker {
}
