// Stands in for Google Play services' fused location provider behind the app's FusedLocationProviderClient (on a phone
// another program, which Robolectric does not have, so the client's calls never answer): a Robolectric shadow of the
// client's class in play-services-location 21.0.1, registered for every run in robolectric.properties. It answers
// from the phone's GPS, the LocationManager's GPS provider, whose fix the phone's user sets (Device.location).
package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The members the app calls: the last fix, and updates to a callback until it is removed. */
@Implements(className = "com.google.android.gms.internal.location.zzbp", isInAndroidSdk = false)
public class FusedLocation {
    private final Map<LocationCallback, LocationListener> updates = new HashMap<>();

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS's latest fix; none while the GPS is off or before it has one. */
    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager lm = gps();
        return Tasks.forResult(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null);
    }

    /** Each new fix of the GPS reaches the callback on this looper (the caller's when none is given). */
    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        removeLocationUpdates(callback);
        updates.put(callback, listener);
        gps().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0, listener,
                looper != null ? looper : Looper.myLooper());
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = updates.remove(callback);
        if (listener != null) gps().removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
