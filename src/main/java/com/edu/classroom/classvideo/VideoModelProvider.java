/*
 * Supplies ClassVideoLogHelper objects for Dagger, which take no dependencies. create returns one
 * shared factory held by a lazy holder class. provideInstance and newInstance construct a new
 * helper on each unpatched call. Each proxied method first lets the Robust patch hook supply the
 * result.
 */
package com.edu.classroom.classvideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VideoModelProvider implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;

   @Override
   public Object get() {
      return provideInstance();
   }

   public static VideoModelProvider create() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26659);
       if (result.isSupported) {
           return (VideoModelProvider) result.result;
       }
       // The factory is stateless, so a single shared object serves every caller that is not
       // patched.
       return SingletonHolder.instance;
   }

   public static ClassVideoLogHelper newInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26660);
       if (result.isSupported) {
           return (ClassVideoLogHelper) result.result;
       }
       return new ClassVideoLogHelper();
   }

   /**
    * Even though the factory is shared, each call here still yields a distinct log helper.
    */
   public ClassVideoLogHelper provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26658);
       if (result.isSupported) {
           return (ClassVideoLogHelper) result.result;
       }
       return newInstance();
   }

   // Lazily initialised shared factory instance.
   private static final class SingletonHolder {
       /**
        * Class initialisation runs once, on the first access to the holder, so the factory is
        * created lazily and exactly once.
        */
       private static final VideoModelProvider instance = new VideoModelProvider();
   }
}
