/*
 * Narrows the androidx Observer so that onChanged declares a non-null result.
 */
package com.bytedance.livedata;

import androidx.annotation.NonNull;

public interface Observer<T> extends androidx.lifecycle.Observer<T> {
    @Override
    void onChanged(@NonNull T result);

}
