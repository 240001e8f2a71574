/*
 * Contract for an embeddable UI component: it creates its view for an activity, saves and restores
 * state through a Bundle, follows resume, pause and destroy, and can show, hide, refresh, take
 * location updates, register event handlers and display or transition between UiElement targets.
 */
package com.tt.xs.option.ui;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;

public interface UiDepend {
	View createView(Activity activity);

	void restoreState(Bundle bundle);

	void saveState(Bundle bundle);

	void setListener(UiTarget listener);

	void setMode(int mode);

	void resume();

	void pause();

	void destroy();

	boolean isActive();

	void refresh();

	void show();

	void hide();

	void updateLocation(Location location);

	void registerHandler(String event, Listener listener);

	void showTarget(UiElement target);

	void showTargetWithTitle(UiElement target, @StringRes int titleId);

	void showTargetWithOptions(UiElement target, ShowOptions options);

	void transition(UiElement source, UiElement target, ActionParams params);

	/**
	 * Listener, UiTarget, ShowOptions and ActionParams declare no methods, so here they act only
	 * as marker types.
	 */
	interface Listener {

	}

	interface UiTarget {

	}

	interface ShowOptions {

	}

	interface ActionParams {

	}
}
