/*
 * Shows a dashboard whose cards and status rows each open another report screen, and on start
 * fetches inquiry status counts from a SOAP web service to draw them as a pie chart. onCreate runs
 * init to bind views, then initComponet to build the connection checker, then setListener, which
 * reads both of those, starts the fetch and attaches the click handlers. DisplayInquieryChart
 * shows an animated loader and calls the service off the main thread. Back on the main thread it
 * parses the JSON reply into an Inquierystatusbean and passes its three counts to Piechart, which
 * stores them in fields, adds a slice for each positive count and picks colors to match.
 */
package in.android.gisadmin.inquiry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.bean.Inquierystatusbean;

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

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity";
    /**
     * Key under which a one-letter status code goes to InquiryChartStatus: the confirm row sends
     * "a", the cancel row "c" and the pending row "p".
     */
    public final static String EXTRA_MESSAGE = "activity.extra.MESSAGE";
    private CardView layout_inquiry;
    private CardView layout_datainquiry;
    private CardView layout_admission;
    private CardView layout_reports;
    private LinearLayout linear_confirm;
    private LinearLayout linear_cancel;
    private LinearLayout linear_pending;
    /**
     * Only Piechart assigns these counts, so they stay 0 until a successful response has been
     * parsed.
     */
    private float confirmValue;
    private float pendingValue;
    private float cancelValue;
    private float reservedValue;
    private PieChart pieChartInquiry;
    private PieChart pieChartDataInquiry;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    private ImageView ivRight;
    /**
     * Used as the Context inside the anonymous listeners and the inner AsyncTask, where a bare
     * this would refer to the inner object instead of the activity.
     */
    private HomeActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_inquiry);

        // The order matters: setListener uses the views bound in init and the detector created in
        // initComponet, and would throw NullPointerException if it ran first.
        init();
        initComponet();
        setListener();
    }

    public void init() {
        layout_inquiry = (CardView) findViewById(R.id.layout_inquiry);
        layout_datainquiry = (CardView) findViewById(R.id.layout_datainquiry);
        linear_confirm = (LinearLayout) findViewById(R.id.linear_confirm);
        linear_cancel = (LinearLayout) findViewById(R.id.linear_cancel);
        linear_pending = (LinearLayout) findViewById(R.id.linear_pending);
        layout_admission = (CardView) findViewById(R.id.layout_admission);
        layout_reports = (CardView) findViewById(R.id.layout_reports);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
    }

    private void initComponet() {
        detector = new ConnectionDetector(activity);
    }

    public void setListener() {
        // Without a connection only a toast appears and the chart stays empty, but the click
        // handlers below are still attached, so navigation keeps working.
        if (detector.isConnectingToInternet()) {
            new DisplayInquieryChart().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
        layout_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InquiryReportActivity.class);
                activity.startActivity(intent);
            }
        });
        layout_datainquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AdmissionReportActivity.class);
                activity.startActivity(intent);
            }
        });
        linear_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InquiryChartStatus.class);
                intent.putExtra(EXTRA_MESSAGE, "a");
                activity.startActivity(intent);
            }
        });
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InquiryChartStatus.class);
                intent.putExtra(EXTRA_MESSAGE, "c");
                activity.startActivity(intent);
            }
        });
        linear_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InquiryChartStatus.class);
                intent.putExtra(EXTRA_MESSAGE, "p");
                activity.startActivity(intent);
            }
        });
        layout_admission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MasterFilterActivity.class);
                intent.putExtra("HomeOrReportActivity", "Admission");
                activity.startActivity(intent);
            }
        });
        layout_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ReportActivityNew.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The String parameters are not used; the result is the raw response text, or null when the
     * call or the response read fails.
     */
    private class DisplayInquieryChart extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in the loader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayInquiryChart);
            // The token is the only argument sent to the service method.
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // This ksoap2 flag encodes the request the way .NET SOAP services expect, with
            // namespace-qualified parameters.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);


            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server not to keep the connection open.
                // Network and parse errors are only logged, so execution carries on and the
                // response read below yields null.
                transport.call(Webservice.NAMESPACE + Webservice.DisplayInquiryChart, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                // If the body is not a single primitive, the cast throws ClassCastException, which
                // the generic catch turns into a null response.
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e1) {
                e1.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed after the response has been read. A
            // failure to disconnect is only logged and does not change the returned result.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is hidden first so that it disappears on every path, including parse
            // errors.
            ivLoader.setVisibility(View.GONE);

            // A null result (failed call or fault) or an empty JSON array skips parsing entirely.
            // The loader is still hidden; a null result also shows the connection message.
            if (s != null && !s.equals("[]")) {
                try {
                    // The reply is expected to be an object with a string "Success" and, when that
                    // equals "1", an array "result" of status objects.
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");
                    // Any value other than "1", including "0" or "true", is treated as no data and
                    // shows a toast.
                    int msg = success.equals("1") ? 1 : 0;
                    if (msg == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Inquierystatusbean status = null;
                        Gson gson = new Gson();
                        status = new Inquierystatusbean();
                        // Each iteration overwrites status, so only the last element of the array
                        // reaches the chart. With a one-element array, that element is the one
                        // used.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            status = gson.fromJson(jsonArray.get(i).toString(), Inquierystatusbean.class);
                        }

                        // Argument order is pending, cancel, then admission, so the admission
                        // count becomes the third, "Confirm", slice in Piechart.
                        Piechart(status.getPanding(), status.getCancel(), status.getAdmission());
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * The parameters arrive as pending (status_a), cancel (status_c) and confirm (status_b). Each
     * must parse as a float, otherwise Float.parseFloat throws to the caller.
     */
    public void Piechart(String status_a, String status_c, String status_b) {

        pieChartInquiry = (PieChart) findViewById(R.id.piechart1);
        // With percent values and the PercentFormatter below, each slice shows its share of the
        // total. For example, pending 2, cancel 1 and confirm 1 show as 50%, 25% and 25%.
        pieChartInquiry.setUsePercentValues(true);
        pieChartInquiry.invalidate();
        pendingValue = Float.parseFloat(status_a);
        cancelValue = Float.parseFloat(status_c);
        confirmValue = Float.parseFloat(status_b);

        ArrayList<Entry> entries = new ArrayList<>();

        // Only positive counts become entries. The second Entry argument is the x-index into the
        // labels list, so a slice keeps its label position even when an earlier count is skipped.
        if (pendingValue > 0)
            entries.add(new Entry(pendingValue, 0));
        if (cancelValue > 0)
            entries.add(new Entry(cancelValue, 1));
        if (confirmValue > 0)
            entries.add(new Entry(confirmValue, 2));

        PieDataSet dataset = null;

        try {
            dataset = new PieDataSet(entries, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Pending");
        labels.add("Cancel");
        labels.add("Confirm");
        // This constructor pairs the x-value labels with the data set. Slice text and the legend
        // are disabled below, so the labels do not appear on screen.
        PieData data = new PieData(labels, dataset); // initialize Piedata
        pieChartInquiry.setRotationEnabled(false);
        pieChartInquiry.setDrawSliceText(false);
        data.setValueFormatter(new PercentFormatter());
        pieChartInquiry.getLegend().setEnabled(false);
        pieChartInquiry.setData(data); // set data into chart
        pieChartInquiry.setDescription(""); // set the description
        pieChartInquiry.setDrawHoleEnabled(true);
        pieChartInquiry.setTransparentCircleRadius(0);
        pieChartInquiry.setHoleRadius(60);


        // one color per non-empty slice, in entry order
        int[] COLORS = new int[0];
        // The seven branches are mutually exclusive and follow the order in which entries were
        // added: blue for pending, amber for cancel, green for confirm. For example, pending 3,
        // cancel 0 and confirm 5 give entries [3, 5] and the "A C" branch gives blue then green.
        // When all three counts are 0, no branch matches and both the entries and the colors stay
        // empty.
        if (pendingValue > 0 && cancelValue > 0 && confirmValue > 0) {
            Log.d(TAG, "CALL A B C");
            COLORS = new int[]{
                    Color.rgb(0, 153, 204), Color.rgb(255, 183, 36),
                    Color.rgb(0, 102, 0)
            };
        }
        if (pendingValue > 0 && cancelValue > 0 && confirmValue <= 0) {
            Log.d(TAG, "CALL A B");
            COLORS = new int[]{
                    Color.rgb(0, 153, 204), Color.rgb(255, 183, 36),
            };
        }
        if (pendingValue > 0 && cancelValue <= 0 && confirmValue > 0) {
            Log.d(TAG, "CALL A C");
            COLORS = new int[]{
                    Color.rgb(0, 153, 204),
                    Color.rgb(0, 102, 0)
            };
        }
        if (pendingValue <= 0 && cancelValue > 0 && confirmValue > 0) {
            Log.d(TAG, "CALL B C");
            COLORS = new int[]{
                    Color.rgb(255, 183, 36),
                    Color.rgb(0, 102, 0)
            };
        }
        if (pendingValue > 0 && cancelValue <= 0 && confirmValue <= 0) {
            Log.d(TAG, "CALL A");
            COLORS = new int[]{
                    Color.rgb(0, 153, 204)
            };
        }
        if (pendingValue <= 0 && cancelValue > 0 && confirmValue <= 0) {
            Log.d(TAG, "CALL B");
            COLORS = new int[]{
                    Color.rgb(255, 183, 36),
            };
        }
        if (pendingValue <= 0 && cancelValue <= 0 && confirmValue > 0) {
            Log.d(TAG, "CALL C");
            COLORS = new int[]{
                    Color.rgb(0, 102, 0)
            };
        }

        // Colors are applied by index to the entries, which is why the array chosen above must
        // have exactly one color per slice, in the same order.
        dataset.setColors(COLORS);
        data.setValueTextSize(9f);
        // The animation draws the new data over 1000 ms. The invalidate call near the top ran
        // before any data was set.
        pieChartInquiry.animateY(1000); // animate
    }
}
