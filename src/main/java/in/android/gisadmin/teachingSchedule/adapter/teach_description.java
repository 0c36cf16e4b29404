/*
 * Lists the chapters of one subject in a RecyclerView. Each row shows the chapter's number, name,
 * date, hours, days and approver, an expandable bullet list of topics, and a status badge. Tapping
 * the badge opens a confirm dialog when the first "~"-separated part of the stored
 * teaching-schedule setting is "true" and the chapter is not in status "2". Confirming sends an
 * InsertChapter SOAP request from a background task. On success the task switches the bean between
 * "0" (working) and "1" (complete) and repaints the badge if the row still shows that bean.
 */
package in.android.gisadmin.teachingSchedule.adapter;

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
import in.android.gisadmin.teachingSchedule.bean.chapterBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

public class teach_description extends RecyclerView.Adapter<teach_description.myviewholder> {
    private Context context;
    private ArrayList<chapterBean> chapterlist;
    /**
     * Institute, standard, class and subject values sent with every status update, fixed for the
     * adapter's lifetime.
     */
    private String std_id,class_nm,subid,insid;

    private LoginPreference loginPreference;
    private UserPreference userPreference;
    /**
     * First field of the teaching-schedule preference, read once when the adapter is built; "true"
     * in any letter case allows status changes.
     */
    private String part0;

    public teach_description(Context context, ArrayList<chapterBean> chapterlist, String std_id, String class_nm, String subid, String insid) {
        this.context = context;
        this.chapterlist = chapterlist;
        this.std_id = std_id;
        this.class_nm = class_nm;
        this.subid = subid;
        this.insid = insid;

        // The detector field is declared lower in the class; it is set here so the dialog's update
        // button can check connectivity.
        detector = new ConnectionDetector(context);
        loginPreference = new LoginPreference(context);
        userPreference = new UserPreference(context);
        // split always returns at least one element, so with no "~" in the setting, [0] is the
        // whole string.
        part0 = userPreference.getTeachingSchedule().split("~")[0];
    }


    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachdescription,parent,false);
        return new myviewholder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
        final chapterBean bean = chapterlist.get(position);
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.txt_no.setText((position + 1) + ".");
        holder.txt_chnm.setText(bean.getCh_name());
        holder.txt_fromdate.setText(bean.getDate());
        holder.txt_hour.setText(bean.getHorse() + " Hours");
        holder.txt_day.setText(bean.getDays() + " Days");
        holder.txt_approveby.setText(bean.getApprove_by());

        // Rows are recycled, so the topic container is emptied and collapsed and the link is reset
        // before refilling. Without this, topics from an earlier bean would pile up or stay
        // expanded.
        holder.lnr_subdetail.removeAllViews();
        holder.lnr_subdetail.setVisibility(View.GONE);
        holder.txt_more.setText(context.getResources().getString(R.string.read_more));
        if (bean.getTopic() != null && bean.getTopic().length() > 0) {

            // Strips every hyphen from the topic text and stores the result back in the bean, so
            // later binds see the cleaned text. It then builds one row per newline-separated line,
            // so "-Intro\n-Sets" becomes the rows "Intro" and "Sets".
            bean.setTopic(bean.getTopic().replace("-",""));
            String[] topic = bean.getTopic().split("\n");
            for (int i = 0; i < topic.length; i++) {
                LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);

                ImageView imageView = new ImageView(context);
                // Sizes are raw pixels: a 60 by 60 bullet image and an 8 pixel top margin on the
                // text.
                LinearLayout.LayoutParams ivparam = new LinearLayout.LayoutParams(60, 60);
                imageView.setLayoutParams(ivparam);
                imageView.setImageResource(R.drawable.dot_img);

                TextView tv = new TextView(context);
                LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvparam.setMargins(0, 8, 0, 0);
                ivparam.gravity = Gravity.CENTER;
                tv.setLayoutParams(tvparam);

                tv.setText(topic[i]);
                tv.setTextSize(13);
                tv.setTextColor(context.getResources().getColor(R.color.gray_dark));

                holder.lnr_subdetail.addView(ll);
                ll.addView(imageView);
                ll.addView(tv);
            }
        }

        // Status "0" shows working, "1" shows complete, and any other value shows approved; the
        // status must not be null or equals throws here.
        if (bean.getComplete_status().equals("0")) {
            holder.txt_work.setText(context.getResources().getString(R.string.working));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill1);
            holder.img_status.setImageResource(R.drawable.work);
        } else if (bean.getComplete_status().equals("1")) {
            holder.txt_work.setText(context.getResources().getString(R.string.complete));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill2);
            holder.img_status.setImageResource(R.drawable.checked);
        } else {
            holder.txt_work.setText(context.getResources().getString(R.string.approved));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill3);
            holder.img_status.setImageResource(R.drawable.approve_thumb);
        }

        // The tag ties the badge view to the bean it shows, so the update task can later check
        // whether this recycled row still displays the same chapter.
        holder.lnrstatus.setTag(bean);
        // Toggling only changes visibility and the link text; the topic rows were already built
        // during binding.
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.lnr_subdetail.getVisibility() != View.VISIBLE) {
                    holder.lnr_subdetail.setVisibility(View.VISIBLE);
                    holder.txt_more.setText(context.getResources().getString(R.string.read_less));
                } else {
                    holder.lnr_subdetail.setVisibility(View.GONE);
                    holder.txt_more.setText(context.getResources().getString(R.string.read_more));
                }
            }
        });
        holder.lnrstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approved chapters ("2") cannot be changed and get a toast; any other status
                // opens the confirm dialog.
                if (part0.equalsIgnoreCase("true")) {
                    if (bean.getComplete_status().equals("2"))
                        Toast.makeText(context, context.getResources().getString(R.string.you_chapter_is_approved), Toast.LENGTH_SHORT).show();
                    else {
                        statusdialog(holder.lnrstatus, holder.img_status, holder.txt_work, bean);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_change_chapter_status), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterlist.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        private LinearLayout lnrstatus, lnr_subdetail;
        private TextView txt_no, txt_chnm, txt_more, txt_work, txt_fromdate, txt_hour, txt_day, txt_approveby;
        private ImageView img_status;

        public myviewholder(View itemView) {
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
     * Holds the most recently built dialog; each badge tap builds a new one and overwrites this
     * field, and the dialog's buttons dismiss it through this field.
     */
    private AlertDialog dialog;

    /**
     * The adapter's Context must be an Activity, because the dialog layout is inflated through a
     * cast to Activity.
     */
    private void statusdialog(final LinearLayout lnr1, final ImageView image, final TextView tv, final chapterBean bean1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ((Activity)context).getLayoutInflater().inflate(R.layout.custom_statusdialog,null);
        builder.setView(dialogView);
        dialog = builder.create();

        ImageView img_back = dialogView.findViewById(R.id.img_back);

        TextView txt_msg = dialogView.findViewById(R.id.txt_msg);
        TextView btn_cancle = dialogView.findViewById(R.id.btn_cancle);
        TextView btn_update = dialogView.findViewById(R.id.btn_update);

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
        // A complete chapter ("1") is asked about moving back to working; any other status, in
        // practice "0", is asked about completing.
        txt_msg.setText(bean1.getComplete_status().equals("1") ? context.getResources().getString(R.string.are_you_sure_you_want_to_working_chapter) : context.getResources().getString(R.string.are_you_sure_you_want_to_complete_chapter));
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent; with no connection only a toast is
                // shown and the status stays as it was.
                dialog.dismiss();
                if (detector.isConnectingToInternet())
                    new displayStatus(lnr1, tv, image, bean1).execute(bean1.getSy_id());
                else
                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    private ConnectionDetector detector;

    /**
     * Keeps the row's views and bean from the moment the dialog was confirmed; the chapter id
     * arrives as the single execute argument.
     */
    private class displayStatus extends AsyncTask<String, String, String> {
        LinearLayout lnr1;
        TextView txt_status;
        ImageView img;
        chapterBean bean1;
        displayStatus(LinearLayout lnr1, TextView txt_status,ImageView img, chapterBean bean1) {
            this.lnr1 = lnr1;
            this.txt_status = txt_status;
            this.img = img;
            this.bean1 = bean1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertChapter);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", insid);
            request.addProperty("snd", std_id);
            request.addProperty("_class", class_nm);
            request.addProperty("sub_id", subid);
            // strings[0] is the bean's sy_id, passed in by the dialog's update button.
            request.addProperty("chapter_id", strings[0]);
            request.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.Teach_URL);

            try {
                // Errors are only printed, as in the standard fetch; the result then stays null
                // and onPostExecute shows a toast.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertChapter, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String outputString = null;
            if (result != null) {
                outputString = result.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Log rejects a null message, so a missing response is logged as text
            Log.e("Chapterlist:", String.valueOf(result));
            // A null result, "[]", and a "Success" other than "1" all end in the same no_more_data
            // toast; a JSONException shows nothing.
            if (result != null && !result.equals("[]") ) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")){
                        // The bean's status is updated whether or not its row is still on screen,
                        // so a later bind shows the new state. The views are repainted only while
                        // lnr1's tag is still this bean, because the holder may have been rebound
                        // to another chapter while the request ran. A status other than "0" or "1"
                        // is left unchanged.
                        if (bean1.getComplete_status().equals("0")) {
                            if (lnr1.getTag() == bean1) {
                                txt_status.setText(context.getResources().getString(R.string.complete));
                                lnr1.setBackgroundResource(R.drawable.fill2);
                                img.setImageResource(R.drawable.checked);
                            }
                            bean1.setComplete_status("1");
                        } else if (bean1.getComplete_status().equals("1")) {
                            if (lnr1.getTag() == bean1) {
                                txt_status.setText(context.getResources().getString(R.string.working));
                                lnr1.setBackgroundResource(R.drawable.fill1);
                                img.setImageResource(R.drawable.work);
                            }
                            bean1.setComplete_status("0");
                        }
                    }else {
                        Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
