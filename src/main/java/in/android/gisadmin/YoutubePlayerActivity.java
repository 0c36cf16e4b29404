/*
 * Plays a single YouTube video, whose id comes from the "video_id" extra, and loads a list of
 * related videos when an "id" extra is present. onCreate initialises the player view with the API
 * key. The SDK then calls back either onInitializationSuccess, which cues the video, or
 * onInitializationFailure, which can show a recovery dialog whose result triggers a second
 * initialise in onActivityResult. AsyncVideList fetches the list over SOAP on a background thread
 * and fills arraylist on the UI thread, leaving out the entry that matches vid. With an "action"
 * extra, AsyncVideView also reports a view to the server.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.like.LikeButton;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.VideoAdapter;
import in.android.bean.YourTubeBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class YoutubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Request code tying the recovery dialog shown in onInitializationFailure to the retry in
     * onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    int co = 1;
    private Activity activity = this;
    private ArrayList<YourTubeBean> arraylist;
    private ConnectionDetector connectionDetector;
    /**
     * video_id is what the player cues. vid is the id sent to the list and view services and
     * skipped when the list is built.
     */
    private String vid, video_id = "";
    private VideoAdapter videoAdapter;
    /**
     * Holds the video id of the last entry added to arraylist.
     */
    private String LastId;
    private String CLastId;
    public LikeButton icFavorite;
    private String fav = "";
    private boolean setRefresh = false;
    private int prevLoaded = 0;

    /**
     * Sent as the "type" property with each view report.
     */
    private String type = "s";
    private LoginPreference loginPreference;
    private ProgressBar pvProcess;
    private MediaPlayer mp;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        loginPreference = new LoginPreference(activity);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialisation is asynchronous, and the result comes back through the
        // OnInitializedListener methods of this activity.
        youTubeView.initialize(getResources().getString(R.string.key),
                this);

        // Both branches read the same extra. A launch carrying "noti_type" also forces landscape.
        if (getIntent().hasExtra("noti_type")) {
            video_id = getIntent().getStringExtra("video_id");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            video_id = getIntent().getStringExtra("video_id");
        }

        getIntent().getStringExtra("Title");
        getIntent().getStringExtra("VTitle");
        getIntent().getStringExtra("Desc");

        arraylist = new ArrayList<YourTubeBean>();
        connectionDetector = new ConnectionDetector(activity);
        // The list and the view report load only when the caller supplies an "id" extra. Without a
        // connection a toast is shown and no request starts.
        if (getIntent().hasExtra("id")) {
            vid = getIntent().getStringExtra("id");
            fav = getIntent().getStringExtra("fav");
            CLastId = getIntent().getStringExtra("cid");

            if (connectionDetector.isConnectingToInternet()) {
                // The two arguments reach doInBackground as urls[0] and urls[1], so CLastId is
                // sent as cat_id.
                new AsyncVideList().execute(vid, CLastId);
                if (getIntent().hasExtra("action")) {
                    new AsyncVideView().execute(vid);
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the recovery request is handled. Any result from it retries initialisation with the
        // same key.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // When wasRestored is true the player has brought back its own state, so cueing again is
        // skipped. cueVideo prepares the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // A recoverable error shows the SDK's dialog, started with RECOVERY_REQUEST so its result
        // reaches onActivityResult. Other errors are formatted into the player_error string and
        // shown as a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds a SOAP 1.1 request for displayVideoForAndroid carrying the token, a fixed last_id of
     * "0", the category id and the logged-in user's id. dotNet is set for a .NET-style service. It
     * returns the response text, or null when the call or the response cast fails, because
     * exceptions are printed rather than thrown.
     */
    private String loadVideoView(String id,String catId) {
        String result = null;
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);
        request.addProperty("token", Webservice.Token);
        request.addProperty("last_id", "0");
        request.addProperty("cat_id", catId);
        request.addProperty("user_id", loginPreference.getId());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            // The SOAP action is the namespace joined to the method name. The "Connection: close"
            // header asks the server not to keep the socket open after the reply.
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive sa = null;
        try {
            // getResponse throws SoapFault for a fault body. A non-primitive response fails the
            // cast and is caught by the general handler. Either way sa stays null and the method
            // returns null.
            sa = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sa != null) {
            result = sa.toString();
        }
        // The transport is reset and its connection disconnected after every call, whether it
        // succeeded or not.
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String loadVideoViewMore(String id,String catId) {
        String result = null;
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);
        request.addProperty("token", Webservice.Token);
        request.addProperty("last_id", id);
        request.addProperty("cat_id", catId);
        request.addProperty("user_id", loginPreference.getId());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive sa = null;
        try {
            sa = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sa != null) {
            result = sa.toString();
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * doInBackground runs off the UI thread, and onPostExecute runs on the UI thread, which is why
     * arraylist is changed only there.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            return loadVideoView(urls[0],urls[1]);
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                // A null result or the literal "[]" leaves the list unchanged and shows nothing.
                if (!result.equals("[]")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The expected reply is a JSON object whose "Success" is "1" and whose
                        // "result" array holds the videos. Any other Success value shows
                        // no_data_found. A missing key throws JSONException, which is caught.
                        if (obj.getString("Success").equals("1")) {

                            // Clearing first makes a reload replace the list rather than append to
                            // it, and prevLoaded goes back to 0.
                            if (arraylist.size() > 0) {
                                arraylist.clear();
                                prevLoaded = 0;
                            }
                            JSONArray array = obj.getJSONArray("result");
                            Gson gson = new Gson();
                            YourTubeBean bean = new YourTubeBean();
                            // The video being played is left out of the list
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), YourTubeBean.class);
                                // For example, with vid "12" and result ids 10, 12, 15, the list
                                // gets 10 and 15 and LastId ends as 15.
                                if (!vid.equals(bean.getVideo_id())) {
                                    LastId = bean.getVideo_id();
                                    arraylist.add(bean);
                                }
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Gson or other parse errors are caught here, so the list may be left
                        // partly filled.
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(result);
        }
    }


    private class AsyncVideListMore extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... urls) {
            return loadVideoViewMore(urls[0],urls[1]);
        }

        protected void onPostExecute(String result) {
            pvProcess.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    Log.e("result", "-->" + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("Success").equals("1")) {
                            JSONArray array = obj.getJSONArray("result");
                            Gson gson = new Gson();
                            YourTubeBean bean = new YourTubeBean();
                            prevLoaded = array.length();
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), YourTubeBean.class);
                                if (!vid.equals(bean.getVideo_id())) {
                                    LastId = bean.getVideo_id();
                                    arraylist.add(bean);
                                }
                            }
                            videoAdapter.notifyDataSetChanged();
                            if (array.length() > 0) {

                                videoAdapter.setLoaded();
                            }

                        } else {

                            if (arraylist.size() > 5)
                                Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                            prevLoaded = arraylist.size();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(result);
            setRefresh = false;
        }
    }

    /**
     * Reports a view of urls[0] for the current user with the type field, using the same SOAP call
     * pattern as loadVideoView. A failed call yields null.
     */
    private class AsyncVideView extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.addVideoView);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", urls[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("type", type);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.addVideoView, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                result = sa.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {


            // The service's reply is not inspected, so a failed report has no visible effect.
            super.onPostExecute(result);
        }
    }
}
