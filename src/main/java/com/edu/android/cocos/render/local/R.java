package com.edu.android.cocos.render.local;

public final class R {
  private R(){}
}
