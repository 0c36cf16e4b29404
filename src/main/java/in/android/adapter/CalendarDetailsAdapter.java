/*
 * Binds a list of calendar entries into rows and, for users holding the matching rights, lets a
 * row be edited or deleted. The rights string is read once, in the constructor, so a later change
 * to it shows only in a new adapter. Edit hands the entry's raw fields to the editor screen.
 * Delete asks for confirmation, checks the connection and runs deleteCalendarEvent; on the
 * server's success that task drops the local row and calls back into the host, which must
 * therefore be a CalendarActivity.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.database.DataHelper;
import in.android.gisadmin.AddCalendarEventActivity;
import in.android.gisadmin.CalendarActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The month's calendar entries under the calendar (CalendarActivity): type, dates and description.
 * The academic calendar right [1] shows the edit icon (AddCalendarEventActivity, action "edit") and [2]
 * the delete icon (delete_calendar_event, then the entry leaves the local table and
 * CalendarActivity.removeEvents redraws the markers).
 */
public class CalendarDetailsAdapter extends RecyclerView.Adapter<CalendarDetailsAdapter.ViewHolder> {
    /**
     * This is used for strings, dialogs and starting activities, and for the cast to
     * CalendarActivity after a delete.
     */
    private Context context;
    /**
     * This is the caller's list itself, not a copy; positions from the click handlers index
     * straight into it.
     */
    private List<AttendanceBean> data;
    /**
     * part1 is the edit right and part2 the delete right; each is compared with the literal
     * "true".
     */
    private String part1, part2;

    public CalendarDetailsAdapter(Activity context, List<AttendanceBean> data) {
        this.context = context;
        this.data = data;
        // The academic calendar right is a '~'-separated string that needs at least three parts.
        // For example, "x~true~false" shows the edit icon and hides the delete icon.
        String[] rights = new UserPreference(context).getAcademic_calender().split("~");
        part1 = rights[1];
        part2 = rights[2];
    }

    /**
     * Shared with CalenderEventAdapter: "h" gives the holiday label, "v" the vacation label, and
     * any other code, including null, the event label.
     */
    static String typeName(Context context, String type) {
        if ("h".equals(type)) {
            return context.getString(R.string.holiday);
        } else if ("v".equals(type)) {
            return context.getString(R.string.vacation);
        }
        return context.getString(R.string.event);
    }

    /**
     * Keeps the part before 'T', so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd". A value without
     * 'T' is kept whole, and null gives an empty string.
     */
    private static String day(String date) {
        return date == null ? "" : date.split("T")[0];
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvType.setText(typeName(context, bean.getType()));
        // Shows "from - to", with both ends cut to their date part.
        holder.tvDate.setText(day(bean.getFrom_date()) + " - " + day(bean.getTo_date()));
        holder.tvDesc.setText(bean.getDesc());
        // Visibility is set on every bind, both ways, so a recycled row never keeps the icons of
        // another entry.
        holder.ivEdit.setVisibility(part1.equals("true") ? View.VISIBLE : View.GONE);
        holder.ivDelete.setVisibility(part2.equals("true") ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType, tvDate, tvDesc;
        private ImageView ivEdit, ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivDelete = itemView.findViewById(R.id.ivDelete);

            // Passes the entry's id and raw fields, with the dates still in their full server
            // form, to the editor in its "edit" mode.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, AddCalendarEventActivity.class);
                    intent.putExtra("action", "edit");
                    intent.putExtra("c_id", bean.getC_id());
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("from_date", bean.getFrom_date());
                    intent.putExtra("to_date", bean.getTo_date());
                    intent.putExtra("snd", bean.getSnd());
                    intent.putExtra("des", bean.getDesc());
                    context.startActivity(intent);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured before the dialog opens. It is used both for the id
                    // sent to the server and for removeEvents afterwards.
                    final int pos = getAdapterPosition();
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.confirmation));
                    alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                    // The dialog is not cancelable, so only Yes or No closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection nothing is sent and the user sees a toast; the
                            // dialog closes either way.
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                new deleteCalendarEvent(pos).execute(data.get(pos).getC_id());
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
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
     * Sends the delete for one entry on a background thread, then applies it locally on the main
     * thread; pos is the row the host drops.
     */
    private class deleteCalendarEvent extends AsyncTask<String, String, String> {
        private int pos;
        private String c_id;

        deleteCalendarEvent(int pos) {
            this.pos = pos;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The id is saved in a field because onPostExecute needs it to delete the local row.
            c_id = strings[0];
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteCalenderEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("c_id", c_id);
            // The logged-in user's id goes along as the one who deleted the entry.
            request.addProperty("delete_by", new LoginPreference(context).getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the call the way a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            String result = null;
            // A failed call, or a reply that is not a primitive, leaves result null, which
            // onPostExecute reports as not deleted.
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.deleteCalenderEvent, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                if (response != null) {
                    result = response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transport is reset and its connection closed on success and on failure alike.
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
            if (s == null) {
                Toast.makeText(context, context.getString(R.string.event_not_deleted), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The reply is JSON with a "Success" field, and only "1" counts; the local row is
                // removed before the host redraws. A reply that is not such JSON is only logged,
                // with no toast.
                if (new JSONObject(s).getString("Success").equals("1")) {
                    Toast.makeText(context, context.getString(R.string.event_deleted), Toast.LENGTH_SHORT).show();
                    new DataHelper(context).DeleteEvent(c_id);
                    ((CalendarActivity) context).removeEvents(pos);
                } else {
                    Toast.makeText(context, context.getString(R.string.event_not_deleted), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
