/*
 * Lets the user pick one standard, one class and one medium as a student filter and returns the
 * chosen names to the calling screen. Three tabs share one RecyclerView, and each tab click swaps
 * in a StudentFilterAdapter over that tab's own list of StreamBean items. The selected ids live in
 * static fields, so they survive between openings of the screen, and setData uses them to
 * preselect items. The class list starts with only "All Class" and is replaced asynchronously by
 * displayClass. Apply copies the first selected item of each list into the statics and into the
 * result Intent.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StudentFilterAdapter;
import in.android.bean.StreamBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class StudentFilterActivity extends AppCompatActivity {

    private RecyclerView rvData;
    /**
     * Holds this instance so the anonymous listeners and the inner AsyncTask can use it as a
     * Context.
     */
    private Activity activity = this;
    private ImageView ivStandard, ivClass, ivMedium, ivBack;
    private TextView tvApply;
    private static final String TAG = "StudentFilterActivity";
    /**
     * Static, so the last applied ids outlive this activity and are read back by setData on the
     * next opening; an empty string means no earlier choice and selects the first "All" entry.
     */
    public static String standard = "",_class="",medium="";
    /**
     * Each list is the backing data of an adapter, and the beans' selected flags are the selection
     * state that Apply reads.
     */
    private List<StreamBean> standardList, classList, mediumList;
    /**
     * Index of the visible tab: 0 is standard, 1 is class, 2 is medium. It decides which icon
     * turns gray on a switch and whether displayClass refreshes the view.
     */
    private int selected_tab = 0;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_filter);
        // Order matters: initComponents binds rvData and the toolbar views that setData and
        // setListeners use, so it must run first.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initComponents() {
        initToolbar();
        ivStandard = findViewById(R.id.ivStandard);
        ivClass = findViewById(R.id.ivClass);
        ivMedium = findViewById(R.id.ivMedium);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    private void initVariables() {
        standardList = new ArrayList<>();
        classList = new ArrayList<>();
        mediumList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        // Fills the lists before the network call, so the class tab has its "All Class" entry even
        // if the request fails, returns nothing or is skipped when offline.
        setData();

        if (new ConnectionDetector(activity).isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvApply = findViewById(R.id.tvApply);
        ImageView ivEdit = findViewById(R.id.ivEdit);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        ivEdit.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        // Of the toolbar icons only Apply stays visible; its click handler in setListeners returns
        // the result.
        tvApply.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.filter));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Display names for the result. They stay empty if a list has no selected bean,
                // and in that case the matching static id keeps the value it had before.
                String std = "", cls = "", mduim = "";
                for (int i = 0; i < standardList.size(); i++) {
                    if (standardList.get(i).isSelected()) {
                        // Only the first selected bean counts; the break stops at it.
                        standard = standardList.get(i).getStreem_id();
                        std = standardList.get(i).getName();
                        break;
                    }
                }
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isSelected()) {
                        _class = classList.get(i).getStreem_id();
                        cls = classList.get(i).getName();
                        break;
                    }
                }
                for (int i = 0; i < mediumList.size(); i++) {
                    if (mediumList.get(i).isSelected()) {
                        medium = mediumList.get(i).getStreem_id();
                        mduim = mediumList.get(i).getName();
                        break;
                    }
                }

                Log.e(TAG, "standard: " + std);
                Log.e(TAG, "_class: " + cls);
                Log.e(TAG, "medium: " + mduim);

                Intent i = new Intent();
                i.putExtra("Standard", std);
                // Suffixes class names: a class named "5" is sent as "5 Class", while "" and "All
                // Class" pass through unchanged.
                i.putExtra("Class", cls.isEmpty() || cls.equals("All Class") ? cls : cls + " Class");
                i.putExtra("Medium", mduim);
                // The extras carry names, not ids; the ids are kept only in the static fields.
                i.putExtra("IsFromFilter", "1");
                setResult(RESULT_OK, i);
                finish();
            }
        });

        ivStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab switch: a click on the tab already shown does nothing. Otherwise the new tab
                // turns orange on white, only the tab that was selected before turns gray, and the
                // adapter is swapped.
                if (selected_tab != 0) {
                    ivStandard.setImageResource(R.drawable.ic_standard_orange);
                    ivStandard.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    if (selected_tab == 1) {
                        ivClass.setImageResource(R.drawable.ic_class_gray);
                        ivClass.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    } else if (selected_tab == 2) {
                        ivMedium.setImageResource(R.drawable.ic_medium_gray);
                        ivMedium.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    }
                    selected_tab = 0;
                    updateStandard();
                }
            }
        });

        ivClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the standard tab with index 1; the previous tab can only be
                // medium or standard.
                if (selected_tab != 1) {
                    ivClass.setImageResource(R.drawable.ic_class_orange);
                    ivClass.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    if (selected_tab == 2) {
                        ivMedium.setImageResource(R.drawable.ic_medium_gray);
                        ivMedium.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    } else if (selected_tab == 0) {
                        ivStandard.setImageResource(R.drawable.ic_standard_gray);
                        ivStandard.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    }
                    selected_tab = 1;
                    updateClass();
                }
            }
        });

        ivMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with index 2; the previous tab can only be class or standard.
                if (selected_tab != 2) {
                    ivMedium.setImageResource(R.drawable.ic_medium_orange);
                    ivMedium.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    if (selected_tab == 1) {
                        ivClass.setImageResource(R.drawable.ic_class_gray);
                        ivClass.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    } else if (selected_tab == 0) {
                        ivStandard.setImageResource(R.drawable.ic_standard_gray);
                        ivStandard.setBackgroundColor(ContextCompat.getColor(activity, R.color.filter_gray));
                    }
                    selected_tab = 2;
                    updateMedium();
                }
            }
        });
    }

    /**
     * Builds the fixed standard and medium lists with their server ids and a one-entry class list,
     * then marks the saved selection. Standards 11 and 12 carry a stream letter after "@", e.g.
     * "11@c" for Standard 11 Commerce.
     */
    private void setData() {
        standardList.add(new StreamBean("0", "All Standard"));
        standardList.add(new StreamBean("13", "Playhouse"));
        standardList.add(new StreamBean("14", "Nursery"));
        standardList.add(new StreamBean("15", "LKG"));
        standardList.add(new StreamBean("16", "HKG"));
        standardList.add(new StreamBean("1", "Standard 1"));
        standardList.add(new StreamBean("2", "Standard 2"));
        standardList.add(new StreamBean("3", "Standard 3"));
        standardList.add(new StreamBean("4", "Standard 4"));
        standardList.add(new StreamBean("5", "Standard 5"));
        standardList.add(new StreamBean("6", "Standard 6"));
        standardList.add(new StreamBean("7", "Standard 7"));
        standardList.add(new StreamBean("8", "Standard 8"));
        standardList.add(new StreamBean("9", "Standard 9"));
        standardList.add(new StreamBean("10", "Standard 10"));
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        classList.add(new StreamBean("0", "All Class"));

        mediumList.add(new StreamBean("0", "All Medium"));
        mediumList.add(new StreamBean("g", "Gujarati Medium"));
        mediumList.add(new StreamBean("e", "English Medium"));

        // Restores the last applied standard by id. If the saved id matches no entry, no bean is
        // selected, and Apply then keeps the old id with an empty name.
        if (standard != null && standard.length() > 0) {
            for (int i = 0; i < standardList.size(); i++) {
                if (standard.equals(standardList.get(i).getStreem_id())) {
                    standardList.get(i).setSelected(true);
                    break;
                }
            }
        } else {
            standardList.get(0).setSelected(true);
        }

        // At this point classList holds only "All Class" with id "0", so a saved class name is
        // matched again after displayClass loads the full list.
        if (_class != null && _class.length() > 0) {
            for (int i = 0; i < classList.size(); i++) {
                if (_class.equals(classList.get(i).getStreem_id())) {
                    classList.get(i).setSelected(true);
                    break;
                }
            }
        } else {
            classList.get(0).setSelected(true);
        }

        if (medium != null && medium.length() > 0) {
            for (int i = 0; i < mediumList.size(); i++) {
                if (medium.equals(mediumList.get(i).getStreem_id())) {
                    mediumList.get(i).setSelected(true);
                    break;
                }
            }
        } else {
            mediumList.get(0).setSelected(true);
        }

        // setData is called only from initVariables, while selected_tab is still 0, so the
        // standard list is what appears first.
        if (selected_tab == 0) {
            updateStandard();
        } else if (selected_tab == 1) {
            updateClass();
        } else if (selected_tab == 2) {
            updateMedium();
        }
    }

    /**
     * Each update builds a new adapter over the same list object, so the beans' selected flags
     * carry across tab switches.
     */
    private void updateStandard() {
        StudentFilterAdapter adapter = new StudentFilterAdapter(activity, standardList);
        rvData.setAdapter(adapter);
    }

    private void updateClass() {
        StudentFilterAdapter adapter = new StudentFilterAdapter(activity, classList);
        rvData.setAdapter(adapter);
    }

    private void updateMedium() {
        StudentFilterAdapter adapter = new StudentFilterAdapter(activity, mediumList);
        rvData.setAdapter(adapter);
    }

    /**
     * Loads the institute's class names. On success it rebuilds classList with "All Class" first.
     * The class tab is refreshed if shown, and otherwise reads classList the next time it is selected.
     */
    private class displayClass extends AsyncTask<String, String, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            // Request parameters are the shared token and the institute id from the login
            // preferences.
            SoapObject request = new SoapObject(in.android.action.Webservice.NAMESPACE, in.android.action.Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request in the style used by .NET SOAP services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open.
                // Transport errors are only printed, and the envelope then has no usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                // The service answers with one string of JSON text. A fault, a non-primitive body
                // or no body leaves sa null, and the task returns null.
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String result = null;
            if (sa != null) {
                result = sa.toString();
            }
            // Releases the connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }


        protected void onPostExecute(String result) {
            // A null or "[]" result changes nothing, so the class list keeps what setData put in
            // it.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expected shape: {"Success":"1","result":[{"name":...}, ...]}; Success is
                    // compared as a string.
                    String success = jsonObject.getString("Success");

                    if (success.equals("1")) {
                        JSONArray result2 = jsonObject.getJSONArray("result");
                        if (result2.length() > 0) {
                            // The list is rebuilt in place with "All Class" first, so any adapter
                            // already holding this list object sees the new entries.
                            classList.clear();
                            classList.add(new StreamBean("0", "All Class"));

                            for (int k = 0; k < result2.length(); k++) {
                                JSONObject ja = result2.getJSONObject(k);
                                StreamBean streamBean = new StreamBean();
                                // A class's name serves as its id too, so _class holds the name
                                // and Apply returns it directly.
                                streamBean.setStreem_id(ja.getString("name"));
                                streamBean.setName(ja.getString("name"));
                                classList.add(streamBean);
                            }

                            // Reapplies the saved class; a saved name the server no longer returns
                            // leaves nothing selected.
                            if (_class != null && _class.length() > 0) {
                                for (int k = 0; k < classList.size(); k++) {
                                    if (_class.equals(classList.get(k).getStreem_id())) {
                                        classList.get(k).setSelected(true);
                                        break;
                                    }
                                }

                            } else {
                                classList.get(0).setSelected(true);
                            }

                        } else {
                            // An empty array or a Success other than "1" resets the list to the
                            // single preselected "All Class" entry.
                            classList.clear();
                            classList.add(new StreamBean("0", "All Class"));
                            classList.get(0).setSelected(true);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "All Class"));
                        classList.get(0).setSelected(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This runs after any parse outcome, including a caught exception, once the result
                // was non-empty.
                if (selected_tab == 1) {
                    updateClass();
                }
            }
            super.onPostExecute(result);
        }
    }
}
