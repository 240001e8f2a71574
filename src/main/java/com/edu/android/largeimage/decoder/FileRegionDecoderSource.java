/*
 * Supplies a BitmapRegionDecoder for the image at a file path, through the RegionDecoderSource
 * interface.
 */
package com.edu.android.largeimage.decoder;

import android.graphics.BitmapRegionDecoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

public class FileRegionDecoderSource implements RegionDecoderSource {
  /**
   * The path is stored as given and not checked until createDecoder opens it.
   */
  public static ChangeQuickRedirect changeQuickRedirect; private String path;

  public FileRegionDecoderSource (String path){
    this.path = path;
  }

  @Override
  public BitmapRegionDecoder createDecoder() throws IOException{
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18779);
    if (result.isSupported) {
      return (BitmapRegionDecoder) result.result;
    }
    return BitmapRegionDecoder.newInstance(path, false);}

}
