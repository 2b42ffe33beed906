/*
 * Singleton that reads the last network location the system already holds and formats it as text;
 * it requests no new fix. getInstance keeps the application context. getNetworkCoordinates turns a
 * missing service, fix, permission or provider into an empty string.
 */
package com.pelnotro.android.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 网络定位：最近一次网络定位的经纬度
 */
public class LocationHelper {
    @SuppressLint("StaticFieldLeak")
    private static LocationHelper instance;
    /**
     * Application context, so the static instance does not hold on to an Activity.
     */
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls build only one instance; later calls ignore the context
     * they pass.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * "longitude,latitude" of the last network fix; "" without one or without the permission.
     */
    @SuppressLint("MissingPermission")
    public String getNetworkCoordinates() {
        // SecurityException covers a missing location permission, and IllegalArgumentException
        // covers a device without the network provider.
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Longitude comes first: 12.5 and 41.9 give "12.5,41.9".
            return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
        } catch (SecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
