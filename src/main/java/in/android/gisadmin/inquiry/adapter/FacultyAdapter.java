/*
 * Shows inquiry records (facultybean) as rows of personal, school and inquiry details. Each row
 * has call, WhatsApp, share and SMS actions plus a checkbox for multiple selection. Selection
 * lives on the beans through isSelected/setSelected, so it survives view recycling. Each checkbox
 * tap re-binds all rows, recounts the selected beans and pushes the number to the hosting
 * activity, so the context must be a FacultyWiseActivity or a FacultySearchActivity. getFilter
 * hands PGList and this adapter to a FacultyFilter, and getdata exposes the same list.
 */
package in.android.gisadmin.inquiry.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.FacultyWiseActivity;
import in.android.gisadmin.inquiry.advancesearch.FacultySearchActivity;
import in.android.gisadmin.inquiry.bean.facultybean;
import in.android.gisadmin.inquiry.filter.FacultyFilter;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacultyAdapter extends RecyclerView.Adapter<FacultyAdapter.MyViewHolder> {
    private static final String TAG = FacultyAdapter.class.getSimpleName();

    private Context context;
    /**
     * Public and read by index in every click handler, so any change from outside has to be
     * followed by a notify call to keep adapter positions in step with the list.
     */
    public List<facultybean> PGList;
    private FacultyFilter filter;
    /**
     * Holds the result of the last setCount pass and is rewritten only when a checkbox is tapped.
     */
    private int count;

    /**
     * Only the list and the context are kept; the two TextView arguments are not used by this
     * class.
     */
    public FacultyAdapter(Context context, List<facultybean> PGList, TextView tv_count, TextView tv_totalstudent) {
        this.PGList = PGList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facultyitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        facultybean obj = PGList.get(position);

        // Position 0 is shown as "1.".
        holder.tv_number.setText((position + 1)+".");
        holder.tv_name.setText(obj.getname());
        holder.tv_Address.setText(obj.getcity_name());
        holder.tv_mobileno.setText(obj.getmobile_no());
        holder.tv_stream.setText(obj.getstream());
        holder.tv_Inquiryby.setText(obj.getInquiry_by());
        holder.tv_gender.setText(obj.getGender());
        holder.tv_school.setText(obj.getLast_school());
        holder.tv_institute.setText(obj.getInstitute_name());
        holder.tv_medium.setText(obj.getMedium());
        holder.tv_city.setText(obj.getCity());

        //Date Format Change
        DateFormat dt_f = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        // Reorders the inquiry date from the yyyy-MM-dd'T'hh:mm:ss pattern to dd-MM-yyyy, dropping
        // the time. If parsing fails (including a null date), the exception is only printed and
        // tv_inq_date is cleared.
        try {
            Date API_DATE = dt_f.parse(obj.getInq_date());
            Log.d(TAG, "API_DATE===" + API_DATE);
            SimpleDateFormat api_date = new SimpleDateFormat("dd-MM-yyyy");
            String FORMATTED_DATE = api_date.format(API_DATE);
            Log.d(TAG, "FORMATTED_DATE===" + FORMATTED_DATE);
            holder.tv_inq_date.setText(FORMATTED_DATE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_inq_date.setText("");
        }

        //Multiple Select Checkbox
        if (PGList.get(position).isSelected() == true) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    //to filter
    public FacultyFilter getFilter() {
        // Created lazily and then reused, so the filter keeps the list reference it was built
        // with; assigning a new list to PGList later does not reach an existing filter.
        if (filter == null) {
            filter = new FacultyFilter(PGList, this);
        }

        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_number, tv_name, tv_Address, tv_mobileno, tv_stream, tv_gender, tv_Inquiryby, tv_school, tv_institute, tv_medium, tv_city, tv_inq_date, tv_semester;
        private CheckBox chk;
        private LinearLayout ll_call, ll_share, ll_sms, ll_whatsapp;

        public MyViewHolder(View view) {
            super(view);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
            ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
            chk = (CheckBox) view.findViewById(R.id.chk);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_Address = (TextView) view.findViewById(R.id.tv_Address);
            tv_mobileno = (TextView) view.findViewById(R.id.tv_mobileno);
            tv_stream = (TextView) view.findViewById(R.id.tv_stream);
            ll_whatsapp = (LinearLayout) view.findViewById(R.id.ll_whatsapp);
            tv_gender = (TextView) view.findViewById(R.id.tv_gender);
            tv_school = (TextView) view.findViewById(R.id.tv_school);
            tv_institute = (TextView) view.findViewById(R.id.tv_institute);
            tv_medium = (TextView) view.findViewById(R.id.tv_medium);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_inq_date = (TextView) view.findViewById(R.id.tv_inq_date);
            tv_Inquiryby = (TextView) view.findViewById(R.id.tv_Inquiryby);

            //Call
            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time to pick the row bound now. ACTION_DIAL
                    // only opens the dialer with the number filled in; it does not place the call.
                    String mno = PGList.get(getAdapterPosition()).getmobile_no();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mno, null));
                    context.startActivity(callIntent);

                }
            });

            //Whatsapp
            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the WhatsApp package is missing, the user is sent to its store page
                    // instead, and the message is built only when the app is installed.
                    if (!appInstalledOrNot("com.whatsapp")) {//StartPlayStore
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    } else {
                        // The number comes from the row's visible text, which onBindViewHolder set
                        // from getmobile_no, and "91" is put in front of it as it stands.
                        String mno = tv_mobileno.getText().toString();
                        Log.d(TAG, "MNO_whatsapp===" + mno);
                        String Sharetext = context.getResources().getString(R.string.lbl_name_col)+PGList.get(getAdapterPosition()).getname()
                                + "\n" +context.getResources().getString(R.string.standard_col)+ PGList.get(getAdapterPosition()).getstream()
                                + "\n" +context.getResources().getString(R.string.lbl_mobile_no_col)+ PGList.get(getAdapterPosition()).getmobile_no()
                                + "\n" +context.getResources().getString(R.string.lbl_address_col)+ PGList.get(getAdapterPosition()).getcity_name();
                        String Destination_no = "91" + mno;
                        PackageManager packageManager = context.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            //Encode String to UTF-8
                            String url = "https://api.whatsapp.com/send?phone=" + Destination_no + "&text=" + URLEncoder.encode(Sharetext, "UTF-8");
                            // setPackage limits the intent to that app, and the resolveActivity
                            // check means nothing is launched if no activity matches. An encoding
                            // or launch error is only printed.
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(packageManager) != null) {
                                context.startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //share
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Four labelled lines (name, stream, mobile, address) joined with newlines,
                    // sent as plain text through the system chooser.
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col)+ PGList.get(getAdapterPosition()).getname()+"\n"
                            +context.getResources().getString(R.string.stream_col)+ PGList.get(getAdapterPosition()).getstream() + "\n"
                            +context.getResources().getString(R.string.lbl_mobile_no_col)+ PGList.get(getAdapterPosition()).getmobile_no()+"\n"
                            +context.getResources().getString(R.string.lbl_address_col)+ PGList.get(getAdapterPosition()).getcity_name();
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Sharetext);
                    context.startActivity(Intent.createChooser(shareIntent, "share using"));
                }
            });

            //SMS
            ll_sms.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // Built before the dialog opens so the OK listener can use it; it and mno are
                    // effectively final, which the inner listener requires.
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col)+ PGList.get(getAdapterPosition()).getname() + "\n"
                            +context.getResources().getString(R.string.stream_col)+  PGList.get(getAdapterPosition()).getstream()+ "\n"
                            +context.getResources().getString(R.string.lbl_mobile_no_col)+ PGList.get(getAdapterPosition()).getmobile_no()+"\n"
                            +context.getResources().getString(R.string.lbl_address_col)+ PGList.get(getAdapterPosition()).getcity_name();

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                    TextView tvNever = (TextView) dialog.findViewById(R.id.tvNever);
                    // The confirmation text shows the bean's number, while the SMS is addressed to
                    // mno, which is read from the row's text view.
                    tvNever.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_send_sms_to) + PGList.get(getAdapterPosition()).getmobile_no());
                    dialog.show();
                    String mno = tv_mobileno.getText().toString();
                    Log.d(TAG, "MNO_sms===" + mno);

                    //cancel
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    //ok
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed first. If no app handles the sms: URI,
                            // ActivityNotFoundException is caught and a toast is shown instead.
                            dialog.cancel();

                            Intent sms = new Intent(Intent.ACTION_VIEW);
                            sms.setData(Uri.fromParts("sms", mno, null));
                            sms.putExtra("sms_body", Sharetext);
                            try {
                                // Start SMS Intent.
                                context.startActivity(sms);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.sms_failed_please_try_again_later),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            //Mulitple Select
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps can arrive while the row is being removed or laid out again, when the
                    // holder has no position and indexing PGList would fail.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The bean, not the checkbox, holds the state: its flag is flipped and the box
                    // set to match. notifyDataSetChanged then re-binds every row, and setCount
                    // runs after the flip so the count includes it.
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
        }
    }

    //check app installed or not
    private boolean appInstalledOrNot(String packagenm) {
        // Returns true when the package manager finds the package; NameNotFoundException is the
        // only outcome treated as not installed.
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(packagenm, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        return appInstalled;
    }

    private void setCount() {
        // Recounts from zero over the whole list on each call, so the total always matches the
        // flags; e.g. three selected beans give 3.
        count = 0;
        for (int i = 0; i < PGList.size(); i++) {
            if (PGList.get(i).isSelected()) {
                count++;
            }
        }

        // Any context that is not a FacultyWiseActivity is cast to FacultySearchActivity, so any
        // other host would throw ClassCastException here.
        if (context instanceof FacultyWiseActivity) {
            ((FacultyWiseActivity) context).setcount(count);
        } else {
            ((FacultySearchActivity) context).setcount(count);
        }
    }

    /**
     * Returns the list itself, not a copy, so callers see the selection flags set by the
     * checkboxes.
     */
    public List<facultybean> getdata() {
        return PGList;
    }
}
