/*
 * Wraps a LiveData so that observers see a value only when it differs from the last one passed on,
 * by feeding the source through a MediatorLiveData.
 */
package com.edu.classroom.base.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveDataUtil {
  public static ChangeQuickRedirect patchRedirect;

  @MainThread
  @NonNull
  public static <X> LiveData<X> distinctLiveData(@NonNull final LiveData<X> source) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, (Object)null, LiveDataUtil.patchRedirect, true, 23546);
    if (proxyResult.isSupported) {
      return (LiveData)proxyResult.result;
    } else {
      final MediatorLiveData mediator = new MediatorLiveData();
      mediator.addSource(source, new Observer<X>() {
        public static ChangeQuickRedirect patchRedirect;
        // Forces the first value through, whatever the comparison says.
        boolean first = true;

        @Override
        public void onChanged(X x) {
          if (!PatchProxy.proxy(new Object[]{x}, this, patchRedirect, false, 23547).isSupported) {
            Object value = mediator.getValue();
            // Null is always forwarded, and equality uses x.equals. For example, a source emitting
            // A, A, B, null, null makes the mediator set A, B, null, null.
            if (this.first || x == null || !x.equals(value)) {
              this.first = false;
              mediator.setValue(x);
            }

          }
        }
      });
      // As with any MediatorLiveData, the source is observed only while the returned LiveData has
      // an active observer.
      return mediator;
    }
  }
}
