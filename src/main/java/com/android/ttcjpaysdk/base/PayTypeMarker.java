/*
 * Empty marker interface; implementing it adds only the type, no methods.
 */
package com.android.ttcjpaysdk.base;

public interface PayTypeMarker {
}
