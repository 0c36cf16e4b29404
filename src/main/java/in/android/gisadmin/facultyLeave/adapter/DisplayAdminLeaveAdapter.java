/*
 * Shows staff leave requests as RecyclerView cards coloured by a one-letter status code and offers
 * three actions on each row. The info icon opens a dialog whose spinner and text box fill the
 * shared fields leaveStatus and reason. A leaveStatus task then sends both with the leave id in a
 * SOAP call and repaints the row from the JSON reply. The download row opens a saved attachment or
 * hands its path to DownloadFile, and the hide row confirms before a second SOAP call removes the
 * leave from data. Two flags read from UserPreference in the constructor allow or deny the status
 * and hide actions.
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
import in.android.gisadmin.facultyLeave.bean.AdminLeaveBean;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveStatus;
import in.android.gisadmin.facultyLeave.filter.CustomAdminLeaveFilter;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class DisplayAdminLeaveAdapter extends RecyclerView.Adapter<DisplayAdminLeaveAdapter.ViewHolder> implements Filterable {
    /**
     * Holds the code picked in the dialog's spinner ("p", "r" or "a"), or "" until onItemSelected
     * first runs. One field serves every row, so it keeps the last pick between dialogs, and the
     * leaveStatus task reads it in the background.
     */
    String leaveStatus = "";
    private Context context;
    /**
     * The filter is built from this same list object. Binding, the click handlers and leaveIndex
     * all index into whatever it holds at the time they run.
     */
    public List<AdminLeaveBean> data;
    private CustomAdminLeaveFilter filter;
    private LoginPreference loginPreference;
    private static final String TAG = DisplayAdminLeaveAdapter.class.getSimpleName();
    private ConnectionDetector detector;
    private UserPreference userPreference;
    private int pos;
    /**
     * Set from the dialog's text box just before a leaveStatus task starts, and sent by that task
     * as ap_reason.
     */
    private String reason = "";
    /**
     * Each is compared case-insensitively with "true" in the click handlers, so any other text
     * denies the action.
     */
    private String part1,part2;
    private String isReportActivity;

    @Override
    public CustomAdminLeaveFilter getFilter() {
        // Built lazily on the first call from the list held at that moment, then the same instance
        // is returned every later time.
        if (filter == null)
            filter = new CustomAdminLeaveFilter(data,DisplayAdminLeaveAdapter.this);

        return filter;
    }


    public DisplayAdminLeaveAdapter(Context context, List<AdminLeaveBean> leaveList,String isReportActivity) {
        this.context = context;
        this.data = leaveList;
        this.isReportActivity = isReportActivity;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        userPreference = new UserPreference(this.context);
        // "~"-separated permissions: [1] = may change leave status, [2] = may hide leave
        String split[] = (userPreference.getEmployee_leave_master()).split("~");
        // The preference must hold at least three "~"-separated parts, or split[1] or split[2]
        // throws here. Part 0 is not read by this adapter.
        part1 = split[1];
        part2 = split[2];
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdminLeaveBean bean = data.get(position);
        // Numbers are 1-based, so position 0 shows "1.".
        holder.tvNo.setText((position + 1) + ".");
        holder.tvDate.setText(bean.getFrom_date() + " To " + bean.getTo_date());
        holder.tvEmpName.setText(bean.getName());
        holder.tvReason.setText(bean.getReason());
        // Reset on every bind because a successful hide sets this layout to GONE, and a recycled
        // view may now show a different leave.
        holder.lnrHideLeave.setVisibility(View.VISIBLE);
        // The card is tagged with its bean so leaveStatus.onPostExecute can check, by identity,
        // that the card still shows the leave it updated.
        holder.cardView.setTag(bean);

        // The download row appears only for a non-null, non-empty file name.
        if (bean.getFile_name() != null && bean.getFile_name().length() > 0) {
            holder.lnrDownload.setVisibility(View.VISIBLE);
        } else {
            holder.lnrDownload.setVisibility(View.GONE);
        }

        // "p" is orange and Pending, "a" is green and Approved, and any other code, including "r",
        // is red and Reject. The status text takes the card's colour, and the number and date text
        // turn white in every branch.
        if (bean.getL_status().equalsIgnoreCase("p")) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (bean.getL_status().equalsIgnoreCase("a")) {
            holder.tvStatus.setText("Approved");
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tvStatus.setText("Reject");
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
        }

    }




    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Listeners are attached once when the holder is created. Each reads getAdapterPosition at
     * click time, so it acts on whichever leave the recycled row shows then.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNo, tvDate, tvReason, tvEmpName, tvEmpTitle, tvStatus;
        private LinearLayout lnrDownload,lnrHideLeave;
        private ImageView iv_more_info;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvReason = itemView.findViewById(R.id.tvReason);
            lnrDownload = itemView.findViewById(R.id.lnrDownload);
            cardView = itemView.findViewById(R.id.cardView);
            iv_more_info = itemView.findViewById(R.id.iv_more_info);
            tvEmpName = itemView.findViewById(R.id.tvEmpName);
            tvEmpTitle = itemView.findViewById(R.id.tvEmpTitle);
            lnrHideLeave = itemView.findViewById(R.id.lnrHideLeave);
            tvStatus = itemView.findViewById(R.id.tvStatus);

            iv_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first permission flag opens the status dialog.
                    if(part1.equalsIgnoreCase("true")){
                        // The dialog receives this row's views, so a later status reply can
                        // repaint them.
                        showActionDialog(cardView, tvNo, tvDate,tvStatus, tvReason, data.get(getAdapterPosition()), getAdapterPosition());
                    }else{
                        Toast.makeText(context, "You are not eligible to access employee leave", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            lnrDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the last "/" segment of the stored path. For example,
                    // "uploads/leave/a.pdf" gives "a.pdf", and a name with no "/" stays as it is.
                    String split1[] = data.get(getAdapterPosition()).getFile_name().split("/");
                    String fileName = split1[split1.length - 1];
                    // Looks for the file in the "d" folder. If it is there, it opens directly. If
                    // not, the full stored path and folder "d" go to DownloadFile, but only while
                    // online.
                    if (checkFile(fileName, "d")) {
                        File file = Webservice.createFolders(context, "d");
                        openDocument(file + "/" + fileName);
                    } else {
                        if (detector.isConnectingToInternet()) {
                            new DownloadFile(context, data.get(getAdapterPosition()).getFile_name(), "d");
                        } else {
                            Toast.makeText(context, context.getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            lnrHideLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // leaveHide.onPostExecute does not read it: it removes the row of the leave id
                    // it sent.
                    pos = getAdapterPosition();
                    // Only the second permission flag allows hiding.
                    if(part2.equalsIgnoreCase("true")){
                        // This uses the platform AlertDialog; the status dialog uses the AppCompat
                        // one.
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                        alertDialog.setTitle("Confirmation");
                        alertDialog.setMessage("Are you sure you want to hide leave?");
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ConnectionDetector detector = new ConnectionDetector(context);
                                if (detector.isConnectingToInternet()) {
                                    // The leave id is read when Yes is pressed, from the row's
                                    // position at that moment. The hide layout is passed along so
                                    // the task can hide it on success.
                                    new leaveHide(lnrHideLeave).execute(data.get(getAdapterPosition()).getL_id());
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                                // The confirmation closes whether or not the request was sent.
                                dialog.cancel();
                            }
                        });

                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.show();
                    }else{
                        Toast.makeText(context, "You are not eligible to hide employee leave", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * The parameter data shadows the adapter's list and is the single leave being edited. context
     * must be an Activity because of the cast to get its inflater.
     */
    private void showActionDialog(CardView cardView, final TextView tvNo, final TextView tvTitle, final TextView tvStatus, final TextView tvDescription, final AdminLeaveBean data, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_admin_leave_more_info, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        TextView txtCencel = dialogView.findViewById(R.id.txtCancel);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        Spinner spstatus = dialogView.findViewById(R.id.spstatus);
        final EditText etDescription = dialogView.findViewById(R.id.etDescription);

        List<AdminLeaveStatus> list = new ArrayList<>();

        // The order here must match both the setSelection branches below and onItemSelected. Index
        // 0 is "p", 1 is "r" and 2 is "a".
        String[] status = {"Pending", "Rejected", "Approved"};
        for (int i = 0; i < status.length; i++) {
            AdminLeaveStatus leaveStatus = new AdminLeaveStatus();
            leaveStatus.setId(status[i]);
            leaveStatus.setStatus(status[i]);
            list.add(leaveStatus);
        }

        spstatus.setAdapter(new AdminLeaveStatusSpinnerAdapter(context, list));
        // Any code other than "p" or "r" preselects Approved at index 2.
        if (data.getL_status().equalsIgnoreCase("p")) {
            spstatus.setSelection(0);
        } else if (data.getL_status().equalsIgnoreCase("r")) {
            spstatus.setSelection(1);
        } else {
            spstatus.setSelection(2);
        }

        // The text box is pre-filled with the reason last saved on this leave.
        etDescription.setText(data.getAp_reason());

        spstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the spinner index, which shadows the row position passed to
                // showActionDialog.
                if (position == 0) {
                    leaveStatus = "p";
                } else if (position == 1) {
                    leaveStatus = "r";
                } else {
                    leaveStatus = "a";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txtCencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is blocked while no status has been picked or the text box is empty.
                // Text made only of spaces still passes, because it is compared with "".
                if (leaveStatus.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please select Leave status", Toast.LENGTH_SHORT).show();
                } else if (etDescription.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter Leave reason", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored before execute, because the task reads this field in its background
                    // step.
                    reason = etDescription.getText().toString();

                    ConnectionDetector detector = new ConnectionDetector(context);
                    if (detector.isConnectingToInternet()) {
                        // The leave id comes from the bean; the row views and position are the
                        // ones captured when the dialog opened.
                        new leaveStatus(cardView, tvNo, tvTitle,tvStatus, position).execute(data.getL_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    // Any input that passes the checks closes the dialog, even when offline and
                    // nothing was sent.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the status chosen in the dialog for one leave id, then updates that leave and, while the
     * captured row views still show it, repaints them from the server's reply. It reads the adapter
     * fields leaveStatus and reason when doInBackground runs, not when it is constructed, so both
     * must be set before execute.
     */
    private class leaveStatus extends AsyncTask<String, String, String> {
        private String lId;
        TextView tvNo, tvTitle, tvStatus;
        CardView cardView;
        int selectedPosition;

        public leaveStatus(CardView cardView, TextView tvNo, TextView tvTitle, TextView tvStatus,int position) {
            this.cardView = cardView;
            this.tvNo = tvNo;
            this.tvTitle = tvTitle;
            this.tvStatus = tvStatus;
            selectedPosition = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The id is kept so onPostExecute can find the leave by id, since its position may
            // change while the request runs.
            lId = params[0];

            // The service expects the parameters token, l_id, status, ap_by (the logged-in user's
            // id) and ap_reason, with these exact names.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.UpdateEmpLeaveStatusReason);

            PropertyInfo pTokan = new PropertyInfo();
            pTokan.setName("token");
            pTokan.setValue(Webservice.Token);
            pTokan.setType(String.class);
            request.addProperty(pTokan);

            PropertyInfo leave_id = new PropertyInfo();
            leave_id.setName("l_id");
            leave_id.setValue(params[0]);
            leave_id.setType(String.class);
            request.addProperty(leave_id);

            PropertyInfo status = new PropertyInfo();
            status.setName("status");
            status.setValue(leaveStatus);
            status.setType(String.class);
            request.addProperty(status);

            PropertyInfo ap_by = new PropertyInfo();
            ap_by.setName("ap_by");
            ap_by.setValue(loginPreference.getId());
            ap_by.setType(String.class);
            request.addProperty(ap_by);

            PropertyInfo ap_reason = new PropertyInfo();
            ap_reason.setName("ap_reason");
            ap_reason.setValue(reason);
            ap_reason.setType(String.class);
            request.addProperty(ap_reason);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet is set so ksoap2 formats the envelope for a .NET-style service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name. Network and parse
                // errors are only logged, and the code goes on to read whatever the envelope
                // holds.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.UpdateEmpLeaveStatusReason, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A missing response, or one that is not a SoapPrimitive, falls into a catch and
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            // A null result makes onPostExecute do nothing.
            String result = (response == null) ? null : response.toString();
            // The transport is reset and its connection closed after every call, successful or
            // not.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply or "[]" is treated as no answer and changes nothing.
            if (result != null && !result.equals("[]")) {
                Log.d(TAG, "result--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Expects {"Success":"1","result":[{"l_status":...,"ap_reason":...}]}. The row
                    // is repainted from the status the server returns, not the one that was sent.
                    // A missing key throws JSONException before any field is set, so data stays
                    // unchanged.
                    if (object.getString("Success").equals("1")) {
                        JSONObject jsonObject = object.getJSONArray("result").getJSONObject(0);
                        String status = jsonObject.getString("l_status");
                        // The leave is looked up by id rather than by selectedPosition, because
                        // filtering or hiding may have shifted the list meanwhile.
                        int at = leaveIndex(lId);
                        if (at >= 0) {
                            data.get(at).setAp_reason(jsonObject.getString("ap_reason"));
                            data.get(at).setL_status(status);
                        }
                        // A recycled row shows another leave by now and is left alone.
                        if (at >= 0 && cardView.getTag() == data.get(at)) {
                            // Uses the same code-to-colour mapping as onBindViewHolder.
                            if (status.equalsIgnoreCase("a")) {
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Approved");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("p")) {
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Pending");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
                            } else {
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvStatus.setText("Reject");
                                tvStatus.setTextColor(context.getResources().getColor(R.color.red));
                            }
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

    public void openDocument(String path) {
        File file;
        String extension;
        String mimetype;
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        file = new File(path);
        Uri selectedUri = Uri.fromFile(file);
        extension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // From API 24 the file is shared as a content URI from the FileProvider named packageName
        // + ".provider", which must be declared for the app. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                // if there is no extension or there is no definite mimetype, still try to open the file
                newIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
            } else {
                newIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
            }
        } else {
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                // if there is no extension or there is no definite mimetype, still try to open the file
                newIntent.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                newIntent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }
        // The grant flags let the chosen app use the content URI; the chooser lets the user pick
        // that app.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(newIntent, "Choose an Application:"));
    }

    /**
     * Checks only that the file exists, in the same folder and with the same name joining that the
     * download click uses for openDocument.
     */
    private boolean checkFile(String name, String folder) {
        File dir = Webservice.createFolders(context, folder);
        File file = new File(dir + "/" + name);
        return file.exists();
    }

    /**
     * Where the leave with this id stands in data now, or -1.
     */
    private int leaveIndex(String lId) {
        for (int i = 0; i < data.size(); i++) {
            if (lId.equals(data.get(i).getL_id())) {
                return i;
            }
        }
        return -1;
    }

    private class leaveHide extends AsyncTask<String, String, String> {

        private String lId;
        TextView tvNo, tvTitle;
        LinearLayout linearMain;

        public leaveHide(LinearLayout linearMain) {
            this.linearMain = linearMain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The id is kept so the success handler can remove this leave by id instead of by
            // position.
            lId = params[0];

            // This method takes token and leave_id; the status call names its id l_id instead.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.leave_hide);

            PropertyInfo pTokan = new PropertyInfo();
            pTokan.setName("token");
            pTokan.setValue(Webservice.Token);
            pTokan.setType(String.class);
            request.addProperty(pTokan);

            PropertyInfo leave_id = new PropertyInfo();
            leave_id.setName("leave_id");
            leave_id.setValue(params[0]);
            leave_id.setType(String.class);
            request.addProperty(leave_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Error handling matches the status call: failures are logged and lead to a null
                // result, which is ignored.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.leave_hide, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            }

            String result = (response == null) ? null : response.toString();
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                Log.d(TAG, "result--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // On Success "1", the passed hide layout is hidden. It may belong to a
                    // recycled row by now, but every bind sets it back to visible.
                    if (object.getString("Success").equals("1")) {
                        Toast.makeText(context, "Leave Hide successfully", Toast.LENGTH_SHORT).show();
                        linearMain.setVisibility(View.GONE);
                        int at = leaveIndex(lId);
                        // -1 means the leave is no longer in the list, for example after an
                        // earlier hide of the same id, and then nothing is removed.
                        if (at >= 0) {
                            data.remove(at);
                            // notifyItemRemoved with the same index keeps the RecyclerView in step
                            // with the shortened list.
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
}
