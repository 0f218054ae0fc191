package helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Location permission, location-service and current-location helper of the schedule screens.
 * A fix is sent as a local broadcast {@link #ACTION_LOCATION} carrying the {@link Location} in
 * {@link #EXTRA_LOCATION}; updates run until {@link #stopUpdates()}.
 */
public final class LocationPermissions {

    public static final String ACTION_LOCATION = "io.zenbedor.app.action.LOCATION";
    public static final String ACTION = ACTION_LOCATION;
    public static final String ACTION_LOCATION_UPDATE = ACTION_LOCATION;
    public static final String EXTRA_LOCATION = "location";

    public static final int REQUEST_LOCATION_PERMISSION = 4101;
    public static final int REQUEST_BACKGROUND_LOCATION = 4102;
    public static final int REQUEST_LOCATION_ENABLED = 4103;

    private static final long UPDATE_INTERVAL_MS = 10_000L;

    private static Context appContext;
    private static FusedLocationProviderClient client;
    private static LocationCallback callback;

    private LocationPermissions() {
    }

    private static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- checks ----

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        remember(context);
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasPermission(Context context) {
        return hasLocationPermission(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return hasLocationPermission(context);
    }

    public static boolean hasForegroundLocation(Context context) {
        return hasLocationPermission(context);
    }

    /** Before Android 10 the foreground grant covers the background too. */
    public static boolean hasBackgroundLocationPermission(Context context) {
        if (!hasLocationPermission(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static boolean hasBackgroundLocation(Context context) {
        return hasBackgroundLocationPermission(context);
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        remember(context);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    // ---- requests ----

    private static void request(Context context, Fragment fragment, String[] permissions, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void requestLocationPermission(Context context, Fragment fragment) {
        remember(context != null ? context : fragment != null ? fragment.getContext() : null);
        request(context, fragment, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    public static void requestPermission(Context context, Fragment fragment) {
        requestLocationPermission(context, fragment);
    }

    public static void requestForegroundLocation(Context context, Fragment fragment) {
        requestLocationPermission(context, fragment);
    }

    /** Android 10+ asks for background access on its own; earlier versions need no second ask. */
    public static void requestBackgroundLocation(Context context, Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        remember(context != null ? context : fragment != null ? fragment.getContext() : null);
        request(context, fragment, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                REQUEST_BACKGROUND_LOCATION);
    }

    public static void requestBackgroundLocationPermission(Context context, Fragment fragment) {
        requestBackgroundLocation(context, fragment);
    }

    /** Opens the system location settings; the return comes back as {@link #REQUEST_LOCATION_ENABLED}. */
    public static void requestLocationEnabled(Activity activity, Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, REQUEST_LOCATION_ENABLED);
        } else if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_LOCATION_ENABLED);
        }
    }

    public static void enableLocationService(Activity activity, Fragment fragment) {
        requestLocationEnabled(activity, fragment);
    }

    // ---- results ----

    /**
     * Null when the request code is not a location one; otherwise whether location is now on.
     */
    public static Boolean handleActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOCATION_ENABLED) {
            return null;
        }
        return isLocationEnabled(context != null ? context : appContext);
    }

    /**
     * Null when the request code is not a location one; otherwise whether every asked permission
     * was granted.
     */
    public static Boolean handlePermissionsResult(Context context, Fragment fragment, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION && requestCode != REQUEST_BACKGROUND_LOCATION) {
            return null;
        }
        remember(context);
        if (grantResults == null || grantResults.length == 0) {
            return Boolean.FALSE;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public static Boolean handlePermissionResult(Context context, Fragment fragment, int requestCode, int[] grantResults) {
        return handlePermissionsResult(context, fragment, requestCode, grantResults);
    }

    // ---- updates ----

    /**
     * Starts location updates with the context of the last check or request; each fix is broadcast
     * locally until {@link #stopUpdates()}.
     */
    @SuppressLint("MissingPermission")
    public static synchronized void requestCurrentLocation() {
        final Context context = appContext;
        if (context == null || !hasLocationPermission(context) || callback != null) {
            return;
        }
        client = LocationServices.getFusedLocationProviderClient(context);
        callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                if (location != null) {
                    Intent intent = new Intent(ACTION_LOCATION);
                    intent.putExtra(EXTRA_LOCATION, location);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_MS)
                .setFastestInterval(UPDATE_INTERVAL_MS / 2);
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    public static synchronized void stopUpdates() {
        if (client != null && callback != null) {
            client.removeLocationUpdates(callback);
        }
        callback = null;
        client = null;
    }

    public static void stopLocationUpdates() {
        stopUpdates();
    }
}
