/*
 * Empty marker interface; it declares no methods or constants, only a type.
 */
package com.android.ttcjpaysdk.base;

public interface ConfigMarker {
}
