package com.edu.android.cocos.render.core;

public final class R {
  private R(){}
}
