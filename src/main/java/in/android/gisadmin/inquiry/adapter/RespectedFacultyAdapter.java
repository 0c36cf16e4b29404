/*
 * Shows a list of faculty records in a RecyclerView, one row per bean in PGList, with a checkbox
 * and buttons to dial, send an SMS, open WhatsApp, share, view documents, or open a date and
 * college dialog. Binding and every click handler read the bean at the row's current adapter
 * position. Ticking a checkbox flips that bean's selected flag, and setCount then recounts the
 * whole list and passes the total to the hosting activity. The actname string chooses which footer
 * each row shows and which fields the dialog asks for. The dialog loads the college list over
 * Volley into facultyresult and listfaculty, and it repoints the at_faculty and progressBar1
 * fields at its own views each time it opens.
 */
package in.android.gisadmin.inquiry.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import in.android.action.ConnectionDetector;
import in.android.app.AppController;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.ViewDocumentActivity;
import in.android.gisadmin.inquiry.activity.RespectedFacultyActivity;
import in.android.gisadmin.inquiry.advancesearch.RespFacultySearchActivity;
import in.android.gisadmin.inquiry.bean.respectfacultybean;
import in.android.gisadmin.inquiry.filter.RespectfacultyFilter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting context is cast to an Activity for the date pickers, and to one of two activity
 * types in setCount, so the adapter needs to be built with the host activity itself.
 */
public class RespectedFacultyAdapter extends RecyclerView.Adapter<RespectedFacultyAdapter.MyViewHolder> {

    /**
     * Checked before loading colleges when the dialog opens, and again before the confirm button
     * shows the progress bar.
     */
    ConnectionDetector cn;
    /**
     * Backing list that every bind and click reads by position. The same reference goes to the
     * filter and is returned by getdata, so changes made through either of them show up here.
     */
    public List<respectfacultybean> PGList;
    private Context context;
    /**
     * Number of beans with selected set. setCount recomputes it from scratch each time rather than
     * adjusting it per click.
     */
    private int count;
    boolean isSelectedAll = false;
    RespectfacultyFilter filter;
    TextView tv_selectall, tv_deselect;
    private static final String TAG = "RespectedFacultyAdapter";
    /**
     * Like at_faculty, this is reassigned every time a row dialog opens, so it always points at
     * the views of the dialog opened last.
     */
    ProgressBar progressBar1;
    DatePickerDialog datePickerDialog;
    /**
     * actname sets the mode: "2" asks for one date, "3" asks for a college plus start and end
     * dates. The other strings are filled in by the dialog's confirm button from the row's bean
     * and the picked values.
     */
    String actname = "",startdate = "",enddate = "",Clgname = "",d_date = "",reg_id = "",Name = "",designation = "";
    List<String> listfaculty;
    /**
     * getfacultyname attaches its adapter to whatever this field holds when the response arrives,
     * which is the dropdown of the most recently opened dialog.
     */
    AutoCompleteTextView at_faculty;
    /**
     * Raw result array from the last successful college load, and null before one. Lookups go by
     * name through indexOfCollege because an entry with an unreadable college_name is left out of
     * listfaculty, which would shift dropdown positions against this array.
     */
    private JSONArray facultyresult;
    /**
     * college_id holds the last id read by getfacultyid. That method returns it again when a later
     * read fails.
     */
    String admission_id = "",college_id = "";
    Calendar calendar;
    /**
     * Today's date, captured when a row dialog opens. All three pickers start on it.
     */
    int Year, Month, Day;

    /**
     * actname must not be null, because every view holder created calls equalsIgnoreCase on it.
     */
    public RespectedFacultyAdapter(Context context, List<respectfacultybean> PGList,
                                TextView tv_selectall,TextView tv_deselect,String actname) {
        this.PGList = PGList;
        this.context = context;
        this.tv_selectall = tv_selectall;
        this.tv_deselect = tv_deselect;
        this.actname = actname;
        calendar = Calendar.getInstance();
        cn = new ConnectionDetector(context);
        listfaculty = new ArrayList<>();
    }

    /**
     * The filter is built lazily on the first call, over the list held at that moment. Later calls
     * return the same instance.
     */
    public RespectfacultyFilter getFilter() {
        if (filter == null) {
            filter = new RespectfacultyFilter(PGList, this);
        }
        return filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.respectfacultyitem, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {

        final respectfacultybean bean = PGList.get(i);
        // Numbering is one-based, so position 0 shows "1.".
        holder.tv_number.setText(i + 1 + ".");
        holder.tv_name.setText(bean.getreg_full_name());
        holder.tv_stream.setText(bean.getreg_designation());
        holder.tv_Address.setText(bean.getreg_email());
        holder.tv_mobileno.setText(bean.getreg_mobile());

        // The checkbox is set in both branches because holders are reused. A recycled row would
        // otherwise keep the previous bean's tick.
        if (PGList.get(i).isSelected()) {
            holder.chk.setChecked(true);
        } else {

            holder.chk.setChecked(false);
        }
    }

    /**
     * Sets the flag and rebinds every row. Each checkbox is still drawn from its own bean's
     * selected flag in onBindViewHolder.
     */
    public void selectAll() {
        isSelectedAll = true;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        isSelectedAll = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    /**
     * Loads the college list for the dropdown. A network error is shown as a toast, and bad JSON is only
     * logged. In both cases the dropdown stays as it was.
     */
    public void getfacultyresult() {

        // The three-argument StringRequest sends a GET. Volley delivers both callbacks on the main
        // thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Webservice.view_college,
                new com.android.volley.Response.Listener<String>() {
                    public void onResponse(String response) {
                        {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The raw array is kept so a picked college name can be
                                // turned back into its college_id.
                                facultyresult = obj.getJSONArray("result");
                                // The dropdown is filled only here, after a successful parse.
                                getfacultyname(facultyresult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
        // The URL is also used as the request's tag in the shared queue.
        AppController.getInstance().addToRequestQueue(stringRequest, Webservice.view_college);
    }

    /**
     * Adds college_name values in array order, skips entries that throw, then puts a fresh
     * ArrayAdapter on at_faculty. An empty result array leaves the dropdown with no entries.
     */
    private void getfacultyname(JSONArray jArray) {
        // the list is rebuilt on every load so repeated dialogs do not duplicate colleges
        listfaculty.clear();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject json = jArray.getJSONObject(i);
                listfaculty.add(json.getString("college_name"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinneritem, listfaculty);
        at_faculty.setAdapter(adapter);
    }

    /**
     * Takes an index in facultyresult and returns that entry's college_id.
     * If the entry cannot be read, it returns whatever college_id last held, which starts as "".
     */
    private String getfacultyid(int position) {
        JSONObject json = null;
        try {
            // An index of -1 from indexOfCollege is out of range, so it throws JSONException here
            // and the method falls back to the stored college_id.
            json = facultyresult.getJSONObject(position);
            college_id = json.getString("college_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return college_id;
    }

    /**
     * Returns the first index whose college_name equals name exactly, with case counting, or -1 if
     * none does. For example, with colleges [A, B], "B" gives 1 and "b" gives -1. When names
     * repeat, the first match wins. optJSONObject returns null for entries that are not objects,
     * and those are passed over.
     */
    private int indexOfCollege(String name) {
        for (int i = 0; i < facultyresult.length(); i++) {
            JSONObject json = facultyresult.optJSONObject(i);
            if (json != null && name.equals(json.optString("college_name"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every listener calls getAdapterPosition when it fires, so it acts on the bean the row shows
     * now rather than the one it showed when the holder was created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_image;
        CheckBox chk;
        private TextView tv_number, tv_name, tv_Address, tv_mobileno, tv_stream, tv_semester;
        LinearLayout ll_footer, ll_View, ll_Viewdoc, ll_share,
                ll_call, ll_sms,ll_whatsapp;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_image);
            ll_footer = itemView.findViewById(R.id.ll_footer);
            ll_View = itemView.findViewById(R.id.ll_View);
            ll_Viewdoc = itemView.findViewById(R.id.ll_Viewdoc);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_call = itemView.findViewById(R.id.ll_call);
            ll_sms = itemView.findViewById(R.id.ll_sms);
            chk = itemView.findViewById(R.id.chk);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_Address = itemView.findViewById(R.id.tv_Address);
            tv_mobileno = itemView.findViewById(R.id.tv_mobileno);
            tv_stream = itemView.findViewById(R.id.tv_stream);
            tv_semester = itemView.findViewById(R.id.tv_semester);
            ll_whatsapp = itemView.findViewById(R.id.ll_whatsapp);

            // Modes "2" and "3" replace the action footer with the single button that opens the
            // dialog.
            if (actname.equalsIgnoreCase("2") ||
                    actname.equalsIgnoreCase("3")) {
                ll_footer.setVisibility(View.GONE);
                ll_View.setVisibility(View.VISIBLE);
            }

            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is involved.
                    String call_no = PGList.get(getAdapterPosition()).getreg_mobile();
                    Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", call_no, null));
                    context.startActivity(call_intent);
                }
            });

            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Whether WhatsApp is installed is checked by package lookup. If it is not
                    // installed, the user is sent to its store page instead.
                    if (!appInstalledOrNot("com.whatsapp")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        context.startActivity(browserIntent);
                    } else {
                        // The number is read from the row's text view, which onBindViewHolder
                        // filled from the bean's mobile.
                        String toNumber = tv_mobileno.getText().toString();
                        Log.d(TAG, "MNO_whatsapp===" + toNumber);
                        String Sharetext = "Name : " + PGList.get(getAdapterPosition()).getreg_full_name()+
                                "\nDesignation : " + PGList.get(getAdapterPosition()).getreg_designation()+
                                "\nEmail : " + PGList.get(getAdapterPosition()).getreg_email()+
                                "\nMobile No : " + PGList.get(getAdapterPosition()).getreg_mobile();
                        // "91" is put in front of the displayed number, so "12345" becomes
                        // "9112345".
                        toNumber = "91" + toNumber;
                        PackageManager packageManager = context.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            // The text is URL-encoded as UTF-8 so it survives in the query string.
                            // For example, a newline becomes "%0A" and a space becomes "+".
                            String url = "https://api.whatsapp.com/send?phone=" + toNumber +
                                    "&text=" + URLEncoder.encode(Sharetext, "UTF-8");
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            // The intent is started only if some activity resolves it. Otherwise
                            // the tap does nothing, and any exception from encoding is only
                            // logged.
                            if (i.resolveActivity(packageManager) != null) {
                                context.startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the same four fields as plain text through the system chooser.
                    String share = "Name : " + PGList.get(getAdapterPosition()).getreg_full_name()+
                            "\nDesignation : " + PGList.get(getAdapterPosition()).getreg_designation()+
                            "\nEmail : " + PGList.get(getAdapterPosition()).getreg_email()+
                            "\nMobile No : " + PGList.get(getAdapterPosition()).getreg_mobile();
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                    context.startActivity(Intent.createChooser(sharingIntent, "share using"));
                }
            });

            ll_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The body is built before the dialog opens and captured by the OK handler, so
                    // it reflects the row as it was at tap time.
                    final String Sharetext = "Name : " + PGList.get(getAdapterPosition()).getreg_full_name()+
                            "\nDesignation : " + PGList.get(getAdapterPosition()).getreg_designation()+
                            "\nEmail : " + PGList.get(getAdapterPosition()).getreg_email()+
                            "\nMobileNo : " + PGList.get(getAdapterPosition()).getreg_mobile();

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                    TextView tvNever = (TextView) dialog.findViewById(R.id.tvNever);
                    // The confirmation message reads the bean's mobile, while the SMS itself goes
                    // to the number taken from the text view below.
                    tvNever.setText("Are you sure you want to send sms to " + PGList.get(getAdapterPosition()).getreg_mobile());
                    dialog.show();

                    final String mno = tv_mobileno.getText().toString();
                    Log.d(TAG, "MNO_sms===" + mno);

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });

                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The sms: URI carries the number and the sms_body extra carries the
                            // text. If no app can handle it, a toast appears instead of a crash.
                            intent.setData(Uri.fromParts("sms", mno, null));
                            intent.putExtra("sms_body", Sharetext);
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            ll_Viewdoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ViewDocumentActivity receives the row's name and reg_id as extras.
                    Intent i = new Intent(context, ViewDocumentActivity.class);
                    i.putExtra("name",PGList.get(getAdapterPosition()).getreg_full_name());
                    i.putExtra("reg_id",PGList.get(getAdapterPosition()).getreg_id());
                    context.startActivity(i);
                }
            });

            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or the data has
                    // changed before layout. PGList.get would throw on it, so the click is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Flips the bean, rebinds all rows so every checkbox matches its bean, then
                    // recounts. For example, with two of five beans selected, ticking a third
                    // makes setCount report 3.
                    if (PGList.get(getAdapterPosition()).isSelected()) {
                        chk.setChecked(false);
                        PGList.get(getAdapterPosition()).setSelected(false);
                    } else {
                        chk.setChecked(true);
                        PGList.get(getAdapterPosition()).setSelected(true);
                    }
                    notifyDataSetChanged();
                    setCount();
                }
            });

            ll_View.setOnClickListener(v -> {

                // Each tap builds a new dialog and repoints the shared view fields at it.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_appoinment);

                at_faculty = dialog.findViewById(R.id.at_faculty);
                progressBar1 = (ProgressBar) dialog.findViewById(R.id.progressBar1);

                LinearLayout ll_start = (LinearLayout) dialog.findViewById(R.id.ll_start);
                LinearLayout ll_date = (LinearLayout) dialog.findViewById(R.id.ll_date);
                TextView tv_Date=dialog.findViewById(R.id.tv_Date);
                TextView tv_StartDate=dialog.findViewById(R.id.tv_StartDate);
                TextView tv_EndDate=dialog.findViewById(R.id.tv_EndDate);
                TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);

                dialog.show();

                // Mode "3" swaps the single date row for the start and end rows. Mode "2" keeps
                // the layout's single date row.
                if (actname.equalsIgnoreCase("3")) {
                    ll_date.setVisibility(View.GONE);
                    ll_start.setVisibility(View.VISIBLE);
                }

                // A new request is created each time the dialog opens, on the app's shared queue. Without a
                // connection, the dropdown keeps its previous entries.
                if (cn.isConnectingToInternet()) {

                    getfacultyresult();
                } else {
                    Toast.makeText(context, "Please Start Your Internet", Toast.LENGTH_SHORT).show();
                }

                // The picked name is mapped back to its college_id through indexOfCollege and
                // getfacultyid, and here that id is only logged. Confirming stores the typed
                // college text in Clgname, not the id.
                at_faculty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        at_faculty.showDropDown();
                        String selection = (String) adapterView.getItemAtPosition(position);
                        Log.e("faculty id= ", getfacultyid(indexOfCollege(selection)));
                    }
                });

                at_faculty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        at_faculty.showDropDown();
                    }
                });

                // Returning false lets normal touch handling, such as focus and typing, carry on
                // after the dropdown is shown.
                at_faculty.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        at_faculty.showDropDown();
                        at_faculty.requestFocus();
                        return false;
                    }
                });

                // The date is refreshed on every open, so each picker starts on the current day
                // rather than on the day the adapter was built.
                calendar = Calendar.getInstance();
                Year = calendar.get(Calendar.YEAR);
                Month = calendar.get(Calendar.MONTH);
                Day = calendar.get(Calendar.DAY_OF_MONTH);

                tv_Date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int month, int day) {

                                // Picker months are zero-based, hence the +1. For example, day 5
                                // with month index 2 gives "5-3-" followed by the year, with no
                                // zero padding.
                                month = month + 1;
                                String date = day + "-" + month + "-" + year;
                                tv_Date.setText("" + date);

                            }
                        }, Year, Month, Day);
                        datePickerDialog.setThemeDark(false);
                        datePickerDialog.showYearPickerFirst(false);
                        datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                        datePickerDialog.setTitle("Click On Year To change Year");
                        // Shown through the framework fragment manager of the host, which must be
                        // an Activity for this cast to work.
                        datePickerDialog.show(((Activity) context).getFragmentManager(), "DatePickerDialog");
                    }
                });

                tv_StartDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same picker set-up as for the single date, except the result goes to the
                        // start-date field.
                        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int month, int day) {

                                month = month + 1;
                                String date = day + "-" + month + "-" + year;
                                tv_StartDate.setText("" + date);

                            }
                        }, Year, Month, Day);
                        datePickerDialog.setThemeDark(false);
                        datePickerDialog.showYearPickerFirst(false);
                        datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                        datePickerDialog.setTitle("Click On Year To change Year");
                        datePickerDialog.show(((Activity) context).getFragmentManager(), "DatePickerDialog");
                    }
                });

                tv_EndDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same picker set-up again, writing the result to the end-date field.
                        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int month, int day) {

                                month = month + 1;
                                String date = day + "-" + month + "-" + year;
                                tv_EndDate.setText("" + date);

                            }
                        }, Year, Month, Day);
                        datePickerDialog.setThemeDark(false);
                        datePickerDialog.showYearPickerFirst(false);
                        datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                        datePickerDialog.setTitle("Click On Year To change Year");
                        datePickerDialog.show(((Activity) context).getFragmentManager(), "DatePickerDialog");
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // In mode "2" only the date is required. The row's reg_id, name and
                        // designation are copied together with the date, the progress bar is shown
                        // only when online, and the dialog closes either way.
                        if (actname.equalsIgnoreCase("2")) {

                            if (tv_Date.getText().toString().trim().equalsIgnoreCase("")) {

                                Toast.makeText(context, "Please Select Date", Toast.LENGTH_SHORT).show();

                            } else {

                                reg_id = PGList.get(getAdapterPosition()).getreg_id();
                                Name = PGList.get(getAdapterPosition()).getreg_full_name();
                                designation = PGList.get(getAdapterPosition()).getreg_designation();
                                d_date = tv_Date.getText().toString();

                                if (cn.isConnectingToInternet()) {
                                    progressBar1.setVisibility(View.VISIBLE);

                                }
                                dialog.cancel();
                            }

                        } else {

                            // In the other modes the college, start date and end date are checked
                            // in that order. The first empty one raises a toast and keeps the
                            // dialog open. The college is taken as typed and trimmed, so it does
                            // not have to be one of the loaded names.
                            if (at_faculty.getText().toString().trim().equalsIgnoreCase("")) {

                                Toast.makeText(context, "Please Select College", Toast.LENGTH_SHORT).show();

                            } else  if (tv_StartDate.getText().toString().trim().equalsIgnoreCase("")) {

                                Toast.makeText(context, "Please Select Start Date", Toast.LENGTH_SHORT).show();

                            } else  if (tv_EndDate.getText().toString().trim().equalsIgnoreCase("")) {

                                Toast.makeText(context, "Please Select End Date", Toast.LENGTH_SHORT).show();

                            } else {

                                Clgname = at_faculty.getText().toString().trim();
                                reg_id = PGList.get(getAdapterPosition()).getreg_id();
                                Name = PGList.get(getAdapterPosition()).getreg_full_name();
                                designation = PGList.get(getAdapterPosition()).getreg_designation();
                                startdate = tv_StartDate.getText().toString();
                                enddate = tv_EndDate.getText().toString();

                                if (cn.isConnectingToInternet()) {
                                    progressBar1.setVisibility(View.VISIBLE);

                                }
                                dialog.cancel();
                            }
                        }
                    }
                });
            });
        }
    }

    /**
     * Scans the whole list on every checkbox click and sends the total to the host. Any host that
     * is not RespectedFacultyActivity is cast to RespFacultySearchActivity.
     */
    private void setCount() {
        count = 0;

        for (int i = 0; i < PGList.size(); i++) {
            if (PGList.get(i).isSelected()) {
                count++;
            }
        }
        if(context instanceof RespectedFacultyActivity) {
            ((RespectedFacultyActivity) context).setcount(count);
        }else {
            ((RespFacultySearchActivity) context).setcount(count);
        }
    }
    private boolean appInstalledOrNot(String url) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package cannot be found, which
            // is reported as not installed.
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the live backing list itself, including each bean's selected flag.
     */
    public List<respectfacultybean> getdata() {
        return PGList;
    }
}
