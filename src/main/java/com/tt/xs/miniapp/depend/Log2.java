package com.tt.xs.miniapp.depend;

import com.tt.xs.option.storage.StorageDepend;

/**
 * The storage depend the host uses when the host app gives none; StorageDepend asks for nothing.
 */
public class Log2 implements StorageDepend {
}
