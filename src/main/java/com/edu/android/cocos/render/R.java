package com.edu.android.cocos.render;

public final class R {
  private R(){}
}
