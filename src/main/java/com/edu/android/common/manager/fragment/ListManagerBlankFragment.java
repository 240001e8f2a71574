/*
 * Relays each lifecycle callback of this fragment to every registered OnLifeListener, in the order
 * they were added and after the fragment's own super call. onDestroy relays and then drops all
 * listeners, so only listeners added afterwards hear any later callbacks.
 */
package com.edu.android.common.manager.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.edu.android.common.manager.interdaces.OnLifeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view, added beside a page, that hands the page's lifecycle to the list managers registered
 * with it; after onDestroy it lets them go.
 */
public class ListManagerBlankFragment extends Fragment {
    private final List<OnLifeListener> lifeListeners = new ArrayList<>();

    /**
     * Null and already registered listeners are ignored, so a listener hears each callback once.
     */
    public void addLifeListener(OnLifeListener listener) {
        if (listener != null && !lifeListeners.contains(listener)) {
            lifeListeners.add(listener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Iterates a copy: a listener that registers another inside its callback would otherwise
        // break the loop with a ConcurrentModificationException. The newcomer is heard from the
        // next callback on.
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (OnLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onDestroy();
        }
        // After the last relay the list no longer holds the listeners once the page is destroyed.
        lifeListeners.clear();
    }
}
