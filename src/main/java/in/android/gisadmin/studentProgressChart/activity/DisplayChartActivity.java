/*
 * Shows one student's progress for one month as two bar charts, filled from two lists of rows
 * returned by a SOAP web service. onCreate reads the year, the month name and the student id from
 * the launching Intent and turns the month name into its number. It then runs initToolbar,
 * initComponets and setListeners in that order. setListeners starts GetProgress on a background
 * thread. Its onPostExecute parses the JSON arrays "result" and "result1" into detailist and
 * detailist2 and redraws both charts. Tapping either chart icon opens a dialog that lists that
 * chart's rows and shows the summed total and obtained values.
 */
package in.android.gisadmin.studentProgressChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studentProgressChart.adapter.StudentProgressChartAdapter;
import in.android.gisadmin.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.math.BigDecimal;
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

public class DisplayChartActivity extends AppCompatActivity {

    private BarChart barChart1,barChart2;
    /**
     * Kept as a field so the anonymous listeners and the inner task can use the activity as a
     * Context without writing DisplayChartActivity.this.
     */
    private Activity activity=this;
    /**
     * detailist holds the rows from the "result" array, which feed barChart1 and the first dialog.
     * detailist2 holds the rows from "result1", which feed barChart2 and the second dialog. Both
     * lists are created empty in initComponets, before anything reads them.
     */
    private ArrayList<StudentProgressBean> detailist,detailist2;
    private ConnectionDetector connectionDetector;
    private LinearLayoutManager lm,lm2;
    private StudentProgressChartAdapter studentProgressChartAdapter;
    /**
     * tv_days1 is first bound to a view in the activity layout. Each time a chart dialog opens, it
     * is rebound to that dialog's own label.
     */
    private TextView tvTitle,tv_days1;
    private ImageView ivBack,ivAdd,ivChart1,ivChart2,ivLoader,ic_back;
    private LinearLayout lnr1,lnr2;
    /**
     * month holds the numeric form of mon. It stays null when mon matches none of the twelve month
     * names.
     */
    private String student_id,year,month,mon;

    private RecyclerView rvdata;
    private LoginPreference loginPreference;

    private static final String TAG = DisplayChartActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_chart);

        // The month extra must be present, because mon.equalsIgnoreCase is called on it directly
        // below.
        year=getIntent().getStringExtra("year");
        mon=getIntent().getStringExtra("month");
        student_id=getIntent().getStringExtra("student_id");
        Log.d("TAG","student_id"+student_id);

        // Convert the month name to its number for the web service
        if (mon.equalsIgnoreCase("january"))
        {
            // The comparisons ignore case, so "January" and "JANUARY" both give "1". A name
            // matching no branch leaves month null, and that null is then sent as the month
            // property of the request.
            month="1";
        }
        else  if (mon.equalsIgnoreCase("february"))
        {
            month="2";
        }
        else  if (mon.equalsIgnoreCase("march"))
        {
            month="3";
        }
        else  if (mon.equalsIgnoreCase("april"))
        {
            month="4";
        }
        else  if (mon.equalsIgnoreCase("may"))
        {
            month="5";
        }
        else  if (mon.equalsIgnoreCase("june"))
        {
            month="6";
        }
        else  if (mon.equalsIgnoreCase("july"))
        {
            month="7";
        }
        else  if (mon.equalsIgnoreCase("august"))
        {
            month="8";
        }
        else  if (mon.equalsIgnoreCase("september"))
        {
            month="9";
        }
        else  if (mon.equalsIgnoreCase("october"))
        {
            month="10";
        }
        else  if (mon.equalsIgnoreCase("november"))
        {
            month="11";
        }
        else  if (mon.equalsIgnoreCase("december"))
        {
            month="12";
        }


        // The order matters. initToolbar binds ivBack, and initComponets creates the lists and
        // binds the charts and icons. setListeners uses all of these, so running it earlier would
        // hit null fields.
        initToolbar();
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar()
    {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        // The add icon in the shared toolbar layout has no use on this screen, so it is hidden.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.student_progress_chart));
    }

    public void initComponets()
    {
        loginPreference=new LoginPreference(activity);
        connectionDetector=new ConnectionDetector(activity);
        detailist=new ArrayList<>();
        detailist2=new ArrayList<>();

        barChart1 = findViewById(R.id.barchart1);
        barChart2 = findViewById(R.id.barchart2);
        ivChart1=findViewById(R.id.ivChart1);
        ivChart2=findViewById(R.id.ivChart2);
        tv_days1=findViewById(R.id.tv_days1);
        ivLoader=findViewById(R.id.ivLoader);

        lnr1=findViewById(R.id.lnr1);
        lnr2=findViewById(R.id.lnr2);

    }

    public void setListeners()
    {
        // When offline, no request is made. The charts below are still drawn, but from the empty
        // lists.
        if (connectionDetector.isConnectingToInternet())
        {
            // execute returns at once, and onPostExecute runs later on the main thread. So the
            // drawCharts calls that follow always see empty lists, and the real data is drawn when
            // the task finishes.
            new GetProgress().execute();
        }
        else
            {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }

        // These first calls only set up the chart styling and an empty data set. onPostExecute
        // calls both methods again after filling the lists.
        drawCharts1();
        drawCharts2();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivChart1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // A new layout manager is made for each dialog, because a RecyclerView
                // LayoutManager cannot be attached to two RecyclerViews at once. Reopening the
                // dialog needs a fresh one.
                lm = new LinearLayoutManager(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = getLayoutInflater().inflate(R.layout.item_year_month, null);
                builder.setView(dialogView);
                rvdata = dialogView.findViewById(R.id.rvProgress);
                tv_days1 = dialogView.findViewById(R.id.tv_days1);
                ic_back = dialogView.findViewById(R.id.iv_back);
                TextView tv_total_total_marks = dialogView.findViewById(R.id.tv_total_total_marks);
                TextView tv_total_obtain_marks = dialogView.findViewById(R.id.tv_total_obtain_marks);

                // BigDecimal adds the string values exactly. For example, "2.5", "3.5" and "4" sum
                // to 10.0, where float addition could give rounding noise. An empty list leaves
                // the total at 0.
                BigDecimal totalsTotal = BigDecimal.ZERO;
                for (int i = 0; i < detailist.size(); i++) {
                    String total = detailist.get(i).getTotal_progress();
                    // new BigDecimal throws on a null or non-numeric value, so one bad row stops
                    // the dialog from opening.
                    totalsTotal = totalsTotal.add(new BigDecimal(total));
                }
                Log.d(TAG, "totalsTotal--" + totalsTotal);
                tv_total_total_marks.setText("" + totalsTotal);

                // This sum uses getProgress, the same value drawn as bar height, while the loop
                // above sums getTotal_progress.
                BigDecimal totalObtain = BigDecimal.ZERO;
                for (int i = 0; i < detailist.size(); i++) {
                    String total2 = detailist.get(i).getProgress();
                    totalObtain = totalObtain.add(new BigDecimal(total2));
                }
                Log.d(TAG, "totalObtain--" + totalObtain);
                tv_total_obtain_marks.setText("" + totalObtain);

                tv_days1.setText(getString(R.string.first_fifteen_days));
                // The adapter gets the live detailist, not a copy. Changes to the list after the
                // dialog opens show only once the adapter is told to refresh.
                studentProgressChartAdapter = new StudentProgressChartAdapter(activity, detailist);

                rvdata.setAdapter(studentProgressChartAdapter);
                rvdata.setLayoutManager(lm);
                // The dialog is built only after its view is set up. b is final so the back-icon
                // listener below can dismiss this exact dialog.
                final AlertDialog b = builder.create();
                b.show();

                ic_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
            }
        });
        // Mirrors the first chart's handler, but uses detailist2, lm2 and the second_fifteen_days
        // label. Sums and rows therefore come from the "result1" array.
        ivChart2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                lm2 = new LinearLayoutManager(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = getLayoutInflater().inflate(R.layout.item_year_month, null);
                builder.setView(dialogView);
                rvdata = dialogView.findViewById(R.id.rvProgress);
                tv_days1 = dialogView.findViewById(R.id.tv_days1);
                ic_back = dialogView.findViewById(R.id.iv_back);
                TextView tv_total_total_marks = dialogView.findViewById(R.id.tv_total_total_marks);
                TextView tv_total_obtain_marks = dialogView.findViewById(R.id.tv_total_obtain_marks);

                BigDecimal totalsTotal2 = BigDecimal.ZERO;
                for (int i = 0; i < detailist2.size(); i++) {
                    String total2 = detailist2.get(i).getTotal_progress();
                    totalsTotal2 = totalsTotal2.add(new BigDecimal(total2));
                }
                Log.d(TAG, "totalsTotal--" + totalsTotal2);
                tv_total_total_marks.setText("" + totalsTotal2);

                BigDecimal totalObtain2 = BigDecimal.ZERO;
                for (int i = 0; i < detailist2.size(); i++) {
                    String total3 = detailist2.get(i).getProgress();
                    totalObtain2 = totalObtain2.add(new BigDecimal(total3));
                }
                Log.d(TAG, "totalObtain--" + totalObtain2);
                tv_total_obtain_marks.setText("" + totalObtain2);

                tv_days1.setText(getString(R.string.second_fifteen_days));
                studentProgressChartAdapter = new StudentProgressChartAdapter(activity, detailist2);
                rvdata.setAdapter(studentProgressChartAdapter);
                rvdata.setLayoutManager(lm2);
                final AlertDialog b = builder.create();
                b.show();

                ic_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Builds one bar per row of detailist. The bar height is getProgress parsed as a float, and
     * the x index is the row's position. The label at the same index comes from getTitle.
     * Float.parseFloat throws on a null or non-numeric progress value, which stops the chart from
     * being drawn.
     */
    public void drawCharts1()
    {
        ArrayList<BarEntry> yvalues;
        yvalues = new ArrayList<>();

        for(int i =0; i<detailist.size();i++)
        {
            String marks = detailist.get(i).getProgress();
            // The second BarEntry argument is the x index. It must match the position of the label
            // added to xVals for the same row, or bars and labels would be misaligned.
            BarEntry bv = new BarEntry(Float.parseFloat(marks),i);
            yvalues.add(bv);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < detailist.size(); i++)
        {
            // Concatenating with "" turns a null title into the text "null" instead of failing.
            String wekbday= ""+detailist.get(i).getTitle();
            xVals.add(wekbday);
        }
        BarDataSet myChartDataSet = new BarDataSet(yvalues,"");

        barChart1.animateY(10);
        // The left axis is pinned to the range 1 to 10 rather than fitted to the data. A progress
        // value of 0 or above 10 therefore falls outside the shown scale.
        barChart1.getAxisLeft().setAxisMaxValue(10);
        barChart1.getAxisLeft().setAxisMinValue(1);

        barChart1.setDescription("");
        barChart1.setDrawValueAboveBar(true);
        barChart1.setDrawBarShadow(true);
        barChart1.setPinchZoom(false);
        barChart1.setDoubleTapToZoomEnabled(false);

        barChart1.getAxisRight().setAxisMinValue(0);
        barChart1.getAxisRight().setAxisMaxValue(0);

        // BarData pairs labels and entries by index. With three rows, the labels at 0, 1 and 2 sit
        // under the bars with x index 0, 1 and 2.
        BarData data = new BarData(xVals, myChartDataSet);
        data.setValueTextSize(10f);

        myChartDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        myChartDataSet.setBarSpacePercent(50);

        // setData replaces any earlier data set. This lets the call from onPostExecute overwrite
        // the empty chart drawn during onCreate.
        barChart1.setData(data);
    }

    /**
     * Same construction as drawCharts1, applied to detailist2 and barChart2 with identical axis
     * ranges and styling.
     */
    public void drawCharts2()
    {
        ArrayList<BarEntry> yvalues2;
        yvalues2 = new ArrayList<>();

        for(int i =0; i<detailist2.size();i++)
        {
            String marks = detailist2.get(i).getProgress();
            BarEntry bv = new BarEntry(Float.parseFloat(marks),i);
            yvalues2.add(bv);
        }

        ArrayList<String> xVals2 = new ArrayList<String>();
        for (int i = 0; i < detailist2.size(); i++)
        {
            String wekbday= ""+detailist2.get(i).getTitle();
            xVals2.add(wekbday);
        }
        BarDataSet myChartDataSet2 = new BarDataSet(yvalues2,"");

        barChart2.animateY(10);
        barChart2.getAxisLeft().setAxisMaxValue(10);
        barChart2.getAxisLeft().setAxisMinValue(1);

        barChart2.getAxisRight().setAxisMinValue(0);
        barChart2.getAxisRight().setAxisMaxValue(0);

        barChart2.setPinchZoom(false);
        barChart2.setDoubleTapToZoomEnabled(false);

        barChart2.setDrawValueAboveBar(true);
        barChart2.setDrawBarShadow(true);
        barChart2.setDescription("");

        BarData data = new BarData(xVals2, myChartDataSet2);

        data.setValueTextSize(10f);

        myChartDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);
        myChartDataSet2.setBarSpacePercent(50);

        barChart2.setData(data);
    }


    /**
     * Runs the web service call off the main thread. It returns the raw response text, or null
     * when the call or the response cast fails. onPostExecute then updates the views back on the
     * main thread.
     */
    private class GetProgress extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loader image is brought to the front so it sits above the charts while the
            // request runs. Glide loads the animated resource into it.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayProgress);

            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id",student_id);
            request.addProperty("year",year);
            request.addProperty("month",month);
            // The institute id comes from the saved login preference, so the request relies on a
            // logged-in session having stored it.
            request.addProperty("ins_id",loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet makes ksoap2 serialise the envelope in the form a .NET SOAP service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The request holds the service token, so only its method name is logged
            Log.e("request", "--" + request.getName());

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The "Connection: close" header asks the server not to keep the socket open.
                // Transport exceptions are only printed, so execution still reaches getResponse,
                // which then yields no usable result.
                httpTransport.call(Webservice.NAMESPACE + Webservice.DisplayProgress, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultsString = null;
            try {
                // A response that is not a SoapPrimitive throws a ClassCastException. The generic
                // catch below handles it, leaving resultsString null.
                resultsString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            String time = null;
            if (resultsString != null) {
                time = resultsString.toString();
            }

            // reset and disconnect run on every path, including after a failed call, so the
            // connection is released before the result is returned.
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A null return is the only failure signal passed on to onPostExecute.
            return time;
        }

        @Override
        protected void onPostExecute(String result)
        {

            // The loader is hidden before any branch, so it disappears whether the call succeeded,
            // failed or returned no rows.
            ivLoader.setVisibility(View.GONE);
            // A null result (the call failed) asks to check the connection; an empty JSON array is
            // treated as no data.
            if(result!=null && !result.equals("[]"))
            {
                Log.e("chart","--"+result);
                JSONObject res = null;
                try
                {
                    res = new JSONObject(result);

                    // A response without a "Success" key makes getString throw a JSONException.
                    // That is caught below and shown as no data found.
                    String successStatus = res.getString("Success");
                    if (successStatus.equals("1"))
                    {
                        // detailist is emptied before it is refilled, so its old rows are not kept
                        // alongside the new ones.
                        if(detailist.size()>0)
                        {
                            detailist.clear();
                        }
                        Gson g=new Gson();

                        JSONArray result1=res.getJSONArray("result");
                        StudentProgressBean details;
                        details = new StudentProgressBean();
                        for (int l=0;result1.length()>l;l++)
                        {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto StudentProgressBean by matching field names. The bean created
                            // above is simply replaced on each pass.
                            details=g.fromJson(result1.get(l).toString(), StudentProgressBean.class);
                            detailist.add(details);
                        }

                        // The first chart panel is only made visible here when rows arrived.
                        // Nothing in this method hides it again.
                        if(detailist.size()>0)
                        {
                            lnr1.setVisibility(View.VISIBLE);
                        }

                        // A missing "result1" array throws at this point, after detailist has
                        // already been refilled. The catch then shows no data found, and the
                        // charts are not redrawn with the new first list.
                        JSONArray result2=res.getJSONArray("result1");
                        StudentProgressBean details1;
                        details1 = new StudentProgressBean();
                        for (int k=0;result2.length()>k;k++)
                        {
                            details1=g.fromJson(result2.get(k).toString(), StudentProgressBean.class);
                            detailist2.add(details1);
                        }

                        if(detailist2.size()>0)
                        {
                            lnr2.setVisibility(View.VISIBLE);
                        }

                        // Redrawing after both lists are filled replaces the empty charts set
                        // during onCreate.
                        drawCharts1();
                        drawCharts2();
                    }
                    else
                    {
                        lnr2.setVisibility(View.GONE);
                        Toast.makeText(activity,getString(R.string.no_data_available),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e1)
                {
                    // On malformed JSON, no data is shown as the message and the charts keep
                    // whatever they showed before.
                    e1.printStackTrace();
                    Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
            else
                {
                // A null result means the call or the cast failed, so the connection message is
                // shown. The literal response "[]" shows no data found.
                Toast.makeText(activity, getString(result == null ? R.string.check_connection : R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
