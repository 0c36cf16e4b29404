/*
 * Shows one student's month-by-month percentages as a line chart. onCreate reads the student,
 * standard, class and stream ids from the launching intent and sets up the toolbar. When a
 * connection is found, it starts DispalyProgressMonth, which calls a SOAP service off the main
 * thread. setListeners draws the chart once while detailist is still empty. When the task
 * finishes, onPostExecute fills detailist from the JSON reply and draws the chart again, and both
 * steps touch detailist on the main thread.
 */
package in.android.gisadmin.studentProgressChart.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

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

public class StudentProgressGraphActivity extends AppCompatActivity {


    private ConnectionDetector connectionDetector;
    /**
     * Used as the Context for toasts, Glide, the connection check and the login preference, so the
     * inner task need not qualify this.
     */
    private Activity activity = this;
    private LineChartView lineChartView;
    private TextView tvTitle;
    private ImageView ivBack, ivLoader, ivAdd;
    private LoginPreference loginPreference;
    /**
     * Rows from the last successful reply, in server order; row i becomes chart point i.
     */
    private ArrayList<StudentProgressBean> detailist;
    private String student_id, class_id, standard_id, stream_id;
    /**
     * Month labels for the x axis, rebuilt on each drawChart call with one entry per row.
     */
    private String[] axisData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_progress_graph);

        student_id = getIntent().getStringExtra("student_id");
        standard_id = getIntent().getStringExtra("standard_id");
        class_id = getIntent().getStringExtra("class_id");
        stream_id = getIntent().getStringExtra("stream_id");

        detailist = new ArrayList<>();

        // initToolbar must run before setListeners, which puts a listener on ivBack. initComponets
        // must also run first because drawChart uses lineChartView. The task started in
        // initComponets cannot report back before onCreate returns, since onPostExecute is posted
        // to the main thread.
        initToolbar();
        initComponets();
        setListeners();
    }

    public void setListeners() {
        // detailist is still empty here, so this draws axes with no points; the filled chart comes
        // from onPostExecute.
        drawChart();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initComponets() {
        lineChartView = findViewById(R.id.chart);
        connectionDetector = new ConnectionDetector(activity);
        ivLoader = findViewById(R.id.ivLoader);
        loginPreference = new LoginPreference(activity);
        if (connectionDetector.isConnectingToInternet()) {
            new DispalyProgressMonth().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection),
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.student_progress_chart));
    }

    /**
     * Row i gives x label i (its month) and point (i, per). Each per value passes through text and
     * Integer.parseInt, so it must print as a whole number such as 85; a value such as 85.5 would
     * throw NumberFormatException.
     */
    public void drawChart() {
        ArrayList<String> perList = new ArrayList<>();

        axisData = new String[detailist.size()];
        for (int i = 0; i < detailist.size(); i++) {
            axisData[i] = detailist.get(i).getMonth();
            perList.add(detailist.get(i).getPer() + "");
        }


        int[] yAxisData = new int[perList.size()];
        for (int i = 0; i < perList.size(); i++) {
            yAxisData[i] = Integer.parseInt(perList.get(i));
        }

        List yAxisValues = new ArrayList();
        List axisValues = new ArrayList();


        Line line = new Line(yAxisValues).setColor(Color.parseColor("#fc9f2c"));

        for (int i = 0; i < axisData.length; i++) {
            // add(i, ...) appends here, since the list already holds exactly i items.
            axisValues.add(i, new AxisValue(i).setLabel(axisData[i]));
        }


        // For rows (Jan, 72) and (Feb, 85), the line joins (0,72) and (1,85) and the x axis reads
        // Jan, Feb.
        for (int i = 0; i < yAxisData.length; i++) {
            yAxisValues.add(new PointValue(i, yAxisData[i]));
        }

        List lines = new ArrayList();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);


        Axis xAxis = new Axis();
        xAxis.setValues(axisValues);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.parseColor("#03A3BD"));
        data.setAxisXBottom(xAxis);


        Axis yAxis = new Axis();
        yAxis.setName(getString(R.string.student_performance_graph));
        yAxis.setTextColor(Color.parseColor("#03A3BD"));
        yAxis.setTextSize(15);
        data.setAxisYLeft(yAxis);


        lineChartView.setLineChartData(data);

        // The y range is fixed to 1..100 whatever the data, while the x range is kept from the
        // maximum viewport; values outside 1..100 fall outside the visible area.
        Viewport viewport = new Viewport(lineChartView.getMaximumViewport());
        viewport.top = 100;
        viewport.bottom = 1;
        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);


    }

    private class DispalyProgressMonth extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is brought to the front so the animated progress image draws over the
            // chart while the request runs.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;


            SoapObject Parlastmessage = new SoapObject(Webservice.NAMESPACE,
                    Webservice.DisplayProgressMonth);

            Parlastmessage.addProperty("token", Webservice.Token);
            Parlastmessage.addProperty("std_id", student_id);
            // snd is the standard and stream ids joined as text, for example standard 5 and stream
            // 2 give 52.
            Parlastmessage.addProperty("snd", standard_id + stream_id);
            Parlastmessage.addProperty("_class", class_id);
            Parlastmessage.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet makes ksoap2 encode the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Parlastmessage);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Failures here are only logged, and the response is still read below; in that
                // case nothing usable comes back and res stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayProgressMonth, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The reply must be a single primitive holding JSON text. Any other shape, a fault
                // or a missing body ends in the catch blocks, and res stays null.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                if (result != null) {
                    res = result.toString();
                }
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transport is reset and its connection closed after every call, failed or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null result shows the connection toast. The text [] or a Success value other than
            // "1" leaves the chart unchanged with no message. Malformed JSON or a missing Success
            // or result1 key shows the no-data toast.
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        Log.e("Chat", "--" + s);
                        JSONObject object = new JSONObject(s);
                        if (object.getString("Success").equals("1")) {
                            // Clearing first makes a repeated fetch replace the chart data instead
                            // of appending to it.
                            if (detailist.size() > 0) {
                                detailist.clear();
                            }
                            Gson g = new Gson();
                            JSONArray jsonArray = object.getJSONArray("result1");
                            StudentProgressBean dd = new StudentProgressBean();

                            for (int i = 0; jsonArray.length() > i; i++) {
                                // Each array element is converted on its own by Gson and added in
                                // array order.
                                dd = g.fromJson(jsonArray.get(i).toString(), StudentProgressBean.class);
                                detailist.add(dd);
                            }
                            drawChart();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection),
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
