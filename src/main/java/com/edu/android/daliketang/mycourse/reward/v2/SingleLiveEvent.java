/*
 * A MutableLiveData that hands each set or posted value to at most one observer call. setValue and
 * postValue raise a shared pending flag, and observe wraps every observer so that the first
 * wrapper to see a change clears the flag and forwards the value. Other observers of the same
 * change get nothing, and so does an observer attached after a value was already delivered.
 */
package com.edu.android.daliketang.mycourse.reward.v2;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
  public static ChangeQuickRedirect patchRedirect;
  private final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
    if (PatchProxy.proxy(new Object[]{owner, observer}, this, patchRedirect, false, 12313).isSupported) {
      return;
    }
    super.observe(owner, new Observer<T>() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onChanged(@Nullable T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, 12317).isSupported) {
          return;
        }
        // The atomic compare-and-set lets exactly one wrapper win. A value set while no observer
        // is active stays pending and goes to the first observer that becomes active.
        if (pending.compareAndSet(true, false)) {
          observer.onChanged(t);
        }
      }
    });
  }

  @Override
  @MainThread
  public void setValue(@Nullable T t) {
    if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, 12314).isSupported) {
      return;
    }

    pending.set(true);
    super.setValue(t);
  }

  @Override
  public void postValue(T value) {
    if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 12315).isSupported) {
      return;
    }
    pending.set(true);
    super.postValue(value);

  }
}
