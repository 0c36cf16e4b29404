/*
 * Shows one bus's live position on a map and refreshes it on a fixed timer. onCreate reads the
 * driver and bus details from the launching intent and requests the map asynchronously. It then
 * schedules a timer that posts back to the main thread every few seconds and, when a connection is
 * present, starts a SOAP request for the bus's latest fix. Each successful reply appends the fix
 * to a shared list of points, redraws the whole path with a marker at the newest point, centres
 * the camera there and starts a background address lookup whose result lands in the address view.
 * Pressing back cancels the polling task, and onDestroy cancels the timer itself.
 */
package in.android.gisadmin.busRoute.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BusStatusLiveActivity extends AppCompatActivity implements OnMapReadyCallback {

    private final static String TAG = BusStatusLiveActivity.class.getSimpleName();
    private Activity activity = this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private TextView tvDriverName, tvDriverMno, tvAddress;
    private ImageView imgCall;
    private GoogleMap mMap;
    private String strRouteID = "", strBusID = "";
    private ConnectionDetector detector;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. The
     * timer thread and the geocoder thread post through it whenever they need to touch views or
     * start the AsyncTask.
     */
    final Handler handler = new Handler();
    /**
     * Runs polls on its own background thread. It is cancelled in onDestroy, and after that it
     * cannot be scheduled again.
     */
    private Timer t = new Timer();
    private TimerTask mTimerTask;
    private int nCounter = 0;
    private boolean isMarkerRotating;
    private String strDriverMno = "";
    /**
     * Every fix received since the screen opened, in arrival order. redrawLine rebuilds the path
     * from this list each time, so it is the only record of the route drawn so far.
     */
    private ArrayList<LatLng> points;
    private Polyline line;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_status_live);

        Log.d(TAG, "onCreate");

        initComponents();
        initVariables();
        setListners();

        // Without extras, the bus and route IDs stay empty strings and are sent that way in every
        // poll, and the driver views keep their layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String strDriverName = bundle.getString("val_driver_name");
            strDriverMno = bundle.getString("val_driver_m_no");
            strBusID = bundle.getString("val_bus_id");
            strRouteID = bundle.getString("val_route_id");
            Log.d(TAG, "BUS_ID===" + strBusID);
            Log.d(TAG, "ROUTE_ID===" + strRouteID);
            tvDriverName.setText(" " + strDriverName);
            tvDriverMno.setText(" " + strDriverMno);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and until then mMap is null.
        if (mapFragment != null)
            mapFragment.getMapAsync(BusStatusLiveActivity.this);

        mTimerTask = new TimerTask() {
            public void run() {
                // AsyncTask.execute and Toast are called on the main thread, which is why the
                // timer thread hops through handler.
                handler.post(new Runnable() {
                    public void run() {
                        nCounter++;
                        Log.d("TIMER", "TimerTask run");
                        if (detector.isConnectingToInternet()) {
                            new displayBusLiveStatus().execute();

                        } else
                            Toast.makeText(activity, R.string.check_connection,
                                    Toast.LENGTH_SHORT).show();

                    }
                });
            }
        };
        // The first poll runs after 1 s and then one every 5 s. Each tick starts a new task
        // without waiting for earlier ones to finish.
        t.schedule(mTimerTask, 1000, 5000);
        isMarkerRotating = false;
    }

    private void initComponents() {
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverMno = findViewById(R.id.tvDriverMno);
        tvAddress = findViewById(R.id.tvAddress);
        imgCall = findViewById(R.id.imgCall);
        initToolbar();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.live_bus_status));
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
            }
        });
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. When the intent carried no number, the dialer opens with
                // an empty number.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + strDriverMno));
                startActivity(intent);
            }
        });
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        points = new ArrayList<>();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is only stored here. onPostExecute draws on it, so it relies on this having run
        // first.
        mMap = googleMap;
    }

    /**
     * Reverse-geocodes on a background thread to a single result and shows at most its first four
     * comma-separated parts. For example, "A, B, C, D, E" becomes "A, B, C, D", with the spaces
     * after the commas kept. With fewer than four parts, all of them are shown.
     */
    public void getAddress(final double latitude, final double longitude) {
        final Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        new Thread(new Runnable() {
            public void run() {
                try {
                    // This is a blocking lookup, which is why it runs off the main thread. It asks
                    // for at most one result.
                    List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (null != listAddresses && listAddresses.size() > 0) {
                        String oldAdd = listAddresses.get(0).getAddressLine(0);
                        // StringTokenizer drops empty pieces, so "A,,B" yields only "A" and "B"
                        // and is shown as "A,B".
                        StringTokenizer tokens = new StringTokenizer(oldAdd, ",");
                        String newAdd = "";
                        for (int i = 0; i < 4 && tokens.hasMoreTokens(); i++)
                            newAdd += (i == 0 ? "" : ",") + tokens.nextToken();
                        final String shownAdd = newAdd;
                        // The text view may only be changed on the main thread, so the result is
                        // posted back through handler.
                        handler.post(new Runnable() {
                            public void run() {
                                tvAddress.setText(shownAdd);
                            }
                        });
                        Log.d(TAG, "newAdd===" + newAdd);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no further ticks are posted once the screen is gone. A poll
        // that is already queued on the handler or running can still complete.
        t.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This cancels only the scheduled task; the timer thread itself is ended in onDestroy.
        if (mTimerTask != null)
            mTimerTask.cancel();
    }

    private void redrawLine() {
        // Clearing also removes the previous marker, so onPostExecute has to add the new marker
        // after this call or it would be wiped.
        mMap.clear();  //clears all Markers and Polylines
        // Geodesic makes each segment between fixes follow the earth's curvature.
        PolylineOptions options = new PolylineOptions().width(5).color(Color.BLUE).geodesic(true);
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            options.add(point);
        }
        line = mMap.addPolyline(options); //add Polyline
    }

    /*--------Get Bus Live status--------*/
    private class displayBusLiveStatus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Builds a SOAP 1.1 request carrying the token, the bus id and the route id. The route
            // id is sent under the property name root_id.
            final String METHOD_NAME = Webservice.displayBusLiveStatus;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);

            request.addProperty("token", Webservice.Token);
            request.addProperty("bus_id", strBusID);
            request.addProperty("root_id", strRouteID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 follow its .NET service conventions when serializing the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open.
                // Failures here are only logged, so the code below still runs, and getResponse
                // then throws or yields nothing.
                httpTransport.call(Webservice.NAMESPACE + METHOD_NAME, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A fault, a missing body or a reply that is not a primitive ends up as a caught
                // exception. In each case response stays null, and onPostExecute skips this poll.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strResponse = null;
            if (response != null)
                strResponse = response.toString();

            // A new transport is built on every tick, so each one is reset and its connection
            // released here.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String strResponse) {

            // A null reply (a failed call) or an empty JSON array leaves the screen unchanged.
            if (strResponse != null && !strResponse.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // The reply must be an object whose Success field is the string "1" and whose
                    // result array holds the fix at index 0. A missing field or an unparsable
                    // number throws and is caught below, which skips this poll.
                    String strSuccess = jsonObject.getString("Success");

                    if (strSuccess.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject json0 = jsonArray.getJSONObject(0);
                        String strLat = json0.getString("lat");
                        String strLong = json0.getString("long");
                        double lat = Double.parseDouble(strLat);
                        double lng = Double.parseDouble(strLong);
                        LatLng position = new LatLng(lat, lng);

                        // The address lookup runs on its own thread, so it does not delay or
                        // prevent storing this fix in the path.
                        getAddress(lat, lng);

                        // The point is stored before drawing. If mMap is still null, the
                        // NullPointerException from redrawLine is caught below, and the point
                        // appears on the next poll that draws.
                        points.add(position);
                        redrawLine();

                        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lng));
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_64));
                        mMap.addMarker(markerOptions);
                        // moveCamera jumps to zoom 15 with no animation on every poll, replacing
                        // any pan or zoom the user made in between.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

                    } else {
                        // This fallback runs when the service reports no location. It animates to
                        // a fixed position at the wider zoom 10 and shows a toast, and the stored
                        // path is left untouched.
                        double lat = 22.296910;
                        double lng = 70.798360;
                        LatLng position = new LatLng(lat, lng);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 10);
                        mMap.animateCamera(cameraUpdate);
                        Toast.makeText(activity, activity.getResources().getString(R.string.bus_location_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(strResponse);
        }
    }
}
