/*
 * Lists inquiry records with contact actions and a selection checkbox. Each row binds a
 * viewinfobean's fields, reformats its inquiry date and mirrors the bean's selected flag in the
 * checkbox. Toggling the checkbox flips that flag, rebinds the list and reports the number of
 * selected beans to the hosting activity through setcount. Row buttons dial the number, open a
 * WhatsApp chat or the Play Store page, share a text summary, confirm and send an SMS, or open
 * FollowupActivity with the record's admission id. The context must be an InquiryChartStatus or a
 * ChartInquirySearchActivity, since setCount casts it to one of them.
 */
package in.android.gisadmin.inquiry.adapter;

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
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.InquiryChartStatus;
import in.android.gisadmin.inquiry.advancesearch.ChartInquirySearchActivity;
import in.android.gisadmin.inquiry.bean.viewinfobean;
import in.android.gisadmin.inquiry.filter.ChartStatusFilter;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InquiryChartStatusAdapter extends RecyclerView.Adapter<InquiryChartStatusAdapter.MyViewHolder> {

    private static final String TAG = "InquiryChartStatusAdapter";
    /**
     * Number of selected beans, recomputed from scratch by setCount after every checkbox tap
     * rather than adjusted by one.
     */
    private int count;
    /**
     * Public and shared: getFilter hands the reference held at that moment to ChartStatusFilter,
     * and getdata returns it directly.
     */
    public List<viewinfobean> PGList;
    /**
     * Used to start every intent, read strings and the package manager, and in setCount to reach
     * the activity that shows the selected count.
     */
    private Context context;
    private ChartStatusFilter filter;

    public InquiryChartStatusAdapter(Context context, List<viewinfobean> PGList, TextView totalrecord, TextView
            tv_totalrecord_male) {
        // Only the list and context are stored; the two TextView arguments are not kept.
        this.PGList = PGList;
        this.context = context;
    }

    /**
     * Creates one ChartStatusFilter on the first call and returns that same instance afterwards,
     * so the filter is built from the list as it stood at that first call.
     */
    public ChartStatusFilter getFilter() {
        if (filter == null) {
            filter = new ChartStatusFilter(PGList, this);
        }
        return filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewinfoitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final viewinfobean feeds = PGList.get(position);
        // The serial is position + 1 followed by a dot, so row 0 shows "1.".
        holder.tv_number.setText(position + 1 + ".");
        holder.tv_name.setText(feeds.getname());
        holder.tv_Address.setText(feeds.getcity_name());
        holder.tv_mobileno.setText(feeds.getmobile_no());
        holder.tv_stream.setText(feeds.getstream());
        holder.tv_semester.setText(feeds.getsemester());
        holder.tv_Inquiryby.setText(feeds.getinquiry_by());
        holder.tv_gender.setText(feeds.getGender());
        holder.tv_school.setText(feeds.getLast_school());
        holder.tv_institute.setText(feeds.getInstitute_name());
        holder.tv_medium.setText(feeds.getMedium());
        holder.tv_city.setText(feeds.getCity());

        // The API timestamp has a literal T between its date and time parts; it is shown as
        // day-month-year only, dropping the time. Both formatters are created anew on each bind
        // and use the default locale and time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        // ------------------------ Parse to Date object -------------------------------------
        Date date = null;
        try {
            date = format.parse(feeds.getInq_date());
            Log.d(TAG, "API_DATE===" + date);
            // ----------------------- Converted to specified format -----------------------------------------
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("dd-MM-yyyy");
            String FORMATTED_DATE = dateFormatNeeded.format(date);
            Log.d(TAG, "FORMATTED_DATE===" + FORMATTED_DATE);
            holder.tv_inq_date.setText(FORMATTED_DATE);
        } catch (Exception e) {
            // Any parse failure, including a null or differently shaped inq_date, leaves the date
            // view empty, so a recycled row never keeps another record's date.
            holder.tv_inq_date.setText("");
            e.printStackTrace();
        }
        // The checkbox state always comes from the bean, because recycled views would otherwise
        // carry the tick of an earlier row.
        if (PGList.get(position).isSelected()) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    /**
     * Asks the package manager for the named package; NameNotFoundException means it is not
     * installed, and any package found counts as installed.
     */
    private boolean appInstalledOrNot(String whatsapp) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(whatsapp, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_number, tv_name, tv_Address, tv_mobileno, tv_stream, tv_semester, tv_Inquiryby;
        LinearLayout ll_share, ll_call, ll_whatsapp, ll_inqby, ll_sms, ll_view;
        CheckBox chk;

        private TextView tv_inq_date, tv_gender, tv_school, tv_medium, tv_institute, tv_city;


        public MyViewHolder(View view) {
            super(view);
            ll_inqby = (LinearLayout) view.findViewById(R.id.ll_inqby);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
            ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
            chk = (CheckBox) view.findViewById(R.id.chk);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_Address = (TextView) view.findViewById(R.id.tv_Address);
            tv_mobileno = (TextView) view.findViewById(R.id.tv_mobileno);
            tv_stream = (TextView) view.findViewById(R.id.tv_stream);
            tv_semester = (TextView) view.findViewById(R.id.tv_semester);
            tv_Inquiryby = (TextView) view.findViewById(R.id.tv_Inquiryby);
            ll_whatsapp = (LinearLayout) view.findViewById(R.id.ll_whatsapp);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
            tv_gender = (TextView) view.findViewById(R.id.tv_gender);
            tv_school = (TextView) view.findViewById(R.id.tv_school);
            tv_institute = (TextView) view.findViewById(R.id.tv_institute);
            tv_medium = (TextView) view.findViewById(R.id.tv_medium);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_inq_date = (TextView) view.findViewById(R.id.tv_inq_date);

            // ll_inqby is forced visible on every holder, whatever the data.
            ll_inqby.setVisibility(View.VISIBLE);
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose item has been removed or is not yet laid out has no position,
                    // so there is no bean to toggle and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The bean's flag is the source of truth: the checkbox is set to match the new
                    // value, then notifyDataSetChanged rebinds all rows and setCount publishes the
                    // new total.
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

            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the bean's number filled in rather than
                    // placing the call.
                    String mNo = PGList.get(getAdapterPosition()).getmobile_no();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mNo, null));
                    context.startActivity(callIntent);

                }
            });

            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without WhatsApp installed, open its Play Store page instead
                    if (!appInstalledOrNot("com.whatsapp")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));

                    } else {
                        // The number is read back from this row's tv_mobileno, which
                        // onBindViewHolder filled from the same bean's getmobile_no().
                        String mNo = tv_mobileno.getText().toString();
                        Log.d(TAG, "MNO_whatsapp===" + mNo);
                        // The summary is five label-value lines (name, stream, mobile, city name,
                        // inquiry by) joined by newlines; the share and SMS actions build the same
                        // text.
                        String Sharetext = context.getResources().getString(R.string.lbl_name_col) + "" + "" +
                                PGList.get(getAdapterPosition()).getname() + "\n" +
                                (context.getResources().getString(R.string.standard_col) + "" + "" + PGList.get(getAdapterPosition()).getstream()) + "\n" +
                                (context.getResources().getString(R.string.lbl_mobile_no_col) + "" + "" + PGList.get(getAdapterPosition()).getmobile_no()) + "\n" +
                                (context.getResources().getString(R.string.lbl_address_col) + "" + "" + PGList.get(getAdapterPosition()).getcity_name()) + "\n" +
                                (context.getResources().getString(R.string.lbl_inquiry_by_col) + PGList.get(getAdapterPosition()).getinquiry_by());


                        // Number with India country code prefix
                        String phone = "91"+mNo ;
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        String url = null;
                        try {
                            // The text is URL-encoded as UTF-8 so it survives in the query string;
                            // for example, a space becomes + and a newline becomes %0A.
                            url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(Sharetext, "UTF-8");
                            // Pinning the package routes the link to the WhatsApp app rather than
                            // a browser; if no activity resolves it, nothing is started and
                            // nothing is shown.
                            intent.setPackage("com.whatsapp");
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(packageManager) != null) {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Failures here are only logged, so the tap then has no visible
                            // effect.
                            e.printStackTrace();
                        }
                    }
                }
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col) + "" + "" +
                            PGList.get(getAdapterPosition()).getname() + "\n" +
                            (context.getResources().getString(R.string.standard_col) + "" + "" + PGList.get(getAdapterPosition()).getstream()) + "\n" +
                            (context.getResources().getString(R.string.lbl_mobile_no_col) + "" + "" + PGList.get(getAdapterPosition()).getmobile_no()) + "\n" +
                            (context.getResources().getString(R.string.lbl_address_col) + "" + "" + PGList.get(getAdapterPosition()).getcity_name()) + "\n" +
                            (context.getResources().getString(R.string.lbl_inquiry_by_col) + PGList.get(getAdapterPosition()).getinquiry_by());


                    // A plain-text ACTION_SEND is wrapped in a chooser so the user picks the
                    // target app each time.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Sharetext);
                    context.startActivity(Intent.createChooser(sharingIntent, "share using"));

                }
            });

            ll_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String Sharetext = context.getResources().getString(R.string.lbl_name_col) + "" + "" +
                            PGList.get(getAdapterPosition()).getname() + "\n" +
                            (context.getResources().getString(R.string.standard_col) + "" + "" + PGList.get(getAdapterPosition()).getstream()) + "\n" +
                            (context.getResources().getString(R.string.lbl_mobile_no_col) + "" + "" + PGList.get(getAdapterPosition()).getmobile_no()) + "\n" +
                            (context.getResources().getString(R.string.lbl_address_col) + "" + "" + PGList.get(getAdapterPosition()).getcity_name()) + "\n" +
                            (context.getResources().getString(R.string.lbl_inquiry_by_col) + PGList.get(getAdapterPosition()).getinquiry_by());


                    // A confirmation dialog comes first; the SMS intent is started only from its
                    // OK button.
                    Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);

                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                    TextView tvMessage = (TextView) dialog.findViewById(R.id.tvNever);
                    // The prompt puts the bean's mobile number directly after the localized
                    // question text.
                    tvMessage.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_send_sms_to) + PGList.get(getAdapterPosition()).getmobile_no());
                    dialog.show();

                    // The number is captured now in a final variable, so the OK listener uses the
                    // number shown when the dialog opened.
                    String mNo = tv_mobileno.getText().toString();
                    Log.d(TAG, "MNO_sms===" + mNo);
                    final String finalMNo1 = mNo;
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.cancel();
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            // The sms scheme with an sms_body extra opens a messaging app with the
                            // number and text filled in; if no app handles it, a toast reports the
                            // failure instead of an exception escaping.
                            sendIntent.setData(Uri.fromParts("sms", finalMNo1, null));
                            sendIntent.putExtra("sms_body", Sharetext);
                            try {
                                context.startActivity(sendIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context, context.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            });

            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the follow-up list for this record, passing getadmission_id() under
                    // the "ins_id" key.
                    Intent intent = new Intent(context, FollowupActivity.class);
                    String id = PGList.get(getAdapterPosition()).getadmission_id();
                    intent.putExtra("ins_id", id);
                    Log.d(TAG, "ID===" + id);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts selected beans in one full pass; for example, three ticked beans in a list of ten
     * give count 3. The count then goes to setcount on the host, and any context other than
     * InquiryChartStatus is cast to ChartInquirySearchActivity.
     */
    private void setCount() {
        count = 0;
        for (int i = 0; i < PGList.size(); i++) {
            if (PGList.get(i).isSelected()) {
                count = count + 1;

            }
        }
        if (context instanceof InquiryChartStatus)
            ((InquiryChartStatus) context).setcount(count);
        else ((ChartInquirySearchActivity) context).setcount(count);
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the same beans, including
     * their selected flags.
     */
    public List<viewinfobean> getdata() {
        return PGList;
    }

}
