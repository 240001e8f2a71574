package com.tt.xs.miniapp.depend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tt.xs.miniapphost.entity.LocationResultEntity;
import com.tt.xs.option.location.LocationDepend;

/**
 * The location depend when the host app gives none: the host app has no map to choose a place on (no map opens, no
 * result comes back); the location permission is whether the app holds it.
 */
public class ClassroomConfig implements LocationDepend {
    @Override
    public boolean chooseLocation(@NonNull Activity activity, @Nullable String apiName, @Nullable String urlWithJson,
                                  double longitude, double latitude, int scale, @Nullable String cardId) {
        return false;
    }

    @Override
    public boolean checkLocationPermission(@NonNull Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public LocationResultEntity onActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }
}
