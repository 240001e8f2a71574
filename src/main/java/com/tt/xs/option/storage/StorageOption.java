/*
 * Supplies a Log2 as its StorageDepend through createDepend(). Because StorageDepend has no
 * methods, this option exposes no storage calls.
 */
package com.tt.xs.option.storage;

import com.tt.xs.miniapp.depend.Log2;
import com.tt.xs.option.BaseOption;

public class StorageOption extends BaseOption implements StorageDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    protected StorageDepend createDepend() {
        return new Log2();
    }
}
