/*
 * Shows leave records as card rows in a RecyclerView and lets the user open a leave's attached
 * file, approve a leave or set it back to pending, or hide it. Each ViewHolder reads a
 * "~"-separated preference string and stores its second and third pieces in the adapter-wide
 * fields part1 and part2, which control which icons appear. onBindViewHolder reads part1 again for
 * every row. Approve and pending taps start a leaveStatus task, and hide taps start a leaveHide
 * task. Each task sends a SOAP call off the main thread, then changes the row, its bean or the
 * lists on the main thread when the JSON reply has Success "1".
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.bean.LeaveBean;
import in.android.filter.CustomLeaveFilter;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.File;
import java.io.IOException;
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

/**
 * Keeps the list it is given by reference, so callers and the filter hold the same object that
 * leaveHide removes entries from.
 */
public class DisplayLeaveAdapter extends RecyclerView.Adapter<DisplayLeaveAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "DisplayLeaveAdapter";
    /**
     * This is the constructor's list object itself. It is public, leaveHide removes hidden leaves
     * from it by id, and getFilter passes this reference to the filter the first time it runs.
     */
    public List<LeaveBean> data;
    private Context context;
    /**
     * Compared with "Yes" ignoring case on every bind, so it must not be null. When it matches,
     * each row hides the approve, pending and hide icons and shows the employee name fields
     * instead.
     */
    private String isReportActivity;
    /**
     * Written by every ViewHolder constructor from the preference string, so the most recently
     * created holder decides the values. They stay null until the first holder exists, and
     * RecyclerView creates a holder before it binds one.
     */
    private String part1, part2;
    private UserPreference userPreference;
    /**
     * Used only by the download handler; the dialog handlers each create their own
     * ConnectionDetector.
     */
    private ConnectionDetector detector;
    /**
     * Created lazily by getFilter and then reused. leaveHide also calls getFilter, so a successful
     * hide creates the filter even if search was never used.
     */
    private CustomLeaveFilter filter;
    /**
     * Adapter position of the row whose hide icon was tapped last. leaveHide does not read it: it
     * removes the row of the leave id it sent.
     */
    private int pos;
    private LoginPreference loginPreference;

    /**
     * The preference helpers and the detector are built here from the given context, so that
     * context must already be usable when the adapter is constructed.
     */
    public DisplayLeaveAdapter(Context activity, List<LeaveBean> adapterArrayList, String isReportActivity) {
        this.context = activity;
        this.data = adapterArrayList;
        this.isReportActivity = isReportActivity;
        detector = new ConnectionDetector(context);
        userPreference = new UserPreference(context);
        loginPreference = new LoginPreference(context);
    }

    /**
     * Every row uses the item_leave layout. It is inflated with the parent's context and not
     * attached, because RecyclerView attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the CustomLeaveFilter type rather than a plain Filter so that leaveHide can call its
     * remove method. The filter receives the data reference current at its first call, so
     * assigning a new list to data afterwards does not change the list the filter holds.
     */
    @Override
    public CustomLeaveFilter getFilter() {
        if (filter == null) {
            filter = new CustomLeaveFilter(data, this);
        }
        return filter;
    }

    /**
     * Rows are numbered from one, so position 0 shows "1.". Colours and the status text depend on
     * ap_status: only "true" in any letter case counts as approved, and any other value is shown
     * as pending in yellow.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LeaveBean bean = data.get(position);
        // Set again on every bind because leaveHide sets linearMain to GONE. Without this, a
        // recycled holder would keep showing an empty row.
        holder.linearMain.setVisibility(View.VISIBLE);

        holder.tvNo.setText((position + 1) + ".");
        holder.tvDate.setText(bean.getFrom_date() + " " + context.getString(R.string.to) + " " + bean.getTo_date());
        // Only the snd value is trimmed, so " 5 " becomes "5" inside the brackets. The name and
        // class are shown as they are.
        holder.tvEmployee.setText(bean.getName() + " ( " + bean.getSnd().trim() + " - " + bean.get_class() + " )");
        holder.tvReason.setText(bean.getReason());

        holder.tv_total_leave_days.setText(bean.getTotal_leave());
        Log.e(TAG, "onBindViewHolder: " + bean.getAp_status() + "Name=>" + bean.getName());

        // A non-null, non-empty file name shows the download area, and anything else hides it.
        // This means its click handler only runs for rows that have a file name to split.
        if (bean.getFile_name() != null && bean.getFile_name().length() > 0)
            holder.lnrDownload.setVisibility(View.VISIBLE);
        else
            holder.lnrDownload.setVisibility(View.GONE);

        // The icons change here only when part1 is "true". When part1 is "false", the holder
        // constructor has already hidden both icons, and this method never makes them visible
        // again.
        if (bean.getAp_status().equalsIgnoreCase("true")) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (part1.equals("true")) {
                holder.ivApprove.setVisibility(View.GONE);
                holder.ivDisApprove.setVisibility(View.VISIBLE);


            }
            holder.tvStatus.setText(context.getString(R.string.approved));
        } else {
            holder.tvStatus.setText(context.getString(R.string.pending));
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Yellow));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.black));
            if (part1.equals("true")) {
                holder.ivDisApprove.setVisibility(View.GONE);
                holder.ivApprove.setVisibility(View.VISIBLE);
            }
        }
        // Report mode is applied last, so it overrides whatever the status branch did to the
        // approve and pending icons.
        if (isReportActivity.equalsIgnoreCase("Yes")) {
            holder.ivApprove.setVisibility(View.GONE);
            holder.ivDisApprove.setVisibility(View.GONE);
            holder.ivHide.setVisibility(View.GONE);
            holder.tvEmpTitle.setVisibility(View.VISIBLE);
            holder.tvEmpName.setVisibility(View.VISIBLE);
            holder.tvEmpName.setText(bean.getEmp_name());
        } else {
            holder.tvEmpName.setVisibility(View.GONE);
            holder.tvEmpTitle.setVisibility(View.GONE);
        }


    }

    /**
     * Returns 0 for a null list, so the adapter can be shown before any data arrives. An empty
     * list also gives 0.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    public void openDocument(String paths) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(paths);

        // The path is turned into a URI string first because getFileExtensionFromUrl works on URL
        // text, not on a File.
        String uri = Uri.fromFile(file).toString();
        uri = MimeTypeMap.getFileExtensionFromUrl(uri);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri);

        // From API 24 the file is shared as a content URI from FileProvider with the authority
        // packageName + ".provider", because file: URIs given to other apps are refused from that
        // version. Older versions pass the file: URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!uri.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimeType);
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!uri.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        // Grants the chosen app read and write access to the URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Each holder's constructor sets up its click handlers once. The handlers look up the bean
     * through getAdapterPosition when they run, not when they are set up, so they act on whatever
     * leave the row shows at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvDate, tvEmployee, tvReason, tvStatus;
        private ImageView ivEdit, ivDelete, ivApprove, ivDisApprove, ivHide;
        private LinearLayout lnrDownload, linearMain;
        private CardView cardView;
        private TextView tvEmpName, tvEmpTitle, tv_total_leave_days;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvEmployee = itemView.findViewById(R.id.tvEmployee);
            tvReason = itemView.findViewById(R.id.tvReason);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            lnrDownload = itemView.findViewById(R.id.lnrDownload);
            cardView = itemView.findViewById(R.id.cardView);
            ivApprove = itemView.findViewById(R.id.ivApprove);
            ivDisApprove = itemView.findViewById(R.id.ivDisApprove);
            ivHide = itemView.findViewById(R.id.ivHide);
            tvEmpName = itemView.findViewById(R.id.tvEmpName);
            tvEmpTitle = itemView.findViewById(R.id.tvEmpTitle);
            linearMain = itemView.findViewById(R.id.linearMain);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tv_total_leave_days = itemView.findViewById(R.id.tv_total_leave_days);
            // The preference string must split into at least three pieces on "~", or reading index
            // 2 throws. For "a~true~false", part1 is "true" and part2 is "false": the approve
            // controls stay and the hide icon is removed.
            String str = userPreference.getStudent_leave_master();
            String[] str_explode = str.split("~");
            part1 = str_explode[1];
            part2 = str_explode[2];
            if (part1.equals("false")) {
                ivApprove.setVisibility(View.GONE);
                ivDisApprove.setVisibility(View.GONE);
            }
            if (part2.equals("false")) {
                ivHide.setVisibility(View.GONE);
            }
            // The last "/" segment of the stored file name is used as the local name, so
            // "uploads/leave/doc1.pdf" gives "doc1.pdf". If that file already exists in the "d"
            // folder it is opened. Otherwise a download is started while a connection is
            // available, and a toast is shown when there is none.
            lnrDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fileName;
                    String[] split = data.get(getAdapterPosition()).getFile_name().split("/");
                    int length = split.length;
                    fileName = split[length - 1];
                    if (checkFile(fileName, "d")) {
                        File folder = Webservice.createFolders(context, "d");
                        String root = folder.toString();
                        openDocument(root + "/" + fileName);
                    } else {
                        if (detector.isConnectingToInternet()) {
                            // The full stored name is passed here, not the short fileName,
                            // together with the same "d" folder key that checkFile looks in.
                            DownloadFile downloadFile = new DownloadFile(context, data.get(getAdapterPosition()).getFile_name(), "d");
                        } else {
                            Toast.makeText(context, context.getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The approve and pending icons send the same request, which carries only the leave
            // id. The row's new state therefore comes from the status in the reply, not from which
            // icon was tapped.
            ivApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alert;
                    alert = new AlertDialog.Builder(context)
                            .create();
                    alert.setTitle(context.getString(R.string.confirmation));
                    alert.setMessage(context.getString(R.string.are_you_sure_you_want_to_approve_leave_que));
                    alert.setCancelable(false);
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // The holder's own views and its bean are given to the task, so
                                // the reply updates this row directly. The position is read when
                                // Yes is pressed, after the dialog has been shown.
                                new leaveStatus(cardView, tvNo, tvDate, tvStatus, ivApprove, ivDisApprove, tv_total_leave_days, data.get(getAdapterPosition())).execute(data.get(getAdapterPosition()).getL_id());
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
            });
            ivDisApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alert;
                    alert = new AlertDialog.Builder(context)
                            .create();
                    alert.setTitle(context.getString(R.string.confirmation));
                    alert.setMessage(context.getString(R.string.are_you_sure_you_want_to_pending_leave_que));
                    alert.setCancelable(false);
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                new leaveStatus(cardView, tvNo, tvDate, tvStatus, ivApprove, ivDisApprove, tv_total_leave_days, data.get(getAdapterPosition())).execute(data.get(getAdapterPosition()).getL_id());
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
            });
            // Asks for confirmation before hiding. The leave id is read only when Yes is pressed,
            // and the id, not the position, is what the task uses later.
            ivHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = getAdapterPosition();
                    AlertDialog alert;
                    alert = new AlertDialog.Builder(context)
                            .create();
                    alert.setTitle(context.getString(R.string.confirmation));
                    alert.setMessage(context.getString(R.string.are_you_sure_you_want_to_hide_leave_que));
                    alert.setCancelable(false);
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Only the row's linearMain is passed to the task, and it is
                                // hidden once the server reports success.
                                new leaveHide(linearMain).execute(data.get(getAdapterPosition()).getL_id());
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
            });
        }
    }

    /**
     * Where the leave with this id stands in data now, or -1.
     */
    private int leaveIndex(String lId) {
        // A linear scan that returns the first match, so when ids are duplicated only the earliest
        // entry is found. lId must not be null, because equals is called on it.
        for (int i = 0; i < data.size(); i++) {
            if (lId.equals(data.get(i).getL_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles one leave id given to execute. doInBackground stores the id in lId so that
     * onPostExecute, which runs on the main thread, can find the same item in data again.
     */
    private class leaveHide extends AsyncTask<String, String, String> {
        private String lId;
        LinearLayout linearMain;
        TextView tvNo, tvTitle;

        leaveHide(LinearLayout linearMain) {
            this.linearMain = linearMain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            lId = strings[0];
            String responseText = null;
            // Builds a SOAP 1.1 request with dotNet set, carrying the token and leave_id. The call
            // below sends the header "Connection: close" so that each request uses its own
            // connection.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.leave_hide);
            request.addProperty("token", Webservice.Token);
            request.addProperty("leave_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            // the request carries the token, so only its method name is logged
            Log.d(TAG, "request--" + request.getName());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Transport and parse errors are only printed. getResponse below is wrapped in a
                // catch for any Exception, which also covers a reply that is not a SoapPrimitive,
                // so every failure ends with responseText null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.leave_hide, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }


            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }

            if (response != null) {
                responseText = response.toString();
            }
            // The transport is reset and its connection closed whether the call succeeded or not.
            // An IOException from closing is only printed.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseText;
        }

        /**
         * A null result or "[]" does nothing and shows no message. A reply without a "Success" key
         * throws JSONException, which is printed, and the row stays as it was.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {

                Log.d(TAG, "result--" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");

                    // Success is compared as the string "1". Any other value shows the error toast
                    // and leaves the list unchanged.
                    if (Success.equals("1")) {
                        Toast.makeText(context, context.getString(R.string.leave_hide_successfully), Toast.LENGTH_SHORT).show();
                        // The row is hidden before removal. The item removed from data is the leave
                        // that was sent.
                        linearMain.setVisibility(View.GONE);
                        // Returns -1 when the leave is no longer in data, for example when the
                        // list was changed while the call ran. In that case only the hidden view
                        // remains and nothing is removed.
                        int at = leaveIndex(lId);
                        if (at >= 0) {
                            // The bean removed from data is also passed to the filter's remove,
                            // and then only position at is announced to RecyclerView.
                            getFilter().remove(data.remove(at));
                            notifyItemRemoved(at);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.problem_with_homework_process), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            super.onPostExecute(result);
        }
    }

    /**
     * Holds the views and the bean of the row that was tapped. The reply restyles those views and
     * writes the new status into the bean, so a later bind draws the same state.
     */
    private class leaveStatus extends AsyncTask<String, String, String> {
        TextView tvNo, tvTitle;
        ImageView ivApprove, ivDisApprove;
        CardView cardView;
        TextView tvStatus, tvTotalDays;
        LeaveBean bean;

        /**
         * The title argument receives the row's tvDate, so it is the date line whose colour
         * changes with the status.
         */
        public leaveStatus(CardView cardView, TextView tvNo, TextView title, TextView status, ImageView ivApprove, ImageView disapprove, TextView tvtotalDays, LeaveBean bean) {
            this.cardView = cardView;
            this.tvNo = tvNo;
            this.tvTitle = title;
            this.ivApprove = ivApprove;
            this.tvStatus = status;
            this.ivDisApprove = disapprove;
            this.tvTotalDays = tvtotalDays;
            this.bean = bean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same request pattern as in leaveHide, but it calls leave_appleave_approve. Any failure
         * leaves the result null, which onPostExecute ignores.
         */
        @Override
        protected String doInBackground(String... strings) {
            String responseText = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.leave_appleave_approve);
            request.addProperty("token", Webservice.Token);
            request.addProperty("leave_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            // the request carries the token, so only its method name is logged
            Log.d(TAG, "request--" + request.getName());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.leave_appleave_approve, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }


            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }

            if (response != null) {
                responseText = response.toString();
            }
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseText;
        }

        /**
         * Acts only on a non-null reply other than "[]" whose Success is "1". JSON errors are
         * printed, and the row keeps its previous look.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {

                Log.d(TAG, "result--" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");

                    if (Success.equals("1")) {
                        String total_leave;
                        // Only the first element of the result array is read. Its status is stored
                        // in the bean before the views change, so a rebind matches what is shown.
                        JSONArray array = object.getJSONArray("result");
                        JSONObject obj = array.getJSONObject(0);
                        String status = obj.getString("status");
                        bean.setAp_status(status);
                        total_leave = obj.getString("total_leave");
                        int TOTAL_LEAVE = Integer.parseInt(total_leave);
                        Log.d(TAG, "TOTAL_LEAVE--" + TOTAL_LEAVE);
                        // Uses the same styling as onBindViewHolder. "true" in any case gives
                        // green with white text and the pending icon; anything else gives yellow
                        // with black text and the approve icon.
                        if (status.equalsIgnoreCase("true")) {
                            ivApprove.setVisibility(View.GONE);
                            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                            tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tvStatus.setText(context.getString(R.string.approved));
                            ivDisApprove.setVisibility(View.VISIBLE);
                        } else {
                            ivApprove.setVisibility(View.VISIBLE);
                            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Yellow));
                            tvNo.setTextColor(ContextCompat.getColor(context, R.color.black));
                            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
                            tvStatus.setText(context.getString(R.string.pending));
                            ivDisApprove.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.problem_with_homework_process), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true only when the file exists under the folder that Webservice.createFolders
     * returns for foldername. The path is built as folder + "/" + fileName, so a folder ending in
     * "d" and "doc1.pdf" give ".../d/doc1.pdf".
     */
    private boolean checkFile(String fileName, String foldername) {
        boolean flag = false;
        File folder = Webservice.createFolders(context, foldername);

        File file = new File(folder + "/" + fileName);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }
}
