/*
 * Checks whether the GPS is on and, when it is off, asks Play services to have the user switch it
 * on. The constructor builds one high-accuracy location settings request (10 s interval, 2 s
 * fastest), and every turnGPSOn call reuses it. turnGPSOn asks LocationManager first and runs the
 * settings check only when the GPS provider is off. The caller hears back through onGpsListener
 * only on success; the dialog's answer goes to the activity's onActivityResult instead.
 */
package in.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Asks for the GPS to be switched on. With the GPS already on, the listener hears true at once;
 * otherwise Play services checks the location settings and, when the user can switch it on, shows
 * its dialog, whose answer comes back to the activity's onActivityResult with request code 1001.
 */
public class GpsUtils {
    /**
     * The host activity's onActivityResult must compare its request code with this value to find
     * the answer to the switch-on dialog.
     */
    public static final int GPS_REQUEST = 1001;

    private Activity activity;
    private SettingsClient settingsClient;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationManager locationManager;

    public GpsUtils(Activity activity) {
        this.activity = activity;
        // This may be null; turnGPSOn checks for that and then goes straight to the Play services
        // check.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        settingsClient = LocationServices.getSettingsClient(activity);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        // setAlwaysShow(true) makes Play services show its dialog without the option to stop
        // future prompts.
        locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build();
    }

    public void turnGPSOn(final onGpsListener listener) {
        // Only the GPS provider counts here, so with just network location on, the settings check
        // still runs.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (listener != null) {
                listener.gpsStatus(true);
            }
            return;
        }
        // The listeners are bound to the activity, so Play services drops them once it stops, and
        // a late answer is not delivered.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        if (listener != null) {
                            listener.gpsStatus(true);
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure that is not an ApiException maps to -1, which matches neither
                        // branch, so nothing is shown and the listener is not called.
                        int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            // Only RESOLUTION_REQUIRED arrives as a ResolvableApiException, so the
                            // cast holds; the listener is not called on this path.
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(activity, GPS_REQUEST);
                            } catch (IntentSender.SendIntentException sie) {
                                sie.printStackTrace();
                            }
                        } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                            // When the settings cannot be changed from a dialog, only this toast
                            // is shown and the listener stays silent.
                            Toast.makeText(activity, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * This class only ever passes true; a refusal is never reported through it.
     */
    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
