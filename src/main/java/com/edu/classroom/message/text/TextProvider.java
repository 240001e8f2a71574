/*
 * Supplies a String to dagger: get() calls getText, which calls the static createText. createText
 * asks ConfigModule.configProvider.provideText for the value and passes it through
 * Preconditions.b. Each step lets the Robust PatchProxy answer first, and getInstance returns one
 * shared provider.
 */
package com.edu.classroom.message.text;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TextProvider implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  public TextProvider() {
  }

  public String getText() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34477);
    return proxyResult.isSupported ? (String) proxyResult.result : createText();
  }

  public static String createText() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34479);
    // No caching: each unpatched call asks configProvider anew.
    return proxyResult.isSupported ? (String) proxyResult.result : Preconditions.b(ConfigModule.configProvider.provideText());
  }

  @Override
  public Object get() {
    return this.getText();
  }

  public static TextProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34478);
    return proxyResult.isSupported ? (TextProvider) proxyResult.result : TextProvider.TextProviderHolder.INSTANCE;
  }

  private static final class TextProviderHolder {
    /**
     * Lazily built singleton; the JVM initializes it once on first access.
     */
    private static final TextProvider INSTANCE = new TextProvider();

    private TextProviderHolder() {
    }
  }
}
