/*
 * Shows one employee's attendance records as rows and handles the two actions on them. A tap on a
 * row starts DisplayAttendanceDetailActivity with the record's id and stream. A tap on the delete
 * icon asks for confirmation and, if a connection is reported, runs deleteAttendance. That task
 * posts the record id and the logged-in user's id on a worker thread. On a Success of "1" it
 * removes the record from data and animates its row away. data is the caller's list and is changed
 * in place.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.DisplayAttendanceDetailActivity;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;

import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The attendances the employee took on a day, one row per class; a tap opens its detail, the delete icon
 * (after a confirmation) deletes it (delete_attendance) and drops the row.
 */
public class EmpAttendanceAdapter extends RecyclerView.Adapter<EmpAttendanceAdapter.ViewHolder> {
    private Activity activity;
    /**
     * This is the list passed in by the screen. The delete task removes entries from it directly,
     * so the caller sees the removal too.
     */
    private List<AttendanceBean> data;

    public EmpAttendanceAdapter(Activity activity, List<AttendanceBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvDate.setText(bean.getAtt_date());
        // Builds the class line from the standard_col label and three bean fields. For snd "10",
        // stream "Science" and class "A", it reads the label followed by "10 Science ( A )".
        holder.tvClass.setText(activity.getString(R.string.standard_col) + bean.getSnd() + " " + bean.getStreem() + " ( " + bean.get_class() + " )");
        holder.tvTime.setText(bean.getT_from());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvClass, tvTime;
        private ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvClass = view.findViewById(R.id.tvClass);
            tvTime = view.findViewById(R.id.tvTime);
            ivDelete = view.findViewById(R.id.ivDelete);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it matches the row
                    // even after earlier rows were removed.
                    AttendanceBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, DisplayAttendanceDetailActivity.class);
                    intent.putExtra("att_id", bean.getAtt_id());
                    intent.putExtra("stream", bean.getStreem());
                    // Attendance_by is the name of the logged-in user from LoginPreference, not a
                    // field of the record.
                    intent.putExtra("Attendance_by", new LoginPreference(activity).getName());
                    activity.startActivity(intent);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured here and handed to the task. The task can then find the
                    // record by object even if positions shift while the request runs.
                    final AttendanceBean bean = data.get(getAdapterPosition());
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setTitle(activity.getString(R.string.confirmation));
                    alertDialog.setMessage(activity.getString(R.string.are_you_sure_delete));
                    // The dialog cannot be cancelled, so only Yes or No closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                                new deleteAttendance(bean).execute(bean.getAtt_id());
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Takes the record's att_id as its single parameter and keeps the bean to remove on success.
     */
    private class deleteAttendance extends AsyncTask<String, String, String> {
        private AttendanceBean bean;

        deleteAttendance(AttendanceBean bean) {
            this.bean = bean;
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("att_id", strings[0]);
            // delete_by is the logged-in user's id, read from LoginPreference on the worker
            // thread.
            request.addProperty("delete_by", new LoginPreference(activity).getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            String result = null;
            try {
                // Any failure in the call or in reading the response, including a response that is
                // not a SoapPrimitive, is caught below and leaves result null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.deleteAttendance, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                if (response != null) {
                    result = response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result means no response was read. It is reported as not deleted, without any
            // parsing.
            if (s == null) {
                Toast.makeText(activity, activity.getString(R.string.attendance_not_deleted), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (new JSONObject(s).getString("Success").equals("1")) {
                    Toast.makeText(activity, activity.getString(R.string.attendance_deleted), Toast.LENGTH_SHORT).show();
                    // The record is looked up again instead of using a stored position. With rows
                    // 0 to 2 and the middle one deleted, indexOf gives 1, that entry is removed,
                    // and notifyItemRemoved(1) animates only that row. A result of -1 means the
                    // bean is no longer in the list, and nothing is changed.
                    int pos = data.indexOf(bean);
                    if (pos >= 0) {
                        data.remove(pos);
                        notifyItemRemoved(pos);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.attendance_not_deleted), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
