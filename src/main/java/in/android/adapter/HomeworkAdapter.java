/*
 * Binds each homework bean to an item_homework row and turns the row's taps into screens. The
 * queries and submissions labels start their screens with the homework's ids. The action icon
 * opens a popup menu whose choices start the edit screen or a confirmed server delete. Homework
 * rights are read once in the constructor as "~"-separated fields: index 1 gates edit and index 2
 * gates delete. allowed() checks them at bind time and again when the menu opens. A delete goes
 * through confirmDelete and then DeleteHomework on a worker thread, and a success reply removes
 * the matching bean from the caller's own list and redraws every row.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.HomeworkBean;
import in.android.gisadmin.AddHomeworkActivity;
import in.android.gisadmin.DisplayAllQueryActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.submittedhw.activities.DisplaySubmitHWActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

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
 * One row per homework of a day. whichActivity is "" on the own homework diary, where the row's
 * menu edits (AddHomeworkActivity, request code 1) or deletes the homework as the home_work right
 * allows; the two report screens pass their class name, show the teacher's name and no menu.
 * Every row opens the students' queries on the homework and the students' submissions.
 */
public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.MyViewHolder> {

    private Activity activity;
    private List<HomeworkBean> homeworkList;
    private String whichActivity;
    private LoginPreference loginPreference;
    /**
     * Homework right flags split on "~"; String.split drops trailing empty fields, so "true~true~"
     * gives only two entries and leaves the delete flag absent.
     */
    private String[] rights;
    /**
     * Row last acted on from the popup menu; set when a menu item is chosen and reset to 0 after a
     * successful delete.
     */
    private int pos = 0;

    public HomeworkAdapter(Activity activity, List<HomeworkBean> homeworkList, String whichActivity) {
        this.activity = activity;
        this.homeworkList = homeworkList;
        this.whichActivity = whichActivity;
        loginPreference = new LoginPreference(activity);
        rights = new UserPreference(activity).getHomeWork().split("~");
    }

    /**
     * True only when field i exists and equals "true" ignoring case, so a short or missing rights
     * string denies the action. Example: "x~TRUE~no" gives allowed(1) true and allowed(2) false,
     * while "x" gives both false.
     */
    private boolean allowed(int i) {
        return rights.length > i && rights[i].equalsIgnoreCase("true");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeworkBean bean = homeworkList.get(position);
        holder.tvSubject.setText(bean.getE_sub_name());
        // Shows the standard and the class joined by " - ", e.g. values 5 and A give "5 - A".
        holder.tvStandard.setText(bean.getStandard() + " - " + bean.getClass_id());
        holder.tvClassWork.setText(bean.getClass_work());
        holder.tvHomework.setText(bean.getHomework());
        // The queries label followed by the homework's query count in parentheses, e.g. a count of
        // 3 appends " (3)".
        holder.tvQuery.setText(activity.getString(R.string.queries) + " (" + bean.getTotal_qry() + ")");
        // The icon appears only when at least one of the two menu items would be visible, so on
        // the own diary the menu never opens empty. Every visibility is set in both branches
        // because holders are recycled between rows.
        if (whichActivity.isEmpty()) {
            holder.tvName.setVisibility(View.GONE);
            holder.ivAction.setVisibility(allowed(1) || allowed(2) ? View.VISIBLE : View.GONE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(bean.getName());
            holder.ivAction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return homeworkList == null ? 0 : homeworkList.size();
    }

    /**
     * Click listeners are attached once per holder here, not in onBindViewHolder. Each one looks
     * up its bean by getAdapterPosition() at tap time, so a recycled holder acts on the row it
     * currently shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubject, tvStandard, tvName, tvClassWork, tvHomework, tvQuery, tvSubmission;
        private ImageView ivAction;

        public MyViewHolder(View view) {
            super(view);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvStandard = view.findViewById(R.id.tvStandard);
            tvName = view.findViewById(R.id.tvName);
            tvClassWork = view.findViewById(R.id.tvClassWork);
            tvHomework = view.findViewById(R.id.tvHomework);
            tvQuery = view.findViewById(R.id.tvQuery);
            tvSubmission = view.findViewById(R.id.tvSubmission);
            ivAction = view.findViewById(R.id.ivAction);

            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkBean bean = homeworkList.get(getAdapterPosition());
                    Intent intent = new Intent(activity, DisplayAllQueryActivity.class);
                    // The query screen receives the homework id under the key "hm_id".
                    intent.putExtra("hm_id", bean.getHw_id());
                    intent.putExtra("subject", bean.getE_sub_name());
                    activity.startActivity(intent);
                }
            });

            tvSubmission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkBean bean = homeworkList.get(getAdapterPosition());
                    // The submissions screen gets the homework id plus snd, med and the class,
                    // passed as stored on the bean.
                    Intent intent = new Intent(activity, DisplaySubmitHWActivity.class);
                    intent.putExtra("hw_id", bean.getHw_id());
                    intent.putExtra("snd", bean.getSnd());
                    intent.putExtra("med", bean.getMed());
                    intent.putExtra("_class", bean.getClass_id());
                    activity.startActivity(intent);
                }
            });

            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(activity, ivAction);
                    popupMenu.inflate(R.menu.options_menu);
                    // Edit follows field 1 and delete field 2 of the rights, the same two tests
                    // that decide the icon's visibility in onBindViewHolder.
                    popupMenu.getMenu().findItem(R.id.edit).setVisible(allowed(1));
                    popupMenu.getMenu().findItem(R.id.delete).setVisible(allowed(2));
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The position is read when an item is chosen, not when the menu
                            // opened, so it reflects the row as it stands at that moment.
                            final HomeworkBean bean = homeworkList.get(getAdapterPosition());
                            pos = getAdapterPosition();
                            if (item.getItemId() == R.id.edit) {
                                Intent intent = new Intent(activity, AddHomeworkActivity.class);
                                intent.putExtra("action", "edit");
                                intent.putExtra("hw_id", bean.getHw_id());
                                intent.putExtra("sub_id", bean.getSub_id());
                                intent.putExtra("std_id", bean.getStandard());
                                intent.putExtra("class_id", bean.getClass_id());
                                intent.putExtra("work", bean.getClass_work());
                                intent.putExtra("desc", bean.getHomework());
                                // With request code 1, the edit screen's result goes to the
                                // hosting activity's onActivityResult, not to this adapter, so any
                                // refresh after an edit happens there.
                                activity.startActivityForResult(intent, 1);
                                return true;
                            } else if (item.getItemId() == R.id.delete) {
                                // Only the id is passed; the row is found again by this id when
                                // the reply arrives, not by its position.
                                confirmDelete(bean.getHw_id());
                                return true;
                            }
                            // Returning false leaves any other menu item unhandled by this
                            // listener.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it; only Yes or
     * No does.
     */
    private void confirmDelete(final String hw_id) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getString(R.string.confirmation));
        alertDialog.setMessage(activity.getString(R.string.are_you_sure_delete));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when Yes is pressed; without it a toast shows and
                // nothing is sent, and the dialog closes in both cases.
                if (new ConnectionDetector(activity).isConnectingToInternet()) {
                    new DeleteHomework().execute(hw_id);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Deletes one homework; the argument is its id.
     */
    private class DeleteHomework extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute to find the row to remove.
         */
        private String hwId;

        @Override
        protected String doInBackground(String... params) {
            hwId = params[0];
            // SOAP request to the deleteHomeWork operation carrying the service token, the
            // homework id and the logged-in user's id as delete_by.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteHomeWork);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hw_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 format the request the way a .NET SOAP service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name, and "Connection:
                // close" asks the server not to keep the connection open. A failed call is only
                // logged; the response read below then stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any exception here leaves response null, including a ClassCastException when the
                // reply is not a primitive; onPostExecute treats null as "not deleted".
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // Releases the transport's connection once the reply has been read; a failure to
            // disconnect is only logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply or the text "[]" means failure. Otherwise the reply must be a JSON
            // object, and only "Success" equal to "1" counts as deleted. A JSONException,
            // including one for a missing "Success" key, is only logged and shows no toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getString(R.string.homework_deleted), Toast.LENGTH_SHORT).show();
                        // Removes only the first bean whose id matches, e.g. deleting "42" from
                        // ids [40, 42, 45] leaves [40, 45]. If no bean matches, the list is left
                        // unchanged.
                        for (int i = 0; i < homeworkList.size(); i++) {
                            if (hwId.equals(homeworkList.get(i).getHw_id())) {
                                homeworkList.remove(i);
                                break;
                            }
                        }
                        pos = 0;
                        // Redraws all rows so every holder rebinds against the shortened list.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.homework_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.homework_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
