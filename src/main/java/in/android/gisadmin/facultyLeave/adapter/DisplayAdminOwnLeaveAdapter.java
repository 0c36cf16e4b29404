/*
 * Shows leave records as cards in a RecyclerView and lets the user edit, delete, hide, re-status
 * or open the attachment of each one. Binding colours each card by its one-letter status code and
 * tags the card with its bean. Click listeners set up once per ViewHolder look up the row's bean
 * in the shared data list at click time. They then either start AddLeaveActivity or run one of
 * three AsyncTasks, each making a ksoap2 SOAP call and parsing the returned JSON string on the
 * main thread. The status dialog stores the chosen code and reason in the adapter fields
 * leaveStatus and reason, which the status task reads while building its request, so both must be
 * set before it executes. Successful hide and delete remove entries from data, the same list
 * object handed to the filter.
 */
package in.android.gisadmin.facultyLeave.adapter;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.facultyLeave.activity.AddLeaveActivity;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveBean;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveStatus;
import in.android.gisadmin.facultyLeave.filter.CustomAdminOwnLeaveFilter;
import in.android.preference.LoginPreference;

import java.io.File;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayAdminOwnLeaveAdapter extends RecyclerView.Adapter<DisplayAdminOwnLeaveAdapter.ViewHolder> implements Filterable {
    private static final String TAG = DisplayAdminOwnLeaveAdapter.class.getSimpleName();
    /**
     * The list that is rendered, mutated by the hide and delete tasks, and given to the filter
     * when it is first created. Being public, it can be reassigned from outside; the filter keeps
     * whatever it received at creation.
     */
    public List<AdminLeaveBean> data;
    private LoginPreference loginPreference;
    private Context context;
    private ConnectionDetector detector;
    private int pos;
    private String isReportActivity;
    /**
     * One-letter code "p", "r" or "a" written by the status spinner listener and read by the
     * leaveStatus task in doInBackground. It starts empty, and OK in the dialog refuses while it
     * is still empty. As an adapter field it keeps its value from one dialog to the next.
     */
    String leaveStatus = "";
    private CustomAdminOwnLeaveFilter filter;
    /**
     * Text of the dialog's description box, copied here when OK passes validation and sent as
     * ap_reason by the status task.
     */
    private String reason="";

    /**
     * The list is stored by reference, not copied, so the caller and this adapter see the same
     * removals. LoginPreference and ConnectionDetector are built once here, although several click
     * handlers build fresh ones.
     */
    public DisplayAdminOwnLeaveAdapter(Context context, List<AdminLeaveBean> data, String isReportActivity) {
        this.context = context;
        this.data = data;
        this.isReportActivity = isReportActivity;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
    }

    @Override
    public CustomAdminOwnLeaveFilter getFilter() {
        // Created lazily on the first call and reused afterwards, even if data is later
        // reassigned.
        if (filter == null) {
            //initiating filter only first time
            filter = new CustomAdminOwnLeaveFilter(data, this);
        }
        return filter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_admin_own_leave, parent, false);
            return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes data directly; the number shown is 1-based, so position 0 displays
        // "1.".
        final AdminLeaveBean bean = data.get(position);
        holder.tvNo.setText((position + 1) + ".");

        holder.tvDate.setText(bean.getFrom_date() + " To " + bean.getTo_date());
        holder.tvEmpName.setText(bean.getName());
        holder.tvReason.setText(bean.getReason());
        // Forced visible on every bind because leaveHide sets the captured layout to GONE. A
        // recycled holder would otherwise keep it hidden for whichever leave it shows next.
        holder.lnrHideLeave.setVisibility(View.VISIBLE);
        // The bean is stored as the card's tag so that leaveStatus.onPostExecute can check, by
        // identity, whether this card still shows the same leave.
        holder.cardView.setTag(bean);
        // The download row appears only for a non-null, non-empty file name.
        if (bean.getFile_name() != null && bean.getFile_name().length()>0) {
            holder.lnrDownload.setVisibility(View.VISIBLE);
        } else {
            holder.lnrDownload.setVisibility(View.GONE);
        }
        // getL_status must not be null. Matching ignores case, so "P" counts as pending. Only
        // pending leaves show edit and delete. Any code other than "p" or "a", including "r", is
        // shown as Reject. Every branch sets both icons explicitly because recycled holders carry
        // over the previous row's visibility.
        if (bean.getL_status().equalsIgnoreCase("p")){
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }else if (bean.getL_status().equalsIgnoreCase("a")){
            holder.tvStatus.setText("Approved");
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        }else {
            holder.tvStatus.setText("Reject");
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so that RecyclerView never dereferences it; otherwise returns
        // the list size.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Listeners are attached once when the holder is created. Each resolves its bean through
     * getAdapterPosition at click time, so it follows whatever the holder is currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNo, tvDate, tvReason, tvEmpName, tvEmpTitle, tvStatus;
        private LinearLayout lnrDownload;
        private CardView cardView;
        private LinearLayout lnrHideLeave;
        private ImageView iv_more_info,ivEdit,ivDelete;

        public ViewHolder(View view) {
            super(view);
            tvNo = view.findViewById(R.id.tvNo);
            tvDate = view.findViewById(R.id.tvDate);
            tvReason = view.findViewById(R.id.tvReason);
            lnrDownload = view.findViewById(R.id.lnrDownload);
            cardView = view.findViewById(R.id.cardView);
            iv_more_info = view.findViewById(R.id.iv_more_info);
            tvEmpName = view.findViewById(R.id.tvEmpName);
            tvEmpTitle = view.findViewById(R.id.tvEmpTitle);
            ivEdit=view.findViewById(R.id.ivEdit);
            ivDelete=view.findViewById(R.id.ivDelete);
            lnrHideLeave = view.findViewById(R.id.lnrHideLeave);
            tvStatus = view.findViewById(R.id.tvStatus);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean's fields travel as extras with action "edit". The cast below
                    // requires the context to be an Activity, or a ClassCastException is thrown.
                    // Request code 1 is delivered to that activity's onActivityResult.
                    AdminLeaveBean information = data.get(getAdapterPosition());
                    Intent i = new Intent(context, AddLeaveActivity.class);
                    i.putExtra("action", "edit");
                    i.putExtra("l_id", information.getL_id());
                    i.putExtra("emp_id", information.getEmp_id());
                    i.putExtra("emp_name", information.getName());
                    i.putExtra("from_date", information.getFrom_date());
                    i.putExtra("to_date", information.getTo_date());
                    i.putExtra("attachment", information.getFile_name());
                    i.putExtra("reason",information.getReason());
                    ((Activity) context).startActivityForResult(i, 1);
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Not cancelable, so only Yes or No closes the confirmation.
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
                    dialog.setTitle("Confirmation");
                    dialog.setMessage("Are you sure you want to delete this?");
                    dialog.setCancelable(false);
                    dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Position and id are read when Yes is tapped. The task receives
                                // the leave id and the logged-in user's id (sent as delete_by),
                                // and it keeps the position to remove that index on success.
                                new AsyncLeaveDelete(getAdapterPosition()).execute(data.get(getAdapterPosition()).getL_id(), new LoginPreference(context).getId());
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                            dialogInterface.cancel();
                        }
                    });
                    dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }
            });

            iv_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over this holder's own views so that the status task can repaint them
                    // without a full rebind.
                    showActionDialog(cardView,tvNo,tvDate,tvStatus,tvReason,data.get(getAdapterPosition()),getAdapterPosition());
                }
            });

            lnrDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the last path segment as the local file name; for example
                    // "uploads/leave/a.pdf" gives "a.pdf", and a name without "/" is used whole.
                    String[] nameVal = data.get(getAdapterPosition()).getFile_name().split("/");
                    String attachment = nameVal[nameVal.length - 1];
                    // A copy already in the local "d" folder is opened directly. Otherwise the
                    // full server path is downloaded if online, and offline shows a toast.
                    if (checkFile(attachment, "d")) {
                        File myDir = Webservice.createFolders(context, "d");
                        openDocument(myDir + "/" + attachment);
                    } else if (detector.isConnectingToInternet()) {
                        new DownloadFile(context, data.get(getAdapterPosition()).getFile_name(), "d");
                    } else {
                        Toast.makeText(context, context.getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            lnrHideLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = getAdapterPosition();
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
                    dialog.setTitle("Confirmation");
                    dialog.setMessage("Are you sure you want to hide leave?");
                    dialog.setCancelable(false);
                    dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Passes this row's hide layout, which the task hides on success.
                                // The leave id is read at the moment Yes is tapped.
                                new leaveHide(lnrHideLeave).execute(data.get(getAdapterPosition()).getL_id());
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Dialog for changing a leave's status and approval reason. It is not cancelable, so only
     * Cancel or OK closes it. The views passed in belong to the clicked row, and the task repaints
     * them directly while they still show that leave.
     */
    private void showActionDialog(CardView cardView, TextView tvNo, TextView tvTitle, TextView tvStatus, TextView tvReason,  AdminLeaveBean data, int selectedPosition) {
        final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_admin_leave_more_info, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
        Spinner spstatus = (Spinner) view.findViewById(R.id.spstatus);
        EditText etDescription = (EditText) view.findViewById(R.id.etDescription);

        List<AdminLeaveStatus> adminLeaveStatuses = new ArrayList<>();
        // Order matters: spinner index 0, 1 and 2 map to codes "p", "r" and "a" both in the
        // preselection below and in the selection listener. Each entry uses its label as both id
        // and status.
        String[] status = {"Pending", "Rejected", "Approved"};
        for (int i = 0; i < status.length; i++) {
            AdminLeaveStatus statusList = new AdminLeaveStatus();
            statusList.setId(status[i]);
            statusList.setStatus(status[i]);
            adminLeaveStatuses.add(statusList);
        }
        spstatus.setAdapter(new AdminLeaveStatusSpinnerAdapter(context, adminLeaveStatuses));

        // Preselects the current status; any code other than "p" or "r" selects index 2, Approved.
        if (data.getL_status().equalsIgnoreCase("p")){
            spstatus.setSelection(0);
        }else if (data.getL_status().equalsIgnoreCase("r")){
            spstatus.setSelection(1);
        }else {
            spstatus.setSelection(2);
        }

        // Prefills the box with the approval reason already stored on the leave.
        etDescription.setText(data.getAp_reason());

        // Translates the selected index back into a code and writes it to the adapter-wide
        // leaveStatus field, which the status task later sends.
        spstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    leaveStatus = "p";
                } else if (i == 1) {
                    leaveStatus = "r";
                } else {
                    leaveStatus = "a";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is status first, then reason. Both checks only reject an empty
                // string, so a reason of " " passes.
                if (leaveStatus.equalsIgnoreCase("")){
                    Toast.makeText(context, "Please select Leave status", Toast.LENGTH_SHORT).show();
                }else if (etDescription.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(context, "Please enter Leave reason", Toast.LENGTH_SHORT).show();
                }else {
                    // Copied before the task starts because doInBackground reads the field on a
                    // worker thread, not from the dialog.
                    reason=etDescription.getText().toString();
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        // The leave id is the only parameter. The dialog is dismissed after this
                        // whether the task started or the offline toast was shown.
                        new leaveStatus(cardView,tvNo,tvTitle,tvStatus,selectedPosition).execute(data.getL_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the new status and reason for one leave. On success it updates the leave it sent and
     * repaints the row views captured when the dialog opened, if they still show that leave.
     */
    private class leaveStatus extends AsyncTask<String, String, String> {
        /**
         * Saved so that onPostExecute can locate the leave by id through leaveIndex; its position
         * may have shifted since the dialog opened.
         */
        private String lId;
        TextView tvNo, tvTitle, tvStatus;
        CardView cardView;
        int selectedPosition;
        public leaveStatus(CardView cardView, TextView tvNo, TextView tvTitle, TextView tvStatus, int selectedPosition) {
            this.cardView=cardView;
            this.tvNo=tvNo;
            this.tvTitle=tvTitle;
            this.tvStatus=tvStatus;
            this.selectedPosition=selectedPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            lId = params[0];

            String res = null;
            // Request properties are added in the order token, l_id, status, ap_by, ap_reason;
            // each name must match the service method's parameter name.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.UpdateEmpLeaveStatusReason);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("l_id");
            pi1.setValue(params[0]);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("status");
            // Used as a value, leaveStatus here means the adapter's String field and not this
            // class. Java keeps type names and variable names in separate namespaces.
            pi2.setValue(leaveStatus);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("ap_by");
            // ap_by is the id of the logged-in user taken from LoginPreference.
            pi3.setValue(loginPreference.getId());
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("ap_reason");
            pi4.setValue(reason);
            pi4.setType(String.class);
            request.addProperty(pi4);

            // SOAP 1.1 envelope with ksoap2's dotNet flag set, so parameters are serialized in the
            // form ASP.NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            // The SOAPAction sent below is the namespace and the method name concatenated.
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // "Connection: close" stops the HTTP connection from being reused. Network and XML
                // errors are only logged, leaving no response in the envelope.
                httpTransport.call(Webservice.NAMESPACE + Webservice.UpdateEmpLeaveStatusReason, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                // A missing response or a non-primitive one (a cast failure) is swallowed by the
                // catch blocks, so sa stays null and the method returns null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (sa != null) {
                res = sa.toString();
            }
            // The transport is reset and its connection closed after every call; errors while
            // disconnecting are only logged.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or "[]" is ignored without feedback. Otherwise a body such as
            // {"Success":"1","result":[{"l_status":"a","ap_reason":"ok"}]} is expected, and only
            // its first result element is read.
            if (result != null && !result.equals("[]")) {
                Log.d(TAG, "result--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String success = jobj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String status = jsonObject.getString("l_status");
                        // The new status and reason come from the server's reply, not from the
                        // values sent, so the stored bean ends up matching the server.
                        int at = leaveIndex(lId);
                        if (at >= 0) {
                            data.get(at).setAp_reason(jsonObject.getString("ap_reason"));
                            data.get(at).setL_status(status);
                        }
                        // A recycled row shows another leave by now and is left alone.
                        if (at >= 0 && cardView.getTag() == data.get(at)) {
                            // Uses the same colour mapping as onBindViewHolder: "a" green, "p"
                            // orange, anything else red.
                            if (status.equalsIgnoreCase("a")){
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Approved");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                            }else if (status.equalsIgnoreCase("p")){
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Pending");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
                            }else {
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Reject");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.red));
                            }
                        }
                    } else {
                        // Any Success value other than "1" shows this generic toast. JSON errors
                        // below are only logged, so a malformed reply shows nothing.
                        Toast.makeText(context, "Problem with homework process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a VIEW intent for a local file path. The extension is taken from the file URI and
     * mapped to a MIME type; for example ".../a.pdf" gives "pdf" and then "application/pdf".
     */
    public void openDocument(String url) {
        String extension1, mimetype;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);
        extension1 = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension1.equalsIgnoreCase("") || mimetype == null) {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
            }
        } else {
            if (extension1.equalsIgnoreCase("") || mimetype == null) {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }
        // Grants the chosen app access to the content URI; the chooser is shown even when a
        // default app exists.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Reports whether fileName exists in the folder that Webservice.createFolders returns for the
     * second argument; the callers here pass "d".
     */
    private boolean checkFile(String fileName, String extension) {
        File myDir = Webservice.createFolders(context, extension);
        File file = new File(myDir + "/" + fileName);

        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Where the leave with this id stands in data now, or -1.
     */
    private int leaveIndex(String lId) {
        // Linear scan that returns the first match. lId must be non-null, since equals is called
        // on it.
        for (int i = 0; i < data.size(); i++) {
            if (lId.equals(data.get(i).getL_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides one leave on the server. On success the row of the leave it sent is removed.
     */
    private class leaveHide extends AsyncTask<String, String, String> {
        /**
         * Kept so that onPostExecute can find the leave by id instead of by a position that may
         * have shifted.
         */
        private String lId;
        public leaveHide(LinearLayout lnrHideLeave) {
            // The hide layout of the row that was clicked, made GONE when the server confirms.
            linearMain = lnrHideLeave;
        }

        LinearLayout linearMain;
        TextView tvNo, tvTitle;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            lId = params[0];

            String res = null;
            // This service names the id parameter leave_id, unlike the l_id used by the other two
            // calls.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.leave_hide);
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("token");
            pi1.setValue(Webservice.Token);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("leave_id");
            pi2.setValue(params[0]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.leave_hide, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (sa != null) {
                res = sa.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                Log.d(TAG, "result--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String success = jobj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Leave Hide successfully", Toast.LENGTH_SHORT).show();
                        // The captured layout is hidden first. The leave is then located by id,
                        // and nothing is removed if it is no longer in the list.
                        linearMain.setVisibility(View.GONE);
                        int at = leaveIndex(lId);
                        if (at >= 0) {
                            data.remove(at);
                            // notifyItemRemoved lets RecyclerView animate the removal and shift
                            // the later rows up by one.
                            notifyItemRemoved(at);
                        }
                    } else {
                        Toast.makeText(context, "Problem with homework process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes one leave on the server and, on success, removes the list entry at the position
     * captured when Yes was tapped.
     */
    private class AsyncLeaveDelete extends AsyncTask<String, Void, String> {
        private int deletePos;

        AsyncLeaveDelete(int deletePos) {
            this.deletePos = deletePos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String res = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_employee_leave);
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("token");
            pi1.setValue(Webservice.Token);
            pi1.setType(String.class);
            request.addProperty(pi1);
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("l_id");
            pi2.setValue(params[0]);
            pi2.setType(String.class);
            request.addProperty(pi2);
            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("delete_by");
            pi3.setValue(params[1]);
            pi3.setType(String.class);
            request.addProperty(pi3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.delete_employee_leave, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Unlike the other two tasks, the generic catch below also logs its exception.
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                res = sa.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null result, meaning the call or response failed, is ignored without any
                // message.
                if (s != null) {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(context, "Leave deleted", Toast.LENGTH_SHORT).show();
                        // Removes by the stored index rather than by id. notifyDataSetChanged
                        // rebinds every visible row, so the displayed numbers are recalculated.
                        data.remove(deletePos);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Leave not deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or from the removal is logged under the tag "Hits"
                // and nothing is shown to the user.
                Log.e("Hits", e.getMessage());
            }
        }
    }

}
