/*
 * Shows the follow-up inquiry rows for the snd_id and date passed in the launching intent, loaded
 * from a SOAP service, and lets the user select rows, text the selected numbers through an HTTP
 * SMS gateway, export the rows to an .xls file and share it, or open an advanced search. onCreate
 * binds views, creates the lists and the local database helper, and then setListener starts
 * DisplayFollowUpDetail. On success its onPostExecute refills livefollowuplist and mainlist,
 * copies each row into the local database and rebuilds the adapter through updatedata. The fields
 * opendialog, flag and the visibility of cvSMS track the search panel, edit mode and SMS panel,
 * and onBackPressed closes them one at a time before leaving the screen.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.Database.openhelper;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.LiveFollowup_DetailAdapter;
import in.android.gisadmin.inquiry.advancesearch.FollowUpSearchActivity;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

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

public class DisplayLiveFollowup_DetailActivity extends AppCompatActivity {
        private TextView tvTitle;
        /**
         * ivLoader shows the Glide progress animation while the fetch runs; ivCheck/tvCheck and
         * ivUnCheck/tvUnCkeck are paired select-all and deselect-all controls that are shown and
         * hidden together.
         */
        private ImageView ivBack,ivedit,ivLoader,ivUnCheck,ivCheck;
        private EditText etSearch,etSMS;
        private ImageView img_search;
        /**
         * cvSMS is the SMS compose panel; whether it is visible decides if the edit toggle
         * responds and which step onBackPressed takes.
         */
        private LinearLayout lnrSearch,lnrBottom,cvSMS,ivSSMS,lnrmenu;
        private ImageView ivSearchBack,iv_backimg;
        private TextView tv_title;


    private TextView tvCheck,tvUnCkeck,tvSaveT,tv_advanceSearch;
    /**
     * Self reference used as the Context inside anonymous listeners and the inner AsyncTasks,
     * where a bare this would mean the listener or the task.
     */
    private DisplayLiveFollowup_DetailActivity activity = this;

    private ConnectionDetector connectionDetector;
    private openhelper helper;
    private ImageView fab;



    /**
     * Rows behind the adapter and behind every select-all and deselect loop; a failed fetch clears
     * this list and leaves mainlist unchanged.
     */
    private ArrayList<Allinquirydetailbean> livefollowuplist;
    /**
     * Same bean objects as livefollowuplist after a successful fetch; the export button checks and
     * exports this list.
     */
    private ArrayList<Allinquirydetailbean> mainlist;
        private LiveFollowup_DetailAdapter adapter;
        private RecyclerView rvdata;
    /**
     * Set to 1 when the search panel is opened, so the next back press closes the panel instead of
     * leaving the screen.
     */
    private int opendialog = 0;
        private static final String TAG = DisplayLiveFollowup_DetailActivity.class.getSimpleName();

    private FloatingActionButton fbFilter;
        /**
         * Selected mobile numbers joined by ivSSMS, each followed by a comma, e.g. "111,222,";
         * cleared again when back closes the SMS panel.
         */
        private String data="";
        /**
         * Edit mode, 0 off and 1 on; it is passed to the adapter each time updatedata rebuilds it.
         */
        private int flag = 0;
    /**
     * Selected-row counter shared by the ivSSMS handler and smsAll; both add to it and set it back
     * to 0 only when at least one row was counted, so with nothing selected it stays 0.
     */
    private int co = 0;
    private int co1;
    /**
     * Numbers collected by smsAll and read later by sendSMS on its background thread, so a new
     * smsAll call replaces them before the next send.
     */
    private String mobileno;


    private TextView tv_total,tv_selectall,tv_deselect,tv_smsall;
    private TextView tv_cancle,tv_conform,tv_fromdate,tv_panding,tv_todate;
    /**
     * Mobile numbers of fetched rows joined by ", ", e.g. "111, 222, ", handed to
     * FollowUpSearchActivity with the row list.
     */
    private String str_Number = "";
    /**
     * Order matters: views must be bound by inittoolbar and init, and connectionDetector and the
     * lists created by initcomponet, before setListener starts the fetch and attaches listeners to
     * those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_live_followup__detail);
        inittoolbar();
        Log.d(TAG, "date===" + getIntent().getStringExtra("date"));
        init();
        initcomponet();
        setListener();
    }
    /**
     * Binds the toolbar views and attaches the back and edit handlers; cvSMS, fbFilter and the
     * lists are only read when a click happens, by which time init and initcomponet have set them.
     */
    @SuppressLint("SetTextI18n")
        private void inittoolbar() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivedit = (ImageView) findViewById(R.id.ivedit);
        etSearch = (EditText)findViewById(R.id.etSearch);
        img_search  = (ImageView) findViewById(R.id.ivsearch);
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
        lnrBottom = (LinearLayout)findViewById(R.id.lnrBottom);
        ivSearchBack = (ImageView)findViewById(R.id.ivSearchBack);

        // The search icon starts hidden, so its listener in setListener cannot fire until the icon
        // is made visible.
        img_search.setVisibility(View.GONE);
        ivedit.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.followup_detail));
        tv_title.setText(getString(R.string.followup_detail));
        /*set listener*/
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hides the soft keyboard first, then goes through onBackPressed, which closes the search
        // panel when opendialog is 1.
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(activity,v);
                onBackPressed();
            }
        });
        ivedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit toggle does nothing while the SMS panel is open or the list is empty.
                if(cvSMS.getVisibility() == View.GONE)
                {
                    if(livefollowuplist!=null && livefollowuplist.size()>0)
                    {
                        // Flips flag between 0 and 1, showing the bottom select bar and the cancel
                        // icon in edit mode; the filter button is hidden in both branches.
                        if(flag == 0)
                        {
                            lnrBottom.setVisibility(View.VISIBLE);
                            ivedit.setImageResource(R.drawable.cancel1);
                            fbFilter.setVisibility(View.GONE);
                            flag = 1;
                        }
                        else
                        {
                            lnrBottom.setVisibility(View.GONE);
                            ivedit.setImageResource(R.drawable.ic_edit);
                            fbFilter.setVisibility(View.GONE);
                            flag = 0;
                        }
                        // The adapter is rebuilt rather than notified so that it receives the new
                        // flag value.
                        updatedata(flag);
                    }
                }
            }
        });
    }

    /**
     * Only looks up views; no listeners or data are touched here.
     */
    private void init() {
        rvdata = (RecyclerView)findViewById(R.id.rvdata);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        ivCheck = (ImageView)findViewById(R.id.ivCheck);
        tvCheck = (TextView)findViewById(R.id.tvCheck);
        tvUnCkeck = (TextView)findViewById(R.id.tvUnCkeck);
        ivUnCheck = (ImageView)findViewById(R.id.ivUnCheck);
        tvSaveT = (TextView) findViewById(R.id.tvSaveT);
        ivSSMS = (LinearLayout) findViewById(R.id.ivSSMS);
        cvSMS = (LinearLayout) findViewById(R.id.cvSMS);
        lnrmenu = (LinearLayout) findViewById(R.id.lnrmenu);
        etSMS = (EditText) findViewById(R.id.etSMS);
        fbFilter = (FloatingActionButton) findViewById(R.id.fbFilter);
        tv_total = (TextView)findViewById(R.id.tv_total);
        tv_selectall = (TextView)findViewById(R.id.tv_selectall);
        tv_deselect = (TextView)findViewById(R.id.tv_deselect);
        tv_smsall = (TextView)findViewById(R.id.tv_smsall);
        fab = (ImageView)findViewById(R.id.fab);
        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        tv_advanceSearch = (TextView)findViewById(R.id.tv_advanceSearch);
    }

    /**
     * Lists start empty rather than null, so the select loops and the export size check work
     * before any fetch completes.
     */
    private void initcomponet() {
        connectionDetector = new ConnectionDetector(activity);
        livefollowuplist = new ArrayList<>();
        mainlist = new ArrayList<>();
        helper = new openhelper(activity);
    }

    private void setListener() {
        /*internet check true or not*/
        if (connectionDetector.isConnectingToInternet()) {
                new DisplayFollowUpDetail().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }


        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsAll();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export runs only when mainlist holds rows, so an empty sheet is never written.
                if (mainlist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pglist ", "" + livefollowuplist.size());
                Intent intent = new Intent(activity, FollowUpSearchActivity.class);
                // Sends the current rows as a parcelable list together with the joined number
                // string.
                intent.putParcelableArrayListExtra("Object_list", livefollowuplist);
                intent.putExtra("str_Number", str_Number);
                startActivity(intent);
            }
        });
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the search panel as open for onBackPressed, then focuses the field and
                // forces the soft keyboard up.
                opendialog = 1;
                lnrSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                etSearch.setFocusableInTouchMode(true);
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                fbFilter.setVisibility(View.GONE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change is passed to the adapter's filter; the adapter exists only once
                // updatedata has run.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // tvCheck and ivCheck do the same work: mark every row selected, refresh the list, and
        // swap to the deselect controls.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });
        // tvUnCkeck and ivUnCheck clear every row's selection and swap back to the select
        // controls.
        tvUnCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivUnCheck.setVisibility(View.GONE);
                tvUnCkeck.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            }
        });
        ivUnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivUnCheck.setVisibility(View.GONE);
                tvUnCkeck.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            }
        });
        ivSSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads selection from the adapter's data, not from livefollowuplist. Example:
                // rows 111 selected, 222 not, 333 selected give data "111,333," and co 2, so the
                // panel opens and co is set back to 0.
                List<Allinquirydetailbean> data1 = adapter.getData();
                data = "";
                for (int i = 0; i < data1.size(); i++) {
                    Allinquirydetailbean o = data1.get(i);
                    if (o.isSelected()) {
                        data = data + o.getMobile() + ",";
                        co++;
                    }
                }
                if (co > 0) {
                    // Scales height from 0 to 1 with the pivot at the view's bottom-right corner,
                    // so the panel grows upward from its bottom edge over 300 ms.
                    ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                    anim.setDuration(300);
                    cvSMS.startAnimation(anim);
                    cvSMS.setVisibility(View.VISIBLE);
                    co = 0;

                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvSaveT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message shows an inline error on the field; otherwise a non-cancelable
                // yes/no dialog is shown.
                if (!etSMS.getText().toString().isEmpty()) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setTitle(activity.getResources().getString(R.string.confirmation));
                    alertDialog.setMessage(activity.getResources().getString(R.string.are_you_want_to_send_sms));
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            etSMS.getText().toString();
                            // Reverse of the opening animation, height 1 to 0, collapsing the
                            // panel toward its bottom edge; the text is then cleared and lnrmenu
                            // shown.
                            ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                            anim.setDuration(300);
                            cvSMS.startAnimation(anim);
                            cvSMS.setVisibility(View.GONE);
                            etSMS.setText("");
                            lnrmenu.setVisibility(View.VISIBLE);
                            dialog.cancel();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                } else {
                    etSMS.setError(getResources().getString(R.string.enter_message));
                }
            }
        });

        // Selects every row, swaps to the deselect control, and relabels the SMS button with the
        // sms_all text.
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms_all));
            }
        });

        // Clears every selection, shows the select-all control again, and restores the plain sms
        // label.
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                for (int i = 0; i < livefollowuplist.size(); i++) {
                    livefollowuplist.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms));
            }
        });
    }

    /**
     * A result with request code 1 and RESULT_OK refetches the list when online, replacing the
     * rows on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1 && resultCode==RESULT_OK) {
            if (connectionDetector.isConnectingToInternet()) {
                new DisplayFollowUpDetail().execute();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*Update followup list*/
    private void updatedata(int flag) {
        // Builds a new layout manager and adapter on every call, so scroll position resets and the
        // adapter gets the current list, the two select controls and the given flag.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvdata.setLayoutManager(linearLayoutManager);
        adapter = new LiveFollowup_DetailAdapter(activity,livefollowuplist,tv_selectall,tv_deselect,flag);
        rvdata.setAdapter(adapter);
    }

    /**
     * Compares a selected count with the list size to pick the controls. Example: with 5 rows, a
     * count of 5 shows the deselect pair and 4 shows the select pair; an empty list with count 0
     * counts as all selected.
     */
    public void updateCheckAll(int selectedCount)
    {
      if(livefollowuplist.size()==selectedCount)
      {
          tvCheck.setVisibility(View.GONE);
          ivUnCheck.setVisibility(View.VISIBLE);
          tvUnCkeck.setVisibility(View.VISIBLE);
          ivCheck.setVisibility(View.GONE);
      }
      else {
          tvCheck.setVisibility(View.VISIBLE);
          ivCheck.setVisibility(View.VISIBLE);
          tvUnCkeck.setVisibility(View.GONE);
          ivUnCheck.setVisibility(View.GONE);
      }
    }

    /**
     * Each press closes one layer in this order: search panel, then SMS panel, then edit mode;
     * only when none is active does the default back run.
     */
    @Override
    public void onBackPressed() {
        if (opendialog == 1) {
            lnrSearch.setVisibility(View.GONE);
            fbFilter.setVisibility(View.GONE);
            etSearch.setText("");
            opendialog = 0;
        } else if (cvSMS.getVisibility() == View.VISIBLE) {
            // Same collapse animation as after confirming an SMS; the panel is set GONE at once
            // while the animation plays.
            ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            anim.setDuration(300);
            cvSMS.startAnimation(anim);
            cvSMS.setVisibility(View.GONE);
            // The listener is attached after the animation starts; when it ends, the filter button
            // is hidden unless edit mode is on.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (flag == 0) {
                        fbFilter.setVisibility(View.GONE);
                    }
                }
            });
            // Drops the numbers gathered by ivSSMS so a later open starts from a fresh selection.
            data = "";
        } else if(flag == 1){
            flag = 0;
            lnrBottom.setVisibility(View.GONE);
            ivedit.setImageResource(R.drawable.ic_edit);
            fbFilter.setVisibility(View.GONE);
            // Rebuilding with flag 0 returns the rows to normal mode.
            updatedata(flag);
        }else {
            super.onBackPressed();
        }
    }


    /**
     * Static so it can be called with any context; it hides the keyboard using the window token of
     * the given view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /*=========SERVICECALL===========*/
    private class DisplayFollowUpDetail extends AsyncTask<String,String ,String> {
        /**
         * Task that fetches the follow-up rows; the animated loader is shown here and hidden in
         * onPostExecute on every path.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            // The SOAP request carries the service token and the snd_id and date extras from the
            // launching intent; dotNet is set for a .NET-style service, and a Connection: close
            // header is sent.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayLiveFollowupDetail);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", getIntent().getStringExtra("snd_id"));
            request.addProperty("date", getIntent().getStringExtra("date"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport or parse errors are only logged; getResponse then yields no result, so
                // null is returned and onPostExecute shows the connection toast.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayLiveFollowupDetail, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // A SOAP fault or a non-primitive response is caught here and also leaves the
                // result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
            }
            // The transport is reset and its connection closed after the response has been read,
            // whether or not the call worked.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null result means the call failed; a literal "[]" is neither parsed nor reported,
            // so the screen stays as it was.
            if (s != null && !s.equals("[]")) {
                try {
                    final JSONObject jsonObject2 = new JSONObject(s);
                    String success = jsonObject2.getString("Success");
                    // On Success "1" both lists and the local table are emptied before refilling,
                    // so a refetch replaces the rows rather than adding to them.
                    if (success.equals("1")) {
                        livefollowuplist.clear();
                        mainlist.clear();
                        helper.delete();
                        JSONArray jsonArray = jsonObject2.getJSONArray("result");
                        Gson gson = new Gson();
                        Allinquirydetailbean led = new Allinquirydetailbean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is converted back to JSON text and mapped by
                            // Gson; one bean object is added to both lists, so a selection set on
                            // it is seen through either list.
                            led = gson.fromJson(jsonArray.get(i).toString(),Allinquirydetailbean.class);
                            livefollowuplist.add(led);
                            mainlist.add(led);
                            str_Number = str_Number + led.getMobile()+", ";
                        }
                        for (int i = 0; i < livefollowuplist.size(); i++) {
                            // Copies the sixteen shown fields of each row into the local database
                            // through the helper, after the delete above.
                            helper.Insert(livefollowuplist.get(i).getName(),livefollowuplist.get(i).getLast_school(),livefollowuplist.get(i).getInstitute(),livefollowuplist.get(i).getIns_id(),livefollowuplist.get(i).getInquiry_by(),livefollowuplist.get(i).getInq_date(),livefollowuplist.get(i).getMed(),livefollowuplist.get(i).getSnd(),livefollowuplist.get(i).getCity(),livefollowuplist.get(i).getAdd(),
                                    livefollowuplist.get(i).getMobile(),livefollowuplist.get(i).getGender(),livefollowuplist.get(i).getAdmission_type(),livefollowuplist.get(i).getStatus(),livefollowuplist.get(i).getCoun_id(),livefollowuplist.get(i).getV_name());
                        }
                        // Rebuilds the adapter with the current flag so edit mode survives a
                        // refetch.
                        updatedata(flag);
                        // Total label is the total string resource followed directly by the
                        // adapter's item count.
                        tv_total.setText(activity.getResources().getString(R.string.total) + adapter.getItemCount());
                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.VISIBLE);
                    } else {
                        // On any other Success value only livefollowuplist is cleared; mainlist
                        // keeps earlier rows, but the export button is hidden.
                        livefollowuplist.clear();
                        updatedata(flag);
                        Toast.makeText(activity, activity.getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        tv_total.setText(activity.getResources().getString(R.string.total) + adapter.getItemCount());
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Writes mainlist to an .xls workbook with jxl under the app-name/excel folder in external
     * storage, then offers it through a share chooser; a spinner dialog covers the whole run.
     */
    @SuppressLint("StaticFieldLeak")
    private class exportToExcel extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage(activity.getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelable, but no cancel listener is set, so dismissing the dialog does not stop
            // the task.
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // File name is the app name, seconds since the epoch and ".xls"; e.g. app name "App"
            // at 1234 seconds gives "App1234.xls", so exports made in different seconds do not
            // overwrite each other.
            long time1 = System.currentTimeMillis() / 1000;
            String timestamp = Long.valueOf(time1).toString();
            String File_Name = activity.getString(R.string.app_name) + timestamp + ".xls";

            File sd = Environment.getExternalStorageDirectory();
            File directoryholder = new File(sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");
            // Creates the folder only if it is missing; the result of mkdirs is not checked here.
            if (!directoryholder.isDirectory()) {
                directoryholder.mkdirs();
            }
            File file = new File(directoryholder, File_Name);
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook;
            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 holds the four headers; bean i goes in row i + 1 with name, snd,
                    // address and mobile in columns 0 to 3, so 3 beans fill rows 1 to 3.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "Address"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));

                    for (int i = 0; i < mainlist.size(); i++) {
                        Allinquirydetailbean container = mainlist.get(i);
                        sheet.addCell(new Label(0, i + 1, container.getName()));
                        sheet.addCell(new Label(1, i + 1, container.getSnd()));
                        sheet.addCell(new Label(2, i + 1, container.getAdd()));
                        sheet.addCell(new Label(3, i + 1, container.getMobile()));
                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
                // Workbook is written and closed through Webservice.writeAndClose; an IOException
                // from that or from createWorkbook returns null, which shows the not-created
                // toast.
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/excel");
            // The file is shared through a FileProvider URI with authority packageName +
            // ".provider", and the read grant lets the chosen app open it.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // A failure to open the chooser is only logged, and the task still returns "" so
                // no error toast appears.
                startActivity(Intent.createChooser(share, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            p.dismiss();
            // Only null means failure; the empty string returned after sharing counts as success.
            if (s == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Collects selected numbers from the adapter into mobileno, e.g. "111,333,", then opens the
     * dialog_allsms dialog for the message text.
     */
    public void smsAll() {
        List<Allinquirydetailbean> data1 = adapter.getdata();
        mobileno = "";
        for (int i = 0; i < data1.size(); i++) {
            Allinquirydetailbean o = data1.get(i);
            if (o.isSelected()) {
                mobileno = mobileno + o.getMobile() + ",";
                co++;
            }
        }
        // co is set back to 0 before the dialog opens, so the next call counts from zero.
        if (co > 0) {
            co = 0;
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_allsms);
            final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
            final TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
            final EditText tvNever = (EditText) dialog.findViewById(R.id.tvNever);
            dialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A message that is blank after trimming shows a toast and keeps the dialog
                    // open; otherwise the dialog closes and sendSMS runs with the trimmed text.
                    if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.cancel();
                        new sendSMS().execute(tvNever.getText().toString().trim());
                    }
                }
            });
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same idea as updateCheckAll for the tv_selectall/tv_deselect pair: a count equal to the list
     * size shows deselect, any other count shows select all.
     */
    public void setcount(int count) {
        if (livefollowuplist.size() == count) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a form-encoded request to Webservice.SMS_URL on a background thread; mobileno is read
     * when the task runs, so it holds the numbers from the latest smsAll.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            String data="";
            try
            {
                // Every field is URL-encoded as UTF-8, including the number list, so "111,333," is
                // sent as "111%2C333%2C".
                String msg= URLEncoder.encode(strings[0], "UTF-8");
                // Construct data
                data = "user=" + URLEncoder.encode("SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("SMS_PASSWORD", "UTF-8");
                data += "&message=" + msg;
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");

                // Send data
                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // Enabling output makes the connection send the data as a request body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = null;
                BufferedReader reader = null;
                try {
                    // The body is written and flushed before the input stream is opened, because
                    // opening it sends the request.
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    String Sends = "";
                    // Read Server Response
                    while((line = reader.readLine()) != null)
                    {
                        // Append server response in string
                        Sends = Sends + line + " ";
                    }
                } finally {
                    // Runs whether or not the exchange threw: reader and writer are closed and an
                    // HTTP connection is disconnected.
                    in.android.action.Webservice.closeQuietly(reader, wr);
                    if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
                }

            }
            catch(Exception e)
            {
                // Any failure, from encoding to reading the reply, returns null, which
                // onPostExecute turns into the failure toast.
                System.out.println("Error SMS "+e);
                return null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // Null means the send threw; any other value is the request body and shows the success
            // toast.
            if (data == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
            // the request data carries the gateway password, so it is masked before logging
            Log.e("SMS","-------"+data.replaceAll("password=[^&]*", "password=***"));
        }
    }
}
