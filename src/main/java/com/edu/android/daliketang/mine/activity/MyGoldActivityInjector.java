/*
 * Fills MyGoldActivity's injected fields by direct assignment, using one static method per field.
 * Each method carries an @InjectedFieldSignature naming the field it writes. Because the
 * assignments are direct, those fields must be visible from this package.
 */
package com.edu.android.daliketang.mine.activity;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldDetailViewModel;

import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MyGoldActivityInjector {
public MyGoldActivityInjector() {
}

@InjectedFieldSignature("com.edu.android.daliketang.mine.activity.MyGoldActivity.viewModelFactory")
public static void injectViewModelFactory(MyGoldActivity instance, ViewModelFactory<MyGoldDetailViewModel> viewModelFactory) {
// No null check: whatever is passed is stored, replacing any earlier value.
instance.viewModelFactory = viewModelFactory;
}

@InjectedFieldSignature("com.edu.android.daliketang.mine.activity.MyGoldActivity.adapter")
public static void injectAdapter(MyGoldActivity instance, ViewItemAdapter adapter) {
instance.adapter = adapter;
}

@InjectedFieldSignature("com.edu.android.daliketang.mine.activity.MyGoldActivity.itemDecoration")
public static void injectDecorationProvider(MyGoldActivity instance, Provider<MyGoldActivity.DivideDecoration> itemDecoration) {
// Stores a Provider rather than a decoration, so the activity can ask for one each time it needs
// it. If DivideDecorationFactory backs the Provider, every get() builds a new instance.
instance.itemDecoration = itemDecoration;
}
}
