/*
 * Lists the chapters of one subject for an admin and lets the admin switch a chapter between
 * complete and approved through a web service. Binding fills each row from its chapterBean, builds
 * a collapsible topic list and colours a status box from complete_status. Tapping that box opens a
 * confirmation dialog, and confirming starts displayStatus. displayStatus sends a SOAP request off
 * the main thread and, on success, updates the bean, and the row too if it still shows that bean.
 * The standard, class, subject and institution ids given to the constructor go into every request.
 */
package in.android.gisadmin.teachingScheduleReport.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teachingScheduleReport.Bean.chapterBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class teach_adminChapterdescription extends RecyclerView.Adapter<teach_adminChapterdescription.myviewholder> {

    /**
     * Must be an Activity, because statusdialog casts it to get a layout inflater for the dialog.
     */
    private Context context;
    private ArrayList<chapterBean> chapterlist;
    /**
     * Sent unchanged as snd, _class, sub_id and ins_id in each approval request.
     */
    private String std_id, class_nm, subid, insid;
    private ConnectionDetector detector;
    /**
     * Holds only the most recently opened dialog; each statusdialog call replaces it.
     */
    private AlertDialog dialog;
    private LoginPreference loginPreference;

    public teach_adminChapterdescription(Context context, ArrayList<chapterBean> chapterlist, String std_id, String class_nm, String subid, String insid) {
        this.context = context;
        this.chapterlist = chapterlist;
        this.std_id = std_id;
        this.class_nm = class_nm;
        this.subid = subid;
        this.insid = insid;
        detector = new ConnectionDetector(context);
        loginPreference = new LoginPreference(context);
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_description, parent, false);
        return new myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final myviewholder holder, final int i) {

        final chapterBean bean = chapterlist.get(i);

        // Numbers rows from 1 by position, so position 0 shows "1.".
        holder.txt_no.setText((i + 1) + ".");
        holder.txt_chnm.setText(bean.getCh_name());
        holder.txt_fromdate.setText(bean.getDate());
        holder.txt_hour.setText(bean.getHorse() + " " + context.getString(R.string.hours));
        holder.txt_day.setText(bean.getDays() + " " + context.getString(R.string.days));

        // getComplete_by must not be null here, since equals is called on it; an empty value
        // clears any text left over from a recycled row.
        if (!bean.getComplete_by().equals("")) {
            holder.txt_approveby.setText(bean.getComplete_by());
        } else {
            holder.txt_approveby.setText("");
        }


        // Clears topic views added by an earlier bind of this recycled row; without this, topics
        // would pile up across binds.
        holder.lnr_subdetail.removeAllViews();
        if (bean.getTopic() != null && bean.getTopic().length() > 0) {
            // Strips every hyphen, writes the result back into the bean, then makes one dotted
            // line per newline-separated piece; for example "a-b\n-c" becomes "ab\nc" and yields
            // the lines "ab" and "c".
            bean.setTopic(bean.getTopic().replace("-", ""));
            String sr[] = (bean.getTopic().split("\n"));

            for (String string : sr) {
                LinearLayout lnrsubdetail = new LinearLayout(context);
                lnrsubdetail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lnrsubdetail.setOrientation(LinearLayout.HORIZONTAL);

                ImageView img_dot = new ImageView(context);
                // The dot is 60 by 60 in raw pixels, not density-scaled units.
                img_dot.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                img_dot.setImageResource(R.drawable.dot_img);

                TextView txt_t = new TextView(context);
                LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tparams.setMargins(0, 8, 0, 0);
                txt_t.setLayoutParams(tparams);
                txt_t.setText(string);
                txt_t.setTextSize(13);
                txt_t.setGravity(Gravity.CENTER);
                txt_t.setTextColor(context.getResources().getColor(R.color.gray_dark));

                holder.lnr_subdetail.addView(lnrsubdetail);
                lnrsubdetail.addView(img_dot);
                lnrsubdetail.addView(txt_t);
            }
        }

        // "0" shows working, "1" shows complete, and any other value, including "2", shows
        // approved.
        if (bean.getComplete_status().equals("0")) {
            holder.txt_work.setText(context.getString(R.string.working));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill1);
            holder.img_status.setImageResource(R.drawable.work);
        } else if (bean.getComplete_status().equals("1")) {
            holder.txt_work.setText(context.getString(R.string.complete));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill2);
            holder.img_status.setImageResource(R.drawable.checked);
        } else {
            holder.txt_work.setText(context.getString(R.string.approved));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill3);
            holder.img_status.setImageResource(R.drawable.approve_thumb);
        }

        // The tag records which bean this status box currently shows; displayStatus compares
        // against it later so it does not repaint a recycled row that now belongs to another
        // chapter.
        holder.lnrstatus.setTag(bean);
        // Topics start collapsed on every bind, so expanded state is not kept when a row is
        // recycled.
        holder.lnr_subdetail.setVisibility(View.GONE);
        holder.txt_more.setText(context.getString(R.string.read_more));
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.lnr_subdetail.getVisibility() != View.VISIBLE) {
                    holder.lnr_subdetail.setVisibility(View.VISIBLE);
                    holder.txt_more.setText(context.getString(R.string.read_less));
                } else {
                    holder.lnr_subdetail.setVisibility(View.GONE);
                    holder.txt_more.setText(context.getString(R.string.read_more));

                }
            }
        });

        holder.lnrstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only complete ("1") or approved ("2") chapters can be switched; any other status
                // just shows a toast.
                if (bean.getComplete_status().equals("1") || bean.getComplete_status().equals("2")) {
                    statusdialog(holder.lnrstatus, holder.img_status, holder.txt_work, bean);

                } else {
                    Toast.makeText(context, context.getString(R.string.your_chapter_is_working), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return chapterlist.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        private LinearLayout lnr_subdetail, lnrstatus;
        private TextView txt_no, txt_chnm, txt_more, txt_work, txt_fromdate, txt_hour, txt_day, txt_approveby;
        private ImageView img_status;

        public myviewholder(@NonNull View itemView) {
            super(itemView);

            lnrstatus = itemView.findViewById(R.id.lnrstatus);
            lnr_subdetail = itemView.findViewById(R.id.lnr_subdetail);
            txt_no = itemView.findViewById(R.id.txt_no);
            txt_chnm = itemView.findViewById(R.id.txt_chnm);
            txt_more = itemView.findViewById(R.id.txt_more);
            txt_work = itemView.findViewById(R.id.txt_work);
            txt_fromdate = itemView.findViewById(R.id.txt_fromdate);
            txt_hour = itemView.findViewById(R.id.txt_hour);
            txt_day = itemView.findViewById(R.id.txt_day);
            txt_approveby = itemView.findViewById(R.id.txt_approveby);
            img_status = itemView.findViewById(R.id.img_status);
        }
    }


    /**
     * Builds and shows a confirmation dialog whose message depends on the current status: approve
     * for "1", unapprove for "2". Back and cancel only dismiss it. Update dismisses it, then
     * starts the request if a connection is available and otherwise shows a toast.
     */
    private void statusdialog(final LinearLayout lnr1, final ImageView img_status, final TextView txt_status, final chapterBean bean) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_statusdialog, null);
        builder.setView(view);
        dialog = builder.create();

        ImageView img_back = view.findViewById(R.id.img_back);
        TextView txt_msg = view.findViewById(R.id.txt_msg);
        TextView btn_cancle = view.findViewById(R.id.btn_cancle);
        TextView btn_update = view.findViewById(R.id.btn_update);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Stays empty for any status other than "1" or "2", though the status-box click only opens
        // the dialog for those two.
        String msg = "";
        if (bean.getComplete_status().equals("1")) {
            msg = context.getString(R.string.are_you_sure_you_want_to_approved_chapter);
        } else if (bean.getComplete_status().equals("2")) {
            msg = context.getString(R.string.are_you_sure_you_want_to_unapproved_chapter);
        }

        txt_msg.setText(msg);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (detector.isConnectingToInternet()) {
                    // Passes the bean's sy_id, which doInBackground sends as chapter_id.
                    new displayStatus(lnr1, txt_status, img_status, bean).execute(bean.getSy_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();

    }


    /**
     * Runs the approval call. doInBackground builds and sends the SOAP request and returns the raw
     * response text or null. onPostExecute then runs on the main thread, parses the response and
     * applies the status change to the bean and the row.
     */
    private class displayStatus extends AsyncTask<String, String, String> {

        private LinearLayout lnr1;
        private TextView txt_status;
        private ImageView img;
        private chapterBean bean1;

        displayStatus(LinearLayout lnr1, TextView txt_status, ImageView img, chapterBean bean1) {

            this.lnr1 = lnr1;
            this.txt_status = txt_status;
            this.img = img;
            this.bean1 = bean1;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null if the call fails or the response is not a SoapPrimitive; onPostExecute
            // treats that the same as an empty result.
            String responce = null;
            SoapObject object = new SoapObject(Webservice.NAMESPACE, Webservice.ApprovedChapter);
            object.addProperty("token", Webservice.Token);
            object.addProperty("ins_id", insid);
            object.addProperty("snd", std_id);
            object.addProperty("_class", class_nm);
            object.addProperty("sub_id", subid);
            object.addProperty("chapter_id", strings[0]);
            // The approver id is read from the login preferences when the task runs, not when the
            // adapter is built.
            object.addProperty("approve_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Switches ksoap2 to its .NET-compatible way of writing the request parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(object);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.Teach_URL);
            try {
                // Asks the server to close the connection after this call; transport errors are
                // only logged, which leaves the envelope without a response.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.ApprovedChapter, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive primitive = null;
            try {
                // A SoapFault, or a ClassCastException from a non-primitive response, is caught by
                // the handlers below and leaves primitive null.
                primitive = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (primitive != null) {
                responce = primitive.toString();
            }

            // Reset and disconnect run whether or not the call succeeded, so the HTTP connection
            // is released either way.
            httpTransportSE.reset();

            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responce;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("Chapterlist:", String.valueOf(response));

            // A null response and the text "[]" both count as no data and show the same toast.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Expects a JSON object with a Success field, where "1" means the server
                    // accepted the change; a missing field or a body that is not an object throws
                    // JSONException, which is only logged.
                    if (object.getString("Success").equals("1")) {

                        // Switches the status: "1" becomes "2" and shows approved, "2" becomes "1"
                        // and shows complete. The bean is updated either way, so a later bind
                        // draws the new state even if the row was recycled.
                        if (bean1.getComplete_status().equals("1")) {
                            // Compares by identity with the tag set in onBindViewHolder; if the
                            // view now shows another chapter, only the bean is changed.
                            if (lnr1.getTag() == bean1) {
                                txt_status.setText(context.getString(R.string.approved));
                                lnr1.setBackgroundResource(R.drawable.fill3);
                                img.setImageResource(R.drawable.approve_thumb);
                            }
                            bean1.setComplete_status("2");

                        } else if (bean1.getComplete_status().equals("2")) {
                            if (lnr1.getTag() == bean1) {
                                txt_status.setText(context.getString(R.string.complete));
                                lnr1.setBackgroundResource(R.drawable.fill2);
                                img.setImageResource(R.drawable.checked);
                            }
                            bean1.setComplete_status("1");
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
