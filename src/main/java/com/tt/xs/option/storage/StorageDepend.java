/*
 * An empty marker interface that declares no methods, so StorageOption has nothing to forward.
 */
package com.tt.xs.option.storage;

public interface StorageDepend {
}
