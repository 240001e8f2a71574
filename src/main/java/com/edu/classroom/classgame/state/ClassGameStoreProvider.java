/*
 * Supplies GameFsmFieldDecoder objects for Dagger, which need no dependencies. Because the factory
 * holds no state, create hands out one shared factory instance, while provideInstance still builds
 * a new decoder each time. The Robust patch hook can replace the result of any of the three
 * proxied methods.
 */
package com.edu.classroom.classgame.state;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ClassGameStoreProvider implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;

   @Override
   public Object get() {
      return provideInstance();
   }

   public static ClassGameStoreProvider create() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26314);
       if (result.isSupported) {
           return (ClassGameStoreProvider) result.result;
       }
       // Without a patch, every unpatched call returns the same factory object, since it has no
       // per-call state to keep apart.
       return SingletonHolder.instance;
   }

   public static GameFsmFieldDecoder newInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26315);
       if (result.isSupported) {
           return (GameFsmFieldDecoder) result.result;
       }
       return new GameFsmFieldDecoder();
   }

   public GameFsmFieldDecoder provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26313);
       if (result.isSupported) {
           return (GameFsmFieldDecoder) result.result;
       }
       // A new decoder is built on each call even though the factory itself is shared.
       return newInstance();
   }

   // Lazily initialised shared factory instance.
   private static final class SingletonHolder {
       /**
        * The JVM creates this instance when the holder class is first touched, which happens on
        * the first unpatched create call, and class initialisation runs only once.
        */
       private static final ClassGameStoreProvider instance = new ClassGameStoreProvider();
   }
}
