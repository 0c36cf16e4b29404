/*
 * Shows a list of students in a RecyclerView, and binds each row's name, class text, photo,
 * active-status switch, delete button and, in selection mode, a check mark. The constructor reads
 * the user's student-module rights from UserPreference, and on each bind those rights decide
 * whether the switch and the delete button are visible. Tapping a row's name, class text or photo
 * opens StudentDetailsActivity with the student's fields as extras. The check mark toggles the
 * bean's selection and reports the running total to DisplayStudentsActivity. When a connection is
 * available, the switch and the delete button each start an AsyncTask that calls a SOAP service,
 * parses its JSON reply on the main thread and then updates the shared data list. Every click
 * handler finds its row through getAdapterPosition, so the data list and the adapter positions
 * must stay in step.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StudentBean;
import in.android.filter.CustomStudentFilter;
import in.android.gisadmin.DisplayStudentsActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.StudentDetailsActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> implements Filterable {
    /**
     * Backing list, indexed by adapter position. The status task changes beans in place, the
     * delete task removes entries from it, and the filter is built over it.
     */
    public List<StudentBean> data;
    private Context context;
    /**
     * Display mode passed in by the caller; only the value 1 shows the selection check column.
     */
    private int status;
    private ConnectionDetector detector;
    private UserPreference userPreference;
    private LoginPreference loginPreference;
    private String part1;
    private String part2;
    private String part3;
    private String part4;
    /**
     * Built on the first getFilter call and reused by every later call, including the delete task
     * when it drops a removed student.
     */
    private CustomStudentFilter filter;

    public StudentAdapter(Context context, List<StudentBean> data, int status) {
        this.context = context;
        this.data = data;
        this.status = status;
        this.detector = new ConnectionDetector(context);
        this.userPreference = new UserPreference(context);
        this.loginPreference = new LoginPreference(context);
        // "~"-separated rights for the student module; part2 shows the status switch, part3 the delete button
        String[] arrayStudent = userPreference.getStudent_master().split("~");
        // The preference string must hold at least four "~"-separated fields, otherwise this
        // indexing throws ArrayIndexOutOfBoundsException and the adapter is never built.
        this.part1 = arrayStudent[0];
        this.part2 = arrayStudent[1];
        this.part3 = arrayStudent[2];
        this.part4 = arrayStudent[3];
    }

    @Override
    public CustomStudentFilter getFilter() {
        // The filter is built only once, from the list and adapter as they are at this first call;
        // later calls return that same instance.
        if (filter == null) {
            filter = new CustomStudentFilter(data, this);
        }
        return filter;
    }

    public List<StudentBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StudentBean studentBean = data.get(position);

        // The comparison is exact and case-sensitive, so a value such as "True" or "TRUE" hides
        // the switch.
        if (part2.equals("true")) {
            holder.swStatus.setVisibility(View.VISIBLE);
        } else {
            holder.swStatus.setVisibility(View.GONE);
        }

        if (part3.equals("true")) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }

        // In selection mode only students whose status is "true" (in any letter case) get a check
        // mark, so inactive students cannot be picked; the icon shows the bean's current
        // isSelected flag.
        if (status == 1) {
            holder.lnrCheck.setVisibility(View.VISIBLE);
            if (studentBean.getStatus() != null && studentBean.getStatus().equalsIgnoreCase("true")) {
                holder.ivCheck.setVisibility(View.VISIBLE);

                if (studentBean.isSelected()) {
                    holder.ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
        }

        holder.tvName.setText(studentBean.getName());
        // The second line is built as getSnd(), then " - ", then get_class(); a null part would
        // show as the text "null".
        holder.tvEdu.setText(studentBean.getSnd() + " - " + studentBean.get_class());

        // Picasso loads the profile picture with a 100 ms fade; ic_user appears while loading and
        // stays if the load fails.
        Picasso.with(context)
                .load(studentBean.getLive_profile_pic())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

        // The switch is reset on every bind so a recycled holder does not keep the previous row's
        // state; a null or non-"true" status leaves it unchecked.
        if (studentBean.getStatus() != null && studentBean.getStatus().equalsIgnoreCase("true")) {
            holder.swStatus.setChecked(true);
        } else {
            holder.swStatus.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (null != data && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Counts the selected beans across the whole list, not just the visible rows. For example, 3
     * selected out of 10 gives updateCheckAll(3). The context must be a DisplayStudentsActivity,
     * or the cast throws ClassCastException.
     */
    public void setCount() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                count++;
            }
        }
        ((DisplayStudentsActivity) context).updateCheckAll(count);
    }

    /**
     * Listeners are attached once for each holder and read getAdapterPosition when clicked, so a
     * recycled holder always acts on the row it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnrMain, lnrCheck;
        private TextView tvName, tvEdu;
        private ImageView ivImage;
        private Switch swStatus;
        private ImageView ivCheck, ivDelete;
        private TextView tvNo;

        public ViewHolder(View itemView) {
            super(itemView);
            swStatus = (Switch) itemView.findViewById(R.id.swStatus);
            tvEdu = (TextView) itemView.findViewById(R.id.tvEdu);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            lnrCheck = (LinearLayout) itemView.findViewById(R.id.lnrCheck);
            lnrMain = (LinearLayout) itemView.findViewById(R.id.lnrMain);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudentBean studentBean = data.get(getAdapterPosition());
                    String streem = "";

                    // Maps the stream code to a label: "s" gives " Science", "c" gives "
                    // Commerce", any other non-empty code gives " Arts", and a null or empty code
                    // adds nothing. For example, standard "11", stream "c" and class "B" give "11
                    // Commerce - B".
                    if (studentBean.getStreem() != null && studentBean.getStreem().length() > 0) {
                        if (studentBean.getStreem().equals("s")) {
                            streem = " Science";
                        } else if (studentBean.getStreem().equals("c")) {
                            streem = " Commerce";
                        } else {
                            streem = " Arts";
                        }
                    }

                    // The detail screen receives the student and parent fields as separate string
                    // extras, keyed by these names.
                    Intent intent = new Intent(context, StudentDetailsActivity.class);
                    intent.putExtra("std_id_adapter", studentBean.getStd_id());
                    intent.putExtra("student_name", studentBean.getName());
                    intent.putExtra("student_standard", studentBean.getStandard() + streem + " - " + studentBean.get_class());
                    intent.putExtra("student_roll_no", studentBean.getRoll_no());
                    intent.putExtra("student_gr_no", studentBean.getGr_no());
                    intent.putExtra("student_mobile", studentBean.getMobile_no());
                    intent.putExtra("student_email", studentBean.getEmail());
                    intent.putExtra("student_blood_group", studentBean.getBg());
                    intent.putExtra("student_birth_date", studentBean.getDob());
                    intent.putExtra("student_profile", studentBean.getLive_profile_pic());
                    intent.putExtra("parent_name", studentBean.getParents_name());
                    intent.putExtra("parent_address", studentBean.getAdd());
                    intent.putExtra("parent_city", studentBean.getCity());
                    intent.putExtra("parent_email", studentBean.getParents_email());
                    intent.putExtra("parent_mobile", studentBean.getParents_mobile_no());
                    intent.putExtra("doc_loc", studentBean.getDoc_loc());
                    context.startActivity(intent);
                }
            });

            // Same lookup and extras as the name click; the three detail handlers are copies and
            // must be changed together.
            tvEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudentBean studentBean = data.get(getAdapterPosition());
                    String streem = "";

                    if (studentBean.getStreem() != null && studentBean.getStreem().length() > 0) {
                        if (studentBean.getStreem().equals("s")) {
                            streem = " Science";
                        } else if (studentBean.getStreem().equals("c")) {
                            streem = " Commerce";
                        } else {
                            streem = " Arts";
                        }
                    }

                    Intent intent = new Intent(context, StudentDetailsActivity.class);
                    intent.putExtra("std_id_adapter", studentBean.getStd_id());
                    intent.putExtra("student_name", studentBean.getName());
                    intent.putExtra("student_standard", studentBean.getStandard() + streem + " - " + studentBean.get_class());
                    intent.putExtra("student_roll_no", studentBean.getRoll_no());
                    intent.putExtra("student_gr_no", studentBean.getGr_no());
                    intent.putExtra("student_mobile", studentBean.getMobile_no());
                    intent.putExtra("student_email", studentBean.getEmail());
                    intent.putExtra("student_blood_group", studentBean.getBg());
                    intent.putExtra("student_birth_date", studentBean.getDob());
                    intent.putExtra("student_profile", studentBean.getLive_profile_pic());
                    intent.putExtra("parent_name", studentBean.getParents_name());
                    intent.putExtra("parent_address", studentBean.getAdd());
                    intent.putExtra("parent_city", studentBean.getCity());
                    intent.putExtra("parent_email", studentBean.getParents_email());
                    intent.putExtra("parent_mobile", studentBean.getParents_mobile_no());
                    intent.putExtra("doc_loc", studentBean.getDoc_loc());
                    context.startActivity(intent);
                }
            });

            // Same detail launch as the name and class handlers, triggered by tapping the photo.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudentBean studentBean = data.get(getAdapterPosition());
                    String streem = "";

                    if (studentBean.getStreem() != null && studentBean.getStreem().length() > 0) {
                        if (studentBean.getStreem().equals("s")) {
                            streem = " Science";
                        } else if (studentBean.getStreem().equals("c")) {
                            streem = " Commerce";
                        } else {
                            streem = " Arts";
                        }
                    }

                    Intent intent = new Intent(context, StudentDetailsActivity.class);
                    intent.putExtra("std_id_adapter", studentBean.getStd_id());
                    intent.putExtra("student_name", studentBean.getName());
                    intent.putExtra("student_standard", studentBean.getStandard() + streem + " - " + studentBean.get_class());
                    intent.putExtra("student_roll_no", studentBean.getRoll_no());
                    intent.putExtra("student_gr_no", studentBean.getGr_no());
                    intent.putExtra("student_mobile", studentBean.getMobile_no());
                    intent.putExtra("student_email", studentBean.getEmail());
                    intent.putExtra("student_blood_group", studentBean.getBg());
                    intent.putExtra("student_birth_date", studentBean.getDob());
                    intent.putExtra("student_profile", studentBean.getLive_profile_pic());
                    intent.putExtra("parent_name", studentBean.getParents_name());
                    intent.putExtra("parent_address", studentBean.getAdd());
                    intent.putExtra("parent_city", studentBean.getCity());
                    intent.putExtra("parent_email", studentBean.getParents_email());
                    intent.putExtra("parent_mobile", studentBean.getParents_mobile_no());
                    intent.putExtra("doc_loc", studentBean.getDoc_loc());
                    context.startActivity(intent);
                }
            });

            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the bean's isSelected flag and swaps the icon at once.
                    // notifyDataSetChanged then rebinds the rows from the beans, and setCount
                    // sends the new total to the activity.
                    if (data.get(getAdapterPosition()).isSelected()) {
                        data.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
                    } else {
                        data.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
                    }
                    notifyDataSetChanged();
                    setCount();
                }
            });

            swStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Switch has already toggled by the time onClick runs, so isChecked is the
                    // state the user asked for.
                    boolean isStatus = swStatus.isChecked();

                    if (detector.isConnectingToInternet()) {
                        // The row position and the requested state are captured now, and the task
                        // applies them to the bean when the reply arrives.
                        new approveDisapprove(getAdapterPosition(), isStatus).execute(data.get(getAdapterPosition()).getStd_id());
                    } else {
                        // With no connection the switch is flipped back at once, so it keeps
                        // showing the stored status.
                        swStatus.setChecked(!isStatus);
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isStatus = swStatus.isChecked();

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getResources().getString(R.string.confirmation));
                    alertDialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                    // Not cancelable, so the back key and taps outside do not dismiss it; only Yes
                    // or No close it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (detector.isConnectingToInternet()) {
                                        // Position and id are read when Yes is pressed. The
                                        // request sends the student id and the logged-in user's id
                                        // as the deleting user.
                                        new deleteStudent(getAdapterPosition(), isStatus).execute(data.get(getAdapterPosition()).getStd_id(), loginPreference.getId());
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    // The dialog closes whether or not the request was started.
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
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
     * Sends a status update for one student. p is the row index and b the state the switch was
     * moved to; params[0] is the student id.
     */
    private class approveDisapprove extends AsyncTask<String, Void, String> {
        private int p;
        private boolean b;

        approveDisapprove(int position, boolean isStatus) {
            this.p = position;
            this.b = isStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = null;
            // The request carries the service token, the student id and the logged-in user's id as
            // modify_by.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateStudentStatus);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", params[0]);
            request.addProperty("modify_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the envelope in the form .NET-style SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The "Connection: close" header asks the server not to keep the connection alive.
                // A transport or parse failure is only printed and leaves the envelope without a
                // response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateStudentStatus, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive s = null;
            try {
                // A missing response, a SOAP fault or a reply that is not a primitive all leave s
                // null, so the task returns null.
                s = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s != null) {
                url = s.toString();
            }

            // The transport is reset and its connection closed on every path, before the result is
            // returned.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returns the raw reply text, which onPostExecute parses as JSON, or null if the call
            // failed.
            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // updateLoader is called with false for every result, and again with true only when
            // the server reports success.
            Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", false);

            // A null result (a failed call) is not taken as a change: the else below says so and
            // moves the switch back to the row's stored state.
            if (s != null) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Passes for any "Success" value that ends in "1", such as "1" or "11"; a
                    // value like "0" takes the failure branch.
                    if (jsonObject.getString("Success").endsWith("1")) {
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);

                        Toast.makeText(context, context.getResources().getString(R.string.student_status_updated), Toast.LENGTH_SHORT).show();
                        // On success the bean takes the requested state, so later binds keep the
                        // switch where the user left it.
                        if (b) {
                            data.get(p).setStatus("true");
                        } else {
                            data.get(p).setStatus("false");
                        }
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.student_not_updated_plz_try_again), Toast.LENGTH_SHORT).show();
                        // On failure the bean is set to the opposite of the requested state, which
                        // is the state before the tap; the rebind then moves the switch back.
                        if (!b) {
                            data.get(p).setStatus("true");
                        } else {
                            data.get(p).setStatus("false");
                        }
                        notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes one student on the server. params[0] is the student id and params[1] the id of the
     * user deleting it; p is the row index used to drop the bean from the list on success.
     */
    private class deleteStudent extends AsyncTask<String, Void, String> {
        private int p;
        private boolean b;

        deleteStudent(int position, boolean status) {
            this.p = position;
            this.b = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteUser);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", params[0]);
            // Unlike the status call, the acting user's id comes in as a task parameter instead of
            // being read here.
            request.addProperty("delete_by", params[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Same call pattern as the status task. Failures are only printed, and a null
                // response leads to a null result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteUser, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive s = null;
            try {
                s = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s != null) {
                url = s.toString();
            }

            // Releases the connection whether or not a reply was read.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Called with false for every result; on this task the second call with true happens
            // only on the failure branch.
            Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", false);

            // A null result, meaning the call failed, shows no toast and leaves the list
            // unchanged.
            if (s != null) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // The "Success" value must be exactly "1".
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.student_deleted), Toast.LENGTH_SHORT).show();
                        // data.remove returns the removed bean, which is then passed to the filter
                        // so its own list drops it too. The removal from data must happen first,
                        // because p indexes the list before removal.
                        getFilter().remove(data.remove(p));
                        notifyDataSetChanged();
                    } else {
                        // The student stays in the list, and updateLoader is called with true
                        // before the failure toast.
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                        Toast.makeText(context, context.getResources().getString(R.string.student_not_deleted_plz_try_again), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A reply that is not JSON or lacks "Success" is only printed, and the row
                    // stays in the list.
                    e.printStackTrace();
                }

            }

        }
    }

}
