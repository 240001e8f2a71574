/*
 * Callbacks that follow the Activity lifecycle, from onCreate with its saved Bundle to onDestroy.
 */
package com.edu.android.common.manager.interdaces;

import android.os.Bundle;

/**
 * Activity 生命周期变化监听
 */
public interface OnLifeListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
